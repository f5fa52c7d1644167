/*
 * Plays one course section at a time in a DWMediaPlayer. It switches sections in place when
 * another is picked over RxBus, when the countdown ends, or when EventMessagePlayNextVideo
 * arrives. play resets the player and loads either a local file or the online video; the prepared
 * callback seeks to the saved second and calls start. start opens a study record and a
 * once-a-second progress task that updates the bar, the time text and the record. Completion shows
 * the end panel and, when a next section exists and the fragment is resumed, a 5-second countdown
 * into playNext.
 */
package com.ixneren.dxkt.modules.player.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.ixneren.dxkt.base.BaseFragment;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.common.utils.download.DataSet;
import com.ixneren.dxkt.common.utils.download.MediaUtil;
import com.ixneren.dxkt.common.utils.download.ParamsUtil;
import com.ixneren.dxkt.component.RxBus;
import com.ixneren.dxkt.component.database.CourseStudyRecordDBHlper;
import com.ixneren.dxkt.modules.coursecenter.domain.CourseStudyRecordBean;
import com.ixneren.dxkt.modules.coursecenter.domain.PlayVideoBean;
import com.ixneren.dxkt.modules.coursecenter.ui.SectionPlayerActivity;
import com.ixneren.dxkt.modules.download.domain.DownloadInfo;
import com.ixneren.dxkt.modules.mycourse.domain.EventMessagePlayNextVideo;
import com.ixneren.dxkt.modules.mycourse.domain.PlayAfterSecondsEvent;
import com.ixneren.dxkt.modules.mycourse.domain.VideoPlayingCompleteEvent;
import com.ixneren.dxkt.modules.mycourse.ui.MyAlertDialogActivity;
import com.example.doxue.R;
import com.mbachina.version.bean.SectionBean;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 课程小节播放器：播放、暂停、倍速、进度、播放完成后倒计时播放下一节、重播、课后评价，边播边记录学习时间
 */
public class SectionMediaPlayFragment extends BaseFragment {

    TextView tvVideoDuration;
    TextView tvVideoTitle;
    TextView tvPlayerFastForwardAndRewind;
    TextView tvSpeedPlay;
    CountDownView countDownView;
    LinearLayout llExercise;
    LinearLayout llNext;
    ImageView imgRebroadcast;
    LinearLayout llAssess;
    ProgressBar progressBar;

    public DWMediaPlayer dwMediaPlayer;
    /**
     * 0 未开始, 1 播放中, 2 暂停, 3 播放完成
     */
    public int VIDEO_PLAY_STATE = 0;
    /**
     * 试看多少秒后对0元小节自动下单
     */
    private static final int ZERO_BUY_AFTER_SECONDS = 5;
    /**
     * Cycled by the speed button: the index goes 0,1,2,3,0 and the label shows e.g. "1.25X".
     */
    private static final float[] SPEEDS = {1.0f, 1.25f, 1.5f, 2.0f};
    private int speedIndex = 0;
    /**
     * The current section. play replaces it, and playNext rewrites the same object in place.
     */
    private PlayVideoBean videoplay;
    private boolean isFullScreen = false;
    private OnPlayNext onPlayNext;
    private Disposable playSubscribe;
    /**
     * Set from the first start after a play until finishRecord. start checks it for null, so pause
     * and resume continue the same record, while a new section or a replay after completion begins
     * a new one.
     */
    private CourseStudyRecordBean record;
    private View view;
    private View rlPlayComplete;
    private final Handler handler = new Handler();

    public interface OnPlayNext {
        void onNext(PlayVideoBean playVideoBean);
    }

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // Runs again only while the player is playing; a pause ends the chain and start posts
            // it anew. The bar is position*100/duration, so 30000 of 120000 ms gives 25.
            int position = dwMediaPlayer.getCurrentPosition();
            progressBar.setProgress(position * 100 / dwMediaPlayer.getDuration());
            tvVideoDuration.setText(ParamsUtil.millsecondsToStr(position) + "/" + ParamsUtil.millsecondsToStr(dwMediaPlayer.getDuration()));
            if (dwMediaPlayer.isPlaying()) {
                updateRecord();
                // endtime minus studytime equals the seconds watched in this record (see
                // updateRecord). The event therefore fires once, after at least 5 watched seconds,
                // and the flag is cleared so it does not repeat.
                if (videoplay.isNeedCheckZeroBuy() && Long.parseLong(record.getEndtime()) - Long.parseLong(record.getStudytime()) >= ZERO_BUY_AFTER_SECONDS) {
                    videoplay.setNeedCheckZeroBuy(false);
                    RxBus.getDefault().post(new PlayAfterSecondsEvent());
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy rather than onDestroyView, so events reach
        // the fragment for its whole life.
        videoplay = (PlayVideoBean) getArguments().getSerializable("videoplay");
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_section_media_play, container, false);
        ButterKnife.bind(this, view);
        rlPlayComplete = view.findViewById(R.id.rl_play_complete);
        // Tapping the picture toggles pause and play only in states 1 and 2. Before playback
        // starts or after completion, taps do nothing.
        view.findViewById(R.id.player_surface).setOnClickListener(v -> {
            if (VIDEO_PLAY_STATE == 1) {
                dwMediaPlayer.pause();
                VIDEO_PLAY_STATE = 2;
            } else if (VIDEO_PLAY_STATE == 2) {
                start();
            }
        });
        countDownView.setOnCountDownFinishListener(this::playNext);
        dwMediaPlayer = new DWMediaPlayer();
        dwMediaPlayer.setOnPreparedListener(player -> {
            // The saved position is in seconds, so 90 seeks to 90000 ms before playback starts.
            player.seekTo((int) videoplay.getVideoto() * 1000);
            start();
        });
        dwMediaPlayer.setOnCompletionListener(player -> onComplete());
        ((SurfaceView) view.findViewById(R.id.player_surface)).getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                dwMediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        // 目录里选了另一节
        playSubscribe = RxBus.getDefault().toObservable(PlayVideoBean.class).subscribe(this::play);
        // The section from the arguments plays first; later ones come through the subscription
        // above or from playNext.
        play(videoplay);
        return view;
    }

    private void play(PlayVideoBean playVideoBean) {
        // finishRecord must run before the swap, while videoplay and the player position still
        // belong to the old section. The progress task and countdown stop so that neither acts on
        // the old section.
        finishRecord();
        handler.removeCallbacks(progress);
        countDownView.stopCountDown();
        rlPlayComplete.setVisibility(View.GONE);
        videoplay = playVideoBean;
        tvVideoTitle.setText(videoplay.getSectionTitle());
        dwMediaPlayer.pause();
        dwMediaPlayer.reset();
        // State 0 makes surface taps do nothing until the prepared callback calls start.
        VIDEO_PLAY_STATE = 0;
        // 已下载的小节播放本地文件
        DownloadInfo download = DataSet.getDownloadInfo(videoplay.getVideoId());
        // Only status 400 selects the local .mp4 named by the video id; no download record or any
        // other status streams by video id.
        if (download != null && download.getStatus() == 400) {
            dwMediaPlayer.setDataSource(MediaUtil.createFile(videoplay.getVideoId(), ".mp4").getPath());
        } else {
            dwMediaPlayer.setVideoPlayInfo(videoplay.getVideoId());
        }
        dwMediaPlayer.prepareAsync();
    }

    private void start() {
        dwMediaPlayer.start();
        VIDEO_PLAY_STATE = 1;
        // kid, zid and jid are parsed from the string ids, and video_from is the second playback
        // starts at. updateRecord runs before the insert so the row already holds video_to and
        // both times. Later updateRecord calls write to the database only once getId() is
        // non-null.
        if (record == null) {
            record = new CourseStudyRecordBean();
            record.setKid(Integer.parseInt(videoplay.getKid()));
            record.setZid(Integer.parseInt(videoplay.getChapterId()));
            record.setJid(Integer.parseInt(videoplay.getSectionId()));
            record.setVideo_from(dwMediaPlayer.getCurrentPosition() / 1000 + "");
            updateRecord();
            CourseStudyRecordDBHlper.getIntance().insertRecord(record);
        }
        // Removing before posting keeps a single progress chain even if start runs while one is
        // pending.
        handler.removeCallbacks(progress);
        handler.postDelayed(progress, 1000);
    }

    /**
     * 学习记录：观看到的位置，开始观看和最后观看的时间（1970年起的秒数，相差已看秒数），由首页上传
     */
    private void updateRecord() {
        // Example: video_from 60, position 150 and now 1000000 give video_to "150", studytime
        // "999910" and endtime "1000000", so the two times are 90 watched seconds apart. If the
        // user seeks back before video_from, max(0, …) makes studytime equal now.
        int position = dwMediaPlayer.getCurrentPosition() / 1000;
        long now = System.currentTimeMillis() / 1000;
        record.setVideo_to(position + "");
        record.setStudytime(now - Math.max(0, position - Integer.parseInt(record.getVideo_from())) + "");
        record.setEndtime(now + "");
        if (record.getId() != null) {
            CourseStudyRecordDBHlper.getIntance().upDate(record);
        }
    }

    private void finishRecord() {
        // Writes the final values, then drops the record so the next start begins a fresh one.
        if (record != null) {
            updateRecord();
            record = null;
        }
    }

    private void onComplete() {
        VIDEO_PLAY_STATE = 3;
        // The old chain is removed, then one direct run draws the final position and time before
        // the record is closed.
        handler.removeCallbacks(progress);
        progress.run();
        finishRecord();
        rlPlayComplete.setVisibility(View.VISIBLE);
        llNext.setVisibility(nextSection() == null ? View.GONE : View.VISIBLE);
        RxBus.getDefault().post(new VideoPlayingCompleteEvent(videoplay.getVideoId()));
        // The countdown starts only when the fragment is resumed; otherwise the panel waits for a
        // tap on next or replay.
        if (nextSection() != null && isResumed()) {
            countDownView.startCountDown(5);
        }
    }

    /**
     * 下一节的位置 {章, 节}，没有下一节时为 null
     */
    private int[] nextSection() {
        // Walks the static catalog held by SectionPlayerActivity using zero-based positions.
        // Example: at chapter 0 section 2 of a 3-section chapter, section 3 is out of range, so
        // the walk moves to chapter 1 section 0 and returns {1,0} if that chapter has sections.
        // Empty chapters are skipped, and going past the last chapter returns null.
        if (SectionPlayerActivity.sectionBean == null) {
            return null;
        }
        List<SectionBean.DataBean.DirBean> dir = SectionPlayerActivity.sectionBean.getData().getDir();
        int chapter = videoplay.getChapterNum();
        int section = videoplay.getSectionNum() + 1;
        while (chapter < dir.size()) {
            if (section < dir.get(chapter).getJielist().size()) {
                return new int[]{chapter, section};
            }
            chapter++;
            section = 0;
        }
        return null;
    }

    private void playNext() {
        int[] next = nextSection();
        if (next == null) {
            ToastUtil.showShort("已经是最后一节了");
            return;
        }
        SectionBean.DataBean.DirBean chapter = SectionPlayerActivity.sectionBean.getData().getDir().get(next[0]);
        SectionBean.DataBean.DirBean.JielistBean section = chapter.getJielist().get(next[1]);
        // A section is played only when getIsBuy() is 1 and it is not expired; otherwise a toast
        // is shown and the current section stays.
        if (section.getIsBuy() != 1) {
            ToastUtil.showShort("你还没有购买该节课");
            return;
        }
        if (section.isExpire()) {
            ToastUtil.showShort("该节课已经过期,请重新购买");
            return;
        }
        videoplay.setChapterId(chapter.getId());
        videoplay.setSectionId(section.getId());
        videoplay.setChapterNum(next[0]);
        videoplay.setSectionNum(next[1]);
        // The title uses one-based numbers, so {1,0} becomes "2.1" followed by the video title.
        videoplay.setSectionTitle((next[0] + 1) + "." + (next[1] + 1) + section.getVideo_title());
        videoplay.setVideoId(section.getVideo_id());
        // Resumes from the stored video_to seconds only when the section is marked studied and the
        // value is non-empty; otherwise it starts from 0.
        videoplay.setVideoto(section.getIsStudy() == 1 && section.getStudy() != null && section.getStudy().getVideo_to() != null
                && !section.getStudy().getVideo_to().isEmpty() ? Long.parseLong(section.getStudy().getVideo_to()) : 0);
        play(videoplay);
        // The host receives the same object that was just passed to play.
        if (onPlayNext != null) {
            onPlayNext.onNext(videoplay);
        }
    }

    /**
     * 课后评价提交后播放下一节
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayNextVideo(EventMessagePlayNextVideo event) {
        // Acts only after the current section has completed; during playback the event is ignored.
        if (VIDEO_PLAY_STATE == 3) {
            playNext();
        }
    }

    public void onNewclick(View view) {
        switch (view.getId()) {
            case R.id.tv_speed_play:
                speedIndex = (speedIndex + 1) % SPEEDS.length;
                dwMediaPlayer.setSpeed(SPEEDS[speedIndex]);
                tvSpeedPlay.setText(SPEEDS[speedIndex] + "X");
                break;
            case R.id.ll_next:
                countDownView.stopCountDown();
                playNext();
                break;
            case R.id.img_rebroadcast:
                countDownView.stopCountDown();
                rlPlayComplete.setVisibility(View.GONE);
                // Playback restarts from 0. The record was closed at completion, so start opens a
                // new one from second 0.
                dwMediaPlayer.seekTo(0);
                start();
                break;
            case R.id.ll_assess:
                countDownView.stopCountDown();
                int[] next = nextSection();
                Intent intent = new Intent(getActivity(), MyAlertDialogActivity.class);
                intent.putExtra("jieid", videoplay.getSectionId());
                intent.putExtra("zhangid", videoplay.getChapterId());
                if (next != null) {
                    // The next section's video id goes to the evaluation screen; it is left out on
                    // the last section.
                    intent.putExtra("nextvideo", SectionPlayerActivity.sectionBean.getData().getDir().get(next[0]).getJielist().get(next[1]).getVideo_id());
                }
                startActivity(intent);
                break;
        }
    }

    public void backToParentTapped(View view) {
        // In landscape, back only returns to portrait. isFullScreen follows
        // onConfigurationChanged.
        if (isFullScreen) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isFullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean getIsFullScreen() {
        return isFullScreen;
    }

    public void setNeedCheckZeroBuy(boolean needCheckZeroBuy) {
        videoplay.setNeedCheckZeroBuy(needCheckZeroBuy);
    }

    public void setOnPlayNext(OnPlayNext onPlayNext) {
        this.onPlayNext = onPlayNext;
    }

    /**
     * 当前画面，记笔记时截图用
     */
    public Bitmap getBitmap() {
        // Width and height are clamped to at least 1 because createBitmap rejects zero sizes,
        // which a view has before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here means playNext never fires while the fragment is paused; nothing restarts
        // the countdown on resume.
        countDownView.stopCountDown();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the callbacks that use the player, writes the last record values and stops section
        // switches before the player is released.
        handler.removeCallbacks(progress);
        countDownView.stopCountDown();
        finishRecord();
        playSubscribe.dispose();
        dwMediaPlayer.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

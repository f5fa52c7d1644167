/*
 * Plays back a recorded live session with VODPlayer, taking the video from a local path in the
 * intent, from a file already downloaded for the vod id, or streaming it by vod id from VodSite.
 * Playback waits on two asynchronous results: the vod object (or a local path) sets
 * formOnVodObject, and the section request sets formNetWork; startPlayVideo runs only once both
 * are true. Player and VodSite callbacks are turned into messages for myHandler, which updates the
 * seek bar, time labels, play/pause box and chat fragment, and writes study-record rows. The rest
 * of the class handles the video/document swap, the draggable small window, orientation, speed,
 * sharing and downloads, and uploads a watch record on destroy after local playback.
 */
package com.ixneren.dxkt.modules.coursecenter.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.Constants;
import com.ixneren.dxkt.common.utils.DensityUtil;
import com.ixneren.dxkt.common.utils.MyTimeUtils;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.StatusBarUtil;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.common.utils.Utils;
import com.ixneren.dxkt.common.utils.download.LivebackDBHlper;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.component.database.LiveStudyRecordDBHlper;
import com.ixneren.dxkt.modules.coursecenter.adapter.ChatMsgAdapter;
import com.ixneren.dxkt.modules.coursecenter.domain.CourseCommentsBean;
import com.ixneren.dxkt.modules.coursecenter.domain.LiveSectionBean;
import com.ixneren.dxkt.modules.coursecenter.domain.LiveStudyRecordBean;
import com.ixneren.dxkt.modules.download.domain.DownloadLivebackBean;
import com.example.doxue.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.gensee.common.GenseeConfig;
import com.gensee.common.ServiceType;
import com.gensee.doc.OnDocViewEventListener;
import com.gensee.download.VodDownLoader;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.PlaySpeed;
import com.gensee.media.VODPlayer;
import com.gensee.pdu.IGSDocView;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.gensee.vod.VodSite;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mbachina.version.bean.StudyTimeBean;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播回放页面
 */

public class LivePlayBackActivity extends BaseActivity implements OnDocViewEventListener, VODPlayer.OnVodPlayListener
        , View.OnClickListener, SeekBar.OnSeekBarChangeListener, VodSite.OnVodListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener, VodDownLoader.OnDownloadListener {
    private static final String TAG = "LivePlayBackActivity";
    /**
     * Built in initData with the download directory. This activity is its listener, so finished
     * downloads record their file path via onDLFinish.
     */
    private VodDownLoader vodDownLoader;
    /**
     * Set when the user grabs the seek bar so that position updates (what 3) don't move the thumb
     * while it is dragged. It is cleared only by case 6, which runs when the player reports the
     * seek as done.
     */
    private boolean isTouch = false;
    private TextView mNowTimeTextview;
    private TextView mAllTimeTextView;
    /**
     * Created while the activity is constructed, so it is bound to the main looper and every view
     * update below runs on the UI thread. The what codes match the MSG interface, although cases 1
     * to 12 are written as literals.
     */
    protected Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The duration arrives in milliseconds under the DURATION key. The seek bar
                    // works in milliseconds, and the label gets seconds; for example, 3725000 ms
                    // becomes 3725 s and shows "01:02:05".
                    int Let = msg.getData().getInt(DURATION);
                    mSeekBarPlayViedo.setMax(Let);
                    int DUTime = Let / 1000;
                    mAllTimeTextView.setText(getTime(DUTime));
                    // When getSectionData built no record, one is made from the intent values,
                    // with both Kid and Zid taken from id and Jid from section_id.
                    if (liveStudyRecordBean==null) {
                        liveStudyRecordBean=new LiveStudyRecordBean();
                        liveStudyRecordBean.setIsupload(true);
                        liveStudyRecordBean.setNumber(number);
                        liveStudyRecordBean.setVod_id(vodId);
                        liveStudyRecordBean.setKid(id);
                        liveStudyRecordBean.setZid(id);
                        liveStudyRecordBean.setJid(section_id);

                    }
                    // Each init stamps the start time in epoch seconds and inserts the row, so
                    // every (re)initialisation writes a new insert.
                    liveStudyRecordBean.setStudytime(System.currentTimeMillis() / 1000 + "");
                    LiveStudyRecordDBHlper.getIntance().insert(liveStudyRecordBean);
                    break;

                case 2:
                    break;
                case 3:
                    // A position update is dropped while the thumb is held. Otherwise it falls
                    // through into case 6 and is handled like a completed seek.
                    if (isTouch) {
                        return;
                    }
                    // 位置偏移与播放位置更新共用以下处理
                case 6:
                    // Clearing the flag here lets the regular position updates resume once a seek
                    // has landed.
                    isTouch = false;
                    int duration = (int) msg.obj;
                    mSeekBarPlayViedo.setProgress(duration);
                    // The position is in milliseconds. The end time is saved when the whole second
                    // count is a multiple of 5; for example, 125430 ms gives 125 s, and 125 % 5 ==
                    // 0, so the row is updated. Several updates within the same second can each
                    // trigger a write.
                    int nowTime = duration / 1000;
                    mNowTimeTextview.setText(getTime(nowTime));
                    if (nowTime%5==0){
                        liveStudyRecordBean.setEndtime(System.currentTimeMillis() / 1000 + "");
                        LiveStudyRecordDBHlper.getIntance().update(liveStudyRecordBean);
                    }
                    break;

                case 4:
                    break;
                case 5:
                    break;
                case 7:
                    break;
                case 8:
                    int errorCode = (int) msg.obj;
                    switch (errorCode) {
                        case 1:
                            // Only the intent's localpath is checked here; a file found through
                            // LivebackDBHlper still reports as a network failure.
                            if (!TextUtils.isEmpty(localpath) && !TextUtils.isEmpty(vodId)) {
                                ToastUtil.showLong("本地视频播放失败");
                            } else {
                                ToastUtil.showShort("网络视频播放失败");
                            }
                            break;
                        case 2:
                            Toast.makeText(getApplicationContext(), "暂停失败", Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            Toast.makeText(getApplicationContext(), "恢复失败", Toast.LENGTH_SHORT).show();
                            break;
                        case 4:
                            Toast.makeText(getApplicationContext(), "停止失败", Toast.LENGTH_SHORT).show();
                            break;
                        case 5:
                            Toast.makeText(getApplicationContext(), "进度变化失败", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                    break;
                case 9:
                    // setChecked also fires onCheckedChanged, so the checkbox ends up mirroring
                    // the player's paused state and issues the matching pause call.
                    VIEDOPAUSEPALY = 1;
                    checkPlayPause.setChecked(true);
                    break;
                case 10:
                    VIEDOPAUSEPALY = 0;
                    checkPlayPause.setChecked(false);
                    break;
                case 11:
                    // vodChatFragment is created in initView, which runs in onCreate before any
                    // player callback can be posted.
                    vodChatFragment.sendMessage((List<ChatMsg>) msg.obj);
                    break;
                case 12:
                    vodChatFragment.sendHistory((List<ChatMsg>) msg.obj);
                    break;
                case MSG.CONTROLHIDE:
                    // Fires 3 s after onCreate or after a tap on rl_video shows the bar. The
                    // visibility check makes a late message harmless.
                    if (rlVideoControl.getVisibility()==View.VISIBLE) {
                        rlVideoControl.setVisibility(View.GONE);
                    }
                    break;
                case MSG.ISCATCHING:
                    // Carries the boolean from onCaching and shows the buffer spinner only while
                    // caching.
                    boolean isCatching = (boolean) msg.obj;
                    if (isCatching) {
                        bufferProgressBar.setVisibility(View.VISIBLE);
                    } else {
                        bufferProgressBar.setVisibility(View.GONE);
                    }
                    break;
                case MSG.PLAYLOCAL:
                    ToastUtil.showShort("本地播放");
                    break;
                case MSG.NO_VODID:
                    ToastUtil.showShort("没有获取到信息,请重新进入");
                    break;

            }
            super.handleMessage(msg);
        }
    };
    /**
     * Set by startPlayVideo whenever it plays a file path, and read in onDestroy.
     */
    private boolean isPlayLocal=false;  //用于判断是否是播放本地视频，以决定播放之后是否上传视频观看记录

    @Override
    public void onInit(int result, boolean haveVideo, int duration, List<DocInfo> docInfos) {
        // A saved position within the last second of the recording counts as finished and is
        // reset; for example, a duration of 60000 and a lastPostion of 59500 gives 0.
        if (lastPostion >= duration - 1000) {
            lastPostion = 0;
        }
        // The handler's case 1 reads only the duration from the bundle; docInfos rides along in
        // obj but is not read there.
        Message message = new Message();
        message.what = MSG.MSG_ON_INIT;
        message.obj = docInfos;
        Bundle bundle = new Bundle();
        bundle.putInt(DURATION, duration);
        message.setData(bundle);
        myHandler.sendMessage(message);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Acquired in onResume and released in onPause. It is set back to null after release, so the
     * next resume builds a fresh lock.
     */
    PowerManager.WakeLock mWakeLock;

    @Override
    protected void onResume() {
        super.onResume();
        acquireWakeLock();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseWakeLock();
    }

    private void releaseWakeLock() {
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    private void acquireWakeLock() {
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            // A bright-screen lock keeps the display on while the activity is in the foreground.
            // ON_AFTER_RELEASE resets the user-activity timer when the lock is released, so the
            // screen does not go dark at once.
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "");
            if (mWakeLock != null) {
                mWakeLock.acquire();
            }
        }
    }


    @Override
    public void onPlayStop() {
        // Goes to case 2, which does nothing.
        myHandler.sendMessage(myHandler.obtainMessage(2, 0));
    }


    @Override
    public void onPosition(int position) {
        // Remembers the latest position before posting it to case 3, where it may be dropped while
        // the user drags the seek bar.
        lastPostion = position;
        myHandler.sendMessage(myHandler.obtainMessage(3, position));
    }

    @Override
    public void onVideoSize(int position, int videoWidth, int videoHeight) {
        // Video size, page size (what 5) and audio level (what 7) are posted to empty handler
        // cases.
        myHandler.sendMessage(myHandler.obtainMessage(4, 0));
    }

    @Override
    public void onSeek(int position) {
        // A completed seek goes to case 6, which skips the isTouch check and clears the flag.
        myHandler.sendMessage(myHandler.obtainMessage(6, position));
    }

    @Override
    public void onAudioLevel(int level) {
        myHandler.sendMessage(myHandler.obtainMessage(7, level));
    }

    @Override
    public void onError(int errCode) {
        // The player's error code becomes msg.obj for case 8, which maps codes 1 to 5 to toasts.
        myHandler.sendMessage(myHandler.obtainMessage(8, errCode));
    }

    @Override
    public void onPlayPause() {
        // Pause and resume (what 10) keep the checkbox and VIEDOPAUSEPALY in step with the player.
        myHandler.sendMessage(myHandler.obtainMessage(9, 0));
    }

    @Override
    public void onPlayResume() {
        myHandler.sendMessage(myHandler.obtainMessage(10, 0));
    }

    @Override
    public void onPageSize(int position, int w, int h) {
        myHandler.sendMessage(myHandler.obtainMessage(5, position));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Freezes position updates until the seek is reported back in onSeek.
        isTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The progress value is a millisecond position because the bar's max was set to the
        // duration in ms. isTouch stays true until onSeek arrives.
        if (mVodPlayer != null) {

            int pos = seekBar.getProgress();

            mVodPlayer.seekTo(pos);
        }
    }

    /**
     * These document-view handlers return false, so none of them consumes the event.
     */
    @Override
    public boolean onDoubleClicked(IGSDocView docView) {

        return false;
    }

    @Override
    public boolean onEndHDirection(IGSDocView docView, int position,
                                   int eventType) {

        return false;
    }

    @Override
    public boolean onSingleClicked(IGSDocView docView) {

        return false;
    }

    @BindView(R.id.bufferProgressBar)
    ProgressBar bufferProgressBar;

    @Override
    public void onCaching(boolean isCatching) {
        // Routed through the handler so the spinner is changed on the UI thread.
        Message message = new Message();
        message.what = MSG.ISCATCHING;
        message.obj = isCatching;
        myHandler.sendMessage(message);
    }

    @Override
    public void onVideoStart() {
        bufferProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onChat(List<ChatMsg> chatMsgs) {
        myHandler.sendMessage(myHandler.obtainMessage(11, chatMsgs));
    }

    @Override
    public void onChatCensor(String arg0, String arg1) {

    }

    @Override
    public void onChatHistory(String nextId, List<ChatMsg> chatMsgList, int page, boolean next) {
        // When more history pages exist, the page counter moves on and isMoreChat marks that more
        // can be fetched. The list itself goes to the chat fragment through what 12.
        if (next) {
            chatPage++;
            isMoreChat = true;
        } else {
            isMoreChat = false;

        }
        myHandler.sendMessage(myHandler.obtainMessage(12, chatMsgList));
    }

    @Override
    public void onDocInfo(List<DocInfo> docInfos) {

    }

    @Override
    public void onQaHistory(String nextId, List<QAMsg> qaMsgs, int page,
                            boolean next) {

    }

    @Override
    public void onVodErr(int errCode) {

    }

    /**
     * Keeps the id, asks VodSite for details (delivered to onVodDetail), and closes the screen
     * when no id came back. Otherwise it copies the id into a download bean that section data may
     * already have built, then sets its half of the start gate.
     */
    @Override
    public void onVodObject(String vodId) {
        this.vodId = vodId;
        vodSite.getVodDetail(vodId);
        if (TextUtils.isEmpty(vodId)) {
            myHandler.sendMessage(myHandler.obtainMessage(MSG.NO_VODID));
            finish();
        } else {
            if (downloadLivebackBean != null) {
                downloadLivebackBean.setVod_id(vodId);
            }
            formOnVodObject = true;
            startPlayVideo();
        }
    }

    /**
     * Fetches the sections for id and the current uid on the io scheduler and handles the result
     * on the main thread. Every outcome ends by setting formNetWork and calling startPlayVideo.
     */
    private void getSectionData() {
        int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        RetrofitSingleton.getInstance()
                .getsApiService()
                .getLiveSections(id, uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request still opens the network half of the gate, so playback
                        // is not blocked by section data; the subscriber's own error consumer is
                        // left empty because of this.
                        formNetWork = true;
                        startPlayVideo();
                    }
                })
                .subscribe(new Consumer<LiveSectionBean>() {
                    @Override
                    public void accept(LiveSectionBean liveSectionBean) throws Exception {
                        // With flag 1, every chapter and every item in it is scanned, and the item
                        // whose playback url equals number supplies the download bean. vodId may
                        // still be null here; onVodObject fills it in when it answers later.
                        if (liveSectionBean.getFlag() == 1) {
                            if (liveSectionBean.getData().getDir() != null && liveSectionBean.getData().getDir().size() != 0) {
                                for (int i = 0; i < liveSectionBean.getData().getDir().size(); i++) {
                                    LiveSectionBean.DataBean.DirBean dirBean = liveSectionBean.getData().getDir().get(i);
                                    for (int j = 0; j < liveSectionBean.getData().getDir().get(i).getJielist().size(); j++) {
                                        LiveSectionBean.DataBean.DirBean.JielistBean jielistBean = liveSectionBean.getData().getDir().get(i).getJielist().get(j);
                                        if (number.equals(jielistBean.getLive_playback_url())) {
                                            downloadLivebackBean = new DownloadLivebackBean(
                                                    jielistBean.getLive_playback_url(),
                                                    vodId,
                                                    title,
                                                    id,
                                                    jielistBean.getId(),
                                                    dirBean.getId(),
                                                    jielistBean.getVideo_title(),
                                                    dirBean.getVideo_title(),
                                                    dirBean.getOrder(),
                                                    jielistBean.getOrder(),
                                                    jielistBean.getLive_room_id(),
                                                    jielistBean.getLive_sdk_id(), null);
                                            // A record is built only when the item carries study
                                            // data, replacing any record made earlier. It has no
                                            // Studytime until handler case 1 stamps one on init.
                                            if (jielistBean.getStudy()!=null) {
                                                liveStudyRecordBean = new LiveStudyRecordBean();
                                                liveStudyRecordBean.setKid(id);
                                                liveStudyRecordBean.setJid(jielistBean.getId());
                                                liveStudyRecordBean.setZid(dirBean.getId());
                                                liveStudyRecordBean.setNumber(number);
                                                liveStudyRecordBean.setVod_id(vodId);
                                                liveStudyRecordBean.setIsupload(true);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // With no chapters, a minimal bean is built from the intent
                                // values, with both orders set to "1" and the title used for both
                                // title fields.
                                downloadLivebackBean = new DownloadLivebackBean();
                                downloadLivebackBean.setLiveback_url(number);
                                downloadLivebackBean.setLive_title(title);
                                downloadLivebackBean.setSection_title(title);
                                downloadLivebackBean.setSection_order("1");
                                downloadLivebackBean.setChapter_order("1");
                                downloadLivebackBean.setVod_id(vodId);
                                downloadLivebackBean.setLive_id(id);
                            }
                            formNetWork = true;
                            startPlayVideo();
                        } else {
                            formNetWork = true;
                            startPlayVideo();
                        }

                    }
                }, new Consumer<Throwable>() {
                    // Left empty because doOnError already starts playback for the failure case.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // 已在 doOnError 中处理
                    }
                });
    }


    @Override
    public void onVodDetail(VodObject vodObject) {
        if (vodObject != null) {
            // Keeps the detail object from VodSite for later use.
            this.vodObject = vodObject;
            vodObject.getDuration();
            vodObject.getEndTime();
            vodObject.getStartTime();
            vodObject.getStorage();
        }
    }

    /**
     * Bundle key shared by onInit (writer) and handler case 1 (reader).
     */
    static private final String DURATION = "DURATION";

    /**
     * What codes for myHandler. Codes 1 to 12 are posted by the player and VodSite callbacks; 13
     * to 16 come from the UI and start-up logic.
     */
    interface MSG {
        int MSG_ON_INIT = 1;// 多媒体初始化
        int MSG_ON_STOP = 2;// 流播放结束
        int MSG_ON_POSITION = 3;//播放中位置更新
        int MSG_ON_VIDEOSIZE = 4;// 视频大小更新
        int MSG_ON_PAGE = 5;// 当前页更新
        int MSG_ON_SEEK = 6;// 位置偏移
        int MSG_ON_AUDIOLEVEL = 7;// 音量更新
        int MSG_ON_ERROR = 8;// 播放错误
        int MSG_ON_PAUSE = 9;// 暂停播放
        int MSG_ON_RESUME = 10;// 恢复播放
        int MSG_CHAT = 11;// 更新聊天列表
        int MSG_CHATHISTORY = 12;// 历史聊天列表
        int CONTROLHIDE = 13;//控制栏隐藏
        int ISCATCHING = 14;//正在缓冲
        int PLAYLOCAL = 15;//播放本地
        int NO_VODID = 16;//没有获取到录制件id
    }

    @OnClick({R.id.img_back, R.id.img_share, R.id.rl_video, R.id.iv_check_full, R.id.iv_doc_video_change, R.id.iv_down_arrow, R.id.tv_hide, R.id.speed})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.img_share:
                // Sharing needs all four intent values. time must be a numeric string because
                // Long.parseLong converts it before MyTimeUtils formats it; the page link is built
                // from id, and url is used as the share image.
                if (!TextUtils.isEmpty(title)&&!TextUtils.isEmpty(time)&&!TextUtils.isEmpty(id)&&!TextUtils.isEmpty(url)) {
                    showShare(title,
                            "我在示例网校预约了" + MyTimeUtils.TimeStamp2date("MM月dd日 HH:mm", Long.parseLong(time)) + "的直播课:" + title + ",快来一起学习吧",
                            "http://www.school.example/m_live/detail/" + id,
                            url
                    );
                }else {
                    ToastUtil.showShort("现在不能分享");
                }
                break;
            case R.id.rl_video:
                // Showing the bar cancels any pending hide and schedules a new one for 3000 ms.
                // Hiding it by hand just cancels the pending hide.
                if (rlVideoControl.getVisibility()==View.GONE) {
                    rlVideoControl.setVisibility(View.VISIBLE);
                    myHandler.removeMessages(MSG.CONTROLHIDE);
                    myHandler.sendEmptyMessageDelayed(MSG.CONTROLHIDE,3000);
                }else {
                    rlVideoControl.setVisibility(View.GONE);
                    myHandler.removeMessages(MSG.CONTROLHIDE);

                }
                break;
            case R.id.iv_check_full:
                // Only the requested orientation is switched here; the layout changes themselves
                // are made in onConfigurationChanged.
                requestedOrientation = getRequestedOrientation();
                if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    //竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                }

                break;
            case R.id.iv_doc_video_change:
                // When the small window was hidden with tv_hide and the screen is not landscape,
                // this tap only restores it, choosing the icon by which view is currently in the
                // main area.
                if (isHideRlDoc && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    rlDoc.setVisibility(View.VISIBLE);
                    isHideRlDoc = false;
                    tvHide.setVisibility(View.GONE);
                    if (isTopDoc) {
                        ivDocVideoChange.setImageResource(R.mipmap.icon_switch_to_video);
                    } else {
                        ivDocVideoChange.setImageResource(R.mipmap.icon_switch_to_doc);
                    }
                } else {
                    // isTopDoc true means the document view fills rlVideo and the video sits in
                    // the small rlDoc. Both views are removed before either is re-added because a
                    // view may have only one parent, and adding first would throw
                    // IllegalStateException. Index 0 keeps each view under the other children of
                    // its container.
                    if (isTopDoc) {
                        isTopDoc = false;
                        ivDocVideoChange.setImageResource(R.mipmap.icon_switch_to_doc);
                        rlVideo.removeView(mGlDocView);
                        rlDoc.removeView(mGSVideoView);
                        rlVideo.addView(mGSVideoView, 0);
                        rlDoc.addView(mGlDocView, 0);
                    } else {
                        ivDocVideoChange.setImageResource(R.mipmap.icon_switch_to_video);

                        isTopDoc = true;
                        rlVideo.removeView(mGSVideoView);
                        rlDoc.removeView(mGlDocView);
                        rlVideo.addView(mGlDocView, 0);
                        rlDoc.addView(mGSVideoView, 0);
                    }
                }
                break;
            case R.id.iv_down_arrow:
                // Dismissing resets the arrow through the dismiss listener from initPopupWindow.
                // Otherwise the dialog gets the current isUserComment value and the arrow flips
                // up.
                if (liveToolDialog.isShowing()) {
                    liveToolDialog.dismiss();
                } else {
                    liveToolDialog.setData(isUserComment);
                    ivDownArrow.setImageResource(R.mipmap.live_up_arrow);

                }
                break;
            case R.id.tv_hide:
                // INVISIBLE keeps rlDoc's layout space. isHideRlDoc makes the next
                // iv_doc_video_change tap restore the window instead of swapping views.
                rlDoc.setVisibility(View.INVISIBLE);
                isHideRlDoc = true;
                ivDocVideoChange.setImageResource(R.mipmap.live_show_doc_video);
                break;
            case R.id.speed:
                switchSpeed();
                break;
        }
    }


    private int requestedOrientation;
    private LiveToolDialog liveToolDialog;
    /**
     * Sets the static isUserComment to true when the evaluation list for id is non-empty, and
     * false otherwise. On error it only logs, so the flag keeps whatever value it had, including
     * one from an earlier instance of this activity.
     */
    private void getUserCommments() {
        String uidString = SharedPreferenceUtil.getInstance().getUser().getUidString();
        RetrofitSingleton.getInstance().getsApiService().getCourseEvaluate(uidString, id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseCommentsBean>() {
                    @Override
                    public void accept(CourseCommentsBean courseCommentsBean) throws Exception {
                        if (courseCommentsBean.getData()!=null&&courseCommentsBean.getData().size()>0){
                            isUserComment=true;
                        }else{
                            isUserComment=false;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable.toString());
                    }
                });
    }
    /**
     * The order matters: views and extras must be ready before initPlayer, because a local path
     * makes initPlayer call startPlayVideo at once. That call returns early until getSectionData,
     * issued last, sets formNetWork.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_play_back);
        // Bound views such as rlVideo and tvTitle are used below and stay null until this call.
        ButterKnife.bind(this);
        context = this;
        intent = getIntent();

        title = intent.getStringExtra("title");
        time = intent.getStringExtra("time");
        id = intent.getStringExtra("id");
        url = intent.getStringExtra("url");
        localpath = intent.getStringExtra("localpath");
        vodId = intent.getStringExtra("vod_id");
        number = getIntent().getStringExtra("number");
        section_id = getIntent().getStringExtra("section_id");

        stringArray = getResources().getStringArray(R.array.speeds);

        // Mode 0 (MODE_PRIVATE) gives the preferences file private to this activity. lastPos
        // defaults to 0 when it has never been stored.
        SharedPreferences sharedPreferences = getPreferences(0);

        lastPostion = sharedPreferences.getInt("lastPos", 0);

        mGSVideoView = (GSVideoView) this.findViewById(R.id.gsvideoview);

        mGlDocView = (GSDocViewGx) this.findViewById(R.id.playGlDocView);

        mGlDocView.setTouchforbidden(true);


        mSeekBarPlayViedo = (SeekBar) this
                .findViewById(R.id.seekbarpalyviedo);

        mNowTimeTextview = (TextView) this.findViewById(R.id.palynowtime);

        mAllTimeTextView = (TextView) this.findViewById(R.id.palyalltime);
        rlVideoControl = (RelativeLayout) this.findViewById(R.id.rl_video_control);
        // The video area is sized to 16:9 of the screen width using integer division; for example,
        // a width of 1080 gives 1080 * 9 / 16 = 607.
        ViewGroup.LayoutParams layoutParams = rlVideo.getLayoutParams();
        layoutParams.width = DensityUtil.getScreenWidth(context);
        layoutParams.height = layoutParams.width * 9 / 16;
        rlVideo.setLayoutParams(layoutParams);

       // Starts the first auto-hide of the control bar 3 s after opening.
       myHandler.sendEmptyMessageDelayed(MSG.CONTROLHIDE,3000);

        mSeekBarPlayViedo.setOnSeekBarChangeListener(this);

        checkPlayPause = (CheckBox) findViewById(R.id.check_play_pause);

        checkPlayPause.setOnCheckedChangeListener(this);

        chatList = new ArrayList<>();
        tvTitle.setText(title);
        rlDoc.setOnTouchListener(this);

        initPlayer();
        initData();
        initView();
        getSectionData();

    }

    /**
     * A checked box means paused. This runs both for user taps and for the setChecked calls in
     * handler cases 9 and 10.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.check_play_pause:
                if (isChecked) {
                    mVodPlayer.pause();
                } else {
                    mVodPlayer.resume();
                }
                break;
        }
    }

    private ChatMsgAdapter chatAdapter;

    private NoteFragment noteFragment;
    private VodChatFragment vodChatFragment;
    /**
     * Builds the chat and note tabs; the note fragment gets id as its "id" argument. The tool
     * dialog is built last through initPopupWindow.
     */
    private void initView() {
        ArrayList<Fragment> mListfrsgment = new ArrayList<>();

        vodChatFragment = new VodChatFragment();
        mListfrsgment.add(vodChatFragment);
        noteFragment=new NoteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id",id);
        noteFragment.setArguments(bundle);
        mListfrsgment.add(noteFragment);

        slidingtablayout.setViewPager(viewpager, new String[]{"聊天", "笔记"}, this, mListfrsgment);

        initPopupWindow();
    }
    /**
     * These expose the VodSite and the current vod id to code outside the activity.
     */
    public VodSite getVodSite() {
        return vodSite;
    }

    public String getVodId() {
        return vodId;
    }
    private void initData() {

        // These sizes bound the drag area in onTouch.
        screenWidth = DensityUtil.getScreenWidth(context);
        screenHeight = DensityUtil.getScreenHeight(context);
        statusBarHeight = DensityUtil.getStatusBarHeight(context);

        // scrollTop is the topmost y the small window may reach: the 16:9 video height plus 40 dp.
        // For example, a width of 1080 at density 3 gives 607 + 120 = 727 px.
        scrollTop = screenWidth * 9 / 16 + DensityUtil.dip2px(context, 40);

        GenseeConfig.isNeedChatMsg = true;

        String nickname = SharedPreferenceUtil.getInstance().getUser().getUname();

        if (TextUtils.isEmpty(nickname)) {
            // The regex masks four digits in the first run of 11 digits, keeping the first three
            // and the last four; for example, "12345678901" becomes "123****8901".
            nickname = SharedPreferenceUtil.getInstance().getUser().getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }

        InitParam initParam = new InitParam();
        initParam.setDomain("school.gensee.example");
        initParam.setNumber(number);

        initParam.setNickName(nickname);
        initParam.setServiceType(ServiceType.TRAINING);
        // The app uid is offset by 1000000000; for example, uid 42 is sent as 1000000042.
        initParam.setUserId(1000000000 + SharedPreferenceUtil.getInstance().getUser().getUid());

        vodSite = new VodSite(this);
        vodSite.setVodListener(this);
        // A local file already plays once getSectionData answers; asking for the vod object too
        // would start it a second time.
        if (TextUtils.isEmpty(localpath)) {
            vodSite.getVodObject(initParam);
        }
        // The downloader is created with the download directory and this activity as listener.
        vodDownLoader = VodDownLoader.instance(context,this, Constants.download_path);
        vodDownLoader.download();

        getUserCommments();
    }

    private void initPlayer() {

        // The player is created only once and has both views attached before any play call. A
        // local path opens the vod-object half of the gate immediately, because VodSite is not
        // asked in that case.
        if (mVodPlayer == null) {
            mVodPlayer = new VODPlayer();
            mVodPlayer.setGSVideoView(mGSVideoView);
            mVodPlayer.setGSDocViewGx(mGlDocView);

            if (!TextUtils.isEmpty(localpath)) {
                formOnVodObject = true;
                startPlayVideo();

            }
        }

    }

    private void stopPlay() {
        if (mVodPlayer != null) {
            mVodPlayer.stop();
        }
    }

    /**
     * Stops and then releases the player. The field stays non-null here; onDestroy releases it
     * again and sets it to null.
     */
    private void release() {
        stopPlay();

        if (mVodPlayer != null)
            mVodPlayer.release();
    }

    @Override
    protected void onDestroy() {

        // The player is released before the upload so that playback stops first. A watch record is
        // uploaded only when this session played a file path.
        if (mVodPlayer != null) {
            mVodPlayer.release();
            mVodPlayer = null;
        }
        if (isPlayLocal) {
            commitWatchRecords();
        }
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // In landscape, back first returns to portrait instead of leaving the screen.
        requestedOrientation = getRequestedOrientation();
        if (requestedOrientation== ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            release();
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape lets the video fill its parent, hides the small window and goes full screen;
        // API 19 and below use StatusBarUtil's translucent bar instead of the immersive flags.
        // Portrait restores the 16:9 height and the small window.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rlVideo.setLayoutParams(layoutParams);
            rlDoc.setVisibility(View.GONE);
            ivCheckFull.setImageResource(R.mipmap.no_full_screen);
            if (Build.VERSION.SDK_INT <= 19) {
                StatusBarUtil.setTranslucent(this);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                );
            }
        } else {
            int screenWidth = Utils.getScreenWidth(context);
            // The same 16:9 rule as onCreate; for example, a width of 720 gives a height of 405.
            int heidht = screenWidth * 9 / 16;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, heidht);
            rlVideo.setLayoutParams(layoutParams);
            rlDoc.setVisibility(View.VISIBLE);
            ivCheckFull.setImageResource(R.mipmap.full_screen);
            if (Build.VERSION.SDK_INT <= 19) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    private void initPopupWindow() {
        // The dialog gets id. Its dismiss listener resets the arrow icon set in onclick.
        liveToolDialog = new LiveToolDialog(context, id,false);
        liveToolDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ivDownArrow.setImageResource(R.mipmap.live_down_arrow);
            }
        });
        liveToolDialog.setOnStartDownload(new LiveToolDialog.OnStartDownload() {
            @Override
            public void download() {
                // Downloading needs a bean whose vod id is set, which requires both section data
                // and onVodObject to have answered.
                if (downloadLivebackBean == null||TextUtils.isEmpty(downloadLivebackBean.getVod_id())) {
                    ToastUtil.showShort("稍候下载");
                    return;
                }
                // The bean is stored in LivebackDBHlper whatever code download returns. Each known
                // return code gets its own toast, and any other code shows nothing.
                vodDownLoader.setAutoDownloadNext(true);
                int download = vodDownLoader.download(vodId);
                LivebackDBHlper.getIntance().insert(downloadLivebackBean);
                liveToolDialog.dismiss();
                switch (download) {
                    case 3:
                        ToastUtil.showShort("SD卡异常");
                        break;
                    case 6:
                        ToastUtil.showShort("下载地址为空");
                        break;
                    case 0:
                        ToastUtil.showShort("下载开始");
                        break;
                    case -201:
                        ToastUtil.showShort("请先调用vodSite.getObject(),onVodObject 响应后再下载");
                        break;
                    case 1:
                        ToastUtil.showShort("录制件已在下载队列中");
                        break;
                    case 2:
                        ToastUtil.showShort("已有下载任务 。将被添加到队列稍后下载");
                        break;
                }
            }
        });
    }

    /**
     * Cycles 0, 1, 2, 3 and then back to 0; for example, a tap at item 3 wraps to 0 and normal
     * speed. R.array.speeds must have at least four entries for the button label.
     */
    private void switchSpeed() {
        speedItem++;
        if (speedItem == 4) {
            speedItem = 0;
        }
        btnSpeed.setText("x" + stringArray[speedItem]);
        PlaySpeed ps = PlaySpeed.SPEED_NORMAL;
        switch (speedItem) {
            case 0:
                ps = PlaySpeed.SPEED_NORMAL;
                break;
            case 1:
                ps = PlaySpeed.SPEED_150;
                break;
            case 2:
                ps = PlaySpeed.SPEED_200;
                break;
            case 3:
                ps = PlaySpeed.SPEED_300;
                break;
        }
        mVodPlayer.setSpeed(ps, null);
    }

    private String[] stringArray;
    private static final int DURITME = 2000;

    /**
     * Converts whole seconds to HH:MM:SS; for example, 3725 gives hours 1, minutes 62 % 60 = 2 and
     * seconds 5, so "01:02:05". Hours above 99 print with more digits.
     */
    private String getTime(int time) {
        return String.format("%02d", time / 3600) + ":" + String.format("%02d", (time % 3600) / 60) + ":" + String.format("%02d", time % 3600 % 60);
    }

    public void startPlayVideo() {
        // Both flags must be set; each async path calls this method and only the second one gets
        // through.
        if (!(formOnVodObject && formNetWork)) {
            return;
        }
        if (mVodPlayer == null) {
            ToastUtil.showShort("请退出重新进入");
            return;
        }
        // Source priority: the intent's local path first, then a finished download recorded for
        // vodId, then streaming by vodId. Only the first two count as local for the watch-record
        // upload.
        if (!TextUtils.isEmpty(localpath)) {
            mVodPlayer.play(localpath, this, "", false);//播放本地视频
            myHandler.sendMessage(myHandler.obtainMessage(MSG.PLAYLOCAL));
            isPlayLocal=true;
        }else {
        DownloadLivebackBean bean = LivebackDBHlper.getIntance().getBean(vodId);
        if (bean != null && !TextUtils.isEmpty(bean.getLocalPath())) {
            mVodPlayer.play(bean.getLocalPath(), this, "", false);//播放本地视频
            myHandler.sendMessage(myHandler.obtainMessage(MSG.PLAYLOCAL));
            isPlayLocal=true;
        } else {
            mVodPlayer.play(vodId, this, "", false);//播放网络视频
            isPlayLocal=false;

        }
        }
    }


    /**
     * 提交观看记录
     *
     */
    private void commitWatchRecords() {
        int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        if (uid <= 0 || liveStudyRecordBean==null) return;
        liveStudyRecordBean.setEndtime(System.currentTimeMillis() / 1000+"");
        if (TextUtils.isEmpty(liveStudyRecordBean.getJid())|| TextUtils.isEmpty(liveStudyRecordBean.getKid())
                ||TextUtils.isEmpty(liveStudyRecordBean.getZid())
                ||TextUtils.isEmpty(liveStudyRecordBean.getEndtime())
                ||TextUtils.isEmpty(liveStudyRecordBean.getStudytime())){
            return;
        }
        StudyTimeBean studyTimeBean = new StudyTimeBean();
        studyTimeBean.setJid(Integer.parseInt(liveStudyRecordBean.getJid()));
        studyTimeBean.setKid(Integer.parseInt(liveStudyRecordBean.getKid()));
        studyTimeBean.setZid(Integer.parseInt(liveStudyRecordBean.getZid()));
        studyTimeBean.setStudytime(liveStudyRecordBean.getStudytime());
        studyTimeBean.setEndtime(liveStudyRecordBean.getEndtime());
        studyTimeBean.setType("");

        ArrayList<StudyTimeBean> objects = new ArrayList<>();
        objects.add(studyTimeBean);
        String studyRecordJson = new Gson().toJson(objects);
        // Base64.DEFAULT wraps output at 76 characters and adds a trailing newline, and the server
        // receives the string in that form.
        String enToStr = Base64.encodeToString(studyRecordJson.getBytes(), Base64.DEFAULT);

        RetrofitSingleton
                .getInstance()
                .getsApiService()
                .commitWatchRecords(uid + "", "android", enToStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a network error the row is kept and marked as not uploaded.
                        liveStudyRecordBean.setIsupload(false);
                        LiveStudyRecordDBHlper.getIntance().update(liveStudyRecordBean);
                    }
                })
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject jsonObject) throws Exception {
                        // With flag 1 the local row is deleted. Any other flag keeps it, marked as
                        // not uploaded.
                        int flag = jsonObject.get("flag").getAsInt();
                        if (flag == 1) {
                            liveStudyRecordBean.setIsupload(true);
                            LiveStudyRecordDBHlper.getIntance().delete(liveStudyRecordBean);
                        } else {
                            liveStudyRecordBean.setIsupload(false);
                            LiveStudyRecordDBHlper.getIntance().update(liveStudyRecordBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // 已在 doOnError 中处理
                    }
                });
    }


    /**
     * The two halves of the start gate checked by startPlayVideo.
     */
    private boolean formOnVodObject = false;
    private boolean formNetWork = false;
    private VodObject vodObject;

    public void showShare(String title, String content, String url,String imageurl) {
        // The same page url serves as the title link, the share url and the site url; imageurl is
        // the intent's url.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(title);
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(url);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(content);

        // imageUrl网络图片rul
        oks.setImageUrl(imageurl);
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl(url);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(url);
        // 启动分享GUI
        oks.show(this);
    }

    @Override
    public void onDLFinish(String downLoadId, String localPath) {
        Logger.e(downLoadId + "@@" + localPath);
        // Stores the finished file's path on the bean with the same id, so a later startPlayVideo
        // for that vod id plays the file instead of streaming.
        DownloadLivebackBean bean = LivebackDBHlper.getIntance().getBean(downLoadId);
        bean.setLocalPath(localPath);
        LivebackDBHlper.getIntance().update(bean);
    }

    @Override
    public void onDLPrepare(String downLoadId) {

    }

    @Override
    public void onDLPosition(String downLoadId, int percent) {
        // Progress is only logged.
        Logger.e(downLoadId + "@@" + percent);
    }

    @Override
    public void onDLStart(String downLoadId) {

    }

    @Override
    public void onDLStop(String downLoadId) {

    }

    @Override
    public void onDLError(String downLoadId, int errorCode) {

    }

    private VodSite vodSite;
    private Context context;

    private RelativeLayout rlVideoControl;
    private SeekBar mSeekBarPlayViedo;

    private GSVideoView mGSVideoView;
    private GSDocViewGx mGlDocView;
    /**
     * Loaded from the "lastPos" preference and updated on each onPosition; onInit resets it when
     * it lies within the last second.
     */
    private int lastPostion = 0;
    private VODPlayer mVodPlayer;
    private Intent intent;
    private String title;
    private String time;
    private String id;
    private String url;
    /**
     * Drag state for onTouch: downx and downy hold the press point, while sx and sy hold the last
     * handled point and are updated on each move.
     */
    private int downx;
    private int downy;
    private int sx;
    private int sy;
    private long startTime;
    private long endTime;
    private boolean isclick;
    private PopupWindow sortPopupWindow;
    private String localpath;


    @BindView(R.id.rl_doc)
    RelativeLayout rlDoc;
    @BindView(R.id.tv_hide)
    ImageView tvHide;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @BindView(R.id.slidingtablayout)
    SlidingTabLayout slidingtablayout;
    private String vodId;
    @BindView(R.id.iv_down_arrow)
    ImageView ivDownArrow;

    private List<ChatMsg> chatList;
    /**
     * Mirrors the player's state: 1 after a pause callback, 0 after a resume.
     */
    private int VIEDOPAUSEPALY = 0;
    private int speedItem = 0;
    private CheckBox checkPlayPause;
    @BindView(R.id.iv_doc_video_change)
    ImageView ivDocVideoChange;
    @BindView(R.id.rl_slidingtablayout)
    RelativeLayout rlSlidingtablayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_check_full)
    ImageView ivCheckFull;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;

    private int statusBarHeight;//状态栏高度
    private int screenHeight;
    private int screenWidth;
    private int scrollTop;
    /**
     * Static, so the value survives across instances of this activity.
     */
    public static boolean isUserComment=false;
    private String number;
    private String section_id;

    private DownloadLivebackBean downloadLivebackBean;
    private LiveStudyRecordBean liveStudyRecordBean;

    private boolean isMoreChat = true;
    private int chatPage = 1;
    private boolean isHideRlDoc = false;
    private boolean isTopDoc = true;

    @BindView(R.id.speed)
    Button btnSpeed;

    /**
     * Lets the user drag the small rlDoc window. Movement under 10 px on both axes counts as a tap
     * and toggles tvHide. Returning true for every event keeps the later MOVE and UP events coming
     * to this listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://手指按住移动的控件

                sx = (int) event.getRawX();
                sy = (int) event.getRawY();
                downx = sx;
                downy = sy;

                isclick = false;

                startTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:

                int top = rlDoc.getTop();
                int left = rlDoc.getLeft();

                int ex = (int) event.getRawX();
                int ey = (int) event.getRawY();
                if (Math.abs(ex - downx) < 10 && Math.abs(ey - downy) < 10) {//单击小窗切换隐藏按钮的显示
                    if (tvHide.getVisibility() == View.GONE) {
                        tvHide.setVisibility(View.VISIBLE);
                    } else {
                        tvHide.setVisibility(View.GONE);
                    }
                } else {//拖动结束后把小窗固定在当前位置
                    // layout() alone would be undone by the next layout pass, so the final
                    // position is written into new 144x108 dp layout params.
                    int w = DensityUtil.dip2px(context, 144);
                    int h = DensityUtil.dip2px(context, 108);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
                    layoutParams.leftMargin = rlDoc.getLeft();
                    layoutParams.topMargin = rlDoc.getTop();
                    rlDoc.setLayoutParams(layoutParams);
                }
                break;

            case MotionEvent.ACTION_MOVE://触点在屏幕上位置移动时

                int ux = (int) event.getRawX();
                int uy = (int) event.getRawY();
                // Moves within 10 px of the press point are ignored, so a tap does not jitter the
                // window.
                if (Math.abs(downx - ux) < 10 && Math.abs(downy - uy) < 10) {
                    return true;
                }
                // 移动中动态设置位置
                int dx = (int) event.getRawX() - sx;
                int dy = (int) event.getRawY() - sy;


                int l = rlDoc.getLeft() + dx;
                int r = rlDoc.getRight() + dx;
                int t = rlDoc.getTop() + dy;
                int b = rlDoc.getBottom() + dy;

                // The window is clamped horizontally to 0..screenWidth; for example, l = -20 with
                // a width of 432 becomes l = 0 and r = 432.
                if (l <= 0) {
                    // 为避免使UI组件完全超出屏幕外，控制不让它漂出屏幕外
                    l = 0;

                    r = l + rlDoc.getWidth();
                } else if (r > screenWidth) {


                    r = screenWidth;
                    l = r - rlDoc.getWidth();
                }
                // The window is clamped vertically between scrollTop (below the video and tab
                // area) and the screen height minus the status bar.
                if (t < scrollTop) {
                    t = scrollTop;
                    b = t + rlDoc.getHeight();
                } else if (b > screenHeight - statusBarHeight) {

                    b = screenHeight - statusBarHeight;
                    t = b - rlDoc.getHeight();
                }

                rlDoc.layout(l, t, r, b);

                // 再次记录事件发生时手指的位置
                sx = (int) event.getRawX();
                sy = (int) event.getRawY();
                break;
        }

        return true;
    }


}

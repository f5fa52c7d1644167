/*
 * Plays one course section and surrounds it with tabs for materials, notes and questions, a
 * catalogue popup, notes with an optional screenshot, favourites, sharing, zero-price purchase and
 * downloads. onCreate builds the current PlayVideoBean from a deep link (kid, jid, optional from)
 * or from intent extras, then builds the tabs and asks for the course catalogue. The player
 * fragment is added at once for extras, or only once the catalogue response finds a purchased
 * matching section for a deep link. The catalogue is kept in the static sectionBean and read by
 * section switching, titles, the popup and downloads. Switching sections rewrites videoplay in
 * place and calls onfresh so the three tabs reload.
 */
package com.ixneren.dxkt.modules.coursecenter.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.Constants;
import com.ixneren.dxkt.common.utils.DensityUtil;
import com.ixneren.dxkt.common.utils.DrawableUtils;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.SystemUtils;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.common.utils.download.DataSet;
import com.ixneren.dxkt.common.utils.download.DownloadController;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.component.RxBus;
import com.ixneren.dxkt.modules.coursecenter.adapter.CourseViewPagerAdapter;
import com.ixneren.dxkt.modules.coursecenter.domain.PlayVideoBean;
import com.ixneren.dxkt.modules.download.domain.DownloadInfo;
import com.ixneren.dxkt.modules.mycourse.domain.EventRefreshBuyCourse;
import com.ixneren.dxkt.modules.mycourse.domain.PlayAfterSecondsEvent;
import com.ixneren.dxkt.modules.mycourse.ui.CourseDownloadChoiceActivity;
import com.ixneren.dxkt.modules.mycourse.ui.LearnTogetherActivity;
import com.ixneren.dxkt.modules.mycourse.ui.MyOrderPracticeFragment;
import com.ixneren.dxkt.modules.player.ui.CountDownView;
import com.ixneren.dxkt.modules.player.ui.SectionMediaPlayFragment;
import com.ixneren.dxkt.modules.qa.ui.CourseSectionQAFragment;
import com.example.doxue.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mbachina.version.bean.SectionBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the popup's child-click listener, so choosing an entry in the catalogue arrives here as
 * a chapter index and a section index within that chapter.
 */
public class SectionPlayerActivity extends BaseActivity implements SectionCatalogPopup.OnChildClickListener {
    /**
     * Static, so one catalogue is shared by every instance of this activity and stays after an
     * instance is destroyed. It is null until the first response with flag 1, and each later
     * successful response replaces it.
     */
    public static SectionBean sectionBean;

    @BindView(R.id.free_player_layout)
    RelativeLayout freePlayerLayout;
    @BindView(R.id.tv_current_section_title)
    TextView tvCurrentSectionTitle;
    @BindView(R.id.rl_catalog_popuwindow)
    RelativeLayout rlCatalogPopuwindow;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private String sectionid;
    /**
     * Stays null until a player fragment is created, which for a deep link happens only after the
     * catalogue loads, so every use below checks it for null first.
     */
    private SectionMediaPlayFragment playerFragment;
    @BindView(R.id.btn_record_note)
    Button btnRecordNote;
    @BindView(R.id.et_record_note)
    EditText etRecordNote;
    @BindView(R.id.tv_save_note)
    TextView tvSaveNote;
    @BindView(R.id.ll_note)
    LinearLayout llNote;

    @BindView(R.id.iv_public)
    ImageView ivPublic;
    @BindView(R.id.is_screenshot)
    ImageView isScreenshot;
    @BindView(R.id.ll_exercise)
    LinearLayout llExercise;
    /**
     * Holds the tab titles in pager order; index 1 is the notes tab, and the page listener and the
     * orientation handler both depend on that.
     */
    private String[] tabTitle;

    @BindView(R.id.tv_collection)
    TextView tvCollection;
    private CourseViewPagerAdapter viewpagerAdapter;
    private CourseHandoutsFragment courseHandoutsFragment;
    private MyOrderPracticeFragment myOrderPracticeFragment;
    private CourseSectionQAFragment courseSectionQAFragment;
    private Context context;
    /**
     * True only while the open note draft has a screenshot attached; it decides whether
     * commitNoteData adds the image part.
     */
    private boolean is_screenshot = false;
    /**
     * True when the activity was started from a URI; it decides whether the player is created in
     * initView or after the catalogue loads.
     */
    private boolean isScheme = false;
    /**
     * Either 0 or 1, flipped by the iv_public button and sent with each note as the is_open field.
     */
    private int is_open = 0;
    /**
     * Mirrors the server's last answer about whether this section is favourited; the collection
     * button reads it to choose add or remove.
     */
    private boolean isCollection = false;
    private SectionCatalogPopup sectionCatalogPopup;
    /**
     * The one mutable play state for the screen; it is passed to the player, rewritten on every
     * section change and posted on RxBus from onChildClick.
     */
    private PlayVideoBean videoplay;
    @BindView(R.id.tv_together)
    TextView tvTogether;
    private String imageurl;
    private String videoTitle;
    private String chapterid;
    private String videoid;
    /**
     * Read once at start; the value "2" blocks downloads when the device is not on Wi-Fi.
     */
    private String wifi_download_yes;
    /**
     * Playback position in whole seconds at the moment of the last screenshot.
     */
    private int note_duration;
    @BindView(R.id.ll_next)
    LinearLayout llNext;
    @BindView(R.id.playFinishRL)
    RelativeLayout playFinishRL;
    @BindView(R.id.play_next)
    CountDownView countDownView;
    private SectionMediaPlayFragment sectionMediaPlayFragment;
    /**
     * Subscription to PlayAfterSecondsEvent, created in initEventBus and disposed in onDestroy.
     */
    private Disposable zeroBuy;
    private DownloadReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section_player);
        ButterKnife.bind(this);
        context = this;
        Intent intent = getIntent();
        // A URI means a deep link; in this branch imageurl and videoTitle are never assigned, so
        // the Q&A tab, the share sheet and downloads receive null for them.
        if (intent.getData() != null) {
            isScheme = true;
            Uri uri = intent.getData();
            String kid = uri.getQueryParameter("kid");
            String jid = uri.getQueryParameter("jid");
            videoplay = new PlayVideoBean(kid, jid);
            if (!TextUtils.isEmpty(uri.getQueryParameter("from"))) {
                // The from parameter is parsed as a long, so a non-numeric value throws
                // NumberFormatException here and onCreate stops.
                videoplay.setVideoto(Long.parseLong(uri.getQueryParameter("from")));
            }
        } else {
            isScheme = false;
            videoplay = (PlayVideoBean) intent.getSerializableExtra("videoplay");
            imageurl = intent.getStringExtra("imageurl");
            videoTitle = intent.getStringExtra("video_title");
        }

        // Registered here and unregistered in onDestroy; download broadcasts are turned into
        // handler messages that refresh the catalogue popup.
        receiver = new DownloadReceiver();
        registerReceiver(receiver, new IntentFilter("demo.service.downloading"));
        // initView must run after videoplay is set, because it reads the section id, and before
        // getSectionCatalog, whose callback uses the popup and the title view that initView
        // creates.
        initView();
        initData();
        getSectionCatalog();
        getCourseFavoriteData();
        initEventBus();
    }

    private void initEventBus() {
        // Every PlayAfterSecondsEvent on the RxBus starts a zero-price purchase of the current
        // section through ZeroBuy.
        zeroBuy = RxBus.getDefault().toObservable(PlayAfterSecondsEvent.class).doOnNext(playAfterSecondsEvent -> ZeroBuy()).subscribe();
    }

    private void initData() {
        // Defaults to an empty string, so when nothing is stored the later equals("2") test is
        // false and downloads on mobile data are allowed.
        wifi_download_yes = SharedPreferenceUtil.getInstance().getString("wifi_download_yes", "");
    }

    private void initView() {
        // The handler field is set at declaration, before onCreate runs, so the popup receives a
        // non-null handler here.
        sectionCatalogPopup = new SectionCatalogPopup(context, handler);
        // 设置列表监听
        sectionCatalogPopup.setOnChildClickListener(this);
        // tab页标题
        setTabTitle("资料", "笔记", "问答");
        ArrayList<Fragment> fragments = new ArrayList<>();
        courseHandoutsFragment = new CourseHandoutsFragment();
        Bundle bundle = new Bundle();
        // Each tab fragment gets the current section id in its arguments; later section changes
        // reach them through onfresh instead.
        bundle.putString("section_id", videoplay.getSectionId());
        courseHandoutsFragment.setArguments(bundle);
        fragments.add(courseHandoutsFragment);
        myOrderPracticeFragment = new MyOrderPracticeFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("section_id", videoplay.getSectionId());
        myOrderPracticeFragment.setArguments(bundle2);
        fragments.add(myOrderPracticeFragment);
        courseSectionQAFragment = new CourseSectionQAFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("section_id", videoplay.getSectionId());
        bundle3.putString("kid", videoplay.getKid());
        bundle3.putString("videoTitle", videoTitle);
        bundle3.putString("imageurl", imageurl);
        courseSectionQAFragment.setArguments(bundle3);
        fragments.add(courseSectionQAFragment);
        viewpagerAdapter = new CourseViewPagerAdapter(getSupportFragmentManager(), getTabTitle(), fragments);
        viewpager.setAdapter(viewpagerAdapter);
        // With three titles the limit is 2, so all three fragments stay alive and onfresh can call
        // refresh on each, even on tabs that are not shown.
        viewpager.setOffscreenPageLimit(getTabTitle().length - 1);
        tablayout.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The note button appears only on the notes tab; any page change also hides the
                // open editor, though the typed text stays in the field.
                if (position == 1) {
                    btnRecordNote.setVisibility(View.VISIBLE);
                    llNote.setVisibility(View.GONE);
                } else {
                    btnRecordNote.setVisibility(View.GONE);
                    llNote.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // 当前页面标题
        tvCurrentSectionTitle.setText(videoplay.getSectionTitle());
        ViewGroup.LayoutParams layoutParams = playFinishRL.getLayoutParams();
        layoutParams.width = DensityUtil.getScreenWidth(context);
        // Gives the play-finished overlay a 16:9 shape across the full screen width; for example
        // 1080 wide gives 1080 * 9 / 16 = 607 with integer division.
        layoutParams.height = (layoutParams.width * 9) / 16;
        playFinishRL.setLayoutParams(layoutParams);
// 播放器
        if (!isScheme) {
            playerFragment = new SectionMediaPlayFragment();
            Bundle bundle4 = new Bundle();
            bundle4.putSerializable("videoplay", videoplay);
            bundle4.putString("imageurl", imageurl);
            playerFragment.setArguments(bundle4);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.free_player_layout, playerFragment);
            transaction.commit();
            playerFragment.setOnPlayNext(new SectionMediaPlayFragment.OnPlayNext() {
                @Override
                public void onNext(PlayVideoBean playVideoBean) {
                    // Builds the title from zero-based indices plus one, so chapter 0 and section
                    // 2 give "1.3" followed by the section title. This reads sectionBean, so it
                    // relies on the catalogue having loaded.
                    tvCurrentSectionTitle.setText((playVideoBean.getChapterNum() + 1) + "." + (playVideoBean.getSectionNum() + 1) + sectionBean.getData().getDir().get(playVideoBean.getChapterNum()).getJielist().get(playVideoBean.getSectionNum()).getVideo_title());
                    onfresh(sectionBean.getData().getDir().get(playVideoBean.getChapterNum()).getJielist().get(playVideoBean.getSectionNum()).getId());

                }
            });
        }

    }

    @OnClick({R.id.iv_public, R.id.rl_catalog_popuwindow, R.id.tv_share, R.id.tv_collection, R.id.tv_download, R.id.tv_together,
            R.id.btn_record_note, R.id.img_close_edit_note, R.id.is_screenshot, R.id.tv_save_note})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.iv_public:
                // Flips between 0 and 1 and swaps the icon to match; the value is only sent when a
                // note is saved.
                if (is_open == 0) {
                    is_open = 1;
                    ivPublic.setImageResource(R.mipmap.live_publish);
                } else {
                    is_open = 0;
                    ivPublic.setImageResource(R.mipmap.live_no_publish);
                }
                break;
            case R.id.rl_catalog_popuwindow:
                // Opens the catalogue popup anchored under the player container.
                sectionCatalogPopup.showAsDropDown(freePlayerLayout, -1, -2);
                break;
            case R.id.tv_share:
                showShare();
                break;
            case R.id.tv_collection:
                if (isCollection) {
                    removeFavoriteCourseData();
                } else {
                    favoriteCourseData();
                }
                break;
            case R.id.tv_download:
                // The download picker needs the chapter list, so the button does nothing until the
                // catalogue has loaded; the result returns under request code 5.
                if (sectionBean != null) {
                    Intent intent = new Intent(SectionPlayerActivity.this, CourseDownloadChoiceActivity.class);
                    intent.putExtra("chapterList", (Serializable) sectionBean.getData().getDir());
                    startActivityForResult(intent, 5);
                }
                break;
            case R.id.tv_together:
                Intent intent = new Intent(context, LearnTogetherActivity.class);
                intent.putExtra("course_title", videoTitle);
                intent.putExtra("vid", videoplay.getKid());
                startActivity(intent);
                break;
            case R.id.btn_record_note:
                // Opening the editor resets any earlier screenshot and its position, shows the
                // keyboard and pauses playback so the note matches the paused frame.
                btnRecordNote.setVisibility(View.GONE);
                llNote.setVisibility(View.VISIBLE);
                etRecordNote.setFocusable(true);
                etRecordNote.setFocusableInTouchMode(true);
                etRecordNote.requestFocus();
                is_screenshot = false;
                note_duration = 0;
                isScreenshot.setImageResource(R.mipmap.screenshot_n);
                InputMethodManager inputManager = (InputMethodManager) etRecordNote.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etRecordNote, 0);
                if (playerFragment != null && playerFragment.dwMediaPlayer.isPlaying()) {
                    playerFragment.dwMediaPlayer.pause();
                }

                break;
            // Closing discards the typed text and resumes playback without saving anything.
            case R.id.img_close_edit_note:
                SystemUtils.closeSoftInput(this);
                llNote.setVisibility(View.GONE);
                etRecordNote.setText("");
                btnRecordNote.setVisibility(View.VISIBLE);
                if (playerFragment != null) playerFragment.dwMediaPlayer.start();
                break;
            case R.id.is_screenshot:
                // The first tap takes a screenshot; a second tap only clears the flag and icon, so
                // the next note is sent without the image.
                if (!is_screenshot) {
                    // 1 播放中, 2 暂停
                    if (playerFragment != null && (playerFragment.VIDEO_PLAY_STATE == 1 || playerFragment.VIDEO_PLAY_STATE == 2)) {
                        DrawableUtils.saveImageToPhotos(context, playerFragment.getBitmap(), "course_note.png");
                        // The cast applies to the millisecond position before dividing, so 125300
                        // ms becomes 125 seconds.
                        note_duration = (int) playerFragment.dwMediaPlayer.getCurrentPosition() / 1000;
                        is_screenshot = true;
                        isScreenshot.setImageResource(R.mipmap.screenshot_f);
                    } else {
                        ToastUtil.showShort("当前视频不在播放状态不能进行截图");
                    }
                } else {
                    is_screenshot = false;
                    isScreenshot.setImageResource(R.mipmap.screenshot_n);
                }
                break;
            case R.id.tv_save_note:
                // Playback resumes as soon as save is tapped, whether or not the note is then
                // accepted.
                if (playerFragment != null) playerFragment.dwMediaPlayer.start();
                commitNoteData();
                break;
        }
    }

    /**
     * 提交笔记数据
     */
    private void commitNoteData() {
        // Every field goes as a text/plain multipart part; the screenshot, when present, is added
        // as one more part.
        String uid = SharedPreferenceUtil.getInstance().getUser().getUidString();
        String noteContent = etRecordNote.getText().toString().trim();
        // The trimmed text is checked, so a note of only spaces is refused before any request is
        // made.
        if (TextUtils.isEmpty(noteContent)) {
            ToastUtil.showShort("笔记不能为空");
            return;
        }
        Map<String, RequestBody> map = new HashMap<>();
        map.put("uid", RequestBody.create(MediaType.parse("text/plain"), uid));
        map.put("kid", RequestBody.create(MediaType.parse("text/plain"), videoplay.getKid()));
        map.put("zid", RequestBody.create(MediaType.parse("text/plain"), videoplay.getChapterId()));
        map.put("jid", RequestBody.create(MediaType.parse("text/plain"), videoplay.getSectionId()));
        // The text is sent as typed, not the trimmed copy that was checked above.
        map.put("note", RequestBody.create(MediaType.parse("text/plain"), etRecordNote.getText().toString()));
        // note_duration is set only by a screenshot and cleared when the editor opens, so a note
        // without one is sent at 0.
        map.put("is_open", RequestBody.create(MediaType.parse("text/plain"), is_open + ""));
        map.put("video_time_sec", RequestBody.create(MediaType.parse("text/plain"), note_duration + ""));
        if (is_screenshot) {
            // Reads course_note.png from the douxue folder on external storage, the same file name
            // that the screenshot step passes to saveImageToPhotos.
            File file = new File(Environment.getExternalStorageDirectory() + "/douxue/", "course_note.png");
            // With a part map the key is placed inside name="...", so this key closes the name and
            // adds a filename made of the current milliseconds followed by course_note.png.
            map.put("thumbnail\";filename=\"" + System.currentTimeMillis() + file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
        }

        RetrofitSingleton.getInstance().getsApiService().commitLiveNote(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonObject>() {
            @Override
            public void accept(JsonObject jsonObject) throws Exception {
                // Flag 1 means saved: the editor closes and the notes tab reloads; any other flag
                // shows the server's msg text.
                if (jsonObject.get("flag").getAsInt() == 1) {
                    ToastUtil.showShort("保存成功");
                    SystemUtils.hideKeyboard(etRecordNote);
                    btnRecordNote.setVisibility(View.VISIBLE);
                    llNote.setVisibility(View.GONE);
                    myOrderPracticeFragment.refresh();
                } else {
                    ToastUtil.showShort(jsonObject.get("msg").getAsString());
                }
            }
        });
    }

    /**
     * Runs on the main thread and gets its message codes from DownloadReceiver's handle extra; it
     * only redraws the catalogue popup.
     */
    private Handler handler = new Handler() {
        private long currentTimeMillis = 0;

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://notifyDataSetChanged
                    sectionCatalogPopup.notifyData();
                    break;
                case 1://更新进度条
                    // 为了降低频率现在强制让ui停止1秒中
                    if (currentTimeMillis == 0) {
                        currentTimeMillis = System.currentTimeMillis();
                        sectionCatalogPopup.notifyData();
                    } else {
                        if (System.currentTimeMillis() - currentTimeMillis > 1 * 1000) {
                            currentTimeMillis = System.currentTimeMillis();
                            sectionCatalogPopup.notifyData();
                        }
                    }
                    break;
                case 5://完成下载
                    String videoId = (String) msg.obj;
                    break;
            }
        }
    };

    /**
     * 获取小节目录
     */
    public void getSectionCatalog() {
        // Loads the chapters and sections of course kid for the current user. On launch it runs
        // once, and ZeroBuy runs it again after a successful purchase.
        RetrofitSingleton.getInstance().getsApiService().getVideoChapterAndSections(videoplay.getKid(),
                SharedPreferenceUtil.getInstance().getUser().getUid())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                }).subscribe(jsonObject -> {
            if (jsonObject.get("flag").getAsInt() == 1) {
                Gson gson = new Gson();
                // Replaces the shared catalogue and hands it to the popup before any deep-link
                // handling, so the popup fills even when no player is created.
                sectionBean = gson.fromJson(jsonObject, SectionBean.class);
                sectionCatalogPopup.setData(sectionBean, videoTitle);
                if (isScheme) {
                    // For a deep link, scans every chapter i and section j for the entry whose id
                    // equals jid; the first match ends the whole callback.
                    for (int i = 0; i < sectionBean.getData().getDir().size(); i++) {
                        for (int j = 0; j < sectionBean.getData().getDir().get(i).getJielist().size(); j++) {
                            if (videoplay.getSectionId().equals(sectionBean.getData().getDir().get(i).getJielist().get(j).getId())) {
                                // An entry not bought ends the search without a player, leaving
                                // the player area empty; after a later zero-price purchase, the
                                // reload can reach the branch below.
                                if (sectionBean.getData().getDir().get(i).getJielist().get(j).getIsBuy() == 0) {
                                    return;
                                } else {
                                    videoplay.setNeedCheckZeroBuy(false);
                                }
                                // The deep link carries only ids, so the video id and everything
                                // below are copied from the matched catalogue entry.
                                videoplay.setVideoId(sectionBean.getData().getDir().get(i).getJielist().get(j).getVideo_id());

                                if (videoplay.getVideoto() == 0 && sectionBean.getData().getDir().get(i).getJielist().get(j).getIsStudy() == 1
                                        && !TextUtils.isEmpty(sectionBean.getData().getDir().get(i).getJielist().get(j).getStudy().getVideo_to())) {
                                    // A non-zero "from" value from the link wins. Otherwise
                                    // playback resumes at the stored study position when one
                                    // exists, and Long.parseLong throws if it is not numeric.
                                    videoplay.setVideoto(Long.parseLong(sectionBean.getData().getDir().get(i).getJielist().get(j).getStudy().getVideo_to()));
                                }
                                // The number after the dot comes from the entry's order field, not
                                // from its position j, unlike the titles built in onChildClick and
                                // onNext.
                                videoplay.setSectionTitle((i + 1) + "." + sectionBean.getData().getDir().get(i).getJielist().get(j).getOrder() + sectionBean.getData().getDir().get(i).getJielist().get(j).getVideo_title());
                                videoplay.setSectionNum(j);
                                videoplay.setChapterNum(i);
                                videoplay.setChapterId(sectionBean.getData().getDir().get(i).getId());
                                videoplay.setFromDown(false);
                                videoplay.setNeedCheckZeroBuy(false);
                                tvCurrentSectionTitle.setText(videoplay.getSectionTitle());
                                // Creates and installs the player as initView does for extras;
                                // when this runs again after a purchase, the replace swaps in a
                                // fresh fragment.
                                playerFragment = new SectionMediaPlayFragment();
                                Bundle bundle4 = new Bundle();
                                bundle4.putSerializable("videoplay", videoplay);
                                bundle4.putString("imageurl", imageurl);
                                playerFragment.setArguments(bundle4);
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.replace(R.id.free_player_layout, playerFragment);
                                transaction.commit();
                                playerFragment.setOnPlayNext(new SectionMediaPlayFragment.OnPlayNext() {
                                    @Override
                                    public void onNext(PlayVideoBean playVideoBean) {
                                        tvCurrentSectionTitle.setText((playVideoBean.getChapterNum() + 1) + "." + (playVideoBean.getSectionNum() + 1) + sectionBean.getData().getDir().get(playVideoBean.getChapterNum()).getJielist().get(playVideoBean.getSectionNum()).getVideo_title());
                                        onfresh(sectionBean.getData().getDir().get(playVideoBean.getChapterNum()).getJielist().get(playVideoBean.getSectionNum()).getId());

                                    }
                                });
                                return;
                            }
                        }
                    }
                }
            }
        }, throwable -> {
        });

    }

    /**
     * 隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a touch-down while the editor is open is checked, and the event always goes on to
        // normal dispatch afterwards.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (llNote.getVisibility() == View.VISIBLE) { //如果输入框显示
                    hideKeyboard(ev, llNote);//隐藏输入栏
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void hideKeyboard(MotionEvent event, View view) {
        try {
            // llNote is a LinearLayout, so the note panel passes this test; its on-screen box is
            // compared with the touch.
            if ((view != null && (view instanceof EditText)) || (view instanceof LinearLayout)) {
                int[] coordinates = new int[]{0, 0};
                view.getLocationOnScreen(coordinates);//获取EditText所在坐标和宽高
                int left = coordinates[0];
                int top = coordinates[1];
                int right = left + view.getWidth();
                int bootom = top + view.getHeight();
// 点击的位置坐标在EditText区域外面
                if (event.getRawX() < left || event.getRawX() > right || event.getRawY() < top || event.getRawY() > bootom) {
                    IBinder token = view.getWindowToken();
                    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                    btnRecordNote.setVisibility(View.VISIBLE);
                    llNote.setVisibility(View.GONE);
                    if (playerFragment != null) playerFragment.dwMediaPlayer.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String[] getTabTitle() {
        return tabTitle;
    }

    /**
     * Takes any number of titles; the pager adapter and the offscreen limit both use the array
     * length.
     */
    public void setTabTitle(String... tabTitle) {
        this.tabTitle = tabTitle;
    }

    /**
     * 检查收藏状态
     */

    private void getCourseFavoriteData() {
        // Asks whether this section is favourited; a true data value gives the filled icon, the
        // "已收藏" label and the theme colour.
        int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        RetrofitSingleton.getInstance().getsApiService().getCourseFavoriteData(uid + "", videoplay.getSectionId(), "2", "dxkt").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonObject>() {
            @Override
            public void accept(JsonObject jsonObject) throws Exception {
                int flag = jsonObject.get("flag").getAsInt();
                if (flag == 1) {
                    boolean isCollect = jsonObject.get("data").getAsBoolean();
                    if (isCollect) {
                        isCollection = true;
                        Drawable image = getResources().getDrawable(R.mipmap.course_collection_f);
                        image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
                        tvCollection.setCompoundDrawables(null, image, null, null);
                        tvCollection.setText("已收藏");
                        tvCollection.setTextColor(ContextCompat.getColor(context, R.color.theme));
                    } else {
                        isCollection = false;
                        Drawable image = getResources().getDrawable(R.mipmap.course_collection_n);
                        image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
                        tvCollection.setCompoundDrawables(null, image, null, null);
                        tvCollection.setText("收藏");
                        tvCollection.setTextColor(ContextCompat.getColor(context, R.color.color_33));
                    }

                }
            }
        });

    }

    /**
     * 收藏课程
     */
    private void favoriteCourseData() {
        int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        // On flag 1 the button switches to the favourited state; any other flag leaves the button
        // and isCollection unchanged.
        RetrofitSingleton.getInstance().getsApiService().favoriteCourseData(uid + "", videoplay.getSectionId(), videoplay.getSectionId(), "2", "dxkt").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonObject>() {
            @Override
            public void accept(JsonObject jsonObject) throws Exception {
                int flag = jsonObject.get("flag").getAsInt();
                if (flag == 1) {
                    ToastUtil.showShort("已收藏");
                    isCollection = true;
                    Drawable image = getResources().getDrawable(R.mipmap.course_collection_f);
                    image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
                    tvCollection.setCompoundDrawables(null, image, null, null);
                    tvCollection.setText("已收藏");
                    tvCollection.setTextColor(ContextCompat.getColor(context, R.color.theme));

                }
            }
        });

    }

    /**
     * 取消收藏
     */
    private void removeFavoriteCourseData() {
        int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        // On flag 1 the button returns to the unfavourited state; any other flag leaves it as it
        // was.
        RetrofitSingleton.getInstance().getsApiService().removeFavoriteCourseData(uid + "", videoplay.getSectionId(), "2", "dxkt").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonObject>() {
            @Override
            public void accept(JsonObject jsonObject) throws Exception {
                int flag = jsonObject.get("flag").getAsInt();
                if (flag == 1) {
                    ToastUtil.showShort("取消收藏");
                    isCollection = false;
                    Drawable image = getResources().getDrawable(R.mipmap.course_collection_n);
                    image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
                    tvCollection.setCompoundDrawables(null, image, null, null);
                    tvCollection.setText("收藏");
                    tvCollection.setTextColor(ContextCompat.getColor(context, R.color.color_33));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In full screen, back only turns the screen to portrait; a second back press, no longer
        // in full screen, leaves the activity.
        if (playerFragment != null && playerFragment.getIsFullScreen()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override

    public void onChildClick(int groupPosition, int childPosition) {
        // Only sections with isBuy equal to 1 that have not expired can be switched to; other
        // entries just show a toast.
        if (sectionBean.getData().getDir().get(groupPosition).getJielist().get(childPosition).getIsBuy() != 1) {
            ToastUtil.showShort("你还没有购买该节课");
        } else if (sectionBean.getData().getDir().get(groupPosition).getJielist().get(childPosition).isExpire()) {
            ToastUtil.showShort("该节课已经过期,请重新购买");
        } else {
            // Rewrites the shared videoplay in place with the chosen chapter, section, title and
            // video.
            videoplay.setChapterId(sectionBean.getData().getDir().get(groupPosition).getId());
            videoplay.setSectionId(sectionBean.getData().getDir().get(groupPosition).getJielist().get(childPosition).getId());
            videoplay.setChapterNum(groupPosition);
            videoplay.setSectionNum(childPosition);
            videoplay.setSectionTitle((groupPosition + 1) + "." + (childPosition + 1) + sectionBean.getData().getDir().get(groupPosition).getJielist().get(childPosition).getVideo_title());
            videoplay.setVideoId(sectionBean.getData().getDir().get(groupPosition).getJielist().get(childPosition).getVideo_id());
            // Resumes at the stored study position when the section was studied and the value is
            // not empty, and otherwise starts from "0".
            String video_to;
            if (sectionBean.getData().getDir().get(groupPosition).getJielist().get(childPosition).getIsStudy() == 1) {
                if (!TextUtils.isEmpty(sectionBean.getData().getDir().get(groupPosition).getJielist().get(childPosition).getStudy().getVideo_to())) {
                    video_to = sectionBean.getData().getDir().get(groupPosition).getJielist().get(childPosition).getStudy().getVideo_to();
                } else {
                    video_to = "0";
                }
            } else {
                video_to = "0";
            }
            // Long.parseLong throws if the stored position is not numeric, and the switch then
            // stops before the post.
            videoplay.setVideoto(Long.parseLong(video_to));
            // The player is not called directly here; the updated bean is sent on the RxBus.
            RxBus.getDefault().post(videoplay);
            tvCurrentSectionTitle.setText((groupPosition + 1) + "." + (childPosition + 1) + sectionBean.getData().getDir().get(groupPosition).getJielist().get(childPosition).getVideo_title());
            onfresh(sectionBean.getData().getDir().get(groupPosition).getJielist().get(childPosition).getId());
        }
    }

    /**
     * Called on every section change; it hides the play-finished overlay and reloads each of the
     * three tabs for the new section id.
     */
    public void onfresh(String sectionId) {
        if (playFinishRL.getVisibility() == View.VISIBLE) {
            playFinishRL.setVisibility(View.GONE);
        }
        courseHandoutsFragment.onRefresh(sectionId);
        myOrderPracticeFragment.refresh(sectionId);
        courseSectionQAFragment.refresh(sectionId);
    }

    /**
     * Builds an order body of the form {"course":[id],"album":[],"coupon":[]} for the current
     * section only.
     */
    public void ZeroBuy() {
        String sectionId = videoplay.getSectionId();
        JsonArray course = new JsonArray();
        // A digit-only id is sent as a JSON number, so "123" becomes [123], and BigInteger keeps
        // long digit strings from overflowing. Text ids stay strings, an empty id becomes [""],
        // and a null id becomes [null].
        if (sectionId == null) {
            course.add(JsonNull.INSTANCE);
        } else if (!sectionId.isEmpty() && TextUtils.isDigitsOnly(sectionId)) {
            course.add(new JsonPrimitive(new BigInteger(sectionId)));
        } else {
            course.add(new JsonPrimitive(sectionId));
        }
        JsonObject order = new JsonObject();
        order.add("course", course);
        order.add("album", new JsonArray());
        order.add("coupon", new JsonArray());
        String newjsonstring = order.toString();
        RetrofitSingleton.getInstance().getsApiService().createOrderData(newjsonstring
                , SharedPreferenceUtil.getInstance().getUser().getUidString(), "android", null)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderCreateBean -> {
                    // On success the player stops its zero-price check, other screens get a
                    // refresh event, and the catalogue reloads so purchase flags are current.
                    if (orderCreateBean.getFlag() == 1) {
                        if (playerFragment != null) {
                            playerFragment.setNeedCheckZeroBuy(false);
                        }
                        ToastUtil.showShort("0元购买成功");
                        EventBus.getDefault().post(new EventRefreshBuyCourse("refreshCourse"));
                        getSectionCatalog();
                    } else {
                        ToastUtil.showShort(orderCreateBean.getMsg());

                    }
                });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the note button is always hidden; back in portrait it returns only on the
        // notes tab.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (btnRecordNote.getVisibility() == View.VISIBLE) {
                btnRecordNote.setVisibility(View.GONE);
            }
        } else {
            if (viewpager.getCurrentItem() == 1) {
                btnRecordNote.setVisibility(View.VISIBLE);
            } else {
                btnRecordNote.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 and 5 are handled the same way: the "intent" extra holds chosen video ids, and
        // each one is queued for download in order.
        switch (requestCode) {
            case 1:
            case 5:
                if (data != null) {
                    ArrayList<String> choiceList = data.getStringArrayListExtra("intent");
                    if (choiceList != null) {
                        for (int i = 0; i < choiceList.size(); i++) {
                            String videoId = choiceList.get(i);
                            itemDownload(videoId);
                        }
                    }
                }
                break;
        }
    }

    private void itemDownload(String videoId) {
        String uidString = SharedPreferenceUtil.getInstance().getUser().getUidString();
//        是否设置了2g3g下载
        if (Constants.getNetworkType(context) != ConnectivityManager.TYPE_WIFI && wifi_download_yes.equals("2")) {
            Toast.makeText(context, "非wifi状态下不能下载，请先设置", Toast.LENGTH_SHORT).show();
            return;
        }
        // Finds the catalogue entry for the video id; a video already known to DataSet stops the
        // search with a toast, and otherwise a new download record is inserted.
        for (int i = 0; i < sectionBean.getData().getDir().size(); i++) {
            for (int x = 0; x < sectionBean.getData().getDir().get(i).getJielist().size(); x++) {
                SectionBean.DataBean.DirBean.JielistBean section = sectionBean.getData().getDir().get(i).getJielist().get(x);
                if (section.getVideo_id().equals(videoId)) {
                    if (DataSet.hasDownloadInfo(section.getVideo_id())) {
                        ToastUtil.showShort("文件已存在");
                        return;
                    }
                    DownloadController.insertDownloadInfo(getDownloadInfo(i, x));
                }
            }
        }
    }

    private DownloadInfo getDownloadInfo(int chaptePosition, int sectionPosition) {
        SectionBean.DataBean.DirBean dirBean = sectionBean.getData().getDir().get(chaptePosition);
        String group_video_title = dirBean.getVideo_title();
        String zhangid = dirBean.getId();
        String order = dirBean.getOrder();
        String price = "";
        Map<String, String> group = new HashMap<>();
        group.put("group", group_video_title);
        group.put("zhangid", zhangid);
        group.put("order", order);
        List<SectionBean.DataBean.DirBean.JielistBean> jielist = dirBean.getJielist();
        List<Map<String, String>> children = new ArrayList<>();
        SectionBean.DataBean.DirBean.JielistBean jielistBean = dirBean.getJielist().get(sectionPosition);
        String video_title = jielistBean.getVideo_title();
        String video_id = jielistBean.getVideo_id();
        String duration = jielistBean.getDuration().trim();
        String allow_download = jielistBean.getAllow_download();
        String has_read = jielistBean.getIsStudy() + "";
        String jie_order = jielistBean.getOrder();
        String jieid = jielistBean.getId();
        String has_inclass_exercises = jielistBean.getIsStudy() + "";
        String topic = jielistBean.getTopic();
        // Sequence number from one-based positions: chapter index 0 and section index 2 give 1 *
        // 100 + 3 = 103. It stays distinct across chapters only while a chapter has at most 99
        // sections.
        String xuhao = "" + ((chaptePosition + 1)*100 + (sectionPosition +1));
        // Label such as "1.3", which is also put in front of the title to give "1.3 title".
        String jie_data = (chaptePosition + 1) + "." + (sectionPosition + 1);
        String video_title2 = (jie_data + " " + video_title);
        String courseTime = "0";
        // Combines chapter data, section data, the course cover and title from the intent, and the
        // course kid into one record; price and courseTime are fixed at "" and "0".
        DownloadInfo downloadInfo = new DownloadInfo(jie_data, xuhao, has_inclass_exercises, zhangid, jieid,
                imageurl, videoTitle, video_id, video_title, video_title2,
                -1, videoplay.getKid(), price, duration, 100, 0, courseTime, 0);
        return downloadInfo;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the popup whenever the activity resumes; onDestroy detaches the popup from
        // DownloadController.
        sectionCatalogPopup.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases everything taken in onCreate and onResume: the RxBus subscription, the
        // countdown, the download receiver and the catalogue popup's download updates.
        zeroBuy.dispose();
        countDownView.stopCountDown();
        unregisterReceiver(receiver);
        DownloadController.detach(sectionCatalogPopup);
    }

    /**
     * 分享
     */
    public void showShare() {
        // Builds a share sheet with the course title, text, cover image and a course-detail
        // address that ends in the course kid, used for the title link, the URL and the site URL.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(videoTitle);
        // titleUrl跳转链接
        oks.setTitleUrl("http://www.course-site.example/course/detail/" + videoplay.getKid());
        // text是分享文本
        oks.setText("我正在知行学堂app观看课程：" + videoTitle + "，快来一起学习吧~");
        oks.setImageUrl(imageurl);
        oks.setUrl("http://www.course-site.example/course/detail/" + videoplay.getKid());
        // comment是对这条分享的评论
        oks.setComment("我正在知行学堂app观看课程：" + videoTitle + "，快来一起学习吧~");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.course-site.example/course/detail/" + videoplay.getKid());
        // 启动分享GUI
        oks.show(this);
    }


    /**
     * Converts download broadcasts into handler messages. The three known error codes each show a
     * toast first, and the handle extra then always becomes the message code, with 0 as the
     * default when it is missing.
     */
    private class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int handle = intent.getIntExtra("handle", 0);
            int errorCode = intent.getIntExtra("errorCode", -1);
            if (errorCode == ErrorCode.NETWORK_ERROR.Value()) {
                Toast.makeText(context, "网络异常，请点击下载列表重新连接", Toast.LENGTH_SHORT).show();
            } else if (errorCode == ErrorCode.PROCESS_FAIL.Value()) {
                Toast.makeText(context, "下载失败，请重试", Toast.LENGTH_SHORT).show();
            } else if (errorCode == ErrorCode.INVALID_REQUEST.Value()) {
                Toast.makeText(context, "下载失败，请检查帐户信息", Toast.LENGTH_SHORT).show();
            }
            // The handle goes straight to the handler, so 0 redraws the popup at once and 1 goes
            // through the one-second throttle.
            handler.sendEmptyMessage(handle);
        }
    }


}

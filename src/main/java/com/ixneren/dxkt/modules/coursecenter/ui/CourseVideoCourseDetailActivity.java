/*
 * Course detail screen. It loads the course named by the "vid" extra, shows the title, cover,
 * price and buy button, and builds tabs by course type after the first successful load. It also
 * offers buy, consult, collect, study-together, download, note and share actions. Purchase state
 * and the chapter list live in static fields that the buy popup and the floating menu read. A free
 * claim posts EventRefreshBuyCourse, which this screen also subscribes to, so it reloads the
 * detail and updates the button. The detail, package and collect-state requests are held in a
 * CompositeDisposable that is disposed in onDestroy.
 */
package com.ixneren.dxkt.modules.coursecenter.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.doxue.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.component.ImageLoader;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.coursecenter.adapter.CourseViewPagerAdapter;
import com.ixneren.dxkt.modules.coursecenter.domain.CourseDetailDataBean;
import com.ixneren.dxkt.modules.coursecenter.domain.LiveCourseBean;
import com.ixneren.dxkt.modules.mycourse.domain.EventBusPopBuy;
import com.ixneren.dxkt.modules.mycourse.domain.EventRefreshBuyCourse;
import com.ixneren.dxkt.modules.mycourse.ui.ConfirmOrderActivity;
import com.ixneren.dxkt.modules.mycourse.ui.CourseDetailFragment;
import com.ixneren.dxkt.modules.mycourse.ui.CourseDownloadChoiceActivity;
import com.ixneren.dxkt.modules.mycourse.ui.LearnTogetherActivity;
import com.ixneren.dxkt.modules.mycourse.ui.MultiCourseBuyActivity;
import com.ixneren.dxkt.modules.mycourse.ui.NoteActivity;
import com.mbachina.version.bean.SectionBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 课程详情：价格、购买、咨询和悬浮菜单；extras "vid"、"type"（1视频 2套餐 3商品 4线下 5直播），可选 "imageurl"、"video_title"
 */
public class CourseVideoCourseDetailActivity extends BaseActivity implements CourseDetailFragment.CallBackValues, CourseDetailFragment.OnFragmentInteractionListener {
    /**
     * 当前课程的章节，由目录页回调填入
     */
    public static List<SectionBean.DataBean.DirBean> groups = new ArrayList<>();
    /**
     * 当前课程是否整体已购买（1已购）
     */
    public static int isbuy;
    /**
     * 当前课程是否允许分节购买（非0允许）
     */
    public static int can_buy_section;

    TextView tvUnitPrice;
    LinearLayout llConsult;
    FloatingActionMenu fabMenu;
    FloatingActionButton fabTogether;
    FloatingActionButton fabNote;
    FloatingActionButton fabCollection;
    FloatingActionButton fabDownload;
    FloatingActionButton fabShare;
    /**
     * Always the last popup shown. Every popup's handlers dismiss through this field, so showing a
     * new popup points earlier handlers at the new one.
     */
    PopupWindow mPopWindow;

    private String vid;
    private int type;
    private String imageurl;
    private String videoTitle;
    /**
     * Null until the first successful load. showBuyPopup and showShare return early while it is
     * null, and its being null when a response arrives marks the first load, which builds the
     * tabs.
     */
    private CourseDetailDataBean courseDetailDataBean;
    private TextView tvBuy;
    /**
     * Local copy of the favorite state; it is set from the server check and flipped only after a
     * successful add or remove.
     */
    private boolean isCollected;
    /**
     * Set only for types 1, 3 and 4; it stays null for package and live courses, which is why
     * onActivityResult checks it.
     */
    private CourseDetailFragment courseDetailFragment;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_video_course_detail);
        ButterKnife.bind(this);
        // Resets the shared static chapter list, so a previous course's chapters do not feed this
        // screen's buy and download checks before the catalog reports its own.
        groups = new ArrayList<>();
        Intent intent = getIntent();
        vid = intent.getStringExtra("vid");
        // A missing type defaults to 1, a video course.
        type = intent.getIntExtra("type", 1);
        imageurl = intent.getStringExtra("imageurl");
        videoTitle = intent.getStringExtra("video_title");
        // Shows the title from the extra at once; the server title replaces it after loading.
        initToolbar(videoTitle == null ? "" : videoTitle);
        tvBuy = findViewById(R.id.tv_buy);
        tvBuy.setOnClickListener(v -> showBuyPopup());
        if (!TextUtils.isEmpty(imageurl)) {
            ImageLoader.load(this, imageurl, (ImageView) findViewById(R.id.iv_cover));
        }
        // Both requests run at once and may answer in either order, since each updates different
        // views.
        getCourseDetail();
        getCollectState();
        // Registered here and unregistered in onDestroy, so buy and refresh events reach only a
        // live screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters and disposes before the superclass call, so no event or held response
        // touches views after destruction.
        EventBus.getDefault().unregister(this);
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * 下载选择页返回选中的视频id，交给目录页加入下载
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5 is the request code used when starting the download chooser. The chosen ids go to the
        // catalog fragment, which exists only for types 1, 3 and 4.
        if (requestCode == 5 && data != null && courseDetailFragment != null) {
            courseDetailFragment.setChoice(data.getStringArrayListExtra("intent"));
        }
    }

    @Override
    public void SendMessage(List<SectionBean.DataBean.DirBean> chapterLists, List<List<SectionBean.DataBean.DirBean.JielistBean>> childLists) {
        // Only the chapter list is kept; the per-chapter sections in childLists are not stored.
        groups = chapterLists;
    }

    @Override
    public void Sendmessage2(int child, int group) {
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    /**
     * 目录页点了不能直接播放的小节
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPopBuy(EventBusPopBuy event) {
        showBuyPopup();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshBuyCourse(EventRefreshBuyCourse event) {
        // Re-fetching updates the price and button, but the tabs are not rebuilt because the
        // stored bean is no longer null.
        getCourseDetail();
    }

    /**
     * Fetches the detail for vid and the current uid. On success it refreshes the header, price
     * and buy button and builds the tabs once; a network failure shows a toast.
     */
    private void getCourseDetail() {
        disposables.add(RetrofitSingleton.getInstance().getsApiService().getCourseDetailData(vid, getUserUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // Any flag other than 1 shows the server's message and leaves the previous
                    // state untouched.
                    if (bean.getFlag() != 1) {
                        ToastUtil.showShort(bean.getMsg());
                        return;
                    }
                    // Read before the assignment, so the tabs are built on the first success only.
                    boolean first = courseDetailDataBean == null;
                    courseDetailDataBean = bean;
                    CourseDetailDataBean.DataBean.VideoBean video = bean.getData().getVideo();
                    // Copied into the static fields that the buy popup reads and that initTabs
                    // passes to CourseEvaluateFragment.
                    isbuy = video.getIs_buy();
                    can_buy_section = video.getCan_buy_section();
                    getSupportActionBar().setTitle(video.getVideo_title());
                    ((TextView) findViewById(R.id.tv_course_title)).setText(video.getVideo_title());
                    // The server cover is used only when no image URL came in the intent.
                    if (TextUtils.isEmpty(imageurl)) {
                        ImageLoader.load(this, video.getImgurl(), (ImageView) findViewById(R.id.iv_cover));
                    }
                    // Example: a t_price of "199" shows "¥199", and "0" shows the free label.
                    tvUnitPrice.setText(isFree() ? "免费" : "¥" + video.getT_price());
                    // Bought wins over free, so a bought free course shows the purchased label and
                    // its button is disabled.
                    tvBuy.setText(isbuy == 1 ? "已购买" : isFree() ? "免费领取" : "立即购买");
                    tvBuy.setEnabled(isbuy != 1);
                    if (first) {
                        initTabs();
                    }
                }, throwable -> ToastUtil.showShort("网络异常")));
    }

    private boolean isFree() {
        // An exact string match with "0". Call it only after a successful load, because it
        // dereferences the stored bean.
        return "0".equals(courseDetailDataBean.getData().getVideo().getT_price());
    }

    /**
     * 按课程类型放入标签页
     */
    private void initTabs() {
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Types 1, 3 and 4 share the video catalog, 5 uses the live catalog, and 2 waits for a
        // second request. Any other value leaves the pager empty.
        if (type == 1 || type == 3 || type == 4) {
            courseDetailFragment = new CourseDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("vid", vid);
            // Passing it as Serializable works because the whole CourseDetailDataBean tree
            // implements Serializable.
            bundle.putSerializable("courseDetailDataBean", courseDetailDataBean);
            courseDetailFragment.setArguments(bundle);
            fragments.add(courseDetailFragment);
            titles.add("目录");
            fragments.add(new CourseEvaluateFragment(vid, isbuy));
            titles.add("评价");
            showTabs(fragments, titles);
        } else if (type == 5) {
            LiveCatalogFragment liveCatalogFragment = new LiveCatalogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("id", vid);
            bundle.putString("imageurl", courseDetailDataBean.getData().getVideo().getImgurl());
            bundle.putString("title", courseDetailDataBean.getData().getVideo().getVideo_title());
            Gson gson = new Gson();
            // Converts by Gson round trip: fields whose names match LiveCourseBean's survive, and
            // the rest are dropped.
            bundle.putSerializable("liveCourseBean", gson.fromJson(gson.toJson(courseDetailDataBean), LiveCourseBean.class));
            liveCatalogFragment.setArguments(bundle);
            fragments.add(liveCatalogFragment);
            titles.add("目录");
            fragments.add(new CourseEvaluateFragment(vid, isbuy));
            titles.add("评价");
            showTabs(fragments, titles);
        } else if (type == 2) {
            // The tab lists are filled inside the callback; if the flag is not 1, no tab is shown
            // and no message appears.
            disposables.add(RetrofitSingleton.getInstance().getsApiService().getCoursePackageDetailsData(vid, getUserUid())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bean -> {
                        if (bean.getFlag() == 1) {
                            fragments.add(new CoursePackageDetailsFragment(bean));
                            titles.add("课程");
                            showTabs(fragments, titles);
                        }
                    }, throwable -> ToastUtil.showShort("网络异常")));
        }
    }

    private void showTabs(List<Fragment> fragments, List<String> titles) {
        ViewPager viewPager = findViewById(R.id.viewpager);
        // The titles become an array in the same order as the fragments, so each title labels the
        // fragment at the same index.
        viewPager.setAdapter(new CourseViewPagerAdapter(getSupportFragmentManager(), titles.toArray(new String[0]), fragments));
        ((TabLayout) findViewById(R.id.tablayout)).setupWithViewPager(viewPager);
    }

    /**
     * 咨询：在线咨询或电话咨询
     */
    public void onViewClicked() {
        // Offers online chat or a phone call; the phone option's click handling lives in
        // CallPhoneClickListener.
        showPopup("在线咨询", v -> {
            startActivity(new Intent(this, IMWebViewActivity.class));
            mPopWindow.dismiss();
        }, "电话咨询", new CallPhoneClickListener(this));
    }

    private void showBuyPopup() {
        // Does nothing before the detail has loaded, since the price and title come from it.
        if (courseDetailDataBean == null) {
            return;
        }
        // A user with no positive uid must log in first.
        if (SharedPreferenceUtil.getInstance().getUser().getUid() <= 0) {
            ToastUtil.showShort("请先登录");
            return;
        }
        if (isFree()) {
            // A free course gets a single option, since passing null as the second label hides the
            // second row. The confirm button's ZeroBuyDialogListener receives this activity.
            showPopup("免费领取", v -> new AlertDialog.Builder(this)
                    .setTitle("免费领取")
                    .setMessage("确定要领取本课程吗？")
                    .setPositiveButton("确定", new ZeroBuyDialogListener(this))
                    .setNegativeButton("取消", null)
                    .show(), null, null);
        } else {
            // Single-section buying needs all three conditions: the course allows it, the catalog
            // has reported chapters, and a section is selected. Otherwise only the buy-all option
            // shows.
            boolean oneSection = can_buy_section != 0 && !groups.isEmpty() && CourseDetailFragment.getSelectedSection() != null;
            showPopup("全部购买", v -> {
                // Clears the shared selected-section ids before opening the order page for the
                // whole course.
                MultiCourseBuyActivity.selectedJieIds.clear();
                Intent intent = new Intent(this, ConfirmOrderActivity.class);
                intent.putExtra("vid", vid);
                intent.putExtra("video_title", courseDetailDataBean.getData().getVideo().getVideo_title());
                // Passes the displayed text, for example "¥199", not the raw t_price.
                intent.putExtra("price", tvUnitPrice.getText().toString());
                startActivity(intent);
                mPopWindow.dismiss();
            }, oneSection ? "购买本节" : null, v -> new AlertDialog.Builder(this)
                    .setTitle("购买本节")
                    .setMessage("确定只购买本节吗？")
                    .setPositiveButton("确定", new ConfirmOrderDialogListener(this))
                    .setNegativeButton("取消", null)
                    .show());
        }
    }

    private void showPopup(String first, View.OnClickListener firstListener, String second, View.OnClickListener secondListener) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_course_detail, null);
        TextView tvFirst = contentView.findViewById(R.id.tv_first);
        TextView tvSecond = contentView.findViewById(R.id.tv_second);
        tvFirst.setText(first);
        tvFirst.setOnClickListener(firstListener);
        if (second == null) {
            tvSecond.setVisibility(View.GONE);
        } else {
            tvSecond.setText(second);
            tvSecond.setOnClickListener(secondListener);
        }
        // Full width and wrap height; the last argument makes the window focusable, so it takes
        // key input such as back.
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(v -> mPopWindow.dismiss());
        // Anchored to the bottom of the whole window, not to a view.
        mPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 0元下单：整门课程免费时领取
     */
    public void ZeroBuy() {
        // Builds the order body; for vid "123" it is {"course":["123"],"album":[],"coupon":[]}.
        JsonArray course = new JsonArray();
        course.add(new JsonPrimitive(vid));
        JsonObject order = new JsonObject();
        order.add("course", course);
        order.add("album", new JsonArray());
        order.add("coupon", new JsonArray());
        RetrofitSingleton.getInstance().getsApiService().createOrderData(order.toString(),
                SharedPreferenceUtil.getInstance().getUser().getUidString(), "android", null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderCreateBean -> {
                    if (orderCreateBean.getFlag() == 1) {
                        ToastUtil.showShort("0元购买成功");
                        // Posts the refresh event that this activity also receives, which reloads
                        // the detail so the button shows as purchased.
                        EventBus.getDefault().post(new EventRefreshBuyCourse("refreshCourse"));
                    } else {
                        ToastUtil.showShort(orderCreateBean.getMsg());
                    }
                }, throwable -> ToastUtil.showShort("网络异常"));
    }

    public void fabMenuOnClick(View view) {
        // Closes the menu with animation before acting on any button.
        fabMenu.close(true);
        switch (view.getId()) {
            case R.id.fab_collection:
                collect();
                break;
            case R.id.fab_together:
                Intent together = new Intent(this, LearnTogetherActivity.class);
                // Uses the action bar title, which the loaded course title has replaced by then if
                // loading succeeded.
                together.putExtra("course_title", getSupportActionBar().getTitle().toString());
                together.putExtra("vid", vid);
                startActivity(together);
                break;
            case R.id.fab_download:
                // Empty until the catalog fragment reports its chapters through SendMessage.
                if (groups.isEmpty()) {
                    ToastUtil.showShort("本课程没有可下载的视频");
                } else {
                    Intent download = new Intent(this, CourseDownloadChoiceActivity.class);
                    // A copy of the static list goes into the intent, and the result comes back to
                    // onActivityResult under code 5.
                    download.putExtra("chapterList", new ArrayList<>(groups));
                    startActivityForResult(download, 5);
                }
                break;
            case R.id.fab_note:
                SectionBean.DataBean.DirBean.JielistBean section = CourseDetailFragment.getSelectedSection();
                // Notes need a selected section marked as bought. The chapter id comes from using
                // CourseDetailFragment.groupPosition as an index into the static groups.
                if (section == null || section.getIsBuy() != 1) {
                    ToastUtil.showShort("请先购买课程");
                } else {
                    Intent note = new Intent(this, NoteActivity.class);
                    note.putExtra("vid", vid);
                    note.putExtra("zid", groups.get(CourseDetailFragment.groupPosition).getId());
                    note.putExtra("jid", section.getId());
                    startActivity(note);
                }
                break;
            case R.id.fab_share:
                showShare();
                break;
        }
    }

    public void showShare() {
        // Sharing needs the loaded title and image, so it does nothing before the first load.
        if (courseDetailDataBean == null) {
            return;
        }
        String title = courseDetailDataBean.getData().getVideo().getVideo_title();
        // The share link is built from vid alone.
        String url = "http://www.course-site.example/course/detail/" + vid;
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText("我正在知行学堂app观看课程：" + title + "，快来一起学习吧~");
        oks.setImageUrl(courseDetailDataBean.getData().getVideo().getImgurl());
        oks.setUrl(url);
        oks.setComment("我正在知行学堂app观看课程：" + title + "，快来一起学习吧~");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(url);
        oks.show(this);
    }

    private void getCollectState() {
        String uid = SharedPreferenceUtil.getInstance().getUser().getUidString();
        disposables.add(RetrofitSingleton.getInstance().getsApiService().getCourseFavoriteData(uid, vid, "1", "dxkt")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> {
                    // Expects JSON with an int "flag" and a boolean "data". On a non-1 flag or an
                    // error the label stays as it was, and errors are ignored silently.
                    if (jsonObject.get("flag").getAsInt() == 1) {
                        isCollected = jsonObject.get("data").getAsBoolean();
                        fabCollection.setLabelText(isCollected ? "已收藏" : "收藏");
                    }
                }, throwable -> {
                }));
    }

    private void collect() {
        String uid = SharedPreferenceUtil.getInstance().getUser().getUidString();
        // A user who is not logged in is stopped before any request is sent.
        if (SharedPreferenceUtil.getInstance().getUser().getUid() <= 0) {
            ToastUtil.showShort("请先登录");
            return;
        }
        (isCollected ? RetrofitSingleton.getInstance().getsApiService().removeFavoriteCourseData(uid, vid, "1", "dxkt")
                : RetrofitSingleton.getInstance().getsApiService().favoriteCourseData(uid, vid, vid, "1", "dxkt"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> {
                    // The request is a remove when the course is collected and an add otherwise,
                    // and the add passes vid twice. The state flips only on flag 1, so a failed
                    // call leaves both the state and the label unchanged.
                    if (jsonObject.get("flag").getAsInt() == 1) {
                        isCollected = !isCollected;
                        fabCollection.setLabelText(isCollected ? "已收藏" : "收藏");
                        ToastUtil.showShort(isCollected ? "收藏成功" : "已取消收藏");
                    }
                }, throwable -> ToastUtil.showShort("网络异常"));
    }
}

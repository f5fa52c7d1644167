/*
 * Shows one user's study-center page. It reads the portrait, username and uid from the launching
 * Intent's extras, binds the header views, then starts five independent requests through the
 * shared Retrofit service, each keyed by a different query name plus the uid. Each response comes
 * back on the main thread to a static show method, which pulls fields from the JSON and writes
 * text into one TextView. All subscriptions are held in one CompositeDisposable that onDestroy
 * clears, so responses arriving after teardown are dropped.
 */
package com.ixneren.dxkt.modules.personal.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixneren.dxkt.component.ImageLoader;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.example.doxue.R;
import com.google.gson.JsonObject;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class KuXuanDemoActivity extends AppCompatActivity {
    public static final int TEST_APPLY = 101;
    public static final int STUDY_TIME = 102;
    public static final int STUDY_EVOLVE = 103;
    public static final int TEST_NUM = 104;
    public static final int COURSE_NUM = 105;
    private CoordinatorLayout coordinatorLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private AppBarLayout appBarLayout;
    private RelativeLayout relativeLayout;
    private CircleImageView photo_image;
    private TextView tvUsername;
    private String headImg;
    private String username;
    private String uid;
    private TextView mDidMokao;
    private TextView mStudydays;
    private TextView mStudyHours;
    private TextView mStudyEvolve;
    private TextView mTestNum;
    private TextView mCourseNum;
    /**
     * Holds every subscription started in initData, so they can be cancelled together in one call.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rankpersonal);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The caller must supply these three string extras. username feeds the collapsing title
        // and the name label, uid goes into every request, and portrait is the avatar URL.
        headImg = bundle.getString("portrait");
        username = bundle.getString("username");
        uid = bundle.getString("uid");
        // The fields above must be set before these calls, because initToolbar and initView read
        // username and headImg directly.
        initToolbar();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops the show methods from writing into views of a
        // finished activity. clear, unlike dispose, leaves the container usable.
        disposables.clear();
        super.onDestroy();
    }

    private void initView() {
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinate);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        relativeLayout = (RelativeLayout) findViewById(R.id.rl_img);
        photo_image = (CircleImageView) findViewById(R.id.headimage);
        tvUsername = (TextView) findViewById(R.id.personal_username);
        mDidMokao = (TextView) findViewById(R.id.tv_didmokao);
        mStudydays = (TextView) findViewById(R.id.tv_studydays);
        mStudyHours = (TextView) findViewById(R.id.tv_study_hours);
        mStudyEvolve = (TextView) findViewById(R.id.tv_study_evolve);
        mTestNum = (TextView) findViewById(R.id.tv_test_num);
        mCourseNum = (TextView) findViewById(R.id.tv_course_buied);
        // Below API 21 this turns off fitsSystemWindows on each header container, so none of them
        // reserves status-bar inset space.
        if (Build.VERSION.SDK_INT < 21) {
            coordinatorLayout.setFitsSystemWindows(false);
            collapsingToolbarLayout.setFitsSystemWindows(false);
            appBarLayout.setFitsSystemWindows(false);
            relativeLayout.setFitsSystemWindows(false);
        }
        tvUsername.setText(username);
        initPhoto(headImg);
    }

    /**
     * Static, so it is shared by every instance of this activity. The synchronized wrapper makes
     * each single list call thread-safe, but not sequences of calls.
     */
    static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

    /**
     * The five requests run concurrently on io threads and may finish in any order; each writes a
     * different view, so order does not matter. A failed request, or an exception thrown inside a
     * show method, goes to the empty error callback and leaves that view with its layout text.
     */
    private void initData() {
        disposables.add(RetrofitSingleton
                .getInstance()
                .getsApiService()
                .getStudyCenterInfo("test_apply", uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonElement -> {
                    showMokaoStatus(this, jsonElement);
                }, throwable -> {
                }));
        disposables.add(RetrofitSingleton
                .getInstance()
                .getsApiService()
                .getStudyCenterInfo("study_time", uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonElement -> {
                    showStudyTime(this, jsonElement);
                }, throwable -> {
                }));
        disposables.add(RetrofitSingleton
                .getInstance()
                .getsApiService()
                .getStudyCenterInfo("study_evolve", uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonElement -> {
                    showStudyEvolve(this, jsonElement);
                }, throwable -> {
                }));
        disposables.add(RetrofitSingleton
                .getInstance()
                .getsApiService()
                .getStudyCenterInfo("test_questions_number", uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonElement -> {
                    showTestNum(this, jsonElement);
                }, throwable -> {
                }));
        disposables.add(RetrofitSingleton
                .getInstance()
                .getsApiService()
                .getStudyCenterInfo("get_user_course", uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonElement -> {
                    showCourseNum(this, jsonElement);
                }, throwable -> {
                }));
    }

    /**
     * Expects a data object holding the integer flags mokao and beikao and a user_ctime in epoch
     * seconds. A flag equal to 1 picks the first suffix and any other value picks the second. Both
     * labels share one TextView, separated by a space.
     */
    static void showMokaoStatus(KuXuanDemoActivity activity, JsonObject jsonElement) throws Exception {
        JsonObject data = jsonElement.getAsJsonObject("data");
        int moKaoTag = data.get("mokao").getAsInt();
        int beiKaoTag = data.get("beikao").getAsInt();
        String ctime = data.get("user_ctime").getAsString();
        // A non-numeric user_ctime makes parseLong throw, which sends this response to the error
        // callback before any view is set.
        String studyDays = ctimeToDays(ctime);
        String didGYMokao = "公益模考:";
        if (moKaoTag == 1) {
            didGYMokao += "已參加";
        } else {
            didGYMokao += "未參加";
        }
        String beiKaoText = "公益教室:";
        if (beiKaoTag == 1) {
            beiKaoText += "已參加";
        } else {
            beiKaoText += "未參加";
        }
        activity.mDidMokao.setText(didGYMokao + " " + beiKaoText);
        activity.mStudydays.setText("已在都学网学习" + studyDays + "天");
    }

    static void showStudyTime(KuXuanDemoActivity activity, JsonObject jsonElement) throws Exception {
        // The data field is shown as the server sends it, with no unit or formatting added.
        String hours = jsonElement.get("data").getAsString();
        activity.mStudyHours.setText(hours);
    }

    static void showStudyEvolve(KuXuanDemoActivity activity, JsonObject jsonElement) throws Exception {
        // Appends a percent sign, so data "75" is shown as "75%".
        String evolve = jsonElement.get("data").getAsString() + "%";
        activity.mStudyEvolve.setText(evolve);
    }

    static void showTestNum(KuXuanDemoActivity activity, JsonObject jsonElement) throws Exception {
        String testNum = jsonElement.get("data").getAsString();
        activity.mTestNum.setText(testNum);
    }

    static void showCourseNum(KuXuanDemoActivity activity, JsonObject jsonElement) throws Exception {
        // count is read from the top level, not from data. The int is turned into a String first
        // because setText(int) would treat it as a string-resource id.
        String courseCount = "" + jsonElement.get("count").getAsInt();
        activity.mCourseNum.setText(courseCount);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_person_page);
        toolbar.setNavigationIcon(R.drawable.back_ico02);
        // This local shadows the field, since initToolbar runs before initView assigns it.
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setExpandedTitleColor(0xffffff);
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);
        // A null username would put the literal text "null" at the start of the title.
        collapsingToolbarLayout.setTitle(username + "的学习中心");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon closes this screen and returns to the caller.
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mainpage, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Returning true consumes the settings item without doing anything further.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initPhoto(String photoUrl) {
        // A null or empty URL skips loading, so the view keeps whatever image the layout gives it.
        if (!TextUtils.isEmpty(photoUrl)) {
            ImageLoader.load(this, photoUrl, photo_image);
        }
    }

    /**
     * Takes the seconds elapsed since ctime, divides by 86400 and rounds up. For example, 90000 s
     * gives 1.04 days and returns "2", exactly 86400 s returns "1", and 0 s returns "0". A ctime
     * less than a day in the future ceils to "0".
     */
    public static String ctimeToDays(String ctime) {
        Long time1 = System.currentTimeMillis() / 1000;
        Long time2 = Long.parseLong(ctime);
        // The float literal forces floating-point division; integer division would drop the
        // partial day before ceil could round it up.
        float days = (time1 - time2) / (60 * 60 * 24.0F);
        return "" + (int) Math.ceil(days);
    }
}

/*
 * Shows the Discovery tab: tiles that open web pages in ImageAdapterWebview, the question-bank or
 * login screen, and an exam-countdown tile whose label is fetched from the API. Page-view
 * analytics are reported on create, on resume and when the fragment is shown or hidden. Most tile
 * taps also log a named event to both MobclickAgent and SensorsDataAPI. Views are bound in
 * onCreateView, and the exam-time request starts in onActivityCreated, after binding, because its
 * callback writes into a bound view.
 */
package com.ixneren.dxkt.modules.discovery.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.ixneren.dxkt.base.BaseFragment;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.coursecenter.ui.ImageAdapterWebview;
import com.ixneren.dxkt.modules.login.ui.LoginActivity;
import com.ixneren.dxkt.modules.studycenter.ui.EntranceExamTimeActivity;
import com.example.doxue.R;
import com.google.gson.JsonObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class DiscoveryFragment extends BaseFragment {

    public static final String TAG = DiscoveryFragment.class.getSimpleName();
    @BindView(R.id.rl_zhishiku)
    RelativeLayout rlZhishiku;
    @BindView(R.id.rl_weishijuan)
    RelativeLayout rlWeishijuan;
    @BindView(R.id.rl_dancixian)
    RelativeLayout rlDancixian;
    @BindView(R.id.rl_entrance_exam)
    RelativeLayout rlEntranceExam;
    @BindView(R.id.rl_questions_bank)
    RelativeLayout rlQuestionsBank;
    @BindView(R.id.tv_entrance_exam)
    TextView tvEntranceExam;

    private View rootview;
    /**
     * Host activity captured in onCreateView; used to build the intents for the tiles.
     */
    private Context context;

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page-start is reported here, in onResume and whenever the fragment is shown; page-end is
        // reported only when it is hidden.
        JAnalyticsInterface.onPageStart(getContext(), "发现");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_discovery, container, false);
        ButterKnife.bind(this, rootview);
        context = getActivity();
        return rootview;
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initExamTime();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Fires when a host toggles this fragment with show/hide; resume and pause are not
        // involved then.
        if (!hidden) {
            JAnalyticsInterface.onPageStart(getContext(), "发现");
        } else {
            JAnalyticsInterface.onPageEnd(getContext(), "发现");
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        JAnalyticsInterface.onPageStart(getContext(), "发现");
    }
    /**
     * All four tiles open the same web activity and differ only in the "url" extra. The
     * school-assess tile logs no analytics event.
     */
    @OnClick({R.id.rl_zhishiku, R.id.rl_weishijuan, R.id.rl_dancixian, R.id.rl_school_assess})
    public void onclick(View view) {
        Intent intent = new Intent(context, ImageAdapterWebview.class);

        switch (view.getId()) {
            case R.id.rl_zhishiku:
                MobclickAgent.onEvent(getActivity(), "discover_knowledgebase");
                SensorsDataAPI.sharedInstance(getActivity()).track("discover_knowledgebase");
                intent.putExtra("url", "http://www.learnsite.example/knowledge");
                break;
            case R.id.rl_weishijuan:
                MobclickAgent.onEvent(getActivity(), "discover_wetest");
                SensorsDataAPI.sharedInstance(getActivity()).track("discover_wetest");
                intent.putExtra("url", "https://quiz.learnsite.example/profession/mba");
                break;
            case R.id.rl_dancixian:
                MobclickAgent.onEvent(getActivity(), "discover_wordman");
                SensorsDataAPI.sharedInstance(getActivity()).track("discover_wordman");
                intent.putExtra("url", "http://m.learnsite.example/game/dancixia");
                break;
            case R.id.rl_school_assess:
                intent.putExtra("url", "http://m.learnsite.example/evaluating");
                break;
        }
        startActivity(intent);
    }

    @OnClick({R.id.rl_welfare_examination, R.id.rl_questions_bank})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_welfare_examination:
                // uid > 0 means a user is logged in. Both branches load the same page; the
                // logged-out branch also passes isAddIndex as "false".
                int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
                if (uid > 0) {
                    Intent intent = new Intent(context, ImageAdapterWebview.class);
                    intent.putExtra("url", "https://www.learnsite.example/special/m_mokao/index.php");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ImageAdapterWebview.class);
                    intent.putExtra("url", "https://www.learnsite.example/special/m_mokao/index.php");
                    intent.putExtra("isAddIndex", "false");
                    startActivity(intent);
                }
                break;
            case R.id.rl_questions_bank:
                 // Reuses the uid declared in the previous case, since all cases of a switch share
                 // one scope; it has to be assigned again here because that declaration's
                 // initializer does not run for this case.
                 uid = SharedPreferenceUtil.getInstance().getUser().getUid();
                // Logged-in users go to the question-bank categories, others to the login screen.
                if (uid > 0) {
                    Intent intent = new Intent(getActivity(), QuestionBankClassifyActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }

                break;
        }

    }

    @OnClick(R.id.rl_entrance_exam)
    public void onclickExam(View view) {
        MobclickAgent.onEvent(getActivity(), "discover_countdown");
        SensorsDataAPI.sharedInstance(getActivity()).track("discover_countdown");
        int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        Intent intent = new Intent(context, EntranceExamTimeActivity.class);
        // The user id goes into the query string, for example uid 42 gives "count_down?uid=42";
        // logged-out users send uid=0.
        if (uid > 0) {//已登录，传用户id
            intent.putExtra("url", "http://m.learnsite.example/count_down?uid=" + uid);
        } else {//未登录，uid传0
            intent.putExtra("url", "http://m.learnsite.example/count_down?uid=" + 0);
        }
        // Started for a result with request code 100.
        startActivityForResult(intent, 100);
    }

    private void initExamTime() {
        RetrofitSingleton.getInstance()
                .getsApiService()
                .getExamTime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject jsonObject) throws Exception {
                        // Reads the "data" field as a string; an empty value leaves the label as
                        // it was. If the field is missing, the exception thrown here goes to the
                        // error consumer below.
                        String examTime = jsonObject.get("data").getAsString();
                        if (!TextUtils.isEmpty(examTime))
                            tvEntranceExam.setText(examTime);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the layout's own text stays.
                    }
                });
    }
}

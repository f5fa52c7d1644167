/*
 * Loads the learning-time ranking for the stored user and shows it as a list, with a header for
 * the user's own entry. onCreate reads the uid, builds the views, then initData sends the request.
 * The response's user_top_ten array feeds the list without its last element, and it feeds
 * handleHeaderView, which fills the header from that last element and from the ranking field.
 * myLearnRankData holds the latest response and is read by both click handlers to open the person
 * page with a name, portrait and uid.
 */
package com.ixneren.dxkt.modules.mycourse.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.StatusBarUtil;
import com.ixneren.dxkt.component.ImageLoader;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.component.callback.RankListCallback;
import com.ixneren.dxkt.modules.mycourse.adapter.MyLearnRankAdapter;
import com.ixneren.dxkt.modules.mycourse.domain.MyLearnRankRecycleviewData;
import com.ixneren.dxkt.modules.personal.ui.KuXuanDemoActivity;
import com.example.doxue.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mbachina.version.bean.RankBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class  MyLearnRankActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ImageView back;
    private MyLearnRankAdapter myLearnRankAdapter;
    private RelativeLayout relativeLayout;

    private RelativeLayout rlHeader;
    private ImageView ivMyPortrait;
    private TextView tvMyUsername,tvMyRankNum,tvMyStudyTime;

    /**
     * User id read from SharedPreferenceUtil in onCreate and sent as the only argument of the rank
     * request.
     */
    private String uid ;

    /**
     * Kept so the request can be cancelled when the activity is destroyed.
     */
    private Disposable rankDisposable;

    private ArrayList<RankBean> rankList = new ArrayList<RankBean>();
    /**
     * Rows shown by the adapter: the response's user_top_ten entries without the last one. It is
     * created in onCreate before initView because the adapter is built over this same list.
     */
    private ArrayList<MyLearnRankRecycleviewData.DataBean.UserTopTenBean> recycleviewList;
    /**
     * Latest parsed response, replaced in doOnNext. Both click handlers and handleHeaderView read
     * user_top_ten from it.
     */
    private MyLearnRankRecycleviewData myLearnRankData = new MyLearnRankRecycleviewData();
    private RankListCallback rankListCallback;



    private RankBean myRankInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_learn_rank);
        StatusBarUtil.setTranslucent(this, 0);
        // Must run before initData, which sends this uid with the request.
        uid = SharedPreferenceUtil.getInstance().getUser().getUidString();
        recycleviewList = new ArrayList<>();
        initView();
        initData();

    }

    private void initView() {

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.activity_my_learn_rank_recycleview);
        LinearLayoutManager rvManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(rvManager);
        myLearnRankAdapter = new MyLearnRankAdapter(R.layout.item_my_learn_rank_recycleview, recycleviewList, this);
        recyclerView.setAdapter(myLearnRankAdapter);

        myLearnRankAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent toPersonPage = new Intent(getApplicationContext(), KuXuanDemoActivity.class);
                // The position maps straight into the response's user_top_ten because the list
                // holds those same entries in the same order, with only the last one removed; for
                // example, row 0 is user_top_ten[0].
                String uname =myLearnRankData.getData().getUser_top_ten().get(position).getUname();
                // Falls back to the phone number when the entry has no name, so the person page
                // still gets a label.
                if(TextUtils.isEmpty(uname)){
                    uname = myLearnRankData.getData().getUser_top_ten().get(position).getPhone();
                }
                toPersonPage.putExtra("username", uname);
                toPersonPage.putExtra("portrait", myLearnRankData.getData().getUser_top_ten().get(position).getHeadimg());
                toPersonPage.putExtra("uid", myLearnRankData.getData().getUser_top_ten().get(position).getUid());
                startActivity(toPersonPage);
            }
        });
    }

    private void initData() {
        // Requests the ranking for uid and turns the raw JSON into either one
        // MyLearnRankRecycleviewData or an error, then does the UI work on the main thread.
        rankDisposable = RetrofitSingleton.getInstance().getsApiService().getRankList(uid).flatMap(new Function<JsonObject, ObservableSource<MyLearnRankRecycleviewData>>() {
            @Override
            public ObservableSource<MyLearnRankRecycleviewData> apply(JsonObject jsonObject) throws Exception {
                Observable<MyLearnRankRecycleviewData> observable;
                // A flag of 1 marks success and the whole object is mapped by Gson. Any other flag
                // becomes an error carrying the server's msg text, which ends the stream before
                // doOnNext runs.
                if(jsonObject.get("flag").getAsInt()==1){
                    Gson gson = new Gson();
                    MyLearnRankRecycleviewData myLearnRankRecycleviewData = gson.fromJson(jsonObject, MyLearnRankRecycleviewData.class);
                    observable = Observable.just(myLearnRankRecycleviewData);
                }else{
                    String msg = jsonObject.get("msg").getAsString();
                    observable = Observable.error(new RuntimeException(msg));
                }

                return observable;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }).doOnNext(new Consumer<MyLearnRankRecycleviewData>() {
            @Override
            public void accept(MyLearnRankRecycleviewData myLearnRankRecycleviewData) throws Exception {
                // Stored before the list update so the click handlers read the same response the
                // list was built from.
                myLearnRankData = myLearnRankRecycleviewData;
                // initData runs once per onCreate, so the list is still empty when these entries
                // are appended.
                recycleviewList.addAll(myLearnRankRecycleviewData.getData().getUser_top_ten());
                // the last entry is the current user, shown in the header instead of the list
                recycleviewList.remove(recycleviewList.size()-1);
                // Passes the same list back to the adapter so it redraws with the new rows.
                myLearnRankAdapter.setNewData(recycleviewList);
                handleHeaderView();
            }
        }).subscribe(new Consumer<MyLearnRankRecycleviewData>() {
            @Override
            public void accept(MyLearnRankRecycleviewData myLearnRankRecycleviewData) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }




    /**
     * Fills the header from the response. The ranking comes from data.ranking, while the name,
     * portrait, study time and click target all come from the last user_top_ten entry. It is
     * called from doOnNext, so it runs only after a successful response, and it needs at least one
     * entry in that array.
     */
    private void handleHeaderView() {

        rlHeader = (RelativeLayout) findViewById(R.id.activity_my_learn_rank_header);
        rlHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(myLearnRankData !=null){
                    Intent toPersonPage = new Intent(getApplicationContext(), KuXuanDemoActivity.class);
                    // The header click uses the same name-then-phone fallback as the list rows,
                    // but applies it to the last entry.
                    String uname = myLearnRankData.getData().getUser_top_ten().
                            get(myLearnRankData.getData().getUser_top_ten().size()-1).getUname();
                    if(TextUtils.isEmpty(uname)){
                        uname = myLearnRankData.getData().getUser_top_ten().
                                get(myLearnRankData.getData().getUser_top_ten().size()-1).getPhone();
                    }
                    toPersonPage.putExtra("username", uname);
                    toPersonPage.putExtra("portrait", myLearnRankData.getData().getUser_top_ten().
                            get(myLearnRankData.getData().getUser_top_ten().size()-1).getHeadimg());
                    toPersonPage.putExtra("uid", myLearnRankData.getData().getUser_top_ten().
                            get(myLearnRankData.getData().getUser_top_ten().size()-1).getUid());
                    startActivity(toPersonPage);
                }
            }
        });

        ivMyPortrait = (ImageView) findViewById(R.id.iv_portrait);
        tvMyRankNum = (TextView) findViewById(R.id.tv_rank);
        tvMyStudyTime = (TextView) findViewById(R.id.tv_studytime);
        tvMyUsername = (TextView) findViewById(R.id.tv_name);

        tvMyRankNum.setText("排名:" + myLearnRankData.getData().getRanking());
        // study_time is parsed as a whole number of seconds and shown in hours with one decimal,
        // so "5400" shows as 1.5 before the h suffix. Long.parseLong throws on a non-numeric
        // value.
        tvMyStudyTime.setText("学习时长:" + toHours(Long.parseLong(myLearnRankData.getData().getUser_top_ten()
                .get(myLearnRankData.getData().getUser_top_ten().size()-1).getStudy_time()))+"h");
        // Unlike the click handlers, the header name has no phone fallback.
        tvMyUsername.setText(myLearnRankData.getData().getUser_top_ten().
                get(myLearnRankData.getData().getUser_top_ten().size()-1).getUname());
        ImageLoader.load(this, myLearnRankData.getData().getUser_top_ten().
                get(myLearnRankData.getData().getUser_top_ten().size()-1).getHeadimg(), ivMyPortrait);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Disposed before super so a late response cannot update the views of a destroyed
        // activity.
        if (rankDisposable != null) {
            rankDisposable.dispose();
        }
        super.onDestroy();

    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item closes the screen and is reported as handled; any other item goes
        // to the superclass.
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                break;
            }
            default: {
                handled = super.onOptionsItemSelected(item);
                break;
            }
        }
        return handled;
    }

    /**
     * 将时长转化为h m显示
     */
    public String secondsToHours(Long seconds) {
        String lastHours = null;
        // Integer division drops remainders. For example, 3725 seconds gives 1 hour, then (3725 -
        // 3600) / 60 = 2 minutes, so the result is "1h 2m " with a trailing space, and the
        // leftover 5 seconds are lost.
        int learnHours = (int) (seconds / 3600);

        int leranMintues = (int) ((seconds - learnHours * 3600) / 60);
        lastHours = learnHours + "h " + leranMintues + "m ";

        return lastHours;
    }

    /**
     * Gives hours with one decimal for the header by truncating to whole minutes first and then
     * dividing by 60. For example, 5400 s gives 1 h 30 m, then 1.5, then "1.5"; 3659 s gives 1 h 0
     * m, then "1.0". String.format uses the default locale, so the decimal separator follows that
     * locale.
     */
    public String toHours(Long seconds) {
        String  lastHours = null;
        int learnHours = (int) (seconds / 3600);
        int leranMintues = (int) ((seconds - learnHours * 3600) / 60);
        double hours = (double)leranMintues/60+learnHours;
        lastHours = String.format("%.1f",hours);
        return lastHours;
    }
}

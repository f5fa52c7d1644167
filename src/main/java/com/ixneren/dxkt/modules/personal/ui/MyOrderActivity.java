/*
 * Lists the user's orders in a RecyclerView. The adapter is built once in onCreate, and the orders
 * are fetched again in every onResume. Returning from another screen therefore shows the order
 * states as they are on the server at that moment.
 */
package com.ixneren.dxkt.modules.personal.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.personal.adapter.MyOrderAdapter;
import com.ixneren.dxkt.modules.personal.domain.MyOrderBean;
import com.example.doxue.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 我的订单，未支付的可以再次支付
 */
public class MyOrderActivity extends BaseActivity {

    /**
     * The adapter is a field so that onResume, which runs after onCreate, can update it.
     */
    private MyOrderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        initToolbar("我的订单");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new MyOrderAdapter(R.layout.item_my_order, new ArrayList<MyOrderBean.DataBean>(), this);
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.personal_empty_view, null));
        recyclerView.setAdapter(adapter);
    }

    /**
     * A new request is issued on each resume, including the first one right after onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        RetrofitSingleton.getInstance().getsApiService()
                .getMyOrder(SharedPreferenceUtil.getInstance().getUser().getUidString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(myOrderBean -> {
                    // Any flag other than 1 keeps the previous rows, and errors are only printed.
                    if (myOrderBean.getFlag() == 1) {
                        // setNewData replaces the whole list, so repeated resumes do not duplicate
                        // orders.
                        adapter.setNewData(myOrderBean.getData());
                    }
                }, Throwable::printStackTrace);
    }
}

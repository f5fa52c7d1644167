/*
 * Lists the user's unused coupons in a ListView. It loads them once with a GET request carrying
 * the uid, parses the response in the network callback and updates the adapter on the UI thread.
 */
package com.ixneren.dxkt.modules.personal.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.Constants;
import com.ixneren.dxkt.component.OkHttpRequest;
import com.ixneren.dxkt.modules.personal.adapter.MyUnuseCouponAdapter;
import com.ixneren.dxkt.modules.personal.domain.MyUnuseCoupon;
import com.example.doxue.R;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 我的优惠券（未使用）；“立即使用”以 21 返回，回到选课页
 */
public class MyCouponActivity extends BaseActivity {

    private MyUnuseCouponAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        initToolbar("我的优惠券");
        ListView listView = (ListView) findViewById(R.id.lv_coupon);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        // The adapter is a field, although it is used only inside onCreate and its callback.
        adapter = new MyUnuseCouponAdapter(this);
        listView.setAdapter(adapter);
        new OkHttpRequest().askGet(Constants.MYCOUPON + "?uid=" + getUserUid(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    // On failure the empty-state text is hidden, so the user sees a blank list and
                    // the toast rather than a "no coupons" message.
                    findViewById(R.id.tv_empty).setVisibility(View.GONE);
                    Toast.makeText(MyCouponActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Parsing happens on the callback thread; the body can be read only once.
                MyUnuseCoupon coupon = new Gson().fromJson(response.body().string(), MyUnuseCoupon.class);
                runOnUiThread(() -> {
                    // With any flag other than 1 the adapter keeps no rows, and the empty view
                    // stays visible.
                    if (coupon.getFlag() == 1) {
                        adapter.setList(coupon.getData());
                        // setList alone does not redraw a ListView adapter; notifyDataSetChanged
                        // is needed to refresh the rows.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }
}

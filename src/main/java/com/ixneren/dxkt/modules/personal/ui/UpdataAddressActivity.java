/*
 * Lets the user edit an existing shipping address and save it to the server. The record's current
 * values arrive as Intent extras and prefill the form. Tapping the region row opens
 * ProvinceActivity, and the chosen region comes back through an EventBus message that sets `pid`,
 * `cid` and `did` and the region text. Saving checks the fields, then sends either the newly
 * picked region ids or the original region values with the form data in a Retrofit call. A
 * response with flag 1 sets RESULT_OK and closes the screen.
 */
package com.ixneren.dxkt.modules.personal.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.example.doxue.R;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.PatternSyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdataAddressActivity extends BaseActivity implements View.OnClickListener {


    private TextView tv_city1;
    private RelativeLayout rl_pickCity;
    private RelativeLayout ll_isdefault;
    private EditText et_shouhuoren;
    private EditText et_Mobile;
    private EditText et_xiangxidizhi;
    private Button btn_save;
    private SharedPreferences preferences;
    private String uid;
    private String youbian;
    /**
     * The region ids are set only by `hellEventBus`, so a non-null `pid` means the user picked a
     * new region after the screen opened.
     */
    private String pid;
    private String cid;
    private String did;
    private String province;
    private String city;
    private String area;
    private String shouhuoren;
    private String xiangxidizhi;
    private String mobile;
    private String isDefault;
    private SwitchCompat switchView;

    /**
     * Underscore-prefixed fields hold the address as passed in by the caller. They prefill the
     * form and supply the region when no new one is picked.
     */
    private String _shouhuoren;
    private String _mobile;
    private String _province;
    private String _city;
    private String _area;
    private String _address;
    private String _isDefault;
    private String _address_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_address);
        initToolbar("修改地址");
        Intent _intent = getIntent();
        if (_intent != null) {
            _shouhuoren = _intent.getStringExtra("shouhuoren");
            _mobile = _intent.getStringExtra("mobile");
            _province = _intent.getStringExtra("province");
            _city = _intent.getStringExtra("city");
            _area = _intent.getStringExtra("area");
            _address = _intent.getStringExtra("address");
            _isDefault = _intent.getStringExtra("isDefault");
            _address_id = _intent.getStringExtra("address_id");
        }

        initView();
        initData();
        // Registering in onCreate and unregistering in onDestroy keeps this activity subscribed
        // while ProvinceActivity is on top, which is when the region event is posted.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hellEventBus(EventMessageChangeAddress cl) {
        String new_address_name = cl.getMsg().split("#")[0];
        pid = cl.getMsg().split("#")[1].split("@")[0];
        cid = cl.getMsg().split("#")[1].split("@")[1];
        did = cl.getMsg().split("#")[1].split("@")[2];
        tv_city1.setText(new_address_name);
    }

    private void initData() {

        preferences = getSharedPreferences("DOUXUE", MODE_PRIVATE);
        // The uid sent with the save request comes from the stored logged-in user, not from the
        // Intent.
        uid = SharedPreferenceUtil.getInstance().getUser().getUidString();
        et_shouhuoren.setText(_shouhuoren);
        et_Mobile.setText(_mobile);
        et_xiangxidizhi.setText(_address);
        // Plain string concatenation, so a missing extra shows up as the text "null" in the region
        // field.
        tv_city1.setText(_province + _city + _area);

        if (_isDefault.equals("1")) {
            ll_isdefault.setVisibility(View.GONE);
        } else {
            ll_isdefault.setVisibility(View.GONE);
        }

    }

    private void initView() {
        tv_city1 = (TextView) this.findViewById(R.id.tv_city1);
        rl_pickCity = (RelativeLayout) this.findViewById(R.id.rl_pickCity);
        ll_isdefault = (RelativeLayout) this.findViewById(R.id.ll_isdefault);
        et_shouhuoren = (EditText) this.findViewById(R.id.et_shouhuoren);
        et_Mobile = (EditText) this.findViewById(R.id.et_Mobile);
        et_xiangxidizhi = (EditText) this.findViewById(R.id.et_xiangxidizhi);

        btn_save = (Button) this.findViewById(R.id.btn_save);

        switchView = (SwitchCompat) findViewById(R.id.switch_view);

        btn_save.setOnClickListener(this);
        rl_pickCity.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_pickCity:
                // Started without expecting a result, because the selection comes back through the
                // EventBus subscriber.
                Intent intent = new Intent(UpdataAddressActivity.this,
                        ProvinceActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_save:
                // Each check shows a toast and returns before any request is made, so the first
                // failing field wins.
                if (et_shouhuoren.getText().toString().isEmpty()) {
                    Toast.makeText(UpdataAddressActivity.this, "请输入收货人", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!isChinaPhoneLegal(et_Mobile.getText().toString())) {
                    Toast.makeText(UpdataAddressActivity.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (et_Mobile.getText().toString().isEmpty()) {
                    Toast.makeText(UpdataAddressActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (tv_city1.getText().toString().isEmpty()) {
                    Toast.makeText(UpdataAddressActivity.this, "请输入所在地区", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (et_xiangxidizhi.getText().toString().isEmpty()) {
                    Toast.makeText(UpdataAddressActivity.this, "请输入详细地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The edited text is read only after every check has passed.
                shouhuoren = et_shouhuoren.getText().toString();
                mobile = et_Mobile.getText().toString();
                xiangxidizhi = et_xiangxidizhi.getText().toString();

                Log.e("alex", "所有信息" + shouhuoren + mobile + this.province + this.city + this.area + xiangxidizhi + isDefault);
                Log.e("alex", "默认信息" + shouhuoren + mobile + _province + _city + _area + xiangxidizhi + isDefault);

                String province;
                String area;
                String city;
                // A picked region sends the picker's ids. Otherwise the original province, city
                // and area values from the Intent are reused unchanged.
                if (pid != null) {
                    province = pid;
                    area = did;
                    city = cid;
                } else {
                    province = _province;
                    area = _area;
                    city = _city;
                }
                // The network call runs on the IO scheduler and the result is handled on the main
                // thread, so the UI calls in the callbacks are on the right thread. `_address_id`
                // tells the server which record to update, and area is passed before city in this
                // call.
                RetrofitSingleton.getInstance()
                        .getsApiService()
                        .saveAddressData(uid, shouhuoren, _address_id, mobile, province, area, city, xiangxidizhi, null)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(jsonObject -> {
                            // Only a flag of exactly 1 counts as success. Any other value shows
                            // the server's "msg" text and leaves the form open for another try.
                            if (jsonObject.get("flag").getAsInt() == 1) {
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtil.showShort(jsonObject.get("msg").getAsString());
                            }
                        }, throwable -> {
                            Log.e("alex", "保存地址失败", throwable);
                            Toast.makeText(UpdataAddressActivity.this, "保存失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        });
                break;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the screen. Every other item falls through to the base
        // implementation, whose answer is returned.
        boolean flag=true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                flag=super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }
    /**
     * Accepts any 11-character string that starts with "1". For example "13800000000" passes and
     * "1380000000" (10 characters) fails. A null argument throws NullPointerException.
     */
    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        // 只判断以1开头且长度为11位
        return str.startsWith("1") && str.length() == 11;
    }
}

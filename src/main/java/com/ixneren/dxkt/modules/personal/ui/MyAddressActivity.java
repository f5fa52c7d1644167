/*
 * Manages the user's shipping addresses in a ListView backed by an inline adapter over a shared
 * list. One request helper handles the initial load, set-default and delete, because each of those
 * endpoints answers with the current address list, which replaces the shown list. Tapping a row or
 * the add button opens the edit screen with request code 100. When it returns RESULT_OK the list
 * is fetched again.
 */
package com.ixneren.dxkt.modules.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.Constants;
import com.ixneren.dxkt.component.OkHttpRequest;
import com.ixneren.dxkt.modules.personal.domain.AddressBean;
import com.example.doxue.R;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 收货地址：点一条修改，长按设为默认或删除，底部新增
 */
public class MyAddressActivity extends BaseActivity {

    /**
     * This one list is read by the adapter and replaced in place by request. It is changed only
     * inside runOnUiThread, so the adapter never sees it from another thread.
     */
    private List<AddressBean.DataBean> list = new ArrayList<>();
    /**
     * Kept as a field so that request can call notifyDataSetChanged after the list changes.
     */
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        initToolbar("收货地址");
        ListView listView = (ListView) findViewById(R.id.lv_address);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // The count is read live from the list, so any change to it must be followed by
                // notifyDataSetChanged.
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as is; every field is set again below, so no stale
                // values remain.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_address, parent, false);
                }
                AddressBean.DataBean item = list.get(position);
                ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getShouhuoren() + "  " + item.getMobile());
                ((TextView) convertView.findViewById(R.id.tv_address)).setText(item.getProvince() + item.getCity() + item.getArea() + item.getAddress());
                // Only the exact string "1" shows the default tag; "0", any other value or null
                // hides it.
                convertView.findViewById(R.id.tv_default).setVisibility("1".equals(item.getIs_default()) ? View.VISIBLE : View.GONE);
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        // Passes every field of the tapped address, including address_id, to the edit screen.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            AddressBean.DataBean item = list.get(position);
            Intent intent = new Intent(this, UpdataAddressActivity.class);
            intent.putExtra("shouhuoren", item.getShouhuoren());
            intent.putExtra("mobile", item.getMobile());
            intent.putExtra("province", item.getProvince());
            intent.putExtra("city", item.getCity());
            intent.putExtra("area", item.getArea());
            intent.putExtra("address", item.getAddress());
            intent.putExtra("isDefault", item.getIs_default());
            intent.putExtra("address_id", item.getId());
            startActivityForResult(intent, 100);
        });
        // Dialog item 0 is set-default and item 1 is delete. For example, with uid 7 and address
        // id 12, delete calls DELETE_ADDRESS?uid=7&address_id=12.
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            String addressId = list.get(position).getId();
            new AlertDialog.Builder(this)
                    .setItems(new String[]{"设为默认", "删除"}, (dialog, which) ->
                            request((which == 0 ? Constants.UPDATA_DEFAULT_ADDRESS : Constants.DELETE_ADDRESS)
                                    + "?uid=" + getUserUid() + "&address_id=" + addressId))
                    .show();
            // Returning true consumes the long press so that the item click does not also open the
            // edit screen.
            return true;
        });
        // New addresses go to the same edit screen with empty region fields, isDefault "0" and no
        // address_id. The missing id is what distinguishes adding from editing.
        findViewById(R.id.btn_add_address).setOnClickListener(v -> {
            Intent intent = new Intent(this, UpdataAddressActivity.class);
            intent.putExtra("province", "");
            intent.putExtra("city", "");
            intent.putExtra("area", "");
            intent.putExtra("isDefault", "0");
            startActivityForResult(intent, 100);
        });
        // Initial load of the address list.
        request(Constants.ADDRESS + "?uid=" + getUserUid());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both add and edit use request code 100; a cancelled edit (not RESULT_OK) skips the
        // reload.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            request(Constants.ADDRESS + "?uid=" + getUserUid());
        }
    }

    /**
     * 列表、设默认、删除的接口都返回最新的地址列表
     */
    private void request(String url) {
        new OkHttpRequest().askGet(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> Toast.makeText(MyAddressActivity.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                AddressBean addressBean = new Gson().fromJson(response.body().string(), AddressBean.class);
                runOnUiThread(() -> {
                    if (addressBean.getFlag() == 1) {
                        // Clearing and refilling the same list object keeps the adapter's
                        // reference valid. A flag other than 1 leaves the previous rows untouched.
                        list.clear();
                        list.addAll(addressBean.getData());
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }
}

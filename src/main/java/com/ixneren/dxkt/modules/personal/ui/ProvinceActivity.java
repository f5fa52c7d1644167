/*
 * Walks the user through three levels in one activity: provinces, then the cities of the chosen
 * province, then the districts of the chosen city. Each level is fetched by a GET, and the
 * response's "data" array of id/name objects is parsed into two parallel lists that the adapter
 * shows. Whether pid and cid are null tells which level is on screen. The loading flag blocks
 * clicks while a request is in flight. The third click posts the combined result over EventBus and
 * closes the activity.
 */
package com.ixneren.dxkt.modules.personal.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.Constants;
import com.ixneren.dxkt.component.OkHttpRequest;
import com.example.doxue.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 依次选择省、市、区，选完发出 EventMessageChangeAddress（"省市区#省id@市id@区id"）
 */
public class ProvinceActivity extends BaseActivity {

    /**
     * Parallel to ids, so index i of both lists is the same region. The adapter wraps this very
     * list, so it is cleared and refilled in place, never replaced.
     */
    private final List<String> names = new ArrayList<>();
    private final List<String> ids = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * pid null means provinces are shown; pid set and cid null means cities; both set means
     * districts. The names are kept for building the final text.
     */
    private String pid, cid, pname, cname;
    /**
     * True from the start of load until its callback runs on the UI thread, so a second tap cannot
     * read lists that are about to be cleared.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province);
        initToolbar("选择地区");
        ListView listView = (ListView) findViewById(R.id.lv_region);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (loading) return;
            if (pid == null) {
                pid = ids.get(position);
                pname = names.get(position);
                // The id is stored before the request so that onFailure can step back one level if
                // it fails.
                load(Constants.CITY + "?pid=" + pid);
            } else if (cid == null) {
                cid = ids.get(position);
                cname = names.get(position);
                load(Constants.DISTRICT + "?cid=" + cid);
            } else {
                // With province "A" id 1, city "B" id 2 and district "C" id 3, this posts
                // "ABC#1@2@3". The district is read from the lists without being stored.
                EventBus.getDefault().post(new EventMessageChangeAddress(pname + cname + names.get(position) + "#" + pid + "@" + cid + "@" + ids.get(position)));
                finish();
            }
        });
        load(Constants.province);
    }

    private void load(String url) {
        loading = true;
        new OkHttpRequest().askGet(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    loading = false;
                    // Undoes the level chosen by the failed click: a set cid means the district
                    // request failed, otherwise the city request failed. The old list is still
                    // shown, so the user can tap again.
                    if (cid != null) cid = null; else pid = null;
                    Toast.makeText(ProvinceActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed on the OkHttp callback thread. Only the list and
                // adapter changes move to the UI thread, which owns the ListView.
                JsonArray data = JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonArray("data");
                runOnUiThread(() -> {
                    loading = false;
                    // Both lists are rebuilt from scratch and one notify redraws them. An empty
                    // data array leaves an empty list.
                    names.clear();
                    ids.clear();
                    for (int i = 0; i < data.size(); i++) {
                        JsonObject region = data.get(i).getAsJsonObject();
                        ids.add(region.get("id").getAsString());
                        names.add(region.get("name").getAsString());
                    }
                    adapter.notifyDataSetChanged();
                });
            }
        });
    }
}

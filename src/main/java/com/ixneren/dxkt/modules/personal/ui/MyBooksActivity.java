/*
 * Lists the books the user has bought, in a RecyclerView. It starts with an empty adapter and
 * fills it from a single GET request carrying the user's uid. The response is parsed in the
 * network callback, and the adapter is replaced on the UI thread.
 */
package com.ixneren.dxkt.modules.personal.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.Constants;
import com.ixneren.dxkt.component.OkHttpRequest;
import com.ixneren.dxkt.modules.personal.adapter.BuyBooksAdapter;
import com.example.doxue.R;
import com.google.gson.Gson;
import com.mbachina.version.bean.BooksBean;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 我买的书籍及快递单号
 */
public class MyBooksActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        initToolbar("我的书籍");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The item type comes from the BooksBean class, and the adapter starts empty so that the
        // empty view shows until data arrives.
        BuyBooksAdapter adapter = new BuyBooksAdapter(R.layout.item_buy_books, new ArrayList<BooksBean.DataBean>(), this);
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.personal_empty_view, null));
        recyclerView.setAdapter(adapter);
        // The uid is appended as a plain query parameter, and the request is sent once when the
        // screen is created.
        new OkHttpRequest().askGet(Constants.buy_books + "?uid=" + getUserUid(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure only a toast is shown. The adapter stays empty, so the empty view
                // remains.
                runOnUiThread(() -> Toast.makeText(MyBooksActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Parsing happens on the callback thread before posting; the body can be read only
                // once.
                BooksBean booksBean = new Gson().fromJson(response.body().string(), BooksBean.class);
                runOnUiThread(() -> {
                    // Any flag other than 1 leaves the list empty.
                    if (booksBean.getFlag() == 1) {
                        adapter.setNewData(booksBean.getData());
                    }
                });
            }
        });
    }
}

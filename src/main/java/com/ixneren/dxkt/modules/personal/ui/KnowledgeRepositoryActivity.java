/*
 * Lists the knowledge-base articles the user has saved. It starts the RecyclerView with an empty
 * adapter and fills it from a single GET request keyed by the user's uid. Parsing happens in the
 * network callback, and the adapter is updated on the UI thread.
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
import com.ixneren.dxkt.modules.personal.adapter.KnowledgeRepositoryAdapter;
import com.ixneren.dxkt.modules.personal.domain.KnowledgeRepository;
import com.example.doxue.R;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 我收藏的知识库文章
 */
public class KnowledgeRepositoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        initToolbar("我的文章收藏");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts with an empty list so that the empty view shows until data arrives;
        // setNewData later replaces that list.
        KnowledgeRepositoryAdapter adapter = new KnowledgeRepositoryAdapter(R.layout.item_knowledge_repository, new ArrayList<KnowledgeRepository.DataBean>(), this);
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.personal_empty_view, null));
        recyclerView.setAdapter(adapter);
        new OkHttpRequest().askGet(Constants.KnowledgeRepository + "?uid=" + getUserUid(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The callbacks are treated as running off the UI thread, so each UI change is
                // posted through runOnUiThread.
                runOnUiThread(() -> Toast.makeText(KnowledgeRepositoryActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed on the callback thread before anything is posted,
                // which keeps JSON work off the UI thread. The body can be read only once.
                KnowledgeRepository knowledgeRepository = new Gson().fromJson(response.body().string(), KnowledgeRepository.class);
                runOnUiThread(() -> {
                    // With any flag other than 1 the adapter keeps its empty list and the empty
                    // view stays visible.
                    if (knowledgeRepository.getFlag() == 1) {
                        adapter.setNewData(knowledgeRepository.getData());
                    }
                });
            }
        });
    }
}

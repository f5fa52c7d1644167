/*
 * Shows the user's messages in a RecyclerView. After the list arrives it tells the server to mark
 * them as read. The list shown still reflects the read state it had when fetched, so unread
 * markers appear on this visit and clear on the next fetch.
 */
package com.ixneren.dxkt.modules.personal.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.personal.adapter.PersonalMessageAdapter;
import com.ixneren.dxkt.modules.personal.domain.MessageBean;
import com.example.doxue.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 我的消息：未读的带红点，看过后标为已读
 */
public class MyMessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        initToolbar("我的消息");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts empty so that the empty view shows until the first response arrives.
        PersonalMessageAdapter adapter = new PersonalMessageAdapter(R.layout.item_personal_message, new ArrayList<MessageBean.DataBean>(), this);
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.personal_empty_view, null));
        recyclerView.setAdapter(adapter);
        // The uid is read once and reused for both the list request and the mark-read request.
        String uid = SharedPreferenceUtil.getInstance().getUser().getUidString();
        RetrofitSingleton.getInstance().getsApiService().getMessageList(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(messageBean -> {
                    // The mark-read call is made only when the list loads with flag 1; a failed
                    // load leaves messages unread on the server.
                    if (messageBean.getFlag() == 1) {
                        adapter.setNewData(messageBean.getData());
                        // This call has no observeOn because nothing here touches the UI. Its
                        // result and errors are ignored.
                        RetrofitSingleton.getInstance().getsApiService().setMessageRead(uid)
                                .subscribeOn(Schedulers.io())
                                .subscribe(o -> {
                                }, throwable -> {
                                });
                    }
                }, throwable -> {
                });
    }
}

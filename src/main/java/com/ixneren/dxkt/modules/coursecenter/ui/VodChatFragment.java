/*
 * Shows the chat of a class replay in a pull-to-refresh list. Callers hand message lists to
 * sendMessage or sendHistory, which post them to myHandler, so the list and its views change only
 * on the thread that handler is bound to. New messages are added at the end and the list scrolls
 * to the last row. A pull-to-refresh asks the host's VodSite for history page chatPage; that page
 * comes back through sendHistory and is put at the top. The host activity must be a
 * LivePlayBackActivity, since the refresh listener and getVodSite both cast to it.
 */
package com.ixneren.dxkt.modules.coursecenter.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.modules.coursecenter.adapter.ChatMsgAdapter;
import com.example.doxue.R;
import com.gensee.entity.ChatMsg;
import com.gensee.holder.chat.ExpressionResource;
import com.gensee.routine.UserInfo;
import com.gensee.view.GSImplChatView;
import com.gensee.vod.VodSite;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@SuppressLint("ValidFragment")
public class VodChatFragment extends Fragment{

    private View mView;
    private String vodId;
    private UserInfo mUserInfo;
    @BindView(R.id.recycleview_chat)
    RecyclerView recycleviewChat;
    private ArrayList<ChatMsg> chatList = new ArrayList<>();
    private ChatMsgAdapter chatMsgAdapter;
    /**
     * Next history page to request, starting at 1. It advances only when a non-empty page arrives
     * in case 12, so after an empty reply the next pull asks for the same page again.
     */
    private int chatPage = 1;
    /**
     * Recomputed from every history reply in case 12, and read only there.
     */
    private boolean isMoreChat=true;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    private GSImplChatView mGSImplChatView;

    /**
     * Hides the soft keyboard only when the input method is active and the activity has a focused
     * view with a window token; otherwise it does nothing.
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
            if (getActivity().getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
    /**
     * Works only while the fragment is attached to a LivePlayBackActivity; any other host makes
     * the cast throw ClassCastException.
     */
    public VodSite getVodSite() {
        return ((LivePlayBackActivity)getActivity()).getVodSite();
    }
    @Override
    public void onDestroy() {
        // Dropping queued 11 and 12 messages keeps the handler from changing chatList or touching
        // the views after the fragment is gone.
        myHandler.removeMessages(11);
        myHandler.removeMessages(12);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_vodchat, null);
        // Binding must come before initView, which uses swiperefreshlayout and recycleviewChat
        // right away.
        ButterKnife.bind(this,mView);
        initView();
        return mView;
    }

    private void initView() {
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               // Pull-to-refresh only asks the VodSite for history page chatPage of the host's
               // replay. The spinner is stopped later, in myHandler.
               vodId = ((LivePlayBackActivity) getActivity()).getVodId();
               getVodSite().getChatHistory(vodId, chatPage);
            }
        });
        ExpressionResource.initExpressionResource(getActivity());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleviewChat.setLayoutManager(manager);
        // The adapter is built over chatList, and the handler changes that same list in place and
        // then notifies the adapter, rather than handing it a new list.
        chatMsgAdapter = new ChatMsgAdapter(R.layout.item_live_chatmsg, chatList, getActivity());
        recycleviewChat.setAdapter(chatMsgAdapter);
    }

    // 11: new chat messages, 12: older chat history page
    protected Handler myHandler = new Handler() {
        // Runs on the Looper of the thread that created the fragment, because the Handler was made
        // with no Looper argument; sendMessage and sendHistory only queue messages.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 11:
                    // msg.obj must be a non-null collection of ChatMsg here; unlike case 12, this
                    // case has no null check.
                    chatList.addAll((Collection<? extends ChatMsg>) msg.obj);
                    if (chatMsgAdapter != null) {
                        chatMsgAdapter.notifyDataSetChanged();
                    }
                    // A running spinner means the user pulled for history, so it is stopped and
                    // the list goes to the top; otherwise the list scrolls to the newest row, for
                    // example position 7 when there are 8 rows.
                    if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                        recycleviewChat.getLayoutManager().smoothScrollToPosition(recycleviewChat, null, 0);
                    } else {
                        recycleviewChat.getLayoutManager().smoothScrollToPosition(recycleviewChat, null, chatMsgAdapter.getItemCount() - 1);
                    }
                    break;
                case 12:
                	// The spinner always stops. Rows are inserted at the top only while isMoreChat is
                	// true, and an empty page clears it; otherwise a "no more records" toast is shown.
                	swiperefreshlayout.setRefreshing(false);
                	// A null or empty page gives false; a page of 20 messages gives true.
                	isMoreChat = msg.obj != null && !((Collection<?>) msg.obj).isEmpty();
                	if(isMoreChat) {
                		// Index 0 puts the older page above everything already shown; after the
                		// first such page, chatPage goes from 1 to 2.
                		chatList.addAll(0, (Collection<? extends ChatMsg>) msg.obj);
                		chatPage++;
                    chatMsgAdapter.notifyDataSetChanged();
                    recycleviewChat.getLayoutManager().smoothScrollToPosition(recycleviewChat, null, 0);
                	} else {
                		ToastUtil.showShort("没有更多记录了");
                	}
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        };
    };

    public void sendMessage(List<ChatMsg> list) {
        // May be called from any thread; the list itself changes later, in handleMessage.
        myHandler.sendMessage(myHandler.obtainMessage(11, list));
    }

    /**
     * Posts an older page of the chat history as message 12, to be put above the rows shown.
     */
    public void sendHistory(List<ChatMsg> list) {
        myHandler.sendMessage(myHandler.obtainMessage(12, list));
    }

    public static final int CHATMSG = 1;
    public static final int CHATMSGSENDSUCCESS = 2;
}

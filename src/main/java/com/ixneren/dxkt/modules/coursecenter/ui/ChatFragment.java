/*
 * Shows a live room's public chat and sends the user's own public messages through the Gensee
 * Player passed to the constructor. initView registers the fragment as the player's chat listener,
 * so messages reach onChatWithPublic, which posts them to the handler; the handler adds them to
 * the RecyclerView adapter and scrolls to the newest. A send from the input box goes to
 * chatToPublic, and its result returns through the same handler. On success the input is cleared
 * and the sent message is displayed by the same path as an incoming one.
 */
package com.ixneren.dxkt.modules.coursecenter.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.modules.coursecenter.adapter.ChatMsgAdapter;
import com.example.doxue.R;
import com.gensee.entity.ChatMsg;
import com.gensee.holder.chat.ExpressionResource;
import com.gensee.player.OnChatListener;
import com.gensee.player.Player;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.ChatEditText;
import com.gensee.view.GSImplChatView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The only constructor takes the Player, and the lint annotation allows a fragment without a
 * no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class ChatFragment extends Fragment implements OnChatListener {
    @BindView(R.id.recycleview_chatmsg)
    RecyclerView recycleviewChatmsg;
    @BindView(R.id.chat_edittext)
    ChatEditText chatEdittext;
    @BindView(R.id.but_send)
    TextView butSend;
    /**
     * Set only by the constructor and used from onCreateView on, both to register the chat
     * listener and to read the sender's own id, name and role.
     */
    private Player mPlayer;
    private View mView;
    public static final int CHATMSG = 1;
    public static final int CHATMSGSENDSUCCESS = 2;
    private ChatMsgAdapter chatMsgAdapter;
    /**
     * Backing list handed to the adapter at creation, so rows added through the adapter live here.
     */
    private ArrayList<ChatMsg> chatList = new ArrayList<>();
    private UserInfo mUserInfo;
    private GSImplChatView mGSImplChatView;


    public ChatFragment(Player mPlayer) {
        this.mPlayer = mPlayer;
    }


    /**
     * Created with no Looper argument, so it handles messages on the thread that constructs the
     * fragment; player callbacks post here so that UI changes happen on that thread and not in the
     * callback.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // A message sent successfully clears the input and is drawn like an incoming one;
                // a failed send is reported.
                case CHATMSGSENDSUCCESS:
                    // arg1 is 1 only when the send task reported success.
                    if (msg.arg1 == 1) {
                        chatEdittext.setText("");
                        onChatWithPublic((ChatMsg) msg.obj);
                    } else {
                        ToastUtil.showShort("发送失败");
                    }
                    break;
                case CHATMSG:
                    ChatMsg chatMsg = (ChatMsg) msg.obj;
                    // The time is stamped again here, at display time; onChatWithPublic has
                    // already stamped it once before posting.
                    chatMsg.setTimeStamp(System.currentTimeMillis());
                    chatMsgAdapter.addData(chatMsg);
                    // The last adapter position is getItemCount() - 1; with three rows it scrolls
                    // smoothly to position 2.
                    recycleviewChatmsg.getLayoutManager().smoothScrollToPosition(recycleviewChatmsg, null, chatMsgAdapter.getItemCount() - 1);//滚动到底部
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Hides the keyboard only when the input manager is active, a view has focus and that view
     * still has a window token, so no token call is made on a null focus.
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
            if (getActivity().getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, and ButterKnife must bind before initView
        // touches the bound views.
        mView = inflater.inflate(R.layout.imchat, null);
        ButterKnife.bind(this, mView);
        initView();
        return mView;
    }

    private void initView() {
        // Emoji resources are loaded before any message is shown, since the chat views render rich
        // text with them.
        ExpressionResource.initExpressionResource(getActivity());
        // From here on the player delivers chat events to this fragment.
        mPlayer.setOnChatListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleviewChatmsg.setLayoutManager(manager);
        chatMsgAdapter = new ChatMsgAdapter(R.layout.item_live_chatmsg, chatList, getActivity());
        recycleviewChatmsg.setAdapter(chatMsgAdapter);
    }

    @OnClick({R.id.tv_input, R.id.but_send})
    public void onClick(View v) {
        switch (v.getId()) {
            // The input label toggles the soft keyboard: it opens it when closed and closes it
            // when open.
            case R.id.tv_input:
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.but_send:
                // Empty text stops the send with a toast, and no request is made.
                if(TextUtils.isEmpty(chatEdittext.getChatText())){
                    ToastUtil.showShort("聊天信息不能为空");
                    return;
                }
                // The message carries the sender's own id and name together with both the plain
                // text and the rich text of the input. The final boolean passed to the constructor
                // is false.
                final ChatMsg  chatMsg = new ChatMsg(mPlayer.getSelfInfo().getId(), mPlayer.getSelfInfo().getName(),
                        chatEdittext.getChatText(), chatEdittext.getRichText(), false);
                chatMsg.setChatMsgType(0);// 公聊时设ChatMsgType为0
                // A random UUID gives each outgoing message its own id.
                chatMsg.setId(UUID.randomUUID().toString());
                chatMsg.setSenderRole(mPlayer.getSelfInfo().getRole());
                // The result flag is passed in arg1 so the handler can report whether the send
                // succeeded.
                mPlayer.chatToPublic(chatMsg, new OnTaskRet() {
                    @Override
                    public void onTaskRet(boolean b, int i, String s) {
                        if (!b) {
                            Logger.e(i + "#" + s);
                        }
                        // The callback may arrive off the UI thread, so it only builds a message
                        // for the handler; the handler touches the views.
                        Message message = new Message();
                        message.what = CHATMSGSENDSUCCESS;
                        message.arg1 = b ? 1 : 0;
                        message.obj = chatMsg;
                        handler.sendMessage(message);
                    }
                });
                break;
        }
    }
    /**
     * Lets other code inject a message into the display path as if it had arrived from the player.
     */
    public void sendMessage(ChatMsg  chatMsg){
        onChatWithPublic(chatMsg);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Private chat is ignored, so only public messages are displayed.
     */
    @Override
    public void onChatWithPerson(ChatMsg chatMsg) {

    }

    @Override
    public void onChatWithPublic(ChatMsg chatMsg) {
        // Stamps the local receive time and hands the message to the handler as CHATMSG.
        chatMsg.setTimeStamp(System.currentTimeMillis());
        Message message = new Message();
        message.what = CHATMSG;
        message.obj = chatMsg;
        handler.sendMessage(message);
    }

    @Override
    public void onMute(boolean b) {

    }

    @Override
    public void onRoomMute(boolean b) {

    }

    @Override
    public void onReconnection() {

    }

    @Override
    public void onPublish(boolean b) {

    }

    /**
     * Censorship notices from the player are only logged, as the two strings joined by '#'.
     */
    @Override
    public void onChatcensor(String s, String s1) {
        Logger.e(s + "#" + s1);
    }
}

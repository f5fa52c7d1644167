/*
 * Binds each live-chat message to a list row, setting the sender name, the rich-text content, and
 * a role badge chosen from the sender's role.
 */
package com.ixneren.dxkt.modules.coursecenter.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.doxue.R;
import com.gensee.common.RoleType;
import com.gensee.entity.ChatMsg;
import com.gensee.view.MyTextViewEx;

import java.util.List;

public class ChatMsgAdapter extends BaseQuickAdapter<ChatMsg , BaseViewHolder> {

    private Context context;
    public ChatMsgAdapter(int layoutResId, @Nullable List<ChatMsg> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatMsg item) {

        TextView imgRole = helper.getView(R.id.img_role);
        MyTextViewEx content = helper.getView(R.id.tv_content);
        TextView tvNickname = helper.getView(R.id.tv_nickname);
        tvNickname.setText(item.getSender());
        content.setRichText(item.getRichText());

        // Host is tested first, so a role matching both checks shows 教师. Rows are recycled, so the
        // else branch both hides and clears the badge to keep an earlier message's label from
        // showing on this one.
        if (RoleType.isHost(item.getSenderRole())) {
            imgRole.setVisibility(View.VISIBLE);
            imgRole.setText("教师");

        } else if (RoleType.isPanelist(item.getSenderRole())) {
            imgRole.setVisibility(View.VISIBLE);
            imgRole.setText("助教");
        } else {
            imgRole.setVisibility(View.GONE);
            imgRole.setText("");
        }
    }
}

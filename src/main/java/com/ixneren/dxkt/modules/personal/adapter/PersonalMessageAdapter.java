package com.ixneren.dxkt.modules.personal.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.component.view.GlideRoundTransform;
import com.ixneren.dxkt.modules.personal.domain.MessageBean;
import com.example.doxue.R;
import com.mbachina.ixneren.localfileutils.TimeUtils;

import java.util.List;

/**
 * Message rows with a title, time, content, an optional picture and an unread dot.
 */
public class PersonalMessageAdapter extends BaseQuickAdapter<MessageBean.DataBean, BaseViewHolder> {
    private Context context;

    public PersonalMessageAdapter(@LayoutRes int layoutResId, @Nullable List<MessageBean.DataBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean.DataBean item) {

        TextView msg_title = helper.getView(R.id.msg_title);
        TextView msg_time = helper.getView(R.id.msg_time);
        TextView msg_content = helper.getView(R.id.msg_content);
        ImageView msg_pic = helper.getView(R.id.msg_pic);
        ImageView msg_redPot = helper.getView(R.id.iv_redpot);

        msg_title.setText(item.getTitle());
        // ctime is in seconds and is multiplied by 1000 to get milliseconds. A non-numeric value
        // throws.
        msg_time.setText(TimeUtils.getDateTime(Long.parseLong(item.getCtime())*1000));
        msg_content.setText(item.getContent());
        // With no image, msg_pic is cleared, so a recycled row does not keep an earlier picture.
        if (!TextUtils.isEmpty(item.getImg())) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.optionalTransform(new GlideRoundTransform(6,0));
            requestOptions.error(R.mipmap.image_default);
            requestOptions.placeholder(R.mipmap.image_default);
            // Every "http:" in the URL is changed to "https:" before loading.
            Glide.with(context).load(item.getImg().replaceAll("http:","https:")).apply(requestOptions).into(msg_pic);
        } else {
            Glide.with(context).clear(msg_pic);
            msg_pic.setImageDrawable(null);
        }
        // is_check "0" shows the unread dot. A null is_check throws, because equals is called on
        // it.
        if(item.getIs_check().equals("0")){
            msg_redPot.setVisibility(View.VISIBLE);
        }else{
            msg_redPot.setVisibility(View.GONE);
        }

    }
}

/*
 * Binds a list of course notes. Each row shows an optional screenshot that opens a full-view
 * dialog when tapped, plus the author's avatar and nickname, with defaults when user data is
 * missing. It also shows the note's time, derived from its ctime string, and the note's text.
 * Every branch sets or resets each view because rows are recycled.
 */
package com.ixneren.dxkt.modules.coursecenter.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.common.utils.MyTimeUtils;
import com.ixneren.dxkt.component.ImageLoader;
import com.ixneren.dxkt.component.view.GlideRoundTransform;
import com.ixneren.dxkt.component.view.PhotoViewDialog;
import com.ixneren.dxkt.modules.coursecenter.domain.CourseNoteBean;
import com.example.doxue.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class LiveNoteAdapter extends BaseQuickAdapter<CourseNoteBean.DataBean.NotesBean, BaseViewHolder> {

    private Context context;

    public LiveNoteAdapter(int layoutResId, @Nullable List<CourseNoteBean.DataBean.NotesBean> data, Context context) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CourseNoteBean.DataBean.NotesBean item) {
        // The image is hidden rather than left showing when there is no screenshot, so a recycled
        // row never displays another note's picture.
        ImageView imageView=helper.getView(R.id.image);
        if (!TextUtils.isEmpty(item.getScreenshot())) {
            imageView.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = new RequestOptions();
            // optionalTransform applies the rounded-bottom transform only to resource types Glide
            // can transform, and skips other types instead of failing.
            requestOptions.optionalTransform(new GlideRoundTransform(12, 0, GlideRoundTransform.CornerType.BOTTOM));
            requestOptions.error(R.mipmap.image_default);
            requestOptions.placeholder(R.mipmap.image_default);
            // RGB_565 uses two bytes per pixel instead of four, which halves bitmap memory at the
            // cost of the alpha channel.
            requestOptions.format(DecodeFormat.PREFER_RGB_565);
            Glide.with(mContext).load(item.getScreenshot()).apply(requestOptions).into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind so it always captures the current item. It is
        // attached even when the image is gone, where the view receives no taps.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoViewDialog photoViewDialog=new PhotoViewDialog(context,item.getScreenshot());
                photoViewDialog.show();
            }
        });
        CircleImageView noteHeadImageView = helper.getView(R.id.civ_head);
        TextView tvNickname = helper.getView(R.id.tv_nickname);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvContent = helper.getView(R.id.tv_content);
        // A null user falls back to the default avatar and an empty nickname, which clears any
        // nickname left from a previous row.
        if (item.getUser() != null) {
            if (!TextUtils.isEmpty(item.getUser().getHeadimg())) {
                ImageLoader.load(context, item.getUser().getHeadimg(), noteHeadImageView);
            } else {
                noteHeadImageView.setImageResource(R.drawable.defaultuser);
            }
            tvNickname.setText(item.getUser().getUname());
        } else {
            noteHeadImageView.setImageResource(R.drawable.defaultuser);
            tvNickname.setText("");
        }
        String ctime = item.getCtime();
        String note_description = item.getNote_description();
        // ctime must parse as a long, because an empty or non-numeric string throws
        // NumberFormatException.
        tvTime.setText(MyTimeUtils.multiSendTimeToStr(Long.parseLong(ctime)));
        tvContent.setText(note_description);
    }
}

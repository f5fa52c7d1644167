/*
 * Binds a course package's videos to list rows, each with a rounded cover image and the video
 * title.
 */
package com.ixneren.dxkt.modules.coursecenter.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.component.view.GlideRoundTransform;
import com.ixneren.dxkt.modules.coursecenter.domain.CoursePackageDetailsBean;
import com.example.doxue.R;

import java.util.List;

public class CoursePackageDetailsAdapter extends BaseQuickAdapter<CoursePackageDetailsBean.DataBean.VideosBean, BaseViewHolder> {

    public CoursePackageDetailsAdapter(@LayoutRes int layoutResId, @Nullable List<CoursePackageDetailsBean.DataBean.VideosBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoursePackageDetailsBean.DataBean.VideosBean item) {
        ImageView imageView = helper.getView(R.id.image);
        TextView title = helper.getView(R.id.title);
        // With an empty imgurl any pending load is cleared and the default image is shown.
        if (!TextUtils.isEmpty(item.getImgurl())) {
            // A non-empty URL is loaded rounded via GlideRoundTransform(12, 0), with the default
            // image as placeholder and on error, decoded as RGB_565 to halve memory per pixel.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.optionalTransform(new GlideRoundTransform(12, 0));
            requestOptions.error(R.mipmap.image_default);
            requestOptions.placeholder(R.mipmap.image_default);
            requestOptions.format(DecodeFormat.PREFER_RGB_565);
            Glide.with(mContext).load(item.getImgurl()).apply(requestOptions).into(imageView);
        } else {
            // Rows are recycled, so without the clear a load started for an earlier item on this
            // view could still finish and replace the default image.
            Glide.with(mContext).clear(imageView);
            imageView.setImageResource(R.mipmap.image_default);
        }
        title.setText(item.getVideo_title());
    }
}

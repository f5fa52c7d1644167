/*
 * Binds each plan course to a card that shows its cover image and album title. The cover is loaded
 * with rounded corners, uses the default image as both placeholder and error fallback, and is
 * decoded as RGB_565.
 */
package com.ixneren.dxkt.modules.studyplan.adapter;

import android.content.Context;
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
import com.ixneren.dxkt.modules.studyplan.domain.PlanCourseBean;
import com.example.doxue.R;

import java.util.List;

public class PlanCourseAdapter extends BaseQuickAdapter<PlanCourseBean.DataBean, BaseViewHolder> {

    private Context context;

    public PlanCourseAdapter(@LayoutRes int layoutResId, @Nullable List<PlanCourseBean.DataBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PlanCourseBean.DataBean item) {
        ImageView imageView = helper.getView(R.id.image_cover);
        TextView tvTitle = helper.getView(R.id.tv_title);

        // With an empty URL no load is started, so a recycled ImageView is cleared and shows the
        // default image instead of its previous row's image.
        if(!TextUtils.isEmpty(item.getImg_url())){
            RequestOptions options = new RequestOptions();
            // optionalTransform applies the rounding only to resource types the transformation can
            // handle and skips the others instead of failing. The corner arguments are passed to
            // GlideRoundTransform as they are.
            options.optionalTransform(new GlideRoundTransform(10,0,GlideRoundTransform.CornerType.ALL));
            options.error(R.mipmap.image_default);
            options.placeholder(R.mipmap.image_default);
            // RGB_565 uses two bytes per pixel instead of four, which halves bitmap memory but
            // drops alpha and some colour depth.
            options.format(DecodeFormat.PREFER_RGB_565);
            Glide.with(context).load(item.getImg_url())
                    .apply(options)
                    .into(imageView);

        } else {
            Glide.with(context).clear(imageView);
            imageView.setImageResource(R.mipmap.image_default);
        }

        // The title is set on every bind, so a recycled card never keeps the previous row's text.
        tvTitle.setText(item.getAlbum_title());

    }
}

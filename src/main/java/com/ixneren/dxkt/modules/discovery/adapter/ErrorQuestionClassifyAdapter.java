/*
 * Binds one row per wrong-question category, with its title, its question count and an icon loaded
 * from the item's image address, or the default picture when that address is empty.
 */
package com.ixneren.dxkt.modules.discovery.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.component.ImageLoader;
import com.ixneren.dxkt.modules.discovery.domain.ErrorQuestionClassifyBean;
import com.example.doxue.R;

import java.util.List;

public class ErrorQuestionClassifyAdapter extends BaseQuickAdapter<ErrorQuestionClassifyBean.DataBean, BaseViewHolder> {
    private Context context;

    public ErrorQuestionClassifyAdapter(int layoutResId, @Nullable List<ErrorQuestionClassifyBean.DataBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ErrorQuestionClassifyBean.DataBean item) {

        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvCount = helper.getView(R.id.tv_count);
        ImageView imgIcon = helper.getView(R.id.img_icon);

        tvTitle.setText(item.getTitle());
        // The empty-string prefix passes the count as text, so it is not taken as a resource id.
        tvCount.setText("" + item.getCount());

        // A null or empty image skips loading and shows the default picture.
        if (!TextUtils.isEmpty(item.getImage())) {
            // The shared ImageLoader fetches the picture from that address into this row's
            // imgIcon.
            ImageLoader.load(context, item.getImage(), imgIcon);
        } else {
            imgIcon.setImageResource(R.mipmap.image_default);
        }

    }

}

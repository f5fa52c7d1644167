/*
 * Lays out tool entries as cells one quarter of the screen wide, so exactly four fit across the
 * row. Each cell shows an image and a title.
 */
package com.ixneren.dxkt.modules.discovery.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.common.utils.ScreenUtils;
import com.ixneren.dxkt.component.ImageLoader;
import com.ixneren.dxkt.modules.discovery.domain.QuestionToolBean;
import com.example.doxue.R;

import java.util.List;

public class QuestionClassifyHorAdapter extends BaseQuickAdapter<QuestionToolBean.DataBean, BaseViewHolder> {
    private Context context;

    public QuestionClassifyHorAdapter(@LayoutRes int layoutResId, @Nullable List<QuestionToolBean.DataBean> data, Context context) {
        super(layoutResId, data);
        // The context is cast to Activity in convert to read the screen width, so an Activity must
        // be passed here.
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionToolBean.DataBean item) {
        LinearLayout linearLayout = helper.getView(R.id.ll_root);
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        // The width is set on every bind from the screen width; on a 1080px screen each cell
        // becomes 1080 / 4 = 270px.
        layoutParams.width = ScreenUtils.getScreenW((Activity) context) / 4;
        linearLayout.setLayoutParams(layoutParams);
        ImageView imageview = helper.getView(R.id.imageview);
        // Loads the item's image into the cell through the app's ImageLoader wrapper, using the
        // stored context.
        ImageLoader.load(context, item.getImage(), imageview);

        TextView title = helper.getView(R.id.title);
        title.setText(item.getTitle());
    }
}

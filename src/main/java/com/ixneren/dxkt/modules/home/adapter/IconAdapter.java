/*
 * Shows a row of icon entries, sizing each item's root from the screen width and the count set
 * through setItemNum. One to five items share the screen width evenly, while more than five get
 * screen width / 5.5 each, so about five and a half are visible at once.
 */
package com.ixneren.dxkt.modules.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.common.utils.ScreenUtils;
import com.ixneren.dxkt.component.ImageLoader;
import com.ixneren.dxkt.modules.home.domain.IconBean;
import com.example.doxue.R;

import java.util.List;

public class IconAdapter extends BaseQuickAdapter<IconBean.DataBean,BaseViewHolder> {

    private Context context;
    /**
     * Stays 0 until setItemNum is called, which makes every item full screen width, so set it
     * before items bind.
     */
    private int num;

    public void setItemNum(int num) {
        this.num = num;
    }

    public IconAdapter(@LayoutRes int layoutResId, @Nullable List<IconBean.DataBean> data,Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper,IconBean.DataBean item) {
        LinearLayout view = helper.getView(R.id.ll_root);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The context is cast to Activity, so the adapter must be built with an Activity or
        // binding throws ClassCastException.
        if (num >5){
            // e.g. a 1080 px screen with 8 items gives (int) 196.36 = 196 px per item.
            layoutParams.width = (int) (ScreenUtils.getScreenW((Activity) context)/ 5.5);
        }else if (num <=0){
            layoutParams.width = ScreenUtils.getScreenW((Activity) context);
        }else {
            // e.g. a 1080 px screen with 4 items gives 270 px per item.
            layoutParams.width = ScreenUtils.getScreenW((Activity) context)/ num;
        }
        view.setLayoutParams(layoutParams);
        ImageView image = helper.getView(R.id.imageview);
        TextView title = helper.getView(R.id.title);

        // icon2 is used first, icon when icon2 is empty, and the default image when both are
        // empty.
        String iconUrl = !TextUtils.isEmpty(item.getIcon2()) ? item.getIcon2() : item.getIcon();
        if (!TextUtils.isEmpty(iconUrl)){
            ImageLoader.load(context,iconUrl,image);
        }else {
            ImageLoader.load(context,R.mipmap.image_default,image);
        }

        title.setText(item.getName());
    }
}

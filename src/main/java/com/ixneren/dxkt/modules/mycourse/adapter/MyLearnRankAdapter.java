/*
 * Binds each leaderboard entry to a row. The rank comes from the row position, the name falls back
 * to the phone number, study time is shown in hours with one decimal, and the avatar is loaded
 * through the image loader.
 */
package com.ixneren.dxkt.modules.mycourse.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.component.ImageLoader;
import com.ixneren.dxkt.modules.mycourse.domain.MyLearnRankRecycleviewData;
import com.example.doxue.R;

import java.util.List;

/**
 * 学习排行的一行：名次、头像、昵称（没有昵称显示手机号）和学习时长
 */
public class MyLearnRankAdapter extends BaseQuickAdapter<MyLearnRankRecycleviewData.DataBean.UserTopTenBean, BaseViewHolder> {
    private Context context;

    public MyLearnRankAdapter(int layoutResId, @Nullable List<MyLearnRankRecycleviewData.DataBean.UserTopTenBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyLearnRankRecycleviewData.DataBean.UserTopTenBean item) {
        // Rank is the adapter position plus one, so the first row shows 1 whatever the data says.
        helper.setText(R.id.tv_rank, String.valueOf(helper.getAdapterPosition() + 1));
        helper.setText(R.id.tv_name, TextUtils.isEmpty(item.getUname()) ? item.getPhone() : item.getUname());
        // study_time must be an integer string of seconds, because parseLong throws on null or
        // non-numeric text. Example: 5400 gives 5400 / 3600.0 = 1.5, shown as "1.5h".
        long seconds = Long.parseLong(item.getStudy_time());
        helper.setText(R.id.tv_studytime, String.format("%.1f", seconds / 3600.0) + "h");
        ImageView ivPortrait = helper.getView(R.id.iv_portrait);
        ImageLoader.load(context, item.getHeadimg(), ivPortrait);
    }
}

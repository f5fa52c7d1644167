/*
 * Binds one course category per outer row. Each row shows a title and a horizontal RecyclerView of
 * that category's courses, with a nested BaseQuickAdapter built on every bind. The nested rows
 * show a cover, a price label chosen from the purchase and price fields, and a learner count. A
 * load-more footer reports the outer row's position to the LoadMoreListener. A tap on a course
 * opens CourseVideoCourseDetailActivity with a type code mapped from the course's kctype.
 */
package com.ixneren.dxkt.modules.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.component.view.GlideRoundTransform;
import com.ixneren.dxkt.modules.coursecenter.domain.CourseCenterBean;
import com.ixneren.dxkt.modules.coursecenter.ui.CourseVideoCourseDetailActivity;
import com.ixneren.dxkt.modules.home.domain.HomeClassfiyCourseBean;
import com.ixneren.dxkt.modules.home.ui.RecycleviewItemLiveDecoration;
import com.ixneren.dxkt.modules.main.ui.MyApplication;
import com.example.doxue.R;

import java.util.List;

public class ClassificationVideoRecycleviewAdapter extends BaseQuickAdapter<HomeClassfiyCourseBean, BaseViewHolder> {
    /**
     * Must be set before a footer is tapped, since the footer click calls it without a check.
     */
    private LoadMoreListener loadMoreListener;

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    private Context context;

    public ClassificationVideoRecycleviewAdapter(int layoutResId, List data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeClassfiyCourseBean item) {
        // Holders are marked non-recyclable, so each category row keeps its own nested list,
        // adapter and decorations.
        helper.setIsRecyclable(false);
        TextView tvTitle = helper.getView(R.id.tv_title);
        // A null tag shows as an empty title instead of the text "null".
        tvTitle.setText(item.getTag() == null ? "" : item.getTag());
        RecyclerView recycleview = helper.getView(R.id.classify_video_recycleview_mb_recycleview);
        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recycleview.setLayoutManager(manager);
        int topbottom = (int) context.getResources().getDimension(R.dimen.card_margin_topbottom);
        int leftright = (int) context.getResources().getDimension(R.dimen.card_margin_leftright);
        // The decoration gets the top/bottom margin for its first and third arguments and the
        // left/right margin for its second.
        recycleview.addItemDecoration(new RecycleviewItemLiveDecoration(topbottom, leftright, topbottom));
        BaseQuickAdapter<CourseCenterBean.DataBean.ItemsBean, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<CourseCenterBean
                .DataBean.ItemsBean, BaseViewHolder>(R.layout.item_classify_course, item.getData()) {
            @Override
            protected void convert(BaseViewHolder helper, CourseCenterBean.DataBean.ItemsBean item) {
                ImageView imageView = helper.getView(R.id.image_cover);
                TextView tvTitle = helper.getView(R.id.tv_title);
                TextView tvPrice = helper.getView(R.id.tv_price);
                TextView tvBuyNum = helper.getView(R.id.tv_buy_num);
                if (!TextUtils.isEmpty(item.getMiddle_img())) {
                    RequestOptions requestOptions = new RequestOptions();
                    // The rounded-corner transform is marked optional, so Glide skips it for
                    // resource types it cannot transform instead of failing.
                    requestOptions.optionalTransform(new GlideRoundTransform(12, 0, GlideRoundTransform.CornerType.TOP));
                    requestOptions.error(R.mipmap.image_default);
                    requestOptions.placeholder(R.mipmap.image_default);
                    // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves
                    // bitmap memory but drops transparency.
                    requestOptions.format(DecodeFormat.PREFER_RGB_565);
                    Glide.with(ClassificationVideoRecycleviewAdapter.this.context).load(item.getMiddle_img()).apply(requestOptions).into(imageView);
                } else {
                    Glide.with(ClassificationVideoRecycleviewAdapter.this.context).load(R.mipmap
                            .image_default).into(imageView);
                }
                tvTitle.setText(item.getTitle());
                // A purchased course always shows "已购买", whatever its prices say.
                if ("1".equals(item.getIs_buy())) {
                    tvPrice.setText("已购买");
                    tvPrice.setTextColor(ContextCompat.getColor(ClassificationVideoRecycleviewAdapter.this.context, R.color.color_66));
                } else {
                    // With is_tlimit "1" the t_price field decides the label: "0", "0.0" or "0.00"
                    // shows "免费", and any other value such as "12" shows "¥ 12".
                    if ("1".equals(item.getIs_tlimit())) {
                        if (!"0".equals(item.getT_price()) && !"0.0".equals(item.getT_price()) && !"0.00".equals(item
                                .getT_price())) {
                            tvPrice.setText("¥ " + item.getT_price());
                            tvPrice.setTextColor(ContextCompat.getColor(ClassificationVideoRecycleviewAdapter.this.context, R.color.color_fb));
                        } else {
                            tvPrice.setText("免费");
                            tvPrice.setTextColor(ContextCompat.getColor(ClassificationVideoRecycleviewAdapter.this.context, R.color.theme));
                        }
                    } else if (!"0".equals(item.getV_price()) && !"0.0".equals(item.getV_price()) && !"0.00".equals(item.getV_price
                            ())) {
                        // An empty or null v_price is not one of the zero strings, so it reaches
                        // this branch, and t_price is shown in its place.
                        if (TextUtils.isEmpty(item.getV_price())) {
                            tvPrice.setText("¥ " + item.getT_price());
                        } else {
                            tvPrice.setText("¥ " + item.getV_price());
                        }
                        tvPrice.setTextColor(ContextCompat.getColor(ClassificationVideoRecycleviewAdapter.this.context, R.color.color_fb));
                    } else {
                        tvPrice.setText("免费");
                        tvPrice.setTextColor(ContextCompat.getColor(ClassificationVideoRecycleviewAdapter.this.context, R.color.theme));
                    }
                }
                tvBuyNum.setText(item.getSold_count_with_virtual() + "人已学");
            }
        };
        // The footer is inflated without a parent, so it starts with no layout params of its own.
        View footerView = LayoutInflater.from(context).inflate(R.layout.home_load_more, null, true);
        footerView.setOnClickListener(v -> {
            // getAdapterPosition is the outer category row's position, which tells the listener
            // which category to load more courses for.
            loadMoreListener.loadMoreInfo(helper.getAdapterPosition());
        });
        // Index 0, orientation 0 (LinearLayout.HORIZONTAL), so the footer lays out alongside the
        // horizontal course list.
        baseQuickAdapter.addFooterView(footerView, 0, 0);
        recycleview.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setNewData(item.getData());
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent courseInfo = new Intent(MyApplication.getContext(), CourseVideoCourseDetailActivity.class);
                // Here item is the outer category, and position indexes its course list; footer
                // clicks go to the footer's own listener.
                courseInfo.putExtra("vid", item.getData().get(position).getId());
                // Maps kctype to the detail screen's type code: "0"→4, "1"→1, "2"→5, "3"→3, "5"→2.
                // Any other kctype starts nothing.
                switch (item.getData().get(position).getKctype()) {
                    case "0":
                        courseInfo.putExtra("type", 4); //4视频 音频
                        context.startActivity(courseInfo);
                        break;
                    case "1":
                        courseInfo.putExtra("type", 1);//1直播
                        context.startActivity(courseInfo);
                        break;
                    case "2":
                        courseInfo.putExtra("type", 5);//无PPT音频
                        context.startActivity(courseInfo);
                        break;
                    case "3":
                        courseInfo.putExtra("type", 3);//纯视频 无辅导
                        context.startActivity(courseInfo);
                        break;
                    case "5":
                        courseInfo.putExtra("type", 2);//直播回放带部分考试
                        context.startActivity(courseInfo);
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Callback the host implements to fetch more courses for the category at the given outer
     * position.
     */
    public interface LoadMoreListener {
        void loadMoreInfo(int position);
    }
}

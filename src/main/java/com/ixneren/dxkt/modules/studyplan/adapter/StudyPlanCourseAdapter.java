/*
 * Binds each study-plan course to an expandable row: cover, title, content, section count with
 * total time, and a nested list of its sections. The expanded state is stored on the bean through
 * isOpen, so it survives view recycling. Clicking the arrow flips that flag and asks the adapter
 * to rebind the row. The rebind then sets the panel visibility and the arrow icon from the flag.
 */
package com.ixneren.dxkt.modules.studyplan.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.component.view.GlideRoundTransform;
import com.ixneren.dxkt.component.view.RoundBackgroundColorSpan;
import com.ixneren.dxkt.modules.studyplan.domain.StudyPlanCourseBean;
import com.example.doxue.R;

import java.util.List;

public class StudyPlanCourseAdapter extends BaseQuickAdapter<StudyPlanCourseBean, BaseViewHolder> {

    private Context context;

    public StudyPlanCourseAdapter(int layoutResId, @Nullable List<StudyPlanCourseBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final StudyPlanCourseBean item) {

        //封面
        ImageView imageView = helper.getView(R.id.image_cover);
        //打开关闭
        final ImageView ivArrow = helper.getView(R.id.iv_arrow);
        ivArrow.setTag(helper.getAdapterPosition());
        //标题
        TextView tvTitle = helper.getView(R.id.tv_title);
        //内容
        TextView tvContent = helper.getView(R.id.tv_content);
        //时间，几个课时
        TextView tvTimeCount = helper.getView(R.id.tv_time_count);
        //学习状态
        TextView tvStatus = helper.getView(R.id.tv_status);

        RecyclerView recycleview = helper.getView(R.id.recycleview);

        final LinearLayout llSection = helper.getView(R.id.ll_section);

        // An empty URL skips loading and shows the default cover.
        if(!TextUtils.isEmpty(item.getImageurl())){
            RequestOptions options = new RequestOptions();
            options.optionalTransform(new GlideRoundTransform(10,0,GlideRoundTransform.CornerType.ALL));
            options.error(R.mipmap.image_default);
            options.placeholder(R.mipmap.image_default);
            options.format(DecodeFormat.PREFER_RGB_565);
            Glide.with(context).load(item.getImageurl())
                    .apply(options)
                    .into(imageView);

        }else {
            Glide.with(context).clear(imageView);
            imageView.setImageResource(R.mipmap.image_default);
        }

        //如果未购买显示标签
        if(helper.getAdapterPosition() % 2 == 0){
            SpannableString spannableStringLable = new SpannableString("未购买" + item.getTitle());
            // The span covers only the prefix characters, from 0 up to the prefix length.
            // EXCLUSIVE_EXCLUSIVE stops the span from growing when text is inserted at either
            // edge.
            spannableStringLable.setSpan(new RoundBackgroundColorSpan(context, R.color.color_99, "未购买", 22, R.color.white, 0, 10), 0, "未购买".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // span 设置
            tvTitle.setText(spannableStringLable);
        }else {
            tvTitle.setText(item.getTitle());
        }

        tvContent.setText(item.getContent());

        // The count and the time string are joined by two spaces, so a count of 12 shows as "12",
        // then two spaces, then the time text.
        tvTimeCount.setText(item.getSection_count() + "  " +  item.getTime());

        // Visibility and icon are set on every bind because a recycled holder may still carry the
        // previous row's state.
        if(item.isOpen()){
            llSection.setVisibility(View.VISIBLE);
        }else {
            llSection.setVisibility(View.GONE);
        }

        if(item.isOpen()){
            ivArrow.setImageResource(R.mipmap.plan_open);
        }else {
            ivArrow.setImageResource(R.mipmap.plan_close);
        }

        ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon set here is replaced by the rebind that notifyItemChanged triggers,
                // which chooses the icon from the new flag. The position is read at click time, so
                // the correct row is refreshed even if rows have shifted since binding.
                if(item.isOpen()){
                    item.setOpen(false);
                    ivArrow.setImageResource(R.mipmap.plan_open);
                }else {
                    item.setOpen(true);
                    ivArrow.setImageResource(R.mipmap.plan_close);
                }
                //刷新item发生变化的布局
                notifyItemChanged(helper.getAdapterPosition());
            }
        });


        // Each bind creates a new layout manager and section adapter, so the nested list is
        // rebuilt on every expand or collapse. Its data is the item's own section list.
        recycleview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        StudyPlanCourseSectionAdapter sectionAdapter = new StudyPlanCourseSectionAdapter(R.layout.item_study_plan_course_section, item.getSectionBeans(), context);
        recycleview.setAdapter(sectionAdapter);

    }
}

/*
 * Renders a knowledge-point tree as a flat list of expandable rows, and every row uses the same
 * parent layout whatever its item type. Each bind indents the row by its tree depth and sets the
 * connector views, the correct rate, the answered/total progress and the expand icon. A row tap
 * toggles expand or collapse through the base adapter. The first tap on an expandable row that has
 * no loaded children is reported to the host listener first, so the host can load them. The
 * special-exercise button hands the point id to the same listener.
 */
package com.ixneren.dxkt.modules.discovery.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ixneren.dxkt.common.utils.DensityUtil;
import com.ixneren.dxkt.modules.discovery.domain.ClassifyParentBean;
import com.example.doxue.R;

import java.util.List;

public class QuestionBankClassifyAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Both click handlers call this listener without a null check, so the host must set it through
     * the setter before rows can be clicked.
     */
    public OnGroupitemClickListener onGroupitemClickListener;
    private static final String TAG = QuestionBankClassifyAdapter.class.getSimpleName();

    public QuestionBankClassifyAdapter(List<MultiItemEntity> data) {
        super(data);
        // Item types 0 through 9 all map to the same parent layout, so an entity whose type is
        // anywhere in that range renders identically; convert casts every item to
        // ClassifyParentBean.
        for (int i = 0; i < 10; i++) {
            addItemType(i, R.layout.item_expandable_parent);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        ClassifyParentBean classifyParentBean = (ClassifyParentBean) item;
        helper.setText(R.id.tv_title, classifyParentBean.knowledgePointBean.getPoint());
        TextView tvCorrectRate = helper.getView(R.id.tv_correct_rate);
        TextView tvHorSpace = helper.getView(R.id.tv_hor_space);
        TextView tvVerSpace = helper.getView(R.id.tv_ver_space);
        TextView tvLine = helper.getView(R.id.tv_line);
        RelativeLayout rlRootView = helper.getView(R.id.rl_root_view);
        //父布局距离屏幕左边距离
        rlRootView.setPadding(classifyParentBean.knowledgePointBean.getTreeDepth() * DensityUtil.dp2px(mContext, 15), 0, 0, 0);
        //横向间隔距离父布局左边距离
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvVerSpace.getLayoutParams();
        // Depth-0 rows hide the horizontal connector and keep the vertical one at a 15dp margin,
        // hiding it for the first index only. Deeper rows show the vertical connector. At index 0
        // they also show the horizontal one and pull the vertical margin to 0. Otherwise the
        // horizontal one is removed and the margin stays at 15dp. Padding scales the same way:
        // depth 2 gives 2 × 15dp = 30dp of indent.
        if (classifyParentBean.knowledgePointBean.getTreeDepth() == 0) {
            tvHorSpace.setVisibility(View.INVISIBLE);
            if (classifyParentBean.knowledgePointBean.getIndex() == 0) {
                tvVerSpace.setVisibility(View.INVISIBLE);
                layoutParams.setMarginStart(DensityUtil.dp2px(mContext, 15));
            } else {
                tvVerSpace.setVisibility(View.VISIBLE);
                layoutParams.setMarginStart(DensityUtil.dp2px(mContext, 15));
            }
        } else {
            tvVerSpace.setVisibility(View.VISIBLE);
            if (classifyParentBean.knowledgePointBean.getIndex() == 0) {
                tvHorSpace.setVisibility(View.VISIBLE);
                layoutParams.setMarginStart(DensityUtil.dp2px(mContext, 0));
            } else {
                tvHorSpace.setVisibility(View.GONE);
                layoutParams.setMarginStart(DensityUtil.dp2px(mContext, 15));
            }
        }
        tvVerSpace.setLayoutParams(layoutParams);

        // The last sibling shows its trailing line only while expanded, so the line stops there
        // once the branch is collapsed; every other row always shows it.
        if (classifyParentBean.knowledgePointBean.isIs_last()) {
            if (classifyParentBean.isExpanded()) {
                tvLine.setVisibility(View.VISIBLE);
            } else {
                tvLine.setVisibility(View.INVISIBLE);
            }
        } else {
            tvLine.setVisibility(View.VISIBLE);
        }

        //设置正确率，小于0则显示‘- -’
        if (classifyParentBean.knowledgePointBean.getCorrect_rate() >= 0) {
            tvCorrectRate.setText("正确率: " + classifyParentBean.knowledgePointBean.getCorrect_rate() + "%");
        } else {
            tvCorrectRate.setText("正确率:- -");
        }
        helper.setText(R.id.tv_count, classifyParentBean.knowledgePointBean.getRecord_count() + "/" + classifyParentBean.knowledgePointBean.getQuestion_count());
        ProgressBar progressBar = helper.getView(R.id.progressbar);
        progressBar.setMax(classifyParentBean.knowledgePointBean.getQuestion_count());
        progressBar.setProgress(classifyParentBean.knowledgePointBean.getRecord_count());
        // A child value of 1 marks an expandable point and gets the expand or retract icon by
        // state; any other value gets a plain dot.
        if (classifyParentBean.knowledgePointBean.getChild() == 1) {
            helper.setImageResource(R.id.iv_expand, classifyParentBean.isExpanded() ? R.mipmap.question_retract : R.mipmap.question_expand);
        } else {
            helper.setImageResource(R.id.iv_expand, R.mipmap.children_dot);
        }
        // The listener hears only about expandable rows whose children are not loaded yet, and it
        // always receives false for hasSubItem. The expand or collapse below runs on every tap
        // either way.
        helper.itemView.setOnClickListener(view -> {
            if (!classifyParentBean.hasSubItem() && classifyParentBean.knowledgePointBean.getChild() == 1) {
                onGroupitemClickListener.onClick(helper.getAdapterPosition(), classifyParentBean.hasSubItem());
            }
            // The position is read at tap time rather than at bind time, because expanding or
            // collapsing earlier rows shifts later rows without rebinding them.
            int pos = helper.getAdapterPosition();
            if (classifyParentBean.isExpanded()) {
                collapse(pos);
            } else {
                expand(pos);
            }
        });
        // Sends only the point id, leaving the exercise flow to the host.
        helper.getView(R.id.iv_special_exercise).setOnClickListener(view -> {
            onGroupitemClickListener.onSpecialExercise(classifyParentBean.knowledgePointBean.getPoint_id());
        });

    }

    public void setOnGroupitemClickListener(OnGroupitemClickListener onGroupitemClickListener) {
        this.onGroupitemClickListener = onGroupitemClickListener;
    }
    public interface OnGroupitemClickListener {
        void onClick(int childPos, boolean hasSubItem);

        void onSpecialExercise(String pointId);
    }
}

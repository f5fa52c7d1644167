/*
 * Lists exam papers, showing each paper's title in one text view per row.
 */
package com.ixneren.dxkt.modules.discovery.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.modules.discovery.domain.QuestionPaperListBean;
import com.example.doxue.R;

import java.util.List;

public class SelectExamPaperAdapter extends BaseQuickAdapter<QuestionPaperListBean.DataBean, BaseViewHolder> {
    private TextView tvTitle;
    public SelectExamPaperAdapter(int layoutResId, @Nullable List<QuestionPaperListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionPaperListBean.DataBean item) {
         // The field is overwritten on each bind, so it always holds the view of the most recently
         // bound row.
         tvTitle=helper.getView(R.id.tv_title);
        tvTitle.setText(item.getPaper());
    }
}

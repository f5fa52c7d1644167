/*
 * Binds knowledge-repository entries into RecyclerView rows. Each row's cover image, title and hit
 * count come from the entry's nested article, while the time text comes from the entry itself.
 */
package com.ixneren.dxkt.modules.personal.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.component.ImageLoader;
import com.ixneren.dxkt.modules.personal.domain.KnowledgeRepository;
import com.example.doxue.R;

import java.util.List;

public class KnowledgeRepositoryAdapter extends BaseQuickAdapter<KnowledgeRepository.DataBean, BaseViewHolder> {

    private Context context;

    /**
     * The context is kept only for ImageLoader.load in convert.
     */
    public KnowledgeRepositoryAdapter(int layoutResId, @Nullable List<KnowledgeRepository.DataBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, KnowledgeRepository.DataBean item) {
        ImageView cover = helper.getView(R.id.iv_logo);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvNumber = helper.getView(R.id.tv_number);

        // Every field except the time is read through getArticle(), so each entry is expected to
        // carry a non-null article.
        ImageLoader.load(context, item.getArticle().getMiddle_img(), cover);
        tvName.setText(item.getArticle().getArticle_title());
        tvTime.setText(item.getTime_tran());
        tvNumber.setText(item.getArticle().getHits());
    }
}

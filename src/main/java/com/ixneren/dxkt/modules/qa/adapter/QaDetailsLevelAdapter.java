/*
 * Lists the replies to one follow-up question inside a nested RecyclerView, one row per reply
 * item. Each row shows the same nickname, the one given at construction, followed by the reply's
 * text.
 */
package com.ixneren.dxkt.modules.qa.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.modules.qa.bean.QaListBean;
import com.example.doxue.R;

import java.util.List;

public class QaDetailsLevelAdapter extends BaseQuickAdapter<QaListBean.DataBean.QstOneDetail.OwdAnswerInfosBean.OwdZhuiwensBean.OwdZAnswerBean, BaseViewHolder> {

    private Context context;
    private String header_url;
    private String nickname;
    public QaDetailsLevelAdapter(int layoutResId, @Nullable List<QaListBean.DataBean.QstOneDetail.OwdAnswerInfosBean.OwdZhuiwensBean.OwdZAnswerBean> data, Context context,String header_url,String nickname) {
        super(layoutResId, data);
        this.context = context;
        this.nickname = nickname;
        this.header_url = header_url;
    }

    @Override
    protected void convert(BaseViewHolder helper, QaListBean.DataBean.QstOneDetail.OwdAnswerInfosBean.OwdZhuiwensBean.OwdZAnswerBean item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        // The nickname comes from the adapter and not from the item, so with nickname "nick" and
        // reply text "ok" every row reads "nick: ok". A null nickname prints as "null".
        tvTitle.setText(nickname + ": " +item.getOwd_z_answer_desc());
    }
}

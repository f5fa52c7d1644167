/*
 * Data holder for one answer row in a two-level expandable list, wrapping an answer bean. It
 * reports item type 0 and level 0, so an expandable adapter can show it as a top-level row whose
 * children are QaDetailsLevelTwo items.
 */
package com.ixneren.dxkt.modules.qa.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The generic argument makes QaDetailsLevelTwo the child type, so only those items can sit under
 * this answer when it expands.
 */
public class QaDetailsLevelOne extends AbstractExpandableItem<QaDetailsLevelTwo> implements MultiItemEntity {

    /**
     * Item type 0 tells a multi-type adapter to use the answer row layout; QaDetailsLevelTwo
     * returns 1 for its rows.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    private QaListBean.DataBean.QstOneDetail.OwdAnswerInfosBean data;

    public QaDetailsLevelOne(QaListBean.DataBean.QstOneDetail.OwdAnswerInfosBean data) {
        this.data = data;
    }

    public QaListBean.DataBean.QstOneDetail.OwdAnswerInfosBean getData() {
        return data;
    }

    public void setData(QaListBean.DataBean.QstOneDetail.OwdAnswerInfosBean data) {
        this.data = data;
    }

}

/*
 * Wraps a knowledge point as a row of the adapter library's expandable list. Its children are
 * further ClassifyParentBean rows, one depth deeper.
 */
package com.ixneren.dxkt.modules.discovery.domain;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 知识点树的一行，可展开出下一层知识点；条目类型和层级都是树的深度
 */
public class ClassifyParentBean extends AbstractExpandableItem<ClassifyParentBean> implements MultiItemEntity {
    public KnowledgePointBean knowledgePointBean;

    public ClassifyParentBean(KnowledgePointBean knowledgePointBean) {
        this.knowledgePointBean = knowledgePointBean;
    }

    /**
     * Depth doubles as the view type, so the adapter picks a row layout for each depth of the
     * tree.
     */
    @Override
    public int getItemType() {
        return knowledgePointBean.getTreeDepth();
    }

    /**
     * Returning the same depth here keeps each row's nesting level in step with the layout chosen
     * for it.
     */
    @Override
    public int getLevel() {
        return knowledgePointBean.getTreeDepth();
    }
}

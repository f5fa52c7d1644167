/*
 * Row model for a multi-type list: itemType picks the layout, and data holds the row's bean as a
 * plain Object, which the adapter must cast to match the type.
 */
package com.ixneren.dxkt.modules.qa.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 我的问答列表项：0 课程小节提问，1 向老师提问；data 为 QaListBean.DataBean.QuestionListBean
 */
public class MyQAMultipleItem implements MultiItemEntity {

    private int itemType;
    private Object data;

    public MyQAMultipleItem(int itemType, Object data) {
        this.itemType = itemType;
        this.data = data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public Object getData() {
        return data;
    }
}

/*
 * Wraps one note from the note list together with a view type, so a multi-item list adapter can
 * choose the row layout for each entry.
 */
package com.ixneren.dxkt.modules.coursecenter.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ixneren.dxkt.modules.coursecenter.domain.CourseNoteBean;

/**
 * 小节笔记列表项：1 有截图，2 无截图
 */
public class CourseNoteMultiItem implements MultiItemEntity {

    private int itemType;
    private CourseNoteBean.DataBean.NotesBean content;

    public CourseNoteMultiItem(int itemType, CourseNoteBean.DataBean.NotesBean content) {
        this.itemType = itemType;
        this.content = content;
    }

    /**
     * Returns the type given to the constructor unchanged; nothing checks it against whether the
     * note has a screenshot, so the caller must pass the matching type.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public CourseNoteBean.DataBean.NotesBean getContent() {
        return content;
    }
}

/*
 * One sort option: a title fixed at construction, and a select flag that is toggled in place by
 * whoever shows the options.
 */
package com.ixneren.dxkt.modules.studycenter.domain;

/**
 * 排序选项
 */
public class SortBean {
    private boolean select;
    private String title;

    public SortBean(boolean select, String title) {
        this.select = select;
        this.title = title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getTitle() {
        return title;
    }
}

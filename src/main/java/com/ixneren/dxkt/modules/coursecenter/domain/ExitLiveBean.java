/*
 * One selectable reason in the exit-live list: a fixed title and a mutable selected flag that
 * callers toggle through setSelect.
 */
package com.ixneren.dxkt.modules.coursecenter.domain;

/**
 * 退出直播的原因选项
 */
public class ExitLiveBean {
    private boolean select;
    private String title;

    public ExitLiveBean(boolean select, String title) {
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

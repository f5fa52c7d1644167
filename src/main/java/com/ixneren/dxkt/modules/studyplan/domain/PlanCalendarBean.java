/*
 * One day in a plan calendar, holding only a sort value fixed at construction.
 */
package com.ixneren.dxkt.modules.studyplan.domain;

/**
 * 计划日历中的一天
 */
public class PlanCalendarBean {
    private int sort;

    public PlanCalendarBean(int sort) {
        this.sort = sort;
    }

    public int getSort() {
        return sort;
    }
}

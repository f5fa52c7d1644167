/*
 * Holds an immutable pair set once through the constructor. Because record is a String, the
 * unanswered case is the text "-1" and must be compared as a string, not as a number.
 */
package com.ixneren.dxkt.modules.discovery.domain;

/**
 * 答题卡的一格：题号和作答（"-1" 为未答）
 */
public class QuestionResultBean {
    private int sort;
    private String record;

    public QuestionResultBean(int sort, String record) {
        this.sort = sort;
        this.record = record;
    }

    public int getSort() {
        return sort;
    }

    public String getRecord() {
        return record;
    }
}

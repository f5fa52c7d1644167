/*
 * Models the list of question bank subjects: each entry has an id and a title, and a status code
 * sits beside the data.
 */
package com.ixneren.dxkt.modules.discovery.domain;

import java.util.List;

/**
 * 题库科目
 */
public class SubjectBean {
    private int state;
    private List<DataBean> data;

    public int getState() {
        return state;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}

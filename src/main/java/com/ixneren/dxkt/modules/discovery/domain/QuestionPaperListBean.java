/*
 * Models one page of the paper list. Each entry pairs a paper id with the paper's display name,
 * and a status code sits beside the data.
 */
package com.ixneren.dxkt.modules.discovery.domain;

import java.util.List;

/**
 * 试卷列表的一页
 */
public class QuestionPaperListBean {
    private int state;
    private List<DataBean> data;

    public int getState() {
        return state;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String paper_id;
        private String paper;

        public String getPaper_id() {
            return paper_id;
        }

        public String getPaper() {
            return paper;
        }
    }
}

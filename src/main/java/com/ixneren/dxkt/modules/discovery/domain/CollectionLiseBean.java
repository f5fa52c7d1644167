/*
 * Parsed page of favourite questions. Each entry pairs the favourite record's own id with the
 * question id and question type, all three kept as strings.
 */
package com.ixneren.dxkt.modules.discovery.domain;

import java.util.List;

/**
 * 收藏题目的一页
 */
public class CollectionLiseBean {
    private int state;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String favorite_id;
        private String question_id;
        private String question_type;

        public String getFavorite_id() {
            return favorite_id;
        }

        public String getQuestion_id() {
            return question_id;
        }

        public String getQuestion_type() {
            return question_type;
        }
    }
}

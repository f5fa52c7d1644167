/*
 * Models a question search response: a status code, a message and the matching questions. Each
 * match carries id, type and question text.
 */
package com.ixneren.dxkt.modules.discovery.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 搜题结果
 */
public class QuestionSearchResultBean {
    private int state;
    private String msg;
    /**
     * Declared as the concrete ArrayList type, which is itself serializable.
     */
    private ArrayList<DataBean> data;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * Serializable even though the outer response is not, so a single result can be passed on
     * alone.
     */
    public static class DataBean implements Serializable {
        private String question_id;
        private String question_type;
        private String question;

        public String getQuestion_id() {
            return question_id;
        }

        public String getQuestion_type() {
            return question_type;
        }

        public String getQuestion() {
            return question;
        }
    }
}

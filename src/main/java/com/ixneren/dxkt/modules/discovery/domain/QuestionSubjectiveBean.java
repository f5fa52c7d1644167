/*
 * Models the detail response for a subjective question: only type, text and analysis. There are no
 * options or statistics, because the answer is given as photos.
 */
package com.ixneren.dxkt.modules.discovery.domain;

/**
 * 主观题详情：题干和解析
 */
public class QuestionSubjectiveBean {
    private int state;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String question_type;
        private String content;
        private String analyse;

        public String getQuestion_type() {
            return question_type;
        }

        public String getContent() {
            return content;
        }

        public String getAnalyse() {
            return analyse;
        }
    }
}

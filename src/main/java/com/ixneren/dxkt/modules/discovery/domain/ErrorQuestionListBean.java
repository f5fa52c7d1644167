/*
 * Parsed wrong-question list. Each entry nests the question text and type, the name of the source
 * paper and the time it was added.
 */
package com.ixneren.dxkt.modules.discovery.domain;

import java.util.List;

/**
 * 错题列表：每道错题的题目、出处试卷和加入时间
 */
public class ErrorQuestionListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private QuestionBean question;
        private PaperBean paper;
        private String ctime;

        public QuestionBean getQuestion() {
            return question;
        }

        public PaperBean getPaper() {
            return paper;
        }

        /**
         * Kept as the string sent; no date parsing happens in this class.
         */
        public String getCtime() {
            return ctime;
        }

        public static class QuestionBean {
            private String question;
            /**
             * Reuses ExamPaperBean's QuestionTypeBean, so the type is read here the same way as in
             * a full paper.
             */
            private ExamPaperBean.DataBean.PaperBean.QuestionTypeBean question_type;

            public String getQuestion() {
                return question;
            }

            public ExamPaperBean.DataBean.PaperBean.QuestionTypeBean getQuestion_type() {
                return question_type;
            }
        }

        public static class PaperBean {
            private String paper;

            public String getPaper() {
                return paper;
            }
        }
    }
}

/*
 * Models the response to submitting a paper. Every level implements Serializable, so the whole
 * result can go into an Intent or Bundle extra.
 */
package com.ixneren.dxkt.modules.discovery.domain;

import java.io.Serializable;

/**
 * 交卷结果：得分、答对题数和总题数
 */
public class SubmitRecordBackBean implements Serializable {
    private int state;
    private String msg;
    private DataBean data;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private ExamineResultBean examine_result;

        public ExamineResultBean getExamine_result() {
            return examine_result;
        }

        public static class ExamineResultBean implements Serializable {
            /**
             * Score is a String while both counts are ints, so showing it needs no conversion but
             * any arithmetic on it needs parsing.
             */
            private String total_score;
            private int total_correct_count;
            private int total_question_count;

            public String getTotal_score() {
                return total_score;
            }

            public int getTotal_correct_count() {
                return total_correct_count;
            }

            public int getTotal_question_count() {
                return total_question_count;
            }
        }
    }
}

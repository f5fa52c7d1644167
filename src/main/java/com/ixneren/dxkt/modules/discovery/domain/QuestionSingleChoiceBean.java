/*
 * Models the detail response for one single-choice question: text, option list, analysis, correct
 * option, knowledge titles, answer statistics over all users and this user's last wrong answer.
 * All values are read through getters.
 */
package com.ixneren.dxkt.modules.discovery.domain;

import java.util.List;

/**
 * 单选题详情：题干、选项、解析、知识点、全体用户的作答统计和本用户的错答
 */
public class QuestionSingleChoiceBean {
    private int state;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class TitleBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    public static class DataBean {
        private String question_type;
        private String content;
        /**
         * Option texts, in the order that correct_answer and the statistics answer counts refer
         * to.
         */
        private List<String> option;
        private String analyse;
        /**
         * An int option position into option, unlike QuestionClozeReadBean, which holds one
         * Integer per sub-question.
         */
        private int correct_answer;
        private List<TitleBean> knowledges;
        private StatisticsBean statistics;
        private FaultBean fault;

        public String getQuestion_type() {
            return question_type;
        }

        public String getContent() {
            return content;
        }

        public List<String> getOption() {
            return option;
        }

        public String getAnalyse() {
            return analyse;
        }

        public int getCorrect_answer() {
            return correct_answer;
        }

        public List<TitleBean> getKnowledges() {
            return knowledges;
        }

        public StatisticsBean getStatistics() {
            return statistics;
        }

        /**
         * 本用户最近一次错答，没有时为 null
         */
        public FaultBean getFault() {
            return fault;
        }

        public static class StatisticsBean {
            private List<TitleBean> paper;
            /**
             * A single record, because this question has no sub-questions. QuestionClozeReadBean
             * holds a list here instead.
             */
            private RecordBean record;
            private int record_count;

            public List<TitleBean> getPaper() {
                return paper;
            }

            public RecordBean getRecord() {
                return record;
            }

            public int getRecord_count() {
                return record_count;
            }

            public static class RecordBean {
                private int correct_count;
                private int unanswered;
                /**
                 * List of Integer values read together with record_count, correct_count and
                 * unanswered.
                 */
                private List<Integer> answer;

                public int getCorrect_count() {
                    return correct_count;
                }

                public int getUnanswered() {
                    return unanswered;
                }

                public List<Integer> getAnswer() {
                    return answer;
                }
            }
        }

        public static class FaultBean {
            /**
             * Wraps one record. The cloze form holds a list with a key per sub-question.
             */
            private RecordBean record;

            public RecordBean getRecord() {
                return record;
            }

            public static class RecordBean {
                /**
                 * A String, so it must be parsed before it can be compared with the int
                 * correct_answer.
                 */
                private String answer;

                public String getAnswer() {
                    return answer;
                }
            }
        }
    }
}

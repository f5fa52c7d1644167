/*
 * Models the detail response for a cloze or reading question: one passage plus several
 * sub-questions. Per-sub-question data comes as parallel lists, one entry per sub-question, where
 * the single-choice form has a single value. Statistics and the user's wrong answers likewise hold
 * lists of records instead of one record. All fields are read-only through getters.
 */
package com.ixneren.dxkt.modules.discovery.domain;

import java.util.List;

/**
 * 完形填空/阅读理解详情：文章和每个子题的选项、解析、正确答案、知识点、统计，以及本用户的错答
 */
public class QuestionClozeReadBean {
    /**
     * Response status code kept beside data. Its meaning is not checked anywhere in this class.
     */
    private int state;
    private DataBean data;

    public int getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Only carries a title. It is shared by the knowledge lists and the statistics paper list
     * below.
     */
    public static class TitleBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    public static class DataBean {
        private String question_type;
        private String content;
        private List<String> items;
        /**
         * One list of option texts per sub-question, so option.get(k) is the option list of
         * sub-question k.
         */
        private List<List<String>> option;
        private List<String> analyse;
        /**
         * One answer per sub-question, an Integer that stands for an option of that sub-question.
         */
        private List<Integer> correct_answer;
        /**
         * Nested list: the outer index is the sub-question, and the inner list holds that
         * sub-question's knowledge point titles.
         */
        private List<List<TitleBean>> knowledges;
        private StatisticsBean statistics;
        private FaultBean fault;

        public String getQuestion_type() {
            return question_type;
        }

        public String getContent() {
            return content;
        }

        public List<String> getItems() {
            return items;
        }

        public List<List<String>> getOption() {
            return option;
        }

        public List<String> getAnalyse() {
            return analyse;
        }

        public List<Integer> getCorrect_answer() {
            return correct_answer;
        }

        public List<List<TitleBean>> getKnowledges() {
            return knowledges;
        }

        public StatisticsBean getStatistics() {
            return statistics;
        }

        public FaultBean getFault() {
            return fault;
        }

        public static class StatisticsBean {
            private List<TitleBean> paper;
            /**
             * A list here, where QuestionSingleChoiceBean's statistics hold a single record,
             * because this question has several sub-questions.
             */
            private List<RecordBean> record;
            private int record_count;

            public List<TitleBean> getPaper() {
                return paper;
            }

            public List<RecordBean> getRecord() {
                return record;
            }

            public int getRecord_count() {
                return record_count;
            }

            public static class RecordBean {
                private List<Integer> answer;
                private int correct_count;
                private int unanswered;

                public List<Integer> getAnswer() {
                    return answer;
                }

                public int getCorrect_count() {
                    return correct_count;
                }

                public int getUnanswered() {
                    return unanswered;
                }
            }
        }

        public static class FaultBean {
            /**
             * May hold several wrong answers. Each one names its sub-question through key, not
             * through its place in the list.
             */
            private List<RecordBean> record;

            public List<RecordBean> getRecord() {
                return record;
            }

            /**
             * key 为子题下标，answer 为用户所选选项下标
             */
            public static class RecordBean {
                private int key;
                /**
                 * Kept as a String even though it names an option index, so a caller must parse it
                 * before comparing it with the Integer correct answers.
                 */
                private String answer;

                public int getKey() {
                    return key;
                }

                public String getAnswer() {
                    return answer;
                }
            }
        }
    }
}

/*
 * Parsed paper response holding the state, the paper with its section template and questions, and
 * the user's last submission. Questions are nested two deep: outer groups, each a list of
 * QuestionsBean, beside the sections list of the template. last_submit and the statistics fields
 * are typed Object, so the parser keeps whatever shape arrives and callers convert it.
 * Serializable is declared down the QuestionsBean chain so a whole question can be serialized with
 * its id, type, points and statistics.
 */
package com.ixneren.dxkt.modules.discovery.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 试卷详情：试卷、分部模板、题目和用户上次提交的记录
 */
public class ExamPaperBean {
    /**
     * Response status as sent; this class does not interpret its values.
     */
    private int state;
    private DataBean data;

    public int getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 上次提交，没有时为 null；按 LastSubmitBean 读取
         */
        private Object last_submit;
        private PaperBean paper;

        public Object getLast_submit() {
            return last_submit;
        }

        /**
         * Lets a caller store a converted or new value in place of the raw one that was parsed.
         */
        public void setLast_submit(Object last_submit) {
            this.last_submit = last_submit;
        }

        public PaperBean getPaper() {
            return paper;
        }

        /**
         * The field name matches the "$id" key so reflective JSON mapping fills it. It is
         * Serializable because QuestionsBean, which is Serializable, holds one, and Java
         * serialization of a question would fail otherwise.
         */
        public static class IdBean implements Serializable {
            private String $id;

            public String get$id() {
                return $id;
            }
        }

        public static class LastSubmitBean {
            private IdBean _id;
            /**
             * Two levels of lists with untyped entries. For example, record.get(0).get(2) is the
             * third entry of the first group, and it must be converted before it can be read as
             * RecordBean.
             */
            private List<List<Object>> record;

            public IdBean get_id() {
                return _id;
            }

            public List<List<Object>> getRecord() {
                return record;
            }

            /**
             * 一道题的作答：answer 为选项下标，"-1" 表示未答；time 为作答时间（秒）
             */
            public static class RecordBean {
                private String answer;
                private String time;

                /**
                 * The no-argument constructor keeps reflective creation possible alongside the
                 * two-value one.
                 */
                public RecordBean() {
                }

                /**
                 * For example, new RecordBean("2", "15") records option index 2 chosen after 15
                 * seconds.
                 */
                public RecordBean(String answer, String time) {
                    this.answer = answer;
                    this.time = time;
                }

                public String getAnswer() {
                    return answer;
                }

                /**
                 * Answer and time stay strings, so a chosen index is stored as text, for example
                 * option 2 as "2".
                 */
                public void setAnswer(String answer) {
                    this.answer = answer;
                }

                public String getTime() {
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
                }
            }
        }

        /**
         * duration and child_question_count arrive as strings while question_count is an int, so
         * callers parse the two strings themselves.
         */
        public static class PaperBean {
            private String paper;
            private String duration;
            private String child_question_count;
            private int question_count;
            private PaperTemplateBean paper_template;
            /**
             * Nested lists; for example, questions.get(1).get(0) is the first question of the
             * second group.
             */
            private List<List<QuestionsBean>> questions;

            public String getPaper() {
                return paper;
            }

            public String getDuration() {
                return duration;
            }

            public String getChild_question_count() {
                return child_question_count;
            }

            public int getQuestion_count() {
                return question_count;
            }

            public PaperTemplateBean getPaper_template() {
                return paper_template;
            }

            public List<List<QuestionsBean>> getQuestions() {
                return questions;
            }

            public static class PaperTemplateBean {
                private List<SectionsBean> sections;

                public List<SectionsBean> getSections() {
                    return sections;
                }

                /**
                 * One section header with its title, instruction text, total score as a string,
                 * and the question type it applies to.
                 */
                public static class SectionsBean {
                    private String title;
                    private String description;
                    private String total_score;
                    private QuestionTypeBean question_type;

                    public String getTitle() {
                        return title;
                    }

                    public String getDescription() {
                        return description;
                    }

                    public String getTotal_score() {
                        return total_score;
                    }

                    public QuestionTypeBean getQuestion_type() {
                        return question_type;
                    }
                }
            }

            /**
             * Serializable because QuestionsBean and SectionsBean hold it, and serializing a
             * question reaches this object.
             */
            public static class QuestionTypeBean implements Serializable {
                private String question_type;

                public String getQuestion_type() {
                    return question_type;
                }
            }

            /**
             * Serializable for the same reason: QuestionsBean holds a list of these, and
             * serializing the question reaches each point.
             */
            public static class PointsBean implements Serializable {
                private String point;

                public String getPoint() {
                    return point;
                }
            }

            /**
             * One question. answers is a list of integers, while each sub-question in
             * QuestionsBeanX carries a single answer string, so plain and composite questions are
             * checked through different fields.
             */
            public static class QuestionsBean implements Serializable {
                private IdBean _id;
                private QuestionTypeBean question_type;
                private String question;
                private String analyze;
                private List<String> options;
                private List<Integer> answers;
                private List<PointsBean> points;
                /**
                 * Sub-questions of type QuestionsBeanX, which have no id, type or statistics of
                 * their own.
                 */
                private List<QuestionsBeanX> questions;
                private StatisticsBean statistics;

                public IdBean get_id() {
                    return _id;
                }

                public QuestionTypeBean getQuestion_type() {
                    return question_type;
                }

                public String getQuestion() {
                    return question;
                }

                public String getAnalyze() {
                    return analyze;
                }

                public List<String> getOptions() {
                    return options;
                }

                public List<Integer> getAnswers() {
                    return answers;
                }

                public List<PointsBean> getPoints() {
                    return points;
                }

                /**
                 * 子题；单题为 null
                 */
                public List<QuestionsBeanX> getQuestions() {
                    return questions;
                }

                public StatisticsBean getStatistics() {
                    return statistics;
                }

                /**
                 * 全部用户的作答统计；record 对单题是一个 RecordBean，对有子题的题是每个子题一个
                 */
                public static class StatisticsBean implements Serializable {
                    /**
                     * Typed Object so one field can hold either a single record or a list. Callers
                     * must check for a list before converting an entry to RecordBean.
                     */
                    private Object paper;
                    private Object record;
                    /**
                     * Total answer records behind these statistics. Zero means no answers yet, so
                     * any rate built on it needs a guard.
                     */
                    private int record_count;

                    public Object getPaper() {
                        return paper;
                    }

                    public Object getRecord() {
                        return record;
                    }

                    public int getRecord_count() {
                        return record_count;
                    }

                    /**
                     * Despite sharing a name with LastSubmitBean.RecordBean, this class is
                     * different: it holds integer counts, an integer answer list and one integer
                     * correct answer, not string answer and time fields.
                     */
                    public static class RecordBean {
                        private int correct_count;
                        private int unanswered;
                        private List<Integer> answer;
                        private int correct_answer;

                        public int getCorrect_count() {
                            return correct_count;
                        }

                        public int getUnanswered() {
                            return unanswered;
                        }

                        public List<Integer> getAnswer() {
                            return answer;
                        }

                        public int getCorrect_answer() {
                            return correct_answer;
                        }
                    }
                }
            }

            /**
             * A sub-question with its text, analysis, options, a single string answer and points.
             * It has no id, so it is found only by its index in the parent's questions list.
             */
            public static class QuestionsBeanX implements Serializable {
                private String question;
                private String analyze;
                private List<String> options;
                private String answer;
                private List<PointsBean> points;

                public String getQuestion() {
                    return question;
                }

                public String getAnalyze() {
                    return analyze;
                }

                public List<String> getOptions() {
                    return options;
                }

                public String getAnswer() {
                    return answer;
                }

                public List<PointsBean> getPoints() {
                    return points;
                }
            }
        }
    }
}

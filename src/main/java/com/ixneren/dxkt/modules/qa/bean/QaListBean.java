/*
 * Nested model for the user's Q&A. It holds a list of question summaries and one question's
 * detail, which goes down to answers, follow-up questions on each answer, and replies to those
 * follow-ups. Summary fields are read-only. In the detail, the like count, like state and
 * follow-up count are ints with setters, and follow-ups and their replies have setters. A loaded
 * tree can therefore be changed in place after a like or a new follow-up.
 */
package com.ixneren.dxkt.modules.qa.bean;

import java.util.List;

/**
 * 我的问答：question_list 为我的提问列表，qst_one_detail 为一个问题的详情（回答、追问、追问的回答）
 */
public class QaListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Summaries of the user's own questions.
         */
        private List<QuestionListBean> question_list;
        /**
         * Detail of a single question, with its whole answer tree.
         */
        private QstOneDetail qst_one_detail;

        public List<QuestionListBean> getQuestion_list() {
            return question_list;
        }

        public QstOneDetail getQst_one_detail() {
            return qst_one_detail;
        }

        /**
         * Summary row; every field has only a getter.
         */
        public static class QuestionListBean {
            private String id;
            private String ctime;
            private String title;
            private String tag_type_name;
            private String video_id;
            private String section_id;
            private String content;
            private String status;//1待解答 2已关闭 3在沟通
            private String answer_count;
            /**
             * An int here, while the detail's owd_is_asked is a String, so the two flags are
             * compared in different ways.
             */
            private int is_asked;
            /**
             * Holds only the answer's time.
             */
            private AnswerInfoBean answer_info;

            public String getId() {
                return id;
            }

            public String getCtime() {
                return ctime;
            }

            public String getTitle() {
                return title;
            }

            public String getTag_type_name() {
                return tag_type_name;
            }

            public String getVideo_id() {
                return video_id;
            }

            public String getSection_id() {
                return section_id;
            }

            public String getContent() {
                return content;
            }

            public String getStatus() {
                return status;
            }

            public String getAnswer_count() {
                return answer_count;
            }

            public int getIs_asked() {
                return is_asked;
            }

            public AnswerInfoBean getAnswer_info() {
                return answer_info;
            }

            public static class AnswerInfoBean {
                private String answer_ctime;

                public String getAnswer_ctime() {
                    return answer_ctime;
                }
            }
        }

        /**
         * Detail of one question. Every field is a String except the answer list.
         */
        public static class QstOneDetail {
            private String owd_id;
            private String owd_ctime;
            private String owd_title;
            private String owd_content;
            private String owd_tiwen_image;
            private String owd_tiwen_name;
            private String owd_tag_type_name;
            private String owd_tag_type;
            /**
             * A String, unlike is_asked in the summary, so checks must compare text.
             */
            private String owd_is_asked;
            /**
             * Each answer carries its own like data and its follow-ups.
             */
            private List<OwdAnswerInfosBean> owd_answer_infos;

            public String getOwd_id() {
                return owd_id;
            }

            public String getOwd_ctime() {
                return owd_ctime;
            }

            public String getOwd_title() {
                return owd_title;
            }

            public String getOwd_content() {
                return owd_content;
            }

            public String getOwd_tiwen_image() {
                return owd_tiwen_image;
            }

            public String getOwd_tiwen_name() {
                return owd_tiwen_name;
            }

            public String getOwd_tag_type_name() {
                return owd_tag_type_name;
            }

            public String getOwd_tag_type() {
                return owd_tag_type;
            }

            public String getOwd_is_asked() {
                return owd_is_asked;
            }

            public List<OwdAnswerInfosBean> getOwd_answer_infos() {
                return owd_answer_infos;
            }

            public static class OwdAnswerInfosBean {
                private String owd_answer_id;
                private String owd_answer_name;
                private String owd_answer_ctime;
                private String owd_answer_desc;
                private String owd_answer_image;
                /**
                 * The count and the like state are separate fields with separate setters; setting
                 * one does not change the other.
                 */
                private int owd_answer_zan_count;
                /**
                 * Stored apart from owd_zhuiwens, so adding to that list leaves this count
                 * unchanged unless it is set too.
                 */
                private int owd_zhuiwen_count;
                private int owd_answer_zan_state;//0未点赞 1已点赞
                /**
                 * Follow-ups on this answer, each with its own replies.
                 */
                private List<OwdZhuiwensBean> owd_zhuiwens;

                public String getOwd_answer_id() {
                    return owd_answer_id;
                }

                public String getOwd_answer_name() {
                    return owd_answer_name;
                }

                public String getOwd_answer_ctime() {
                    return owd_answer_ctime;
                }

                public String getOwd_answer_desc() {
                    return owd_answer_desc;
                }

                public String getOwd_answer_image() {
                    return owd_answer_image;
                }

                public int getOwd_answer_zan_count() {
                    return owd_answer_zan_count;
                }

                public void setOwd_answer_zan_count(int owd_answer_zan_count) {
                    this.owd_answer_zan_count = owd_answer_zan_count;
                }

                public int getOwd_zhuiwen_count() {
                    return owd_zhuiwen_count;
                }

                public void setOwd_zhuiwen_count(int owd_zhuiwen_count) {
                    this.owd_zhuiwen_count = owd_zhuiwen_count;
                }

                public int getOwd_answer_zan_state() {
                    return owd_answer_zan_state;
                }

                public void setOwd_answer_zan_state(int owd_answer_zan_state) {
                    this.owd_answer_zan_state = owd_answer_zan_state;
                }

                public List<OwdZhuiwensBean> getOwd_zhuiwens() {
                    return owd_zhuiwens;
                }

                /**
                 * 追问
                 */
                public static class OwdZhuiwensBean {
                    /**
                     * Follow-ups have setters for parent id, time, text, status and replies, so an
                     * instance can be made with the default constructor and filled field by field.
                     */
                    private String owd_z_id;
                    private String owd_z_parent_id;
                    private String owd_z_ctime;
                    private String owd_z_question_desc;
                    private String owd_z_status;
                    /**
                     * The reply list can be replaced as a whole through the setter.
                     */
                    private List<OwdZAnswerBean> owd_z_answer;

                    public String getOwd_z_id() {
                        return owd_z_id;
                    }

                    public void setOwd_z_parent_id(String owd_z_parent_id) {
                        this.owd_z_parent_id = owd_z_parent_id;
                    }

                    public String getOwd_z_ctime() {
                        return owd_z_ctime;
                    }

                    public void setOwd_z_ctime(String owd_z_ctime) {
                        this.owd_z_ctime = owd_z_ctime;
                    }

                    public String getOwd_z_question_desc() {
                        return owd_z_question_desc;
                    }

                    public void setOwd_z_question_desc(String owd_z_question_desc) {
                        this.owd_z_question_desc = owd_z_question_desc;
                    }

                    public void setOwd_z_status(String owd_z_status) {
                        this.owd_z_status = owd_z_status;
                    }

                    public List<OwdZAnswerBean> getOwd_z_answer() {
                        return owd_z_answer;
                    }

                    public void setOwd_z_answer(List<OwdZAnswerBean> owd_z_answer) {
                        this.owd_z_answer = owd_z_answer;
                    }

                    /**
                     * 追问的回答
                     */
                    public static class OwdZAnswerBean {
                        /**
                         * Replies can also be built with setters, for time and text.
                         */
                        private String owd_z_answer_ctime;
                        private String owd_z_answer_desc;

                        public void setOwd_z_answer_ctime(String owd_z_answer_ctime) {
                            this.owd_z_answer_ctime = owd_z_answer_ctime;
                        }

                        public String getOwd_z_answer_desc() {
                            return owd_z_answer_desc;
                        }

                        public void setOwd_z_answer_desc(String owd_z_answer_desc) {
                            this.owd_z_answer_desc = owd_z_answer_desc;
                        }
                    }
                }
            }
        }
    }
}

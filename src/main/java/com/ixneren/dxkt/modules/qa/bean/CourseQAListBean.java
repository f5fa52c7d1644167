/*
 * Nests course Q&A in three levels: a question (DataBean), its answers (QstCommentsBeanX), and
 * each answer's latest reply (QstCommentsBean). Counts are kept as strings, while is_help is an
 * int. In both question and answer, only the help count and help flag have setters, so these are
 * the only values callers can change on a loaded object.
 */
package com.ixneren.dxkt.modules.qa.bean;

import java.util.List;

/**
 * 课程问答列表：按小节取时为问题列表，按问题id取时 data[0] 为该问题，qst_comments 为它的回答
 */
public class CourseQAListBean {

    /**
     * One element per question; fetched by question id, the list holds just that question.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String oid;
        private String uid;
        private String user_name;
        private String user_headimg;
        private String qst_title;
        private String qst_description;
        private String qst_source;
        private String ctime;
        /**
         * A string, so a caller that shows or changes it must parse it first.
         */
        private String qst_comment_count;
        private String qst_help_count;
        /**
         * Has a setter, as does qst_help_count; the two are separate fields, so changing one
         * leaves the other as it was.
         */
        private int is_help;
        /**
         * Answers form a list here, but one level down the same field name holds a single object.
         */
        private List<QstCommentsBeanX> qst_comments;

        public String getId() {
            return id;
        }

        public String getOid() {
            return oid;
        }

        public String getUid() {
            return uid;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_headimg() {
            return user_headimg;
        }

        public String getQst_title() {
            return qst_title;
        }

        public String getQst_description() {
            return qst_description;
        }

        public String getQst_source() {
            return qst_source;
        }

        public String getCtime() {
            return ctime;
        }

        public String getQst_comment_count() {
            return qst_comment_count;
        }

        public String getQst_help_count() {
            return qst_help_count;
        }

        /**
         * The count is stored as text, so an update has to format the new number as a string.
         */
        public void setQst_help_count(String qst_help_count) {
            this.qst_help_count = qst_help_count;
        }

        public int getIs_help() {
            return is_help;
        }

        public void setIs_help(int is_help) {
            this.is_help = is_help;
        }

        public List<QstCommentsBeanX> getQst_comments() {
            return qst_comments;
        }

        /**
         * 回答，qst_comments 为它的最新一条回复
         */
        public static class QstCommentsBeanX {
            private String id;
            private String user_name;
            private String user_headimg;
            private String qst_title;
            private String qst_description;
            private String ctime;
            private String qst_comment_count;
            private String qst_help_count;
            private int is_help;
            /**
             * A single object rather than a list: only one reply is carried per answer.
             */
            private QstCommentsBean qst_comments;

            public String getId() {
                return id;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getUser_headimg() {
                return user_headimg;
            }

            public String getQst_title() {
                return qst_title;
            }

            public String getQst_description() {
                return qst_description;
            }

            public String getCtime() {
                return ctime;
            }

            public String getQst_comment_count() {
                return qst_comment_count;
            }

            public String getQst_help_count() {
                return qst_help_count;
            }

            public void setQst_help_count(String qst_help_count) {
                this.qst_help_count = qst_help_count;
            }

            public int getIs_help() {
                return is_help;
            }

            /**
             * Like the question-level flag, this changes independently of qst_help_count.
             */
            public void setIs_help(int is_help) {
                this.is_help = is_help;
            }

            public QstCommentsBean getQst_comments() {
                return qst_comments;
            }

            /**
             * Carries only the reply's author name and text.
             */
            public static class QstCommentsBean {
                private String user_name;
                private String qst_description;

                public String getUser_name() {
                    return user_name;
                }

                public String getQst_description() {
                    return qst_description;
                }
            }
        }
    }
}

/*
 * Course review list response: flag, message and a count beside the list of reviews, each giving
 * the reviewer's name and avatar, the text, the score and the time as strings.
 */
package com.ixneren.dxkt.modules.coursecenter.domain;

import java.util.List;

/**
 * 课程评价
 */
public class CourseCommentsBean {
    private int flag;
    private String msg;
    /**
     * A separate field from data, so nothing keeps it equal to the size of the list.
     */
    private int count;
    private List<DataBean> data;

    public int getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public int getCount() {
        return count;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String uname;
        private String headimg;
        private String content;
        /**
         * The score is text and must be parsed before any numeric use.
         */
        private String score;
        private String ctime;

        public String getUname() {
            return uname;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getContent() {
            return content;
        }

        public String getScore() {
            return score;
        }

        public String getCtime() {
            return ctime;
        }
    }
}

/*
 * Holds the message list response: a flag and messages with title, creation time, content, image
 * and read marker, all as strings.
 */
package com.ixneren.dxkt.modules.personal.domain;

import java.util.List;

/**
 * 我的消息，is_check 为 "0" 表示未读
 */
public class MessageBean {
    private int flag;
    private List<DataBean> data;

    public int getFlag() {
        return flag;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String ctime;//秒
        private String content;
        private String img;
        /**
         * Kept as a string, so the unread check compares text rather than a number.
         */
        private String is_check;

        public String getTitle() {
            return title;
        }

        public String getCtime() {
            return ctime;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public String getIs_check() {
            return is_check;
        }
    }
}

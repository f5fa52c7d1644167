/*
 * Parsed list of subjects, each with a string id, a title, an image and an int count of wrong or
 * favourite questions under it.
 */
package com.ixneren.dxkt.modules.discovery.domain;

import java.util.List;

/**
 * 各科目的错题数或收藏数
 */
public class ErrorQuestionClassifyBean {
    private int state;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private int count;
        private String image;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getCount() {
            return count;
        }

        public String getImage() {
            return image;
        }
    }
}

/*
 * Models the tool entries offered under a question bank subject. Each entry has a display title,
 * an image and a url to open, and a status code sits beside the data.
 */
package com.ixneren.dxkt.modules.discovery.domain;

import java.util.List;

/**
 * 题库科目下的工具入口（智能练习、模拟试卷、真题、拍照搜题……），url 为要打开的链接
 */
public class QuestionToolBean {
    private int state;
    private List<DataBean> data;

    public int getState() {
        return state;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String image;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }
}

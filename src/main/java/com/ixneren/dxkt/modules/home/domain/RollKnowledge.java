/*
 * Holds the headlines scrolled on the home page: a flag and message with a list of article titles,
 * each paired with a url string.
 */
package com.ixneren.dxkt.modules.home.domain;

import java.util.List;

/**
 * 首页滚动的知识库标题
 */
public class RollKnowledge {
    private int flag;
    private String msg;
    private List<DataBean> data;

    public int getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String article_title;
        private String url;

        public String getArticle_title() {
            return article_title;
        }

        public String getUrl() {
            return url;
        }
    }
}

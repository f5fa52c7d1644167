/*
 * Holds the collected-articles response: a flag and entries that pair a display time string with
 * an article giving its image, title and hit count.
 */
package com.ixneren.dxkt.modules.personal.domain;

import java.util.List;

/**
 * 我收藏的文章
 */
public class KnowledgeRepository {
    private int flag;
    private List<DataBean> data;

    public int getFlag() {
        return flag;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String time_tran;
        private ArticleBean article;

        public String getTime_tran() {
            return time_tran;
        }

        public ArticleBean getArticle() {
            return article;
        }

        public static class ArticleBean {
            private String middle_img;
            private String article_title;
            /**
             * The hit count arrives as a string, not a number.
             */
            private String hits;

            public String getMiddle_img() {
                return middle_img;
            }

            public String getArticle_title() {
                return article_title;
            }

            public String getHits() {
                return hits;
            }
        }
    }
}

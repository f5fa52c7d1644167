/*
 * Describes one knowledge-base article in a list: its title, a single tag, a middle_img image
 * string and a separate list of tags.
 */
package com.ixneren.dxkt.modules.home.domain;

import java.util.List;

/**
 * 知识库文章列表
 */
public class ArticleListBean {
    public static class DataBean {
        private String article_title;
        private String tag;
        private String middle_img;
        private List<String> tags;

        public String getArticle_title() {
            return article_title;
        }

        public String getTag() {
            return tag;
        }

        public String getMiddle_img() {
            return middle_img;
        }

        public List<String> getTags() {
            return tags;
        }
    }
}

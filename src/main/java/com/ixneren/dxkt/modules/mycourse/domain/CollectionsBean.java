/*
 * Holds the collected-courses response: a flag and a list of entries, each with a course id, title
 * and cover URL, read through getters only.
 */
package com.ixneren.dxkt.modules.mycourse.domain;

import java.util.List;

/**
 * 我收藏的课程
 */
public class CollectionsBean {
    private int flag;
    private List<DataBeanX> data;

    public int getFlag() {
        return flag;
    }

    public List<DataBeanX> getData() {
        return data;
    }

    /**
     * One collected course; MyCollectionVideoAdapter shows its title and cover.
     */
    public static class DataBeanX {
        private String kid;
        private String video_title;
        private String imgurl;

        public String getKid() {
            return kid;
        }

        public String getVideo_title() {
            return video_title;
        }

        public String getImgurl() {
            return imgurl;
        }
    }
}

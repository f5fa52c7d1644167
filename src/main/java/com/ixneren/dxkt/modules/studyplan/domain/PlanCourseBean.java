/*
 * Course list of a study plan, where each entry has only a cover image URL and an album title.
 * There are no setters, so the fields are filled reflectively.
 */
package com.ixneren.dxkt.modules.studyplan.domain;

import java.util.List;

/**
 * 我的学习计划里的课程
 */
public class PlanCourseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String img_url;
        private String album_title;

        public String getImg_url() {
            return img_url;
        }

        public String getAlbum_title() {
            return album_title;
        }
    }
}

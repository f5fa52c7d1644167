/*
 * Mutable model of a plan course and its sections. Every field has a setter, so instances can be
 * built in code. open holds the expanded state. section_count is stored separately from
 * sectionBeans, so keeping the two in step is up to the caller. SectionBean holds a title, time,
 * last_time and an int state, and StudyPlanCourseSectionAdapter shows the first three.
 */
package com.ixneren.dxkt.modules.studyplan.domain;

import java.util.ArrayList;

/**
 * 学习计划里的一门课程及其小节，open 为展开状态
 */
public class StudyPlanCourseBean {
    private String title;
    private String content;
    private String imageurl;
    private int section_count;
    private String time;
    /**
     * Defaults to false, so a new course starts collapsed.
     */
    private boolean open;
    /**
     * Null until set, and the getter returns the stored list itself, not a copy.
     */
    private ArrayList<SectionBean> sectionBeans;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public int getSection_count() {
        return section_count;
    }

    public void setSection_count(int section_count) {
        this.section_count = section_count;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public ArrayList<SectionBean> getSectionBeans() {
        return sectionBeans;
    }

    public void setSectionBeans(ArrayList<SectionBean> sectionBeans) {
        this.sectionBeans = sectionBeans;
    }

    public static class SectionBean {
        private String title;
        private String time;
        private String last_time;
        /**
         * An int with no setter default, so a new SectionBean starts with state 0.
         */
        private int state;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getLast_time() {
            return last_time;
        }

        public void setLast_time(String last_time) {
            this.last_time = last_time;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}

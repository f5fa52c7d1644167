/*
 * Holds one category row on the home page and, unlike the response beans, is filled through
 * setters. The tag field is the row's name, data holds its courses as course-center items, and
 * homeTagBean points the row at its course-center category.
 */
package com.ixneren.dxkt.modules.home.domain;

import com.ixneren.dxkt.modules.coursecenter.domain.CourseCenterBean;

import java.util.List;

/**
 * 首页的一个分类行：名称、标签 id 和课程
 */
public class HomeClassfiyCourseBean {
    private int code;
    private String tag;
    private List<CourseCenterBean.DataBean.ItemsBean> data;
    private HomeTagBean homeTagBean;

    public void setCode(int code) {
        this.code = code;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<CourseCenterBean.DataBean.ItemsBean> getData() {
        return data;
    }

    public void setData(List<CourseCenterBean.DataBean.ItemsBean> data) {
        this.data = data;
    }

    public HomeTagBean getHomeTagBean() {
        return homeTagBean;
    }

    public void setHomeTagBean(HomeTagBean homeTagBean) {
        this.homeTagBean = homeTagBean;
    }
}

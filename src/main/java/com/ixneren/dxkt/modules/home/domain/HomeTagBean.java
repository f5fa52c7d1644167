/*
 * Holds an immutable set of ids fixed in the constructor: an int tag id plus the categoryid and
 * categoryChildrenid strings. With no setters, a changed row needs a new instance.
 */
package com.ixneren.dxkt.modules.home.domain;

/**
 * 首页分类行：课程中心的标签 id 及其一级、二级分类
 */
public class HomeTagBean {
    private int id;
    private String categoryid;
    private String categoryChildrenid;

    public HomeTagBean(int id, String categoryid, String categoryChildrenid) {
        this.id = id;
        this.categoryid = categoryid;
        this.categoryChildrenid = categoryChildrenid;
    }

    public int getId() {
        return id;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public String getCategoryChildrenid() {
        return categoryChildrenid;
    }
}

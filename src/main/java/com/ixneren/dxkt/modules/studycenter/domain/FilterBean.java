/*
 * A filter group for the course list, holding a title, a group-level select value, its items and
 * select_which. The group and its items implement Serializable, so they can travel in Intent
 * extras or Bundles. select, select_which and each item's select_type are mutable, so the filter
 * UI changes state in place. The items list is stored as passed, not copied.
 */
package com.ixneren.dxkt.modules.studycenter.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 筛选分组，select 为 0 时整组不可选
 */
public class FilterBean implements Serializable {
    private String title;
    private int select;
    private ArrayList<ItemsBean> items;
    private int select_which;

    public FilterBean(String title, int select, ArrayList<ItemsBean> items, int select_which) {
        this.title = title;
        this.select = select;
        // The list is kept by reference, so later changes made by the caller show up here.
        this.items = items;
        this.select_which = select_which;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the stored ArrayList itself, typed as List, so edits made through it change this
     * group.
     */
    public List<ItemsBean> getItems() {
        return items;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public int getSelect_which() {
        return select_which;
    }

    public void setSelect_which(int select_which) {
        this.select_which = select_which;
    }

    /**
     * select_type：0 不可选，1 未选中，2 选中
     */
    public static class ItemsBean implements Serializable {
        private String content;
        private int select_type;
        private String value;

        public ItemsBean(String content, int select_type, String value) {
            this.content = content;
            this.select_type = select_type;
            this.value = value;
        }

        public String getContent() {
            return content;
        }

        public int getSelect_type() {
            return select_type;
        }

        /**
         * select_type is the only mutable part of an item, since content and value are fixed at
         * construction.
         */
        public void setSelect_type(int select_type) {
            this.select_type = select_type;
        }

        public String getValue() {
            return value;
        }
    }
}

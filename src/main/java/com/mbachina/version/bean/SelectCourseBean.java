/*
 * Mutable holder for one section picked for purchase: its name, duration, id and purchase flag,
 * the order numbers of its chapter and of the section itself, and a group_child string. Every
 * field has a plain getter and setter with no checks.
 */
package com.mbachina.version.bean;

/**
 * 选中要购买的小节
 */
public class SelectCourseBean {
    private String group_child;
    private String childName;
    private String childDuration;
    private int isBuy;
    private String childId;
    /**
     * These orders are ints, while SectionBean stores chapter and section orders as strings, so
     * copying them across needs a parse such as Integer.parseInt. That call throws on non-numeric
     * text.
     */
    private int group_order;
    private int child_order;

    public String getGroup_child() {
        return group_child;
    }

    public void setGroup_child(String group_child) {
        this.group_child = group_child;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getChildDuration() {
        return childDuration;
    }

    public void setChildDuration(String childDuration) {
        this.childDuration = childDuration;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public int getGroup_order() {
        return group_order;
    }

    public void setGroup_order(int group_order) {
        this.group_order = group_order;
    }

    public int getChild_order() {
        return child_order;
    }

    public void setChild_order(int child_order) {
        this.child_order = child_order;
    }
}

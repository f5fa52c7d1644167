/*
 * Models one knowledge point. The server fields are exposed only through getters, while treeDepth,
 * index and is_last also have setters so the client can place the node when it builds the tree.
 */
package com.ixneren.dxkt.modules.discovery.domain;

/**
 * 知识点树的一个节点；treeDepth、index、is_last 由客户端填写
 */
public class KnowledgePointBean {
    private String point_id;
    private String point;
    /**
     * 正确率（百分数），没做过为 -1
     */
    private int correct_rate;
    private int record_count;
    private int question_count;
    /**
     * 1 表示有子知识点
     */
    private int child;
    /**
     * The server fields above have no setters, but this field and the next two do. All three keep
     * Java's defaults (0, 0, false) until the client sets them.
     */
    private int treeDepth;
    private int index;
    private boolean is_last;

    public String getPoint_id() {
        return point_id;
    }

    public String getPoint() {
        return point;
    }

    public int getCorrect_rate() {
        return correct_rate;
    }

    public int getRecord_count() {
        return record_count;
    }

    public int getQuestion_count() {
        return question_count;
    }

    public int getChild() {
        return child;
    }

    public int getTreeDepth() {
        return treeDepth;
    }

    public void setTreeDepth(int treeDepth) {
        this.treeDepth = treeDepth;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isIs_last() {
        return is_last;
    }

    public void setIs_last(boolean is_last) {
        this.is_last = is_last;
    }
}

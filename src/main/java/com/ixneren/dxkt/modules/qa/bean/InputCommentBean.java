/*
 * Immutable target for a reply: the list position, the parent id the reply attaches to, and a
 * level, all fixed in the constructor.
 */
package com.ixneren.dxkt.modules.qa.bean;

/**
 * 回复对象：列表位置、父id，level 0 为追问回答，1 为回答追问
 */
public class InputCommentBean {
    private int position;
    private String parent_id;
    private int level;

    public InputCommentBean(int position, String parent_id, int level) {
        this.position = position;
        this.parent_id = parent_id;
        this.level = level;
    }

    public int getPosition() {
        return position;
    }

    public String getParent_id() {
        return parent_id;
    }

    public int getLevel() {
        return level;
    }
}

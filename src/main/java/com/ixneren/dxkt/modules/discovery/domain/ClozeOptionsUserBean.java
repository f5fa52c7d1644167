/*
 * A plain value object with no setters. All four indexes are fixed at construction; for example,
 * (2, 0, 3, 1) is the third option of the second sub-question of the fourth question in the first
 * part.
 */
package com.ixneren.dxkt.modules.discovery.domain;

/**
 * 用户选了一个子题选项：position 为选项下标，i/j/k 为答题记录的部分、题目和子题下标
 */
public class ClozeOptionsUserBean {
    private int position;
    private int i;
    private int j;
    private int k;

    public ClozeOptionsUserBean(int position, int i, int j, int k) {
        this.position = position;
        this.i = i;
        this.j = j;
        this.k = k;
    }

    public int getPosition() {
        return position;
    }

    public int getI() {
        return i;
    }

    public int getJ() {
        return j;
    }

    public int getK() {
        return k;
    }
}

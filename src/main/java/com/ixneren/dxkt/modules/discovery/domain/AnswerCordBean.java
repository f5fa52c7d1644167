/*
 * A value object whose fields are fixed by the constructor and read only through getters. The
 * question number is kept as a string in sort.
 */
package com.ixneren.dxkt.modules.discovery.domain;

/**
 * 成绩页答题卡的一格：正确答案、用户答案和题号
 */
public class AnswerCordBean {
    private String rightAnswer;
    private String userAnswer;
    private boolean isRight;
    private String sort;

    public AnswerCordBean(String rightAnswer, String userAnswer, boolean isRight, String sort) {
        this.rightAnswer = rightAnswer;
        this.userAnswer = userAnswer;
        this.isRight = isRight;
        this.sort = sort;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public String getSort() {
        return sort;
    }
}

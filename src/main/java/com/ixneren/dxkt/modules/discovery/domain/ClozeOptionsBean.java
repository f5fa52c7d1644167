/*
 * Holds one option together with whether it is correct, the user's answer, the right answer and
 * its knowledge points. Only the user's answer can change after construction, so a new choice is
 * written onto the same object that shows it.
 */
package com.ixneren.dxkt.modules.discovery.domain;

import java.util.List;

/**
 * 完形填空/阅读理解的一个选项
 */
public class ClozeOptionsBean {
    private String option;
    private boolean isRight;
    private String userAnswer;
    private String rightAnswer;
    private List<ExamPaperBean.DataBean.PaperBean.PointsBean> points;

    public ClozeOptionsBean(String option, boolean isRight, String userAnswer, String rightAnswer, List<ExamPaperBean.DataBean.PaperBean.PointsBean> points) {
        this.option = option;
        this.isRight = isRight;
        this.userAnswer = userAnswer;
        this.rightAnswer = rightAnswer;
        this.points = points;
    }

    public String getOption() {
        return option;
    }

    public boolean isRight() {
        return isRight;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }
}

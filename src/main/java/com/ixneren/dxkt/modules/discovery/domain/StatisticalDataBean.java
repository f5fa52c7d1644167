/*
 * Holds one row of option statistics, immutable after construction. It pairs an option's choice
 * count with the total count, so the caller can derive a share; for example 30 of 120 is 25%. Both
 * user and correct answers are ints here, while the response beans keep the user answer as a
 * String, so it has to be converted before a row is built.
 */
package com.ixneren.dxkt.modules.discovery.domain;

/**
 * 选项统计的一行：选这一项的人数、总人数、选项名、用户答案和正确答案
 */
public class StatisticalDataBean {
    private int optionCount;
    private int totalCount;
    private String option;
    private int error_answer;
    private int correct_answer;

    public StatisticalDataBean(int optionCount, int totalCount, String option, int error_answer, int correct_answer) {
        this.optionCount = optionCount;
        this.totalCount = totalCount;
        this.option = option;
        this.error_answer = error_answer;
        this.correct_answer = correct_answer;
    }

    public int getOptionCount() {
        return optionCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getOption() {
        return option;
    }

    public int getError_answer() {
        return error_answer;
    }

    public int getCorrect_answer() {
        return correct_answer;
    }
}

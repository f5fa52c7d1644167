/*
 * Flattens one sub-question of a cloze or reading question into single values and plain string
 * lists, so it can be handed to an option page. It is mutable through setters and implements
 * Serializable, so it can go into a Bundle or Intent extra. That only succeeds when the List
 * fields hold serializable list implementations.
 */
package com.ixneren.dxkt.modules.discovery.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 错题/收藏里完形填空、阅读理解的一个子题，交给选项页显示
 */
public class QuestionClozeReadOptionBean implements Serializable {
    private String analyse;
    /**
     * A single option index here, where QuestionClozeReadBean keeps one Integer per sub-question
     * in a list.
     */
    private int correct_answer;
    private String question;
    private String source;
    private List<String> option;
    /**
     * Plain title strings, where the response beans hold TitleBean objects.
     */
    private List<String> knowledges;
    /**
     * List of Integer counts kept alongside option, meant to be read together with record_count,
     * the total.
     */
    private List<Integer> optionAnswerCount;
    private int record_count;
    private int correct_count;
    private int unanswered;
    /**
     * A String, like FaultBean.RecordBean.answer in the response it comes from. It may be null
     * when the user has no wrong answer.
     */
    private String error_answer;

    public String getAnalyse() {
        return analyse;
    }

    public void setAnalyse(String analyse) {
        this.analyse = analyse;
    }

    public int getCorrect_answer() {
        return correct_answer;
    }

    public void setCorrect_answer(int correct_answer) {
        this.correct_answer = correct_answer;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public List<String> getOption() {
        return option;
    }

    public void setOption(List<String> option) {
        this.option = option;
    }

    public List<String> getKnowledges() {
        return knowledges;
    }

    public void setKnowledges(List<String> knowledges) {
        this.knowledges = knowledges;
    }

    public List<Integer> getOptionAnswerCount() {
        return optionAnswerCount;
    }

    public void setOptionAnswerCount(List<Integer> optionAnswerCount) {
        this.optionAnswerCount = optionAnswerCount;
    }

    public int getRecord_count() {
        return record_count;
    }

    public void setRecord_count(int record_count) {
        this.record_count = record_count;
    }

    public void setCorrect_count(int correct_count) {
        this.correct_count = correct_count;
    }

    public int getUnanswered() {
        return unanswered;
    }

    public void setUnanswered(int unanswered) {
        this.unanswered = unanswered;
    }

    public String getError_answer() {
        return error_answer;
    }

    public void setError_answer(String error_answer) {
        this.error_answer = error_answer;
    }
}

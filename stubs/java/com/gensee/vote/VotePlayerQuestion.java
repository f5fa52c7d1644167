// Stand-in for the Gensee SDK's VotePlayerQuestion (not served): one question of a vote.
package com.gensee.vote;

import java.util.ArrayList;
import java.util.List;

public class VotePlayerQuestion {
    private String m_strType;
    private String m_strText;
    private String m_strAnwser;
    private final List<VotePlayerAnswer> m_answers = new ArrayList<>();

    public String getM_strType() { return m_strType; }
    public String getM_strText() { return m_strText; }
    public List<VotePlayerAnswer> getM_answers() { return m_answers; }
    public String getM_strAnwser() { return m_strAnwser; }
    public void setM_strAnwser(String answer) { this.m_strAnwser = answer; }
}

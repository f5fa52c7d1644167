// Stand-in for the Gensee SDK's VotePlayerAnswer (not served): one option of a vote question.
package com.gensee.vote;

public class VotePlayerAnswer {
    private String m_strText;
    private int total;
    private boolean m_bChoose;
    private boolean m_bCorrect;

    public int getTotal() { return total; }
    public String getM_strText() { return m_strText; }
    public boolean isM_bChoose() { return m_bChoose; }
    public void setM_bChoose(boolean choose) { this.m_bChoose = choose; }
    public boolean isM_bCorrect() { return m_bCorrect; }
}

// Stand-in for the Gensee SDK's VotePlayerGroup (not served): a published vote.
package com.gensee.vote;

import java.util.ArrayList;
import java.util.List;

public class VotePlayerGroup {
    private String m_strText;
    private final List<VotePlayerQuestion> m_questions = new ArrayList<>();
    private boolean m_bPublish;
    private boolean m_bPublishResult;

    public String getM_strText() { return m_strText; }
    public List<VotePlayerQuestion> getM_questions() { return m_questions; }
    public boolean isM_bPublish() { return m_bPublish; }
    public boolean isM_bPublishResult() { return m_bPublishResult; }
}

/*
 * Wraps either a section header title or one QuestionResultBean as an entry for a sectioned list
 * adapter.
 */
package com.ixneren.dxkt.modules.discovery.domain;

import com.chad.library.adapter.base.entity.SectionEntity;

public class AnswerCodeSection extends SectionEntity<QuestionResultBean> {

    public AnswerCodeSection(boolean isHeader, String header) {
        super(isHeader,header);
    }

    public AnswerCodeSection(QuestionResultBean answerCordBean){
        super(answerCordBean);
    }

}

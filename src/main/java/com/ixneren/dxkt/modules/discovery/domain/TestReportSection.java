/*
 * Wraps either a section header title or one AnswerCordBean as an entry for a sectioned list
 * adapter.
 */
package com.ixneren.dxkt.modules.discovery.domain;

import com.chad.library.adapter.base.entity.SectionEntity;

public class TestReportSection extends SectionEntity<AnswerCordBean> {

    public TestReportSection(boolean isHeader, String header) {
        super(isHeader,header);
    }

    public TestReportSection(AnswerCordBean answerCordBean){
        super(answerCordBean);
    }

}

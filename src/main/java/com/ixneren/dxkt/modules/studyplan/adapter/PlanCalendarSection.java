/*
 * Lets one list hold both kinds of calendar rows: header rows built from a flag and a title, and
 * day rows built from a PlanCalendarBean.
 */
package com.ixneren.dxkt.modules.studyplan.adapter;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.ixneren.dxkt.modules.studyplan.domain.PlanCalendarBean;

public class PlanCalendarSection extends SectionEntity<PlanCalendarBean> {

    public PlanCalendarSection(boolean isHeader, String header) {
        super(isHeader,header);
    }

    public PlanCalendarSection(PlanCalendarBean planCalendarBean){
        super(planCalendarBean);
    }


}

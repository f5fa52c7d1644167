/*
 * Wraps either a course list item or a header title so that a sectioned list can mix group headers
 * with course rows.
 */
package com.ixneren.dxkt.modules.studycenter.domain;

import com.chad.library.adapter.base.entity.SectionEntity;

public class SectionStudyCenterBean extends SectionEntity<CourseClassifyBean.DataBean.ListBean> {

    public SectionStudyCenterBean(CourseClassifyBean.DataBean.ListBean listBean) {
        super(listBean);
    }

    public SectionStudyCenterBean(boolean isHeader, String header) {
        super(isHeader,header);

    }
}

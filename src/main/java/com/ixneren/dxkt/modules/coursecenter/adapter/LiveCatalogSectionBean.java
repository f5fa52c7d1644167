/*
 * Wraps catalog entries for the sectioned adapter: one constructor makes a header row from a title
 * string, and the other wraps a lesson entry as a content row.
 */
package com.ixneren.dxkt.modules.coursecenter.adapter;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.ixneren.dxkt.modules.coursecenter.domain.LiveSectionBean;

public class LiveCatalogSectionBean extends SectionEntity<LiveSectionBean.DataBean.DirBean.JielistBean> {

    public LiveCatalogSectionBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public LiveCatalogSectionBean(LiveSectionBean.DataBean.DirBean.JielistBean jielistBean) {
        super(jielistBean);
    }
}

/*
 * Event carrying a chapter list and a nested list of section lists. Both references are stored as
 * passed, not copied, so later changes to those lists show through.
 */
package com.ixneren.dxkt.modules.mycourse.domain;

import com.mbachina.version.bean.SectionBean;

import java.util.List;

/**
 * 课程目录加载后发出：章列表（每章带小节）
 */
public class EventBusSendGroupsChilds {
    private List<SectionBean.DataBean.DirBean> groups;
    private List<List<SectionBean.DataBean.DirBean.JielistBean>> childs;

    public EventBusSendGroupsChilds(List<SectionBean.DataBean.DirBean> groups, List<List<SectionBean.DataBean.DirBean.JielistBean>> childs) {
        this.groups = groups;
        this.childs = childs;
    }

    public List<SectionBean.DataBean.DirBean> getGroups() {
        return groups;
    }
}

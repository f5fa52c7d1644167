/*
 * Models a list of paper groups. Each group holds items, and each item carries only an id object
 * of the nested type defined in ExamPaperBean.
 */
package com.ixneren.dxkt.modules.discovery.domain;

import java.util.List;

/**
 * 按分组排列的试卷列表
 */
public class ExamPaperListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            /**
             * Uses ExamPaperBean's nested id type rather than a plain string, so a paper id read
             * here has the same shape as one in that bean.
             */
            private ExamPaperBean.DataBean.IdBean _id;

            public ExamPaperBean.DataBean.IdBean get_id() {
                return _id;
            }
        }
    }
}

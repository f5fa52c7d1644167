/*
 * Filter options for the course center: a two-level category tree in which each category lists its
 * children, plus a flat list of majors, each option pairing a display name with an int code.
 * Unlike the response beans beside it, it has no flag or message.
 */
package com.ixneren.dxkt.modules.coursecenter.domain;

import java.util.List;

/**
 * 课程中心的筛选项：分类（含子分类）和专业
 */
public class CourseCenterSelectTabBean {
    private List<CategoryBean> category;
    private List<MajorsBean> majors;

    public List<CategoryBean> getCategory() {
        return category;
    }

    public List<MajorsBean> getMajors() {
        return majors;
    }

    /**
     * The tree has only two levels, because ChildrenBean has no children list of its own.
     */
    public static class CategoryBean {
        private String name;
        private int code;
        private List<ChildrenBean> children;

        public String getName() {
            return name;
        }

        public int getCode() {
            return code;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public static class ChildrenBean {
            private String name;
            private int code;

            public String getName() {
                return name;
            }

            public int getCode() {
                return code;
            }
        }
    }

    public static class MajorsBean {
        private String name;
        private int code;

        public String getName() {
            return name;
        }

        public int getCode() {
            return code;
        }
    }
}

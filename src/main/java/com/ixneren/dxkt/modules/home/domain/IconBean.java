/*
 * Holds one home-page tool icon, a name and two icon strings, icon and icon2, exposed only through
 * getters.
 */
package com.ixneren.dxkt.modules.home.domain;

/**
 * 首页工具图标
 */
public class IconBean {
    public static class DataBean {
        private String name;
        private String icon;
        private String icon2;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getIcon2() {
            return icon2;
        }
    }
}

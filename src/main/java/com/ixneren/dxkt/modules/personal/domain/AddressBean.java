/*
 * Holds the shipping address list response: a flag and entries with id, recipient, phone,
 * province, city, area, street address and default marker, all as strings.
 */
package com.ixneren.dxkt.modules.personal.domain;

import java.util.List;

/**
 * 收货地址列表，is_default 为 "1" 的是默认地址
 */
public class AddressBean {
    private int flag;
    private List<DataBean> data;

    public int getFlag() {
        return flag;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String shouhuoren;
        private String mobile;
        private String province;
        private String city;
        private String area;
        private String address;
        /**
         * Stored as a string, so default checks must compare text rather than a boolean.
         */
        private String is_default;

        public String getId() {
            return id;
        }

        public String getShouhuoren() {
            return shouhuoren;
        }

        public String getMobile() {
            return mobile;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getAddress() {
            return address;
        }

        public String getIs_default() {
            return is_default;
        }
    }
}

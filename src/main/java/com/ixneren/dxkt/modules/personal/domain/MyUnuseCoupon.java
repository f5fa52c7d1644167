/*
 * Holds the unused-coupons response: a flag and coupons with discount, expiry, type, scope and
 * minimum spend, all as strings.
 */
package com.ixneren.dxkt.modules.personal.domain;

import java.util.List;

/**
 * 未使用的优惠券。type "1" 抵扣券，其余满减券；application_type 0 全场 1 课程 2 商品 3 套餐
 */
public class MyUnuseCoupon {
    private int flag;
    private List<DataBean> data;

    public int getFlag() {
        return flag;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String discount;
        private String expire_time;//秒
        private String type;
        private String application_type;
        /**
         * Like discount, this is a string, so comparing it with an order total needs parsing
         * first.
         */
        private String min_expense;

        public String getDiscount() {
            return discount;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public String getType() {
            return type;
        }

        public String getApplication_type() {
            return application_type;
        }

        public String getMin_expense() {
            return min_expense;
        }
    }
}

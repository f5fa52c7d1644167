/*
 * Holds an order response. flag and msg report the outcome, and data gives the recharge id, the
 * total as a string and the titles of the ordered goods.
 */
package com.ixneren.dxkt.modules.mycourse.domain;

import java.util.List;

/**
 * 订单：下单的结果，也是未支付订单的详情
 */
public class OrderInfoBean {
    /**
     * ConfirmOrderActivity treats 1 as success and shows msg for any other value.
     */
    private int flag;
    private String msg;
    private DataBean data;

    public int getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String recharge_id;
        /**
         * A decimal string. ConfirmOrderActivity parses it as a double, and a value equal to 0,
         * such as "0.00", completes the order without payment.
         */
        private String total_fee;
        private List<GoodsListBean> goods_list;

        public String getRecharge_id() {
            return recharge_id;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public static class GoodsListBean {
            private String video_title;

            public String getVideo_title() {
                return video_title;
            }
        }
    }
}

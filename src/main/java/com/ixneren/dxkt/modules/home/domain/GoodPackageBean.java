/*
 * Holds one premium package item with image, album title, price and sold count, all as strings, so
 * the price must be parsed before any arithmetic.
 */
package com.ixneren.dxkt.modules.home.domain;

/**
 * 精品套餐
 */
public class GoodPackageBean {
    public static class DataBean {
        private String img_url;
        private String album_title;
        private String price;
        private String sold_count;

        public String getImg_url() {
            return img_url;
        }

        public String getAlbum_title() {
            return album_title;
        }

        public String getPrice() {
            return price;
        }

        public String getSold_count() {
            return sold_count;
        }
    }
}

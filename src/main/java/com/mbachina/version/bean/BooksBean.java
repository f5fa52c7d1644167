/*
 * Holds a purchased-book-orders response: a flag and a list of orders. Each order has a delivery
 * number, a creation time and the books in it, and each book has a title, image, price and book
 * number. Fields have getters only, so nothing in these classes sets them.
 */
package com.mbachina.version.bean;

import java.util.List;

/**
 * 已购书籍订单
 */
public class BooksBean {
    private int flag;
    private List<DataBean> data;

    public int getFlag() {
        return flag;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String delivery_number;
        private String ctime;
        private List<VideodataBean> videodata;

        public String getDelivery_number() {
            return delivery_number;
        }

        public String getCtime() {
            return ctime;
        }

        public List<VideodataBean> getVideodata() {
            return videodata;
        }

        public static class VideodataBean {
            private String video_title;
            private String img;
            /**
             * The price is kept as text, so any sum or comparison has to parse it first.
             */
            private String price;
            private String book_number;

            public String getVideo_title() {
                return video_title;
            }

            public String getImg() {
                return img;
            }

            public String getPrice() {
                return price;
            }

            public String getBook_number() {
                return book_number;
            }
        }
    }
}

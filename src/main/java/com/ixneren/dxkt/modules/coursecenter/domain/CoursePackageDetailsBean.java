/*
 * Package contents response. For type 2 courses the detail activity fetches it and, when flag is
 * 1, hands the whole bean to CoursePackageDetailsFragment, which becomes the only tab; each listed
 * course has an id, title, image, kind and price.
 */
package com.ixneren.dxkt.modules.coursecenter.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 套餐包含的课程
 */
public class CoursePackageDetailsBean implements Serializable {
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

    /**
     * The nested levels implement Serializable too, so the entire tree serializes along with the
     * outer bean.
     */
    public static class DataBean implements Serializable {
        private List<VideosBean> videos;

        public List<VideosBean> getVideos() {
            return videos;
        }

        public static class VideosBean implements Serializable {
            private String id;
            private String video_title;
            private String imgurl;
            private String kctype;
            private String t_price;

            public String getId() {
                return id;
            }

            public String getVideo_title() {
                return video_title;
            }

            public String getImgurl() {
                return imgurl;
            }

            public String getKctype() {
                return kctype;
            }

            public String getT_price() {
                return t_price;
            }
        }
    }
}

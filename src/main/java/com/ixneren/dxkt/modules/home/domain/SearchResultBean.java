/*
 * Holds a course search response: flag, message and a data object that wraps the video list.
 */
package com.ixneren.dxkt.modules.home.domain;

import java.util.List;

/**
 * 课程搜索结果
 */
public class SearchResultBean {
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
     * data is an object, not an array, so results are reached through getData().getVideos(); each
     * video carries id, kctype and title as strings.
     */
    public static class DataBean {
        private List<VideosBean> videos;

        public List<VideosBean> getVideos() {
            return videos;
        }

        public static class VideosBean {
            private String id;
            private String kctype;
            private String video_title;

            public String getId() {
                return id;
            }

            public String getKctype() {
                return kctype;
            }

            public String getVideo_title() {
                return video_title;
            }
        }
    }
}

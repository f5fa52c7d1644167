/*
 * Chapter directory of a live course: a flag and message wrap a list of chapters, each with an id,
 * title, order and its own list of sections. Each section carries its replay link, broadcast
 * times, live room and SDK ids, and the user's study record.
 */
package com.ixneren.dxkt.modules.coursecenter.domain;

import java.util.List;

/**
 * 直播课程的章节目录
 */
public class LiveSectionBean {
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
        private List<DirBean> dir;

        public List<DirBean> getDir() {
            return dir;
        }

        public static class DirBean {
            private String id;
            private String video_title;
            /**
             * The order is a string, so sorting by it needs parsing; compared as text, "10" sorts
             * before "9".
             */
            private String order;
            private List<JielistBean> jielist;

            public String getId() {
                return id;
            }

            public String getVideo_title() {
                return video_title;
            }

            public String getOrder() {
                return order;
            }

            public List<JielistBean> getJielist() {
                return jielist;
            }

            /**
             * There are setters for id, video_id, video_title, live_playback_url and the broadcast
             * times, which is the same data LiveCourseBean.VideoBean holds. A section can
             * therefore be filled in by hand from a course, as LiveCourseBean's comment describes
             * for an empty directory.
             */
            public static class JielistBean {
                private String id;
                private String video_id;
                private String video_title;
                private String order;
                /**
                 * Replay address, broadcast times and room ids are strings, and nothing here
                 * checks them.
                 */
                private String live_playback_url;
                private String broadcast_time;
                private String broadcast_endtime;
                private String live_room_id;
                private String live_sdk_id;
                /**
                 * 用户的学习记录，没学过为 null
                 */
                private Object study;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setVideo_id(String video_id) {
                    this.video_id = video_id;
                }

                public String getVideo_title() {
                    return video_title;
                }

                public void setVideo_title(String video_title) {
                    this.video_title = video_title;
                }

                public String getOrder() {
                    return order;
                }

                public String getLive_playback_url() {
                    return live_playback_url;
                }

                public void setLive_playback_url(String live_playback_url) {
                    this.live_playback_url = live_playback_url;
                }

                public String getBroadcast_time() {
                    return broadcast_time;
                }

                public void setBroadcast_time(String broadcast_time) {
                    this.broadcast_time = broadcast_time;
                }

                public String getBroadcast_endtime() {
                    return broadcast_endtime;
                }

                public void setBroadcast_endtime(String broadcast_endtime) {
                    this.broadcast_endtime = broadcast_endtime;
                }

                public String getLive_room_id() {
                    return live_room_id;
                }

                public String getLive_sdk_id() {
                    return live_sdk_id;
                }

                /**
                 * Returns the raw Object, so callers can only test it for null or cast it; this
                 * class fixes no shape for it.
                 */
                public Object getStudy() {
                    return study;
                }
            }
        }
    }
}

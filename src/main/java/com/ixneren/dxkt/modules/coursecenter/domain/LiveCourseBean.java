/*
 * Live course detail that holds only data.video, with its id, title, replay link and broadcast
 * times. The detail activity builds it by writing a CourseDetailDataBean to JSON with Gson and
 * reading the result back as this class. Each field here must therefore share its name with the
 * matching field there, or it stays null.
 */
package com.ixneren.dxkt.modules.coursecenter.domain;

import java.io.Serializable;

/**
 * 直播课程详情（目录为空时用它的回放作唯一一条）
 */
public class LiveCourseBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private VideoBean video;

        public VideoBean getVideo() {
            return video;
        }

        public static class VideoBean implements Serializable {
            private String id;
            private String video_title;
            private String live_playback_url;
            private String broadcast_time;
            private String broadcast_endtime;

            public String getId() {
                return id;
            }

            public String getVideo_title() {
                return video_title;
            }

            public String getLive_playback_url() {
                return live_playback_url;
            }

            public String getBroadcast_time() {
                return broadcast_time;
            }

            public String getBroadcast_endtime() {
                return broadcast_endtime;
            }
        }
    }
}

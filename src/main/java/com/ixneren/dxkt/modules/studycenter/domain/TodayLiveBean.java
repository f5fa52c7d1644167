/*
 * Reply listing today's live lessons: flag, msg and a DataBean with num and a course list. Each
 * CourseBean holds course and section titles, on_air, broadcast_time, the live room id, the
 * student client token and the playback url, plus teacher names as plain strings. num and course
 * are stored separately, and nothing here ties num to the size of course.
 */
package com.ixneren.dxkt.modules.studycenter.domain;

import java.util.List;

/**
 * 今日直播
 */
public class TodayLiveBean {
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
        private int num;
        private List<CourseBean> course;

        public int getNum() {
            return num;
        }

        public List<CourseBean> getCourse() {
            return course;
        }

        public static class CourseBean {
            private String id;
            private String imgurl;
            private String video_title;
            private String section_title;
            private int on_air;
            /**
             * 开播时间，秒
             */
            private String broadcast_time;
            private String live_room_id;
            private String live_student_client_token;
            private String live_playback_url;
            /**
             * Teachers are plain Strings here, whereas CourseClassifyBean wraps each name in a
             * TeachersBean.
             */
            private List<String> teacher;

            public String getId() {
                return id;
            }

            public String getImgurl() {
                return imgurl;
            }

            public String getVideo_title() {
                return video_title;
            }

            public String getSection_title() {
                return section_title;
            }

            public int getOn_air() {
                return on_air;
            }

            public String getBroadcast_time() {
                return broadcast_time;
            }

            public String getLive_room_id() {
                return live_room_id;
            }

            public String getLive_student_client_token() {
                return live_student_client_token;
            }

            public String getLive_playback_url() {
                return live_playback_url;
            }

            public List<String> getTeacher() {
                return teacher;
            }
        }
    }
}

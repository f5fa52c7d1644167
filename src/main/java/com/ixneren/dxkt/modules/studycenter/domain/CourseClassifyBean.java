/*
 * Holds a "my courses" reply grouped by study stage: a flag, then groups that each have a name and
 * a list of courses. Each course carries display data, live-session fields, progress counts, its
 * last opened section and its teachers. None of the classes has setters or constructors with
 * arguments, so the private fields can only be filled reflectively, and their names are part of
 * the data format.
 */
package com.ixneren.dxkt.modules.studycenter.domain;

import java.util.List;

/**
 * 按学习阶段分类的我的课程
 */
public class CourseClassifyBean {
    private int flag;
    private List<DataBean> data;

    public int getFlag() {
        return flag;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One stage group: a name plus the courses listed under it.
     */
    public static class DataBean {
        private String name;
        private List<ListBean> list;

        public String getName() {
            return name;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String imgurl;
            private String video_title;
            /**
             * Held as a String, so callers compare against text such as "1", not an int.
             */
            private String kctype;//1 视频 2 直播
            /**
             * The start and end times are Strings and must be parsed before any time arithmetic.
             */
            private String broadcast_time;
            private String broadcast_endtime;
            private String live_room_id;
            private String live_student_client_token;
            private String live_playback_url;
            /**
             * Progress as learned_count over total_count needs a check for total_count of 0 before
             * dividing.
             */
            private int learned_count;
            private int total_count;
            /**
             * This is null when the data had no last_opened_section, so check before reading
             * chapter_order or order.
             */
            private LastOpenedSectionBean last_opened_section;
            /**
             * Each teacher is wrapped in a TeachersBean that holds only a name.
             */
            private List<TeachersBean> teachers;

            public String getId() {
                return id;
            }

            public String getImgurl() {
                return imgurl;
            }

            public String getVideo_title() {
                return video_title;
            }

            public String getKctype() {
                return kctype;
            }

            public String getBroadcast_time() {
                return broadcast_time;
            }

            public String getBroadcast_endtime() {
                return broadcast_endtime;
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

            public int getLearned_count() {
                return learned_count;
            }

            public int getTotal_count() {
                return total_count;
            }

            public LastOpenedSectionBean getLast_opened_section() {
                return last_opened_section;
            }

            public List<TeachersBean> getTeachers() {
                return teachers;
            }

            /**
             * chapter_order and order are Strings, so they need parsing before any numeric
             * comparison.
             */
            public static class LastOpenedSectionBean {
                private String chapter_order;
                private String order;
                private String video_title;

                public String getChapter_order() {
                    return chapter_order;
                }

                public String getOrder() {
                    return order;
                }

                public String getVideo_title() {
                    return video_title;
                }
            }

            public static class TeachersBean {
                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}

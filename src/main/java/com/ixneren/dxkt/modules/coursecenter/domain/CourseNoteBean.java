/*
 * Note list response for course sections and live lessons: a flag and a list of notes, each with
 * its time, text, optional screenshot and thumbnail, the chapter and section order and video
 * position it belongs to, and the author's name and avatar. Rows are wrapped in
 * CourseNoteMultiItem so the list can pick a layout for each one.
 */
package com.ixneren.dxkt.modules.coursecenter.domain;

import java.util.List;

/**
 * 笔记列表（课程小节笔记、直播笔记）
 */
public class CourseNoteBean {
    /**
     * Only a flag and no message field, unlike most of the sibling responses.
     */
    private int flag;
    private DataBean data;

    public int getFlag() {
        return flag;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<NotesBean> notes;

        public List<NotesBean> getNotes() {
            return notes;
        }

        public static class NotesBean {
            private String ctime;
            private String note_description;
            private String screenshot;
            private String thumbnail_id;
            /**
             * Chapter and section order numbers arrive as strings and must be parsed before
             * numeric sorting or arithmetic.
             */
            private String zhang_order;
            private String jie_order;
            private String video_title;
            /**
             * The video position is a string; parse it before using it as a number.
             */
            private String video_time_sec;
            private UserBean user;

            public String getCtime() {
                return ctime;
            }

            public String getNote_description() {
                return note_description;
            }

            public String getScreenshot() {
                return screenshot;
            }

            public String getThumbnail_id() {
                return thumbnail_id;
            }

            public String getZhang_order() {
                return zhang_order;
            }

            public String getJie_order() {
                return jie_order;
            }

            public String getVideo_title() {
                return video_title;
            }

            public String getVideo_time_sec() {
                return video_time_sec;
            }

            public UserBean getUser() {
                return user;
            }

            public static class UserBean {
                private String uname;
                private String headimg;

                public String getUname() {
                    return uname;
                }

                public String getHeadimg() {
                    return headimg;
                }
            }
        }
    }
}

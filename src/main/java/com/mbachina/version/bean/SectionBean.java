/*
 * Models a course outline response: a flag and message, then data holding a list of chapters. Each
 * chapter has an id, title, order and its sections. Each section carries its video id, title,
 * order, duration, purchase and study flags, expiry, download permission, topic and a nested study
 * record. The chapter, section and study types implement Serializable, so a whole chapter with its
 * sections can travel as one Serializable extra; SectionBean and DataBean do not implement it.
 */
package com.mbachina.version.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程的章节和小节
 */
public class SectionBean {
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

        /**
         * 章
         */
        public static class DirBean implements Serializable {
            private String id;
            private String video_title;
            /**
             * The order is a string, so sorting by it as text puts "10" before "2"; compare parsed
             * numbers to get numeric order.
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
             * 节
             */
            public static class JielistBean implements Serializable {
                private String id;
                private String video_id;
                private String video_title;
                private String order;
                private String duration;
                /**
                 * The flags use mixed types: isBuy and isStudy are ints, expire is a boolean and
                 * allow_download is a string, so each needs its own kind of check.
                 */
                private int isBuy;
                private boolean expire;
                /**
                 * expire_time holds the raw expiry text, while expire is already a boolean.
                 */
                private String expire_time;
                private int isStudy;
                private String allow_download;
                private String topic;
                /**
                 * Serializing a section also serializes this nested record, so StudyBean must stay
                 * Serializable; a non-serializable type here would make writing the section throw
                 * NotSerializableException.
                 */
                private StudyBean study;

                public String getId() {
                    return id;
                }

                public String getVideo_id() {
                    return video_id;
                }

                public String getVideo_title() {
                    return video_title;
                }

                public String getOrder() {
                    return order;
                }

                public String getDuration() {
                    return duration;
                }

                public int getIsBuy() {
                    return isBuy;
                }

                public boolean isExpire() {
                    return expire;
                }

                public String getExpire_time() {
                    return expire_time;
                }

                public int getIsStudy() {
                    return isStudy;
                }

                public String getAllow_download() {
                    return allow_download;
                }

                public String getTopic() {
                    return topic;
                }

                public StudyBean getStudy() {
                    return study;
                }

                public static class StudyBean implements Serializable {
                    /**
                     * The position is kept as a string, so using it as a number means parsing it
                     * first.
                     */
                    private String video_to;

                    public String getVideo_to() {
                        return video_to;
                    }
                }
            }
        }
    }
}

/*
 * Holds the study leaderboard response: a data object with the current user's ranking and the list
 * of entries that MyLearnRankAdapter binds row by row.
 */
package com.ixneren.dxkt.modules.mycourse.domain;

import java.util.List;

/**
 * 学习排行：前十名，最后一条是当前用户；ranking 为当前用户的名次
 */
public class MyLearnRankRecycleviewData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int here, unlike study_time, which arrives as a string that the adapter parses.
         */
        private int ranking;
        private List<UserTopTenBean> user_top_ten;

        public int getRanking() {
            return ranking;
        }

        public List<UserTopTenBean> getUser_top_ten() {
            return user_top_ten;
        }

        /**
         * One leaderboard row; when uname is empty, the adapter shows phone instead.
         */
        public static class UserTopTenBean {
            private String uid;
            private String uname;
            private String phone;
            private String headimg;
            private String study_time;//秒

            public String getUid() {
                return uid;
            }

            public String getUname() {
                return uname;
            }

            public String getPhone() {
                return phone;
            }

            public String getHeadimg() {
                return headimg;
            }

            public String getStudy_time() {
                return study_time;
            }
        }
    }
}

/*
 * Parsed practice summary made of the response state, the running totals and a day-by-day series
 * in graph_data.
 */
package com.ixneren.dxkt.modules.discovery.domain;

import java.util.List;

/**
 * 我的练习结果：做题总数、答对数、学习时长（秒）和最近七天每天的做题数
 */
public class DoQusetionInfoBean {
    private int state;
    private DataBean data;

    public int getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A correct rate can be formed as total_correct_count over this count, for example 45 of
         * 60 gives 75%. With 0 questions that division must be avoided.
         */
        private int total_study_question_count;
        private int total_correct_count;
        /**
         * Raw seconds; 3661, for example, reads as 1 h 1 min 1 s once formatted.
         */
        private int total_study_time;
        private List<GraphDataBean> graph_data;

        public int getTotal_study_question_count() {
            return total_study_question_count;
        }

        public int getTotal_correct_count() {
            return total_correct_count;
        }

        public int getTotal_study_time() {
            return total_study_time;
        }

        public List<GraphDataBean> getGraph_data() {
            return graph_data;
        }

        /**
         * One point of the chart: the date as the string sent, and the number of questions done
         * that day.
         */
        public static class GraphDataBean {
            private int count;
            private String date;

            public int getCount() {
                return count;
            }

            public String getDate() {
                return date;
            }
        }
    }
}

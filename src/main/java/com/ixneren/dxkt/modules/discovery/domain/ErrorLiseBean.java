/*
 * Parsed page of the wrong-question book. count covers every wrong question, not only the entries
 * in fault, so a count of 35 with 10 entries per page spans four pages.
 */
package com.ixneren.dxkt.modules.discovery.domain;

import java.util.List;

/**
 * 错题本的一页：错题总数和本页错题
 */
public class ErrorLiseBean {
    private int state;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int count;
        private List<FaultBean> fault;

        public int getCount() {
            return count;
        }

        public List<FaultBean> getFault() {
            return fault;
        }

        /**
         * One wrong question: fault_id names the wrong-book entry, and question_id names the
         * question it points to.
         */
        public static class FaultBean {
            private String fault_id;
            private String question_id;
            private String question_type;

            public String getFault_id() {
                return fault_id;
            }

            public String getQuestion_id() {
                return question_id;
            }

            public String getQuestion_type() {
                return question_type;
            }
        }
    }
}

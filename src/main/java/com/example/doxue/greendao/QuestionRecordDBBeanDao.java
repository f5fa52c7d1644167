/*
 * Describes the QUESTION_RECORD_DBBEAN table: five Properties mapped by the EntityDao base to bean
 * fields of the same names, set up through DaoMaster and DaoSession.
 */
package com.example.doxue.greendao;

import com.ixneren.dxkt.modules.discovery.domain.QuestionRecordDBBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class QuestionRecordDBBeanDao extends EntityDao<QuestionRecordDBBean> {

    public static final String TABLENAME = "QUESTION_RECORD_DBBEAN";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PaperID = new Property(1, String.class, "paperID", false, "PAPER_ID");
        public final static Property RecodeData = new Property(2, String.class, "recodeData", false, "RECODE_DATA");
        /**
         * INDEX is an SQL keyword; it works as a column name only because EntityDao quotes every
         * column name in the DDL. As an int it becomes INTEGER NOT NULL.
         */
        public final static Property Index = new Property(3, int.class, "index", false, "INDEX");
        public final static Property RecodeImage = new Property(4, String.class, "recodeImage", false, "RECODE_IMAGE");
    }

    public QuestionRecordDBBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, QuestionRecordDBBean.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, new DaoConfig(db, QuestionRecordDBBeanDao.class).properties);
    }
}

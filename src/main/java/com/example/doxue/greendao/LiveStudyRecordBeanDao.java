/*
 * Describes the LIVE_STUDY_RECORD_BEAN table: nine Properties mapped by the EntityDao base to bean
 * fields of the same names. The table is created through DaoMaster and the DAO is built per
 * session by DaoSession.
 */
package com.example.doxue.greendao;

import com.ixneren.dxkt.modules.coursecenter.domain.LiveStudyRecordBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class LiveStudyRecordBeanDao extends EntityDao<LiveStudyRecordBean> {

    public static final String TABLENAME = "LIVE_STUDY_RECORD_BEAN";

    /**
     * Here kid, zid and jid are Strings and so nullable TEXT columns, unlike the int columns of
     * the same names in the course record table. Only isupload is a primitive and gets INTEGER NOT
     * NULL.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Number = new Property(1, String.class, "number", false, "NUMBER");
        public final static Property Vod_id = new Property(2, String.class, "vod_id", false, "VOD_ID");
        public final static Property Kid = new Property(3, String.class, "kid", false, "KID");
        public final static Property Zid = new Property(4, String.class, "zid", false, "ZID");
        public final static Property Jid = new Property(5, String.class, "jid", false, "JID");
        public final static Property Studytime = new Property(6, String.class, "studytime", false, "STUDYTIME");
        public final static Property Endtime = new Property(7, String.class, "endtime", false, "ENDTIME");
        public final static Property Isupload = new Property(8, boolean.class, "isupload", false, "ISUPLOAD");
    }

    public LiveStudyRecordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, LiveStudyRecordBean.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, new DaoConfig(db, LiveStudyRecordBeanDao.class).properties);
    }
}

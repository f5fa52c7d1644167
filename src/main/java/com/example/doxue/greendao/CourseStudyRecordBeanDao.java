/*
 * Describes the COURSE_STUDY_RECORD_BEAN table: the nested Properties define its nine columns, and
 * the EntityDao base reads and binds them through bean fields of the same names. DaoMaster calls
 * createTable while building the schema, and DaoSession builds one instance per session.
 */
package com.example.doxue.greendao;

import com.ixneren.dxkt.modules.coursecenter.domain.CourseStudyRecordBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class CourseStudyRecordBeanDao extends EntityDao<CourseStudyRecordBean> {

    public static final String TABLENAME = "COURSE_STUDY_RECORD_BEAN";

    /**
     * Ordinals must run 0 to 8 in order because EntityDao pairs property i with column offset+i;
     * zid, kid, jid and isupload are primitives, so they become INTEGER NOT NULL columns.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Zid = new Property(1, int.class, "zid", false, "ZID");
        public final static Property Kid = new Property(2, int.class, "kid", false, "KID");
        public final static Property Jid = new Property(3, int.class, "jid", false, "JID");
        public final static Property Studytime = new Property(4, String.class, "studytime", false, "STUDYTIME");
        public final static Property Endtime = new Property(5, String.class, "endtime", false, "ENDTIME");
        public final static Property Video_from = new Property(6, String.class, "video_from", false, "VIDEO_FROM");
        public final static Property Video_to = new Property(7, String.class, "video_to", false, "VIDEO_TO");
        public final static Property Isupload = new Property(8, boolean.class, "isupload", false, "ISUPLOAD");
    }

    public CourseStudyRecordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, CourseStudyRecordBean.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, new DaoConfig(db, CourseStudyRecordBeanDao.class).properties);
    }
}

/*
 * Describes the DOWNLOAD_LIVEBACK_BEAN table: the nested Properties define fourteen columns, which
 * the EntityDao base maps to bean fields of the same names. DaoMaster creates the table and
 * DaoSession builds the per-session DAO.
 */
package com.example.doxue.greendao;

import com.ixneren.dxkt.modules.download.domain.DownloadLivebackBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class DownloadLivebackBeanDao extends EntityDao<DownloadLivebackBean> {

    public static final String TABLENAME = "DOWNLOAD_LIVEBACK_BEAN";

    /**
     * Apart from the Long key every column is a String, so each becomes a nullable TEXT column and
     * null fields are stored as NULL; ordinals must stay 0 to 13 in order to match the column
     * positions EntityDao reads.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Liveback_url = new Property(1, String.class, "liveback_url", false, "LIVEBACK_URL");
        public final static Property Vod_id = new Property(2, String.class, "vod_id", false, "VOD_ID");
        public final static Property Live_title = new Property(3, String.class, "live_title", false, "LIVE_TITLE");
        public final static Property Live_id = new Property(4, String.class, "live_id", false, "LIVE_ID");
        public final static Property Section_id = new Property(5, String.class, "section_id", false, "SECTION_ID");
        public final static Property Chapter_id = new Property(6, String.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Section_title = new Property(7, String.class, "section_title", false, "SECTION_TITLE");
        public final static Property Chapter_title = new Property(8, String.class, "chapter_title", false, "CHAPTER_TITLE");
        public final static Property Chapter_order = new Property(9, String.class, "chapter_order", false, "CHAPTER_ORDER");
        public final static Property Section_order = new Property(10, String.class, "section_order", false, "SECTION_ORDER");
        public final static Property Live_room_id = new Property(11, String.class, "live_room_id", false, "LIVE_ROOM_ID");
        public final static Property Live_sdk_id = new Property(12, String.class, "live_sdk_id", false, "LIVE_SDK_ID");
        /**
         * The name string localPath, not the column LOCAL_PATH, is what EntityDao looks up on the
         * bean, so it must match the field's exact spelling.
         */
        public final static Property LocalPath = new Property(13, String.class, "localPath", false, "LOCAL_PATH");
    }

    public DownloadLivebackBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, DownloadLivebackBean.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, new DaoConfig(db, DownloadLivebackBeanDao.class).properties);
    }
}

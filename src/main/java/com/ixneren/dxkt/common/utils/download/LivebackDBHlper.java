/*
 * Lazily created single instance wrapping the greenDAO DownloadLivebackBeanDao taken from the
 * application's DaoSession. Records are looked up, replaced and deleted by vod_id. getIntance must
 * come first, since it is where the DAO is assigned.
 */
package com.ixneren.dxkt.common.utils.download;

import com.example.doxue.greendao.DownloadLivebackBeanDao;
import com.ixneren.dxkt.modules.download.domain.DownloadLivebackBean;
import com.ixneren.dxkt.modules.main.ui.MyApplication;

/**
 * 直播回放下载记录（greenDAO），按 vod_id 一条
 */
public class LivebackDBHlper {
    private static DownloadLivebackBeanDao downloadLivebackBeanDao;
    private static LivebackDBHlper intance;

    public static LivebackDBHlper getIntance() {
        if (intance == null) {
            intance = new LivebackDBHlper();
            downloadLivebackBeanDao = MyApplication.getInstance().getDaoSession().getDownloadLivebackBeanDao();
        }
        return intance;
    }

    /**
     * 同一 vod_id 已有记录时替换它
     */
    public void insert(DownloadLivebackBean bean) {
        // Copying the old row's id makes insertOrReplace overwrite that row instead of adding a
        // second row for the same vod_id.
        DownloadLivebackBean old = getBean(bean.getVod_id());
        if (old != null) {
            bean.setId(old.getId());
        }
        downloadLivebackBeanDao.insertOrReplace(bean);
    }

    public DownloadLivebackBean getBean(String vodId) {
        // unique() returns null when nothing matches.
        return downloadLivebackBeanDao.queryBuilder().where(DownloadLivebackBeanDao.Properties.Vod_id.eq(vodId)).limit(1).unique();
    }

    public void update(DownloadLivebackBean bean) {
        downloadLivebackBeanDao.update(bean);
    }

    public void delete(String vodId) {
        // The bulk delete bypasses greenDAO's entity cache, so detachAll clears cached beans
        // afterwards.
        downloadLivebackBeanDao.queryBuilder().where(DownloadLivebackBeanDao.Properties.Vod_id.eq(vodId)).buildDelete().executeDeleteWithoutDetachingEntities();
        downloadLivebackBeanDao.detachAll();
    }
}

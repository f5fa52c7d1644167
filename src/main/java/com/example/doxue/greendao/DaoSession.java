/*
 * Holds one DAO per entity for a single session. The constructor clones each registered DaoConfig,
 * gives the clone an identity scope of the requested type and builds the DAO with it. It then
 * registers the DAO under its entity class so the base session's generic methods can find it; the
 * getters return those same instances.
 */
package com.example.doxue.greendao;

import com.ixneren.dxkt.modules.coursecenter.domain.CourseStudyRecordBean;
import com.ixneren.dxkt.modules.coursecenter.domain.LiveStudyRecordBean;
import com.ixneren.dxkt.modules.discovery.domain.QuestionRecordDBBean;
import com.ixneren.dxkt.modules.download.domain.DownloadLivebackBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
    private final CourseStudyRecordBeanDao courseStudyRecordBeanDao;
    private final LiveStudyRecordBeanDao liveStudyRecordBeanDao;
    private final QuestionRecordDBBeanDao questionRecordDBBeanDao;
    private final DownloadLivebackBeanDao downloadLivebackBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Each DAO constructor resolves bean fields by reflection, so a Property name without a
        // matching field throws IllegalStateException here, while the session is being built.
        courseStudyRecordBeanDao = new CourseStudyRecordBeanDao(config(daoConfigMap, CourseStudyRecordBeanDao.class, type), this);
        liveStudyRecordBeanDao = new LiveStudyRecordBeanDao(config(daoConfigMap, LiveStudyRecordBeanDao.class, type), this);
        questionRecordDBBeanDao = new QuestionRecordDBBeanDao(config(daoConfigMap, QuestionRecordDBBeanDao.class, type), this);
        downloadLivebackBeanDao = new DownloadLivebackBeanDao(config(daoConfigMap, DownloadLivebackBeanDao.class, type), this);
        registerDao(CourseStudyRecordBean.class, courseStudyRecordBeanDao);
        registerDao(LiveStudyRecordBean.class, liveStudyRecordBeanDao);
        registerDao(QuestionRecordDBBean.class, questionRecordDBBeanDao);
        registerDao(DownloadLivebackBean.class, downloadLivebackBeanDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloning leaves the master's shared config untouched, so each session gets its own
        // identity scope. A DAO class not registered in DaoMaster gets null from the map and fails
        // here with NullPointerException.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    public CourseStudyRecordBeanDao getCourseStudyRecordBeanDao() {
        return courseStudyRecordBeanDao;
    }

    public LiveStudyRecordBeanDao getLiveStudyRecordBeanDao() {
        return liveStudyRecordBeanDao;
    }

    public QuestionRecordDBBeanDao getQuestionRecordDBBeanDao() {
        return questionRecordDBBeanDao;
    }

    public DownloadLivebackBeanDao getDownloadLivebackBeanDao() {
        return downloadLivebackBeanDao;
    }
}

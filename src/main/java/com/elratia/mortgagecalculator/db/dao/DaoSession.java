/*
 * Built by DaoMaster.newSession. It clones each registered DaoConfig so that its identity scope
 * belongs to this session alone, then creates both DAOs. It registers them by entity class so the
 * base session methods send Info and ReadedInfo objects to the matching DAO.
 */
package com.elratia.mortgagecalculator.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.elratia.mortgagecalculator.db.model.Info;
import com.elratia.mortgagecalculator.db.model.ReadedInfo;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds the DAOs of one session, each with its own copy of the table configuration.
 */
public class DaoSession extends AbstractDaoSession {

    private final InfoDao infoDao;
    private final ReadedInfoDao readedInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope leaves the master's shared config untouched, so each
        // session gets its own entity cache.
        DaoConfig infoDaoConfig = daoConfigMap.get(InfoDao.class).clone();
        infoDaoConfig.initIdentityScope(type);
        DaoConfig readedInfoDaoConfig = daoConfigMap.get(ReadedInfoDao.class).clone();
        readedInfoDaoConfig.initIdentityScope(type);

        infoDao = new InfoDao(infoDaoConfig, this);
        readedInfoDao = new ReadedInfoDao(readedInfoDaoConfig, this);

        registerDao(Info.class, infoDao);
        registerDao(ReadedInfo.class, readedInfoDao);
    }

    public InfoDao getInfoDao() {
        return infoDao;
    }

    public ReadedInfoDao getReadedInfoDao() {
        return readedInfoDao;
    }
}

/*
 * A singleton built by init, which opens the SQLite file mortgage_calculator.db through
 * DaoMaster's helper, starts one session and wraps its two DAOs in repositories. getInstance
 * returns null until init has run. Calling init again replaces the instance with one built on a
 * new connection.
 */
package com.elratia.mortgagecalculator.db;

import android.content.Context;

import com.elratia.mortgagecalculator.db.dao.DaoMaster;
import com.elratia.mortgagecalculator.db.dao.DaoSession;
import com.elratia.mortgagecalculator.db.repository.InfoRepository;
import com.elratia.mortgagecalculator.db.repository.ReadedInfoRepository;

/**
 * Opens the news database once, from the Application, and hands out its repositories.
 */
public class DbManager {

    private static DbManager instance;

    private final InfoRepository infoRepository;
    private final ReadedInfoRepository readedInfoRepository;

    private DbManager(Context context) {
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context, "mortgage_calculator.db");
        // getWritableDatabase is where OpenHelper creates the tables or upgrades the schema on
        // first open. The plain newSession uses the Session identity scope.
        DaoSession session = new DaoMaster(helper.getWritableDatabase()).newSession();
        infoRepository = new InfoRepository(session.getInfoDao());
        readedInfoRepository = new ReadedInfoRepository(session.getReadedInfoDao());
    }

    public static void init(Context context) {
        instance = new DbManager(context);
    }

    public static DbManager getInstance() {
        return instance;
    }

    public InfoRepository getInfoRepository() {
        return infoRepository;
    }

    public ReadedInfoRepository getReadedInfoRepository() {
        return readedInfoRepository;
    }
}

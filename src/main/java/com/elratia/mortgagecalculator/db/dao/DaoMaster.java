/*
 * The greenDAO master for schema version 1 registers InfoDao and ReadedInfoDao, and it can create
 * or drop both tables together. newSession builds a DaoSession over the same database and config
 * map. OpenHelper passes SCHEMA_VERSION to SQLite, which calls onCreate for a new file and
 * onUpgrade when the stored version is lower.
 */
package com.elratia.mortgagecalculator.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes onUpgrade drop every table on existing installs, which loses the
     * cached news and the read marks.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        InfoDao.createTable(db, ifNotExists);
        ReadedInfoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        InfoDao.dropTable(db, ifExists);
        ReadedInfoDao.dropTable(db, ifExists);
    }

    /**
     * Creates the tables on first use; an older schema is dropped and created anew.
     */
    public static class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, null, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // ifExists true keeps the drop from failing when a table was never created.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap. DaoSession looks each DAO up there and clones its
        // entry, so a DAO that is not registered here would make that lookup return null.
        registerDaoClass(InfoDao.class);
        registerDaoClass(ReadedInfoDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}

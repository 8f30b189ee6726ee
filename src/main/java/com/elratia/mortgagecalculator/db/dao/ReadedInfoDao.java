/*
 * Persists ReadedInfo records in a one-column READED_INFO table whose only column, DOCID, is the
 * text primary key, using the greenDAO AbstractDao hooks. Because docid is the primary key, each
 * docid can be stored at most once. Property ordinal 0, bind index 1 and cursor offset 0 all refer
 * to that single column. The entity's key is its docid, not the SQLite row id.
 */
package com.elratia.mortgagecalculator.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.elratia.mortgagecalculator.db.model.ReadedInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "READED_INFO".
*/
public class ReadedInfoDao extends AbstractDao<ReadedInfo, String> {

    public static final String TABLENAME = "READED_INFO";

    /**
     * Properties of entity ReadedInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make docid both the first column and the primary key.
         */
        public final static Property Docid = new Property(0, String.class, "docid", true, "DOCID");
    }


    public ReadedInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table has no other columns, so a row exists only to record that a docid is present.
        db.execSQL("CREATE TABLE " + constraint + "\"READED_INFO\" (" +
                "\"DOCID\" TEXT PRIMARY KEY NOT NULL );"); // 0: docid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READED_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ReadedInfo entity) {
        // Clearing first means a null docid leaves index 1 unbound, so no value carries over from
        // the last entity bound to this reused statement.
        stmt.clearBindings();
 
        String docid = entity.getDocid();
        if (docid != null) {
            stmt.bindString(1, docid);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first column at the given offset; NULL maps to null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ReadedInfo readEntity(Cursor cursor, int offset) {
        // With a single column, the entity is built from offset + 0 alone.
        ReadedInfo entity = new ReadedInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // docid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ReadedInfo entity, int offset) {
        entity.setDocid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ReadedInfo entity, long rowId) {
        // rowId is unused; the key stays the docid the entity already holds.
        return entity.getDocid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ReadedInfo entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getDocid();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows update operations on this entity type.
        return true;
    }
    
}

/*
 * Maps Info entities to a five-column SQLite table keyed by the text column DOCID, through the
 * greenDAO AbstractDao base class. The static createTable and dropTable methods build and remove
 * the schema. The base class calls bindValues to fill insert and update statements, and readKey or
 * readEntity to turn cursor rows back into objects. Column order is shared by the Properties
 * ordinals, the CREATE statement, the bind indexes (ordinal + 1) and the cursor offsets, so all
 * four must change together. The key is the entity's own docid string, not the SQLite row id.
 */
package com.elratia.mortgagecalculator.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.elratia.mortgagecalculator.db.model.Info;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "INFO".
*/
public class InfoDao extends AbstractDao<Info, String> {

    /**
     * Must match the quoted table name used in the create and drop SQL below.
     */
    public static final String TABLENAME = "INFO";

    /**
     * Properties of entity Info.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position, the boolean marks the primary key, and the
         * last argument is the SQL column name; Docid at position 0 is the only key column.
         */
        public final static Property Docid = new Property(0, String.class, "docid", true, "DOCID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Date = new Property(2, String.class, "date", false, "DATE");
        public final static Property Ctype = new Property(3, String.class, "ctype", false, "CTYPE");
        public final static Property Image = new Property(4, String.class, "image", false, "IMAGE");
    }


    public InfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true lets creation run against a database that already has the table without
        // raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here is what gives cursor offsets 0 to 4 and bind indexes 1 to 5 their
        // meaning; DOCID is NOT NULL, so an Info without a docid cannot be stored.
        db.execSQL("CREATE TABLE " + constraint + "\"INFO\" (" +
                "\"DOCID\" TEXT PRIMARY KEY NOT NULL ," + // 0: docid
                "\"TITLE\" TEXT," + // 1: title
                "\"DATE\" TEXT," + // 2: date
                "\"CTYPE\" TEXT," + // 3: ctype
                "\"IMAGE\" TEXT);"); // 4: image
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Info entity) {
        // The statement is reused across entities, so bindings are cleared first; a null field
        // then leaves its slot unbound, which SQLite stores as NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
 
        String docid = entity.getDocid();
        if (docid != null) {
            // SQLite bind indexes are 1-based, so each column binds at its ordinal plus one: docid
            // at 1 through image at 5.
            stmt.bindString(1, docid);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(3, date);
        }
 
        String ctype = entity.getCtype();
        if (ctype != null) {
            stmt.bindString(4, ctype);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(5, image);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; the key is the first of
        // them, and a SQL NULL comes back as a Java null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Info readEntity(Cursor cursor, int offset) {
        // Each column is null-checked, so SQL NULL becomes a null field; arguments follow column
        // order, docid first and image last.
        Info entity = new Info(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // docid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // date
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ctype
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // image
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Info entity, int offset) {
        // Overwrites every field of an existing instance in place, in the same column order as the
        // constructor version above.
        entity.setDocid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCtype(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Info entity, long rowId) {
        // rowId is ignored, because the key is the docid the entity already carries, so inserting
        // does not change its key.
        return entity.getDocid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Info entity) {
        // A null entity yields a null key rather than an exception.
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

/*
 * Maps DBContact objects to the six-column DBCONTACT table through greenDAO's AbstractDao. The
 * static createTable and dropTable set up and remove the schema. Inserts and updates bind the
 * entity's fields in column order in bindValues, and loads rebuild an entity in readEntity from
 * cursor columns at offset plus ordinal. After an insert, updateKeyAfterInsert writes the
 * generated rowid back to the entity. Each getter and setter here has the same name as the column
 * it maps.
 */
package com.obnomex.slide.userapp.fragment.chat.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for rows of table DBCONTACT (greenDAO 2.1). One row per phone-book contact of the signed-in
 * user (myUserId).
 */
public class DBContactDao extends AbstractDao<DBContact, Long> {

    public static final String TABLENAME = "DBCONTACT";

    /**
     * Properties of entity DBContact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 follow the column order of createTable. bindValues binds each field at
         * its ordinal plus one, and readEntity reads it at offset plus its ordinal.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property alias = new Property(2, String.class, "alias", false, "ALIAS");
        public final static Property mobile = new Property(3, String.class, "mobile", false, "MOBILE");
        public final static Property email = new Property(4, String.class, "email", false, "EMAIL");
        public final static Property myUserId = new Property(5, String.class, "myUserId", false, "MY_USER_ID");
    }

    public DBContactDao(DaoConfig config) {
        super(config);
    }

    public DBContactDao(DaoConfig config, DBDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column except _id is nullable TEXT. An unbound _id gets a new rowid from
        // AUTOINCREMENT.
        db.execSQL("CREATE TABLE " + constraint + "\"DBCONTACT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"ALIAS\" TEXT ," + // 2: alias
                "\"MOBILE\" TEXT ," + // 3: mobile
                "\"EMAIL\" TEXT ," + // 4: email
                "\"MY_USER_ID\" TEXT);"); // 5: myUserId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBCONTACT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBContact entity) {
        // Clears bindings left by the previous entity on this reused statement, so skipped null
        // fields are written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // Without an id SQLite chooses the _id; with one, the row is written under that key.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(3, alias);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }

        String myUserId = entity.getMyUserId();
        if (myUserId != null) {
            stmt.bindString(6, myUserId);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected DBContact readEntity(Cursor cursor, int offset) {
        // The constructor takes only the first five columns, id through email.
        DBContact entity = new DBContact( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // alias
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mobile
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // email
        );
        // MY_USER_ID at offset+5 is applied through its setter after construction, so a NULL
        // column leaves myUserId null.
        entity.setMyUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, DBContact entity, int offset) {
        // Refreshes an existing object in place, reading the columns in the same order bindValues
        // writes them.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAlias(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMobile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMyUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(DBContact entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity so later updates and deletes find the
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(DBContact entity) {
        // Returns null for a null entity, and also for one whose id is still null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Lets the base class reload columns into an already loaded entity.
        return true;
    }

}

/*
 * Defines schema version 1 for five tables and connects greenDAO to them. Static helpers create or
 * drop every table through its DAO, and the helper classes call them from SQLiteOpenHelper's
 * create and upgrade callbacks. The constructor registers each DAO class so that newSession can
 * build DBDaoSession objects from the stored configs. A caller opens the database through a
 * helper, wraps it in DBDaoMaster, then asks for a session.
 */
package com.obnomex.slide.userapp.fragment.chat.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DBDaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper receives this value; raising it makes an existing database run onUpgrade
     * the next time it is opened.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, a table that already exists makes execSQL throw, and the tables
        // after it are not created.
        DBChatDao.createTable(db, ifNotExists);
        DBMessageDao.createTable(db, ifNotExists);
        DBFriendDao.createTable(db, ifNotExists);
        DBContactDao.createTable(db, ifNotExists);
        DBNewFriendDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        DBChatDao.dropTable(db, ifExists);
        DBMessageDao.dropTable(db, ifExists);
        DBFriendDao.dropTable(db, ifExists);
        DBContactDao.dropTable(db, ifExists);
        DBNewFriendDao.dropTable(db, ifExists);
    }

    /**
     * onUpgrade is left abstract here, so each concrete helper decides how to migrate.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true skips missing tables instead of throwing; all rows in the five tables
            // are lost.
            dropAllTables(db, true);
            // Every table was just dropped, so creating them without IF NOT EXISTS can't collide
            // with an existing table.
            onCreate(db);
        }
    }

    public DBDaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each call stores a DaoConfig keyed by DAO class in daoConfigMap, and DBDaoSession looks
        // up all five of them there.
        registerDaoClass(DBChatDao.class);
        registerDaoClass(DBMessageDao.class);
        registerDaoClass(DBFriendDao.class);
        registerDaoClass(DBContactDao.class);
        registerDaoClass(DBNewFriendDao.class);
    }

    @Override
    public DBDaoSession newSession() {
        return new DBDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DBDaoSession newSession(IdentityScopeType type) {
        return new DBDaoSession(db, type, daoConfigMap);
    }

}

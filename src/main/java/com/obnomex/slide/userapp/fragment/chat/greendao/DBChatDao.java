/*
 * Maps DBChat objects to rows of the DBCHAT SQLite table and back, on top of greenDAO's
 * AbstractDao. The static createTable and dropTable manage the schema. On insert or update the
 * base class calls bindValues to fill the statement, and after an insert updateKeyAfterInsert
 * copies the new rowid into the entity. Loads go through readKey and the two readEntity overloads,
 * which read the cursor column at offset plus the property ordinal. The getter for each column in
 * bindValues must be mirrored by the setter for that column in readEntity, or values come back in
 * the wrong fields.
 */
package com.obnomex.slide.userapp.fragment.chat.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for rows of table DBCHAT (greenDAO 2.1). One row per conversation of the signed-in user
 * (myUserId): a single chat (channel "1" with friendUserId), a group (channel "2", channelId) or a
 * system/bot channel ("4" to "7"); unreadCount is the unread count as text and inChat is false
 * once the user left a group. Property names give what each column holds; the entity keeps the
 * accessor names it was written with (for example DBChat.getLastTime() returns the column NAME),
 * so the pairs below are the mapping.
 */
public class DBChatDao extends AbstractDao<DBChat, Long> {

    /**
     * The same name also appears quoted inside createTable and dropTable, so renaming the table
     * means changing all three.
     */
    public static final String TABLENAME = "DBCHAT";

    /**
     * Properties of entity DBChat.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives an ordinal, a Java type, a property name, a primary-key flag and a
         * column name. The ordinal is the 0-based cursor column read in readEntity and, plus one,
         * the 1-based parameter bound in bindValues, so ordinals must follow the column order of
         * createTable. Only id is the key, stored in _id.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property channelId = new Property(1, String.class, "channelId", false, "CHANNEL_ID");
        public final static Property channel = new Property(2, String.class, "channel", false, "CHANNEL");
        public final static Property myUserId = new Property(3, String.class, "myUserId", false, "MY_USER_ID");
        public final static Property friendUserId = new Property(4, String.class, "friendUserId", false, "FRIEND_USER_ID");
        public final static Property name = new Property(5, String.class, "name", false, "NAME");
        public final static Property message = new Property(6, String.class, "message", false, "MESSAGE");
        public final static Property date = new Property(7, String.class, "date", false, "DATE");
        public final static Property avatar = new Property(8, String.class, "avatar", false, "AVATAR");
        public final static Property unreadCount = new Property(9, String.class, "unreadCount", false, "UNREAD_COUNT");
        /**
         * inChat is a primitive boolean stored in a NOT NULL INTEGER column as 1 or 0, so it never
         * reads back as null.
         */
        public final static Property inChat = new Property(10, boolean.class, "inChat", false, "IN_CHAT");
    }

    public DBChatDao(DaoConfig config) {
        super(config);
    }

    public DBChatDao(DaoConfig config, DBDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "DBCHAT" (...),
        // so calling it again on an existing table does nothing instead of raising an SQLite
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, an insert that leaves it unbound gets
        // a rowid larger than any used before. IN_CHAT is the only NOT NULL column.
        db.execSQL("CREATE TABLE " + constraint + "\"DBCHAT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CHANNEL_ID\" TEXT ," + // 1: channelId
                "\"CHANNEL\" TEXT ," + // 2: channel
                "\"MY_USER_ID\" TEXT ," + // 3: myUserId
                "\"FRIEND_USER_ID\" TEXT ," + // 4: friendUserId
                "\"NAME\" TEXT ," + // 5: name
                "\"MESSAGE\" TEXT ," + // 6: message
                "\"DATE\" TEXT ," + // 7: date
                "\"AVATAR\" TEXT ," + // 8: avatar
                "\"UNREAD_COUNT\" TEXT ," + // 9: unreadCount
                "\"IN_CHAT\" INTEGER NOT NULL);"); // 10: inChat
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBCHAT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBChat entity) {
        // The statement is reused across rows, so old bindings are cleared first. A null field is
        // then skipped and its parameter stays NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL and SQLite assigns a new _id; a non-null id is written
        // as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Parameters are one above the property ordinal: getChatId fills CHANNEL_ID, ordinal 1, at
        // parameter 2.
        String channelId = entity.getChatId();
        if (channelId != null) {
            stmt.bindString(2, channelId);
        }

        // getTitle fills CHANNEL at parameter 3.
        String channel = entity.getTitle();
        if (channel != null) {
            stmt.bindString(3, channel);
        }

        // From here the getter names differ from the columns: getAvatar fills MY_USER_ID,
        // getLastMessage FRIEND_USER_ID, getLastTime NAME, getLastSender MESSAGE, getDraft DATE,
        // getType AVATAR and getRemark UNREAD_COUNT. readEntity uses the matching setters on the
        // same columns.
        String myUserId = entity.getAvatar();
        if (myUserId != null) {
            stmt.bindString(4, myUserId);
        }

        String friendUserId = entity.getLastMessage();
        if (friendUserId != null) {
            stmt.bindString(5, friendUserId);
        }

        String name = entity.getLastTime();
        if (name != null) {
            stmt.bindString(6, name);
        }

        String message = entity.getLastSender();
        if (message != null) {
            stmt.bindString(7, message);
        }

        String date = entity.getDraft();
        if (date != null) {
            stmt.bindString(8, date);
        }

        String avatar = entity.getType();
        if (avatar != null) {
            stmt.bindString(9, avatar);
        }

        String unreadCount = entity.getRemark();
        if (unreadCount != null) {
            stmt.bindString(10, unreadCount);
        }
        // getMuted is bound to IN_CHAT as 1 or 0 with no null check, which keeps the NOT NULL
        // constraint satisfied.
        stmt.bindLong(11, entity.getMuted() ? 1L : 0L);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset; a NULL _id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected DBChat readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column and is nonzero when other
        // columns come first. Each column at offset plus ordinal is passed to the constructor by
        // position, with NULL becoming null. Example: with offset 3, unreadCount is read from
        // column 12.
        DBChat entity = new DBChat( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // channelId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // channel
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // myUserId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // friendUserId
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // message
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // date
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // avatar
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // unreadCount
                cursor.getShort(offset + 10) != 0 // inChat
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, DBChat entity, int offset) {
        // Refreshes an existing entity in place. Each setter pairs with the getter bindValues used
        // for the same column, for example setLastTime with NAME at offset+5.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChatId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLastMessage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastSender(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDraft(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRemark(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // IN_CHAT is read with getShort, and any nonzero value counts as true.
        entity.setMuted(cursor.getShort(offset + 10) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(DBChat entity, long rowId) {
        // Receives the rowid SQLite assigned on insert. Storing it in the entity lets a later
        // update or delete of the same object reach that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(DBChat entity) {
        // A null entity gives a null key rather than throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class refresh a loaded entity through the readEntity
        // overload that fills an existing object.
        return true;
    }

}

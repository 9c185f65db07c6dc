/*
 * Maps DBMessage objects to the fourteen-column DBMESSAGE table through greenDAO's AbstractDao.
 * The static createTable and dropTable manage the schema. bindValues fills the insert or update
 * statement from getters, and updateKeyAfterInsert stores the rowid SQLite assigned. readKey and
 * the two readEntity overloads rebuild entities from cursor columns at offset plus ordinal. READ
 * and CHAT_ID are NOT NULL, so they are always bound and are read without null checks. Getters
 * pair with columns by position, so the pairing in bindValues must match the constructor order and
 * the setters in readEntity.
 */
package com.obnomex.slide.userapp.fragment.chat.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for rows of table DBMESSAGE (greenDAO 2.1). One row per chat message; chatId holds the _id
 * of the DBCHAT row the message belongs to, friendId the sender, groupId the channel id of a group
 * message, chatType the channel type, messageType/contentType the server message_type and tag,
 * extraData the option JSON. Property names give what each column holds; the entity keeps the
 * accessor names it was written with (for example DBChat.getLastTime() returns the column NAME),
 * so the pairs below are the mapping.
 */
public class DBMessageDao extends AbstractDao<DBMessage, Long> {

    public static final String TABLENAME = "DBMESSAGE";

    /**
     * Properties of entity DBMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The field is rowId, but the property name is "id", the column is _id and the entity
         * accessor is getId.
         */
        public final static Property rowId = new Property(0, Long.class, "id", true, "_id");
        public final static Property myUserId = new Property(1, String.class, "myUserId", false, "MY_USER_ID");
        public final static Property content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property createdAt = new Property(3, String.class, "createdAt", false, "CREATED_AT");
        public final static Property friendId = new Property(4, String.class, "friendId", false, "FRIEND_ID");
        public final static Property receiverId = new Property(5, String.class, "receiverId", false, "RECEIVER_ID");
        public final static Property groupId = new Property(6, String.class, "groupId", false, "GROUP_ID");
        public final static Property chatType = new Property(7, String.class, "chatType", false, "CHAT_TYPE");
        public final static Property messageType = new Property(8, String.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property contentType = new Property(9, String.class, "contentType", false, "CONTENT_TYPE");
        public final static Property targetId = new Property(10, String.class, "targetId", false, "TARGET_ID");
        /**
         * read is a primitive boolean kept in a NOT NULL INTEGER column as 1 or 0.
         */
        public final static Property read = new Property(11, boolean.class, "read", false, "READ");
        public final static Property extraData = new Property(12, String.class, "extraData", false, "EXTRA_DATA");
        /**
         * chatId is a primitive long in a NOT NULL column, so it never comes back as null.
         */
        public final static Property chatId = new Property(13, long.class, "chatId", false, "CHAT_ID");
    }

    public DBMessageDao(DaoConfig config) {
        super(config);
    }

    public DBMessageDao(DaoConfig config, DBDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order matches the ordinals, and an unbound _id gets a new rowid through
        // AUTOINCREMENT.
        db.execSQL("CREATE TABLE " + constraint + "\"DBMESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"MY_USER_ID\" TEXT ," + // 1: myUserId
                "\"CONTENT\" TEXT ," + // 2: content
                "\"CREATED_AT\" TEXT ," + // 3: createdAt
                "\"FRIEND_ID\" TEXT ," + // 4: friendId
                "\"RECEIVER_ID\" TEXT ," + // 5: receiverId
                "\"GROUP_ID\" TEXT ," + // 6: groupId
                "\"CHAT_TYPE\" TEXT ," + // 7: chatType
                "\"MESSAGE_TYPE\" TEXT ," + // 8: messageType
                "\"CONTENT_TYPE\" TEXT ," + // 9: contentType
                "\"TARGET_ID\" TEXT ," + // 10: targetId
                "\"READ\" INTEGER NOT NULL ," + // 11: read
                "\"EXTRA_DATA\" TEXT ," + // 12: extraData
                "\"CHAT_ID\" INTEGER NOT NULL);"); // 13: chatId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBMESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBMessage entity) {
        // Clears bindings from the previous row. Null fields are skipped below and must end up
        // NULL, not keep the last entity's values.
        stmt.clearBindings();

        Long rowId = entity.getId();
        // A null id lets SQLite pick the _id.
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }

        // Getter names differ from the columns: getChatId fills MY_USER_ID, getSenderId CONTENT,
        // getReceiverId CREATED_AT, getContent FRIEND_ID, getSendTime RECEIVER_ID, getFileName
        // GROUP_ID and getMsgType CHAT_TYPE.
        String myUserId = entity.getChatId();
        if (myUserId != null) {
            stmt.bindString(2, myUserId);
        }

        String content = entity.getSenderId();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String createdAt = entity.getReceiverId();
        if (createdAt != null) {
            stmt.bindString(4, createdAt);
        }

        String friendId = entity.getContent();
        if (friendId != null) {
            stmt.bindString(5, friendId);
        }

        String receiverId = entity.getSendTime();
        if (receiverId != null) {
            stmt.bindString(6, receiverId);
        }

        String groupId = entity.getFileName();
        if (groupId != null) {
            stmt.bindString(7, groupId);
        }

        String chatType = entity.getMsgType();
        if (chatType != null) {
            stmt.bindString(8, chatType);
        }

        // The pairing continues: getMediaUrl fills MESSAGE_TYPE, getThumbnail CONTENT_TYPE,
        // getSender TARGET_ID and, below, getClientMsgId EXTRA_DATA.
        String messageType = entity.getMediaUrl();
        if (messageType != null) {
            stmt.bindString(9, messageType);
        }

        String contentType = entity.getThumbnail();
        if (contentType != null) {
            stmt.bindString(10, contentType);
        }

        String targetId = entity.getSender();
        if (targetId != null) {
            stmt.bindString(11, targetId);
        }
        // READ is NOT NULL, so it is always bound, as 1 for true and 0 for false.
        stmt.bindLong(12, entity.getRead() ? 1L : 0L);

        String extraData = entity.getClientMsgId();
        if (extraData != null) {
            stmt.bindString(13, extraData);
        }
        // getTimestamp is bound to CHAT_ID, the NOT NULL column at parameter 14 (ordinal 13 plus
        // one).
        stmt.bindLong(14, entity.getTimestamp());
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected DBMessage readEntity(Cursor cursor, int offset) {
        // Builds the entity from fourteen columns in order. offset+11 and offset+13 are read
        // without a null check because those columns are NOT NULL. Example: with offset 0, a READ
        // value of 1 gives true, and the last argument comes from column 13.
        DBMessage entity = new DBMessage( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // myUserId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // createdAt
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // friendId
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // receiverId
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // groupId
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // chatType
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // messageType
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // contentType
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // targetId
                cursor.getShort(offset + 11) != 0, // read
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // extraData
                cursor.getLong(offset + 13) // chatId
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, DBMessage entity, int offset) {
        // This is the refresh path. Each setter takes the column its getter was bound to, for
        // example setTimestamp reads CHAT_ID at offset+13.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChatId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSenderId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReceiverId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSendTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMsgType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMediaUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setThumbnail(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSender(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // Any nonzero READ value reads as true.
        entity.setRead(cursor.getShort(offset + 11) != 0);
        entity.setClientMsgId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTimestamp(cursor.getLong(offset + 13));
    }

    @Override
    protected Long updateKeyAfterInsert(DBMessage entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity so it can later be updated or deleted
        // by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(DBMessage entity) {
        // A null entity yields a null key, as does one whose id is still null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class refresh a loaded entity in place.
        return true;
    }

}

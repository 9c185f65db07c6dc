/*
 * Wraps the chat SQLite database, which is reached through greenDAO DAOs for chats, contacts,
 * friends, new-friend requests and messages. Every public method runs in the same order:
 * refreshSession reopens the database if needed and builds a fresh DAO session and chat cursor,
 * the DAO work runs inside synchronized(db), and closeCursor runs in finally. The db handle is
 * static and shared by all instances, while the open helper, the session and the cursor belong to
 * each instance. The list queries over chats, friends, new friends and contacts are limited to the
 * signed-in user's rows through myUserId from UserSession.
 */
package com.obnomex.slide.userapp.fragment.chat;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obnomex.slide.userapp.fragment.chat.greendao.DBChat;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBChatDao;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBContactDao;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBDaoMaster;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBDaoSession;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBFriend;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBFriendDao;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBMessage;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBMessageDao;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBNewFriend;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBNewFriendDao;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.UserSession;

import de.greenrobot.dao.query.Query;

import java.util.List;

public class ChatDataManager {

    private Context context;

    private DBDaoMaster daoMaster;
    /**
     * Static, and every public method also locks on it, so work from different instances is
     * serialized as long as they hold the same db object.
     */
    private static SQLiteDatabase db;

    private DBDaoSession daoSession;
    /**
     * Created lazily by getOpenHelper and kept for the whole life of the instance.
     */
    private DBDaoMaster.DevOpenHelper openHelper;

    /**
     * Rebuilt by each refreshSession and closed in the finally block of each public method;
     * inserts and deletes requery it before that happens.
     */
    private Cursor cursor;

    public ChatDataManager(Context context) {
        this.context = context;
    }

    /**
     * Does nothing when the cursor is null or already closed, so it can run after a refresh that
     * failed.
     */
    private void closeCursor() {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    private DBChatDao getChatDao() {
        return daoSession.getChatDao();
    }

    private DBContactDao getContactDao() {
        return daoSession.getContactDao();
    }

    private DBFriendDao getFriendDao() {
        return daoSession.getFriendDao();
    }

    private DBMessageDao getMessageDao() {
        return daoSession.getMessageDao();
    }

    private DBNewFriendDao getNewFriendDao() {
        return daoSession.getNewFriendDao();
    }

    /**
     * Returns null instead of throwing when the helper cannot be built, catching Errors as well as
     * Exceptions. If db then still needs opening, refreshSession fails on the null helper and
     * rethrows as IllegalStateException.
     */
    private synchronized DBDaoMaster.DevOpenHelper getOpenHelper() {

        try {
            if (openHelper == null) {
                openHelper = new DBDaoMaster.DevOpenHelper(context, "notes=db", null);
            }
            return openHelper;
        } catch (Exception e) {

        } catch (Error e) {

        }
        return null;
    }

    /**
     * Reopens the database, starts a new DAO session and queries the chat cursor again.
     */
    private synchronized void refreshSession() {

        // The helper is closed only when db is null or closed, so a refresh never closes the db
        // another thread works on. The openHelper field is never reset to null, so getOpenHelper
        // below hands back the helper that was just closed, and the isOpen check reopens db.
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            if (openHelper != null && (db == null || !db.isOpen())) {
                SQLiteDatabase readdb = openHelper.getReadableDatabase();
                readdb.close();

                SQLiteDatabase writedb = openHelper.getWritableDatabase();
                writedb.close();

                openHelper.close();
            }

            openHelper = getOpenHelper();

            // Both branches close the helper before asking for a writable database, so a null or
            // closed db is replaced by a fresh connection; an open db is reused as it is.
            if (db == null) {
                if (openHelper != null) {
                    openHelper.close();
                }
                db = openHelper.getWritableDatabase();
            } else if (!db.isOpen()) {
                if (openHelper != null) {
                    openHelper.close();
                }
                db = openHelper.getWritableDatabase();
            }
            // A new DaoMaster and session are built on each call, so DAOs are never carried over
            // from an earlier call.
            daoMaster = new DBDaoMaster(db);

            daoSession = daoMaster.newSession();

            // Sorts the chat cursor by the message column, in ascending order, using the localized
            // collation.
            String cmd = DBChatDao.Properties.message.columnName + " COLLATE LOCALIZED ASC";

            // Any exception in this method is rethrown unchecked, so callers do not go on with a
            // half-refreshed db, daoSession or cursor.
            if (db.isOpen()) {
                cursor = db.query(getChatDao().getTablename(), getChatDao().getAllColumns(),
                        null, null, null, null, cmd);// table name
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not open chat database", e);
        }
    }

    /**
     * Returns the row id from greenDAO's insert; the cursor is requeried before finally closes it.
     */
    public long insertMessage(DBMessage message) {
        try {
            refreshSession();
            synchronized (db) {
                long id = getMessageDao().insert(message);
                cursor.requery();
                return id;
            }
        } finally {
            closeCursor();
        }
    }

    public long insertNewFriend(DBNewFriend newFriendRequest) {
        try {
            refreshSession();
            synchronized (db) {
                long id = getNewFriendDao().insert(newFriendRequest);
                cursor.requery();
                return id;
            }
        } finally {
            closeCursor();
        }
    }

    /**
     * An unknown type leaves query null, so query.list() throws, the exception is caught and null
     * is returned, as it is when any list call fails. If the language code contains "EN", chats
     * and friends with friendUserId "chatbot" are included; otherwise they are left out. For
     * example, "EN" returns all of the current user's chats, newest date first.
     */
    public List queryChatsByType(String type) {
        try {
            refreshSession();
            synchronized (db) {
                Query query = null;
                if (type.equals("db_chat")) {
                    if (AppPreferences.getInstance(context).getAppLanguageCode().contains("EN")) {

                        query = getChatDao().queryBuilder()
                                .where(DBChatDao.Properties.myUserId.eq(UserSession.getInstance(context).getUserId()))
                                .orderDesc(DBChatDao.Properties.date).build();
                    } else {

                        query = getChatDao().queryBuilder()
                                .where(
                                        DBChatDao.Properties.myUserId.eq(UserSession.getInstance(context).getUserId()),
                                        DBChatDao.Properties.friendUserId.notEq("chatbot")
                                )
                                .orderDesc(DBChatDao.Properties.date).build();
                    }
                } else if (type.equals("db_friend")) {

                    if (AppPreferences.getInstance(context).getAppLanguageCode().contains("EN")) {

                        query = getFriendDao().queryBuilder().where(DBFriendDao.Properties.myUserId.eq(UserSession.getInstance(context).getUserId())).build();
                    } else {

                        query = getFriendDao().queryBuilder().where(
                                DBFriendDao.Properties.myUserId.eq(UserSession.getInstance(context).getUserId()),
                                DBFriendDao.Properties.friendUserId.notEq("chatbot")
                        ).build();
                    }


                } else if (type.equals("db_newfriend")) {
                    // New-friend requests are not filtered by language.
                    query = getNewFriendDao().queryBuilder().where(DBNewFriendDao.Properties.MyUserId.eq(UserSession.getInstance(context).getUserId())).build();
                }
                try {
                    return query.list();
                }catch (Exception ex){
                }

            }
        } finally {
            closeCursor();
        }
        return null;
    }

    public void updateChat(DBChat dbChat) {
        try {
            refreshSession();
            synchronized (db) {
                getChatDao().update(dbChat);
            }
        } finally {
            closeCursor();
        }
    }

    public void updateMessage(DBMessage dbMessage) {
        try {
            refreshSession();
            synchronized (db) {
                getMessageDao().update(dbMessage);
            }
        } finally {
            closeCursor();
        }
    }

    /**
     * A messageId that is not a number, such as "abc", becomes 0 and is looked up as key 0; if
     * there is no such row, nothing is updated. getMessage and updateMessage each run their own
     * refresh.
     */
    public void updateMessageStatus(boolean newFlag, String messageId) {
        long id;
        try {
            id = Long.parseLong(messageId);
        } catch (NumberFormatException e) {
            id = 0;
        }
        DBMessage message = getMessage(id);
        if (message != null) {
                message.setRead(newFlag);
                updateMessage(message);

        }
    }

    /**
     * Deletes every row in the table, not only the current user's; the same holds for the next two
     * methods.
     */
    public void deleteAllFriends() {
        try {
            refreshSession();
            synchronized (db) {
                getFriendDao().deleteAll();
            }
        } finally {
            closeCursor();
        }
    }

    public void deleteAllNewFriends() {
        try {
            refreshSession();
            synchronized (db) {
                getNewFriendDao().deleteAll();
            }
        } finally {
            closeCursor();
        }
    }

    public void deleteAllContacts() {
        try {
            refreshSession();
            synchronized (db) {
                getContactDao().deleteAll();
            }
        } finally {
            closeCursor();
        }
    }

    /**
     * Deletes a chat together with its linked messages, or a single message.
     *
     * @param id
     */
    public void deleteChatByKey(long id, String type) {
        // "db_chat" deletes the chat row and then every message whose chatId equals id, and
        // "db_message" deletes a single message; any other type deletes nothing.
        // deleteMessagesByChat runs its own refresh while this lock is held, and Java monitors are
        // reentrant.
        try {
            refreshSession();
            synchronized (db) {
                if (type.equals("db_chat")) {
                    getChatDao().deleteByKey(id);
                    deleteMessagesByChat(id);
                } else if (type.equals("db_message")) {
                    getMessageDao().deleteByKey(id);
                }
                cursor.requery();
            }
        } finally {
            closeCursor();
        }
    }

    /**
     * Deletes all messages of a chat.
     *
     * @param chat
     */
    public void deleteMessagesByChat(long chat) {
        // The list comes from getMessagesByChat, which refreshes on its own before this method
        // refreshes again; messages are deleted one key at a time, and an empty list deletes
        // nothing.
        List list = getMessagesByChat(chat);
        try {
            refreshSession();
            synchronized (db) {
                for (int i = 0; i < list.size(); i++) {
                    getMessageDao().deleteByKey(((DBMessage) list.get(i)).getId());
                }
            }
        } finally {
            closeCursor();
        }
    }

    public List getContacts() {
        try {
            refreshSession();
            synchronized (db) {
                // Returns only the signed-in user's contacts.
                return getContactDao().queryBuilder().where(DBContactDao.Properties.myUserId.eq(UserSession.getInstance(context).getUserId())).build().list();
            }
        } finally {
            closeCursor();
        }
    }

    /**
     * Gets the chat with the given ID.
     *
     * @param chatId
     * @return
     */
    public DBChat getChat(long chatId) {
        try {
            refreshSession();
            synchronized (db) {
                // Loads by primary key, and greenDAO returns null when no row matches.
                return getChatDao().load(chatId);
            }
        } finally {
            closeCursor();
        }
    }

    /**
     * Chats of the given channel type ("1" single, "2" group, "4" system ...). Returns null instead
     * of throwing when anything fails.
     */
    public List<DBChat> getChatsByType(String type) {
        try {
            refreshSession();
            synchronized (db) {
                // Matches the channel column exactly, for the signed-in user only.
                return getChatDao().queryBuilder().where(DBChatDao.Properties.channel.eq(type))
                        .where(DBChatDao.Properties.myUserId.eq(UserSession.getInstance(context).getUserId()))
                        .build().list();
            }
        } catch (Exception e) {

        } finally {
            closeCursor();
        }

        return null;
    }

    public List<DBChat> getChatsByGroupId(String key) {
        try {
            refreshSession();
            synchronized (db) {
                // The limit of 1 gives a list of zero or one chat matching channelId for the
                // signed-in user.
                return getChatDao().queryBuilder().where(DBChatDao.Properties.channelId.eq(key))
                        .where(DBChatDao.Properties.myUserId.eq(UserSession.getInstance(context).getUserId()))
                        .limit(1)
                        .build().list();
            }
        } finally {
            closeCursor();
        }
    }

    public List<DBChat> getBotChats(String key) {
        try {
            refreshSession();
            synchronized (db) {
                // Channel "5" chats whose friendUserId equals key, at most one of them.
                return getChatDao().queryBuilder().where(DBChatDao.Properties.channel.eq("5")).where(DBChatDao.Properties.friendUserId.eq(key))
                        .where(DBChatDao.Properties.myUserId.eq(UserSession.getInstance(context).getUserId()))
                        .limit(1)
                        .build().list();
            }
        } finally {
            closeCursor();
        }
    }

    public List<DBChat> getChatsByFriendId(String key) {
        try {
            refreshSession();
            synchronized (db) {
                // Channel "1", the single-chat type in getChatsByType's comment, with friendUserId
                // equal to key; the list holds at most one chat.
                return getChatDao().queryBuilder().where(DBChatDao.Properties.channel.eq("1")).where(DBChatDao.Properties.friendUserId.eq(key))
                        .where(DBChatDao.Properties.myUserId.eq(UserSession.getInstance(context).getUserId()))
                        .limit(1)
                        .build().list();
            }
        } finally {
            closeCursor();
        }
    }

    public List<DBFriend> getFriends(String key) {
        try {
            refreshSession();
            synchronized (db) {
                // The friend row whose friendUserId equals key for the signed-in user, at most one
                // of them.
                return getFriendDao().queryBuilder()
                        .where(DBFriendDao.Properties.friendUserId.eq(key))
                        .where(DBFriendDao.Properties.myUserId.eq(UserSession.getInstance(context).getUserId()))
                        .limit(1)
                        .build().list();
            }
        } finally {
            closeCursor();
        }
    }

    public DBMessage getMessage(long messageId) {
        try {
            refreshSession();
            synchronized (db) {
                return getMessageDao().load(messageId);
            }
        } finally {
            closeCursor();
        }
    }

    public List getMessagesByChat(long gmtTime) {
        try {
            refreshSession();
            synchronized (db) {
                // Every message whose chatId equals the argument, in no set order.
                return getMessageDao().queryBuilder().where(DBMessageDao.Properties.chatId.eq(gmtTime))
                        .build().list();
            }
        } finally {
            closeCursor();
        }
    }

    /**
     * Query sorted dbMessages from offset to offset + limit. The cursor is closed.
     *
     * @param limit
     * @param offset
     * @param chatId
     * @return
     */
    public List queryMessagePage(int limit, int offset, long chatId) {

        try {
            refreshSession();
            synchronized (db) {
                // Newest rowId first, so limit 20 with offset 40 returns the 41st to 60th messages
                // counting from the newest; if list fails, null is returned.
                Query<DBMessage> query = getMessageDao().queryBuilder()
                        .where(DBMessageDao.Properties.chatId.eq(chatId))
                        .orderDesc(DBMessageDao.Properties.rowId)
                        .offset(offset).limit(limit).build();
                try {
                    return query.list();
                }catch (Exception ex){
                }
            }
        } finally {
            closeCursor();
        }
        return null;
    }

    public long insertChat(DBChat dbChat) {
        try {
            refreshSession();
            synchronized (db) {
                // Returns the new chat's row id and requeries the cursor, the same pattern as
                // insertMessage.
                long id = getChatDao().insert(dbChat);
                cursor.requery();
                return id;
            }
        } finally {
            closeCursor();
        }

    }

    public long insertFriend(DBFriend dbFriend) {
        try {
            refreshSession();
            synchronized (db) {
                // Returns the new friend's row id, with the same requery-then-close steps.
                long id = getFriendDao().insert(dbFriend);
                cursor.requery();
                return id;
            }
        } finally {
            closeCursor();
        }
    }

    public long insertFriends(DBFriend[] dbFriend) {
        try {
            refreshSession();
            synchronized (db) {
                // insertInTx writes the whole array in one transaction; the method returns 1
                // whatever the count, not a row id.
                getFriendDao().insertInTx(dbFriend);
                cursor.requery();
                return 1;
            }
        } finally {
            closeCursor();
        }
    }

}

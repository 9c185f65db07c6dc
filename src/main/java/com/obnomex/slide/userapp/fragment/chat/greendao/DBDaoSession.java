/*
 * Builds one DAO per entity type over a shared database. Each DAO gets its own copy of the
 * master's config and an identity scope of the requested type. Every entity class is then mapped
 * to its DAO, so generic session calls can route an entity to the right DAO.
 */
package com.obnomex.slide.userapp.fragment.chat.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public  class DBDaoSession extends AbstractDaoSession {

   private final DaoConfig chatConfig;
   private final DaoConfig messageConfig;
   private final DaoConfig friendConfig;
   private final DaoConfig contactConfig;
   private final DaoConfig newFriendConfig;

   private final DBChatDao chatDao;
   private final DBMessageDao messageDao;
   private final DBFriendDao friendDao;
   private final DBContactDao contactDao;
   private final DBNewFriendDao newFriendDao;

   public DBDaoSession( SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap ) {
      super( db );

      // The config is cloned so this session's identity scope stays private; initializing the
      // shared config would let sessions share cached entities. If a DAO class is absent from the
      // map, get returns null and clone throws.
      chatConfig = daoConfigMap.get( DBChatDao.class ).clone();
      chatConfig.initIdentityScope( type );

      messageConfig = daoConfigMap.get( DBMessageDao.class ).clone();
      messageConfig.initIdentityScope( type );

      friendConfig = daoConfigMap.get( DBFriendDao.class ).clone();
      friendConfig.initIdentityScope( type );

      contactConfig = daoConfigMap.get( DBContactDao.class ).clone();
      contactConfig.initIdentityScope( type );

      newFriendConfig = daoConfigMap.get( DBNewFriendDao.class ).clone();
      newFriendConfig.initIdentityScope( type );

      // The configs must be ready before this point, because each DAO is constructed with its
      // config and this session.
      chatDao = new DBChatDao( chatConfig, this );
      messageDao = new DBMessageDao( messageConfig, this );
      friendDao = new DBFriendDao( friendConfig, this );
      contactDao = new DBContactDao( contactConfig, this );
      newFriendDao = new DBNewFriendDao( newFriendConfig, this );

      // Keyed by entity class, so a call such as insert(entity) on the session finds chatDao when
      // given a DBChat.
      registerDao( DBChat.class, chatDao );
      registerDao( DBMessage.class, messageDao );
      registerDao( DBFriend.class, friendDao );
      registerDao( DBContact.class, contactDao );
      registerDao( DBNewFriend.class, newFriendDao );
   }

   public DBChatDao getChatDao() {
      return chatDao;
   }

   public DBContactDao getContactDao() {
      return contactDao;
   }

   public DBFriendDao getFriendDao() {
      return friendDao;
   }

   public DBMessageDao getMessageDao() {
      return messageDao;
   }

   public DBNewFriendDao getNewFriendDao() {
      return newFriendDao;
   }

}

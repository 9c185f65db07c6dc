/*
 * Maps DBNewFriend objects to the DBNEW_FRIEND SQLite table for greenDAO. Properties gives each
 * column an ordinal, and that ordinal fixes three positions: the cursor column read at offset plus
 * the ordinal, the statement slot bound at the ordinal plus one, and the constructor argument that
 * readEntity passes. DBDaoMaster calls createTable and dropTable, and each session builds one
 * instance with its own config. When an entity's id is null on insert, SQLite picks the _id and
 * the DAO writes that row id back into the entity.
 */
package com.obnomex.slide.userapp.fragment.chat.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class DBNewFriendDao extends AbstractDao<DBNewFriend, Long> {

   /**
    * Must equal the quoted table name in createTable and dropTable.
    */
   public static final String TABLENAME = "DBNEW_FRIEND";

   /**
    * Properties of entity DBNewFriend.<br/>
    * Can be used for QueryBuilder and for referencing column names.
   */
   public static class Properties {
      /**
       * Final with no initializer, so the static block below must assign it exactly once before
       * Properties finishes initializing.
       */
      public final static Property MyUserId;
      // greenDAO's DaoConfig reads every static Property field of this class as a column, so each
      // column other than MyUserId (set in the block below) needs one too.
      public final static Property Id = new Property( 0, Long.class, "id", true, "_id" );
      /**
       * Ordinal 2 puts this column at cursor offset + 2 and statement slot 3. The column name is
       * quoted in SQL because FROM is an SQL keyword.
       */
      public final static Property FromUser = new Property( 2, String.class, "from", false, "FROM" );
      public final static Property ToUser = new Property( 3, String.class, "to", false, "TO" );
      public final static Property Avatar = new Property( 4, String.class, "avatar", false, "AVATAR" );
      public final static Property Name = new Property( 5, String.class, "name", false, "NAME" );
      public final static Property ContactName = new Property( 6, String.class, "contact_name", false, "CONTACT_NAME" );
      public final static Property Remark = new Property( 7, String.class, "remark", false, "REMARK" );
      /**
       * A boolean property over an INTEGER column: bindValues writes 1 or 0, and readEntity turns
       * any nonzero value into true.
       */
      public final static Property IsContact = new Property( 8, boolean.class, "is_contact", false, "IS_CONTACT" );
      public final static Property MobileNumber = new Property( 9, String.class, "mobile_number", false, "MOBILE_NUMBER" );
      public final static Property Status = new Property( 10, String.class, "status", false, "STATUS" );

      static {
         new Property( 0, Long.class, "id", true, "_id" );
         // Ordinal 1 places MY_USER_ID between _id and FROM, matching slot 2 in bindValues and
         // offset + 1 in readEntity.
         MyUserId = new Property( 1, String.class, "my_userId", false, "MY_USER_ID" );
         new Property( 2, String.class, "from", false, "FROM" );
         new Property( 3, String.class, "to", false, "TO" );
         new Property( 4, String.class, "avatar", false, "AVATAR" );
         new Property( 5, String.class, "name", false, "NAME" );
         new Property( 6, String.class, "contact_name", false, "CONTACT_NAME" );
         new Property( 7, String.class, "remark", false, "REMARK" );
         new Property( 8, boolean.class, "is_contact", false, "IS_CONTACT" );
         new Property( 9, String.class, "mobile_number", false, "MOBILE_NUMBER" );
         new Property( 10, String.class, "status", false, "STATUS" );
      }
   }


   public DBNewFriendDao( DaoConfig config, DBDaoSession daoSession ) {
      super( config, daoSession );
   }

   /**
    * Creates the underlying database table.
    */
   public static void createTable( SQLiteDatabase db, boolean ifNotExists ) {
      // With ifNotExists false, creating a table that already exists throws instead of being
      // skipped.
      String constraint = ifNotExists? "IF NOT EXISTS ": "";
      // AUTOINCREMENT stops SQLite from handing out an id that a deleted row used before.
      db.execSQL( "CREATE TABLE " + constraint + "\"DBNEW_FRIEND\" (" + //
         "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
         "\"MY_USER_ID\" TEXT NOT NULL ," + // 1: my_userId
         "\"FROM\" TEXT NOT NULL ," + // 2: from
         "\"TO\" TEXT NOT NULL ," + // 3: to
         "\"AVATAR\" TEXT NOT NULL ," + // 4: avatar
         "\"NAME\" TEXT NOT NULL ," + // 5: name
         "\"CONTACT_NAME\" TEXT NOT NULL ," + // 6: contact_name
         "\"REMARK\" TEXT NOT NULL ," + // 7: remark
         "\"IS_CONTACT\" INTEGER NOT NULL ," + // 8: is_contact
         "\"MOBILE_NUMBER\" TEXT NOT NULL ," + // 9: mobile_number
         "\"STATUS\" TEXT NOT NULL );" ); // 10: status
   }

   /** Drops the underlying database table. */
   public static void dropTable( SQLiteDatabase db, boolean ifExists ) {
      String sql = "DROP TABLE " + (ifExists? "IF EXISTS ": "") + "\"DBNEW_FRIEND\"";
      db.execSQL( sql );
   }

   /** @inheritdoc */
   @Override
   protected void bindValues( SQLiteStatement stmt, DBNewFriend entity ) {
      // Clearing first matters when the statement is reused: with a null id, slot 1 then binds
      // NULL instead of the previous entity's id.
      stmt.clearBindings();
 
      Long id = entity.getId();
      // A null id leaves slot 1 NULL, and SQLite then assigns the next _id itself.
      if ( id != null ) {
         stmt.bindLong( 1, id );
      }
      // bindString throws IllegalArgumentException for null, so every String field bound from here
      // through slot 11 must be set.
      stmt.bindString( 2, entity.getMyUserId() );
      stmt.bindString( 3, entity.getFromUser() );
      stmt.bindString( 4, entity.getToUser() );
      stmt.bindString( 5, entity.getAvatar() );
      stmt.bindString( 6, entity.getName() );
      stmt.bindString( 7, entity.getContactName() );
      stmt.bindString( 8, entity.getRemark() );
      stmt.bindLong( 9, entity.getIsContact() ? 1L : 0L );
      stmt.bindString( 10, entity.getMobileNumber() );
      stmt.bindString( 11, entity.getStatus() );
   }

   /** @inheritdoc */
   @Override
   public Long getKey( DBNewFriend entity ) {
      // A null entity gives a null key instead of throwing.
      if ( entity != null ) {
         return entity.getId();
      }
      else {
         return null;
      }
   }

   /** @inheritdoc */
   @Override
   protected boolean isEntityUpdateable() {
      return true;
   }

   /** @inheritdoc */
   @Override
   public DBNewFriend readEntity( Cursor cursor, int offset ) {
      // Passes columns by position into the full constructor; only _id is checked for NULL,
      // because every other column is declared NOT NULL.
      DBNewFriend entity = new DBNewFriend(//
         cursor.isNull( offset + 0 )? null : cursor.getLong( offset + 0 ), // id
         cursor.getString( offset + 1 ), // myUserId
         cursor.getString( offset + 2 ), // FromUser
         cursor.getString( offset + 3 ), // ToUser
         cursor.getString( offset + 4 ), // Avatar
         cursor.getString( offset + 5 ), // name
         cursor.getString( offset + 6 ), // contactName
         cursor.getString( offset + 7 ), // remark
         cursor.getShort( offset + 8 ) != 0, // isContact
         cursor.getString( offset + 9 ), // mobileNumber
         cursor.getString( offset + 10 ) // status
      );
      return entity;
   }

   /** @inheritdoc */
   @Override
   public void readEntity( Cursor cursor, DBNewFriend entity, int offset ) {
      // Overwrites an existing entity in place with the row at offset, using the same column order
      // as the constructor version above.
      entity.setId( cursor.isNull( offset + 0 )? null : cursor.getLong( offset + 0 ) );
      entity.setMyUserId( cursor.getString( offset + 1 ) );
      entity.setFromUser( cursor.getString( offset + 2 ) );
      entity.setToUser( cursor.getString( offset + 3 ) );
      entity.setAvatar( cursor.getString( offset + 4 ) );
      entity.setName( cursor.getString( offset + 5 ) );
      entity.setContactName( cursor.getString( offset + 6 ) );
      entity.setRemark( cursor.getString( offset + 7 ) );
      entity.setIsContact( cursor.getShort( offset + 8 ) != 0 );
      entity.setMobileNumber( cursor.getString( offset + 9 ) );
      entity.setStatus( cursor.getString( offset + 10 ) );
   }

   /** @inheritdoc */
   @Override
   protected Long updateKeyAfterInsert( DBNewFriend entity, long rowId ) {
      // Writes the new row id into the entity so that a later update or delete finds this row. For
      // example, inserting with a null id when the largest id so far is 4 sets id to 5.
      entity.setId( rowId );
      return rowId;
   }

   /** @inheritdoc */
   @Override
   public Long readKey( Cursor cursor, int offset ) {
      // Reads _id at offset + 0 and gives null when that column is NULL.
      return cursor.isNull( offset + 0 )? null : cursor.getLong( offset + 0 );
   }
}

/*
 * Maps DBFriend objects to the sixteen-column DBFRIEND table through greenDAO's AbstractDao. The
 * static createTable and dropTable manage the schema. On insert and update, bindValues fills
 * parameters 1 to 16 from entity getters. Loads go through readEntity, which reads columns offset
 * to offset+15 either into a new entity through its constructor or into an existing one through
 * setters, and updateKeyAfterInsert writes the new rowid back. Getters and setters are paired with
 * columns by position, not by name, so any change must be made the same way in bindValues, both
 * readEntity overloads and createTable.
 */
package com.obnomex.slide.userapp.fragment.chat.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for rows of table DBFRIEND (greenDAO 2.1). One row per friend (friendUserId) of the signed-
 * in user (myUserId). Property names give what each column holds; the entity keeps the accessor
 * names it was written with (for example DBChat.getLastTime() returns the column NAME), so the
 * pairs below are the mapping.
 */
public class DBFriendDao extends AbstractDao<DBFriend, Long> {

    /**
     * The same name appears quoted inside createTable and dropTable.
     */
    public static final String TABLENAME = "DBFRIEND";

    /**
     * Properties of entity DBFriend.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is cursor column offset+n and statement parameter n+1. For example, region has
         * ordinal 15, so it is read from offset+15 and bound to parameter 16.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property myUserId = new Property(1, String.class, "myUserId", false, "MY_USER_ID");
        public final static Property friendUserId = new Property(2, String.class, "friendUserId", false, "FRIEND_USER_ID");
        public final static Property name = new Property(3, String.class, "name", false, "NAME");
        public final static Property fullName = new Property(4, String.class, "fullName", false, "FULL_NAME");
        public final static Property birthday = new Property(5, String.class, "birthday", false, "BIRTHDAY");
        public final static Property gender = new Property(6, String.class, "gender", false, "GENDER");
        public final static Property avatar = new Property(7, String.class, "avatar", false, "AVATAR");
        public final static Property dialingCode = new Property(8, String.class, "dialingCode", false, "DIALING_CODE");
        public final static Property mobileNumber = new Property(9, String.class, "mobileNumber", false, "MOBILE_NUMBER");
        public final static Property email = new Property(10, String.class, "email", false, "EMAIL");
        public final static Property address = new Property(11, String.class, "address", false, "ADDRESS");
        public final static Property postalCode = new Property(12, String.class, "postalCode", false, "POSTAL_CODE");
        public final static Property city = new Property(13, String.class, "city", false, "CITY");
        public final static Property province = new Property(14, String.class, "province", false, "PROVINCE");
        /**
         * Every property except id is a String, so every non-key column is nullable TEXT.
         */
        public final static Property region = new Property(15, String.class, "region", false, "REGION");
    }

    public DBFriendDao(DaoConfig config) {
        super(config);
    }

    public DBFriendDao(DaoConfig config, DBDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeated call harmless when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns are listed in ordinal order, which the offsets in readEntity depend on.
        db.execSQL("CREATE TABLE " + constraint + "\"DBFRIEND\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MY_USER_ID\" TEXT ," + // 1: myUserId
                "\"FRIEND_USER_ID\" TEXT ," + // 2: friendUserId
                "\"NAME\" TEXT ," + // 3: name
                "\"FULL_NAME\" TEXT ," + // 4: fullName
                "\"BIRTHDAY\" TEXT ," + // 5: birthday
                "\"GENDER\" TEXT ," + // 6: gender
                "\"AVATAR\" TEXT ," + // 7: avatar
                "\"DIALING_CODE\" TEXT ," + // 8: dialingCode
                "\"MOBILE_NUMBER\" TEXT ," + // 9: mobileNumber
                "\"EMAIL\" TEXT ," + // 10: email
                "\"ADDRESS\" TEXT ," + // 11: address
                "\"POSTAL_CODE\" TEXT ," + // 12: postalCode
                "\"CITY\" TEXT ," + // 13: city
                "\"PROVINCE\" TEXT ," + // 14: province
                "\"REGION\" TEXT);"); // 15: region
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is false, dropping an absent table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBFRIEND\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBFriend entity) {
        // Resets parameters left from the previous entity. Null fields are not bound, so without
        // this they would keep the earlier entity's values.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite assigns the next AUTOINCREMENT value.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // getUserId fills MY_USER_ID at parameter 2.
        String myUserId = entity.getUserId();
        if (myUserId != null) {
            stmt.bindString(2, myUserId);
        }

        // From here the getter names do not match the columns: getName fills FRIEND_USER_ID,
        // getAvatar NAME, getRemark FULL_NAME, getMobile BIRTHDAY, getEmail GENDER and getSign
        // AVATAR.
        String friendUserId = entity.getName();
        if (friendUserId != null) {
            stmt.bindString(3, friendUserId);
        }

        String name = entity.getAvatar();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String fullName = entity.getRemark();
        if (fullName != null) {
            stmt.bindString(5, fullName);
        }

        String birthday = entity.getMobile();
        if (birthday != null) {
            stmt.bindString(6, birthday);
        }

        String gender = entity.getEmail();
        if (gender != null) {
            stmt.bindString(7, gender);
        }

        String avatar = entity.getSign();
        if (avatar != null) {
            stmt.bindString(8, avatar);
        }

        // The pairing continues: getRegion to DIALING_CODE, getGender to MOBILE_NUMBER, getSource
        // to EMAIL, getAlias to ADDRESS, getTag to POSTAL_CODE, getBirthday to CITY, getNote to
        // PROVINCE and getAddTime to REGION.
        String dialingCode = entity.getRegion();
        if (dialingCode != null) {
            stmt.bindString(9, dialingCode);
        }

        String mobileNumber = entity.getGender();
        if (mobileNumber != null) {
            stmt.bindString(10, mobileNumber);
        }

        String email = entity.getSource();
        if (email != null) {
            stmt.bindString(11, email);
        }

        String address = entity.getAlias();
        if (address != null) {
            stmt.bindString(12, address);
        }

        String postalCode = entity.getTag();
        if (postalCode != null) {
            stmt.bindString(13, postalCode);
        }

        String city = entity.getBirthday();
        if (city != null) {
            stmt.bindString(14, city);
        }

        String province = entity.getNote();
        if (province != null) {
            stmt.bindString(15, province);
        }

        String region = entity.getAddTime();
        if (region != null) {
            stmt.bindString(16, region);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Returns the _id at offset, or null if that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected DBFriend readEntity(Cursor cursor, int offset) {
        // Passes sixteen column values to the constructor in column order, with a NULL column
        // becoming null. The constructor's parameter order must match, since nothing here ties a
        // value to a field name. Example: with offset 0, FRIEND_USER_ID at column 2 becomes the
        // third argument.
        DBFriend entity = new DBFriend( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // myUserId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // friendUserId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fullName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // birthday
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // gender
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // avatar
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // dialingCode
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // mobileNumber
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // email
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // address
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // postalCode
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // city
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // province
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // region
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, DBFriend entity, int offset) {
        // Reads the same columns bindValues writes, through the matching setters, so setName
        // receives FRIEND_USER_ID at offset+2 just as getName was bound there. The base class uses
        // this overload to refresh an entity that is already loaded.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRemark(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMobile(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEmail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSign(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRegion(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGender(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSource(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAlias(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTag(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBirthday(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNote(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // setAddTime receives REGION, the last column.
        entity.setAddTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    @Override
    protected Long updateKeyAfterInsert(DBFriend entity, long rowId) {
        // Stores the rowid from the insert in the entity so it carries its key for later updates
        // and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(DBFriend entity) {
        // A null entity gives a null key, and so does an entity whose id is null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Allows readEntity(cursor, entity, offset) to overwrite the fields of a loaded entity.
        return true;
    }

}

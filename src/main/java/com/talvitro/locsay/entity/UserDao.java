/*
 * Maps User objects to rows of the SQLite table USER through greenDAO's AbstractDao, which calls
 * the methods here when it inserts, updates, loads or deletes. Properties fixes each column's
 * ordinal and name, and createTable builds the table with those columns in that order. The two
 * bindValues methods fill statement parameter ordinal+1 from each field, and readEntity reads
 * cursor column offset+ordinal back into a User. These four places must list the 23 columns in the
 * same order, or values land in the wrong fields. Ids come from SQLite's AUTOINCREMENT and are
 * written back into the User after an insert.
 */
package com.talvitro.locsay.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvitro.locsay.data.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, whether it is the primary key,
         * and column name; only Id is the key, and it is stored in the column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinals run from 0 to 22 with no gaps. readEntity reads column offset+ordinal and
         * bindValues binds parameter ordinal+1, so adding a column in the middle means renumbering
         * every later one in all four places.
         */
        public final static Property Account_id = new Property(1, int.class, "account_id", false, "ACCOUNT_ID");
        public final static Property Username = new Property(2, String.class, "username", false, "USERNAME");
        public final static Property Account_screen_name = new Property(3, String.class, "account_screen_name", false, "ACCOUNT_SCREEN_NAME");
        public final static Property City = new Property(4, String.class, "city", false, "CITY");
        public final static Property Aoi_name = new Property(5, String.class, "aoi_name", false, "AOI_NAME");
        public final static Property Email = new Property(6, String.class, "email", false, "EMAIL");
        public final static Property Phone = new Property(7, String.class, "phone", false, "PHONE");
        /**
         * Declared boolean, so it is stored as an INTEGER holding 0 or 1, not as text.
         */
        public final static Property Password = new Property(8, boolean.class, "password", false, "PASSWORD");
        public final static Property Place_level = new Property(9, int.class, "place_level", false, "PLACE_LEVEL");
        public final static Property Hot_place_id = new Property(10, int.class, "hot_place_id", false, "HOT_PLACE_ID");
        public final static Property Hot_place_name = new Property(11, String.class, "hot_place_name", false, "HOT_PLACE_NAME");
        public final static Property Account_icon = new Property(12, String.class, "account_icon", false, "ACCOUNT_ICON");
        /**
         * Stored the same way as Password: 1 for true, 0 for false.
         */
        public final static Property Open = new Property(13, boolean.class, "open", false, "OPEN");
        public final static Property Hot = new Property(14, int.class, "hot", false, "HOT");
        public final static Property Hot_notifications = new Property(15, int.class, "hot_notifications", false, "HOT_NOTIFICATIONS");
        public final static Property Masters = new Property(16, int.class, "masters", false, "MASTERS");
        public final static Property Master_notifications = new Property(17, int.class, "master_notifications", false, "MASTER_NOTIFICATIONS");
        public final static Property Bulletins = new Property(18, int.class, "bulletins", false, "BULLETINS");
        public final static Property Bulletin_notifications = new Property(19, int.class, "bulletin_notifications", false, "BULLETIN_NOTIFICATIONS");
        public final static Property Instructions = new Property(20, int.class, "instructions", false, "INSTRUCTIONS");
        public final static Property Instruction_notifications = new Property(21, int.class, "instruction_notifications", false, "INSTRUCTION_NOTIFICATIONS");
        public final static Property Friend_notifications = new Property(22, int.class, "friend_notifications", false, "FRIEND_NOTIFICATIONS");
    }

    /**
     * Used without a session; the second constructor also ties the DAO to an EntityDaoSession.
     */
    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, EntityDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeated call on a database that already has USER does nothing;
        // with false, SQLite rejects the second CREATE TABLE.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // String fields become nullable TEXT columns, while int and boolean fields become INTEGER
        // NOT NULL, which is why readEntity reads those without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 1: account_id
                "\"USERNAME\" TEXT," + // 2: username
                "\"ACCOUNT_SCREEN_NAME\" TEXT," + // 3: account_screen_name
                "\"CITY\" TEXT," + // 4: city
                "\"AOI_NAME\" TEXT," + // 5: aoi_name
                "\"EMAIL\" TEXT," + // 6: email
                "\"PHONE\" TEXT," + // 7: phone
                "\"PASSWORD\" INTEGER NOT NULL ," + // 8: password
                "\"PLACE_LEVEL\" INTEGER NOT NULL ," + // 9: place_level
                "\"HOT_PLACE_ID\" INTEGER NOT NULL ," + // 10: hot_place_id
                "\"HOT_PLACE_NAME\" TEXT," + // 11: hot_place_name
                "\"ACCOUNT_ICON\" TEXT," + // 12: account_icon
                "\"OPEN\" INTEGER NOT NULL ," + // 13: open
                "\"HOT\" INTEGER NOT NULL ," + // 14: hot
                "\"HOT_NOTIFICATIONS\" INTEGER NOT NULL ," + // 15: hot_notifications
                "\"MASTERS\" INTEGER NOT NULL ," + // 16: masters
                "\"MASTER_NOTIFICATIONS\" INTEGER NOT NULL ," + // 17: master_notifications
                "\"BULLETINS\" INTEGER NOT NULL ," + // 18: bulletins
                "\"BULLETIN_NOTIFICATIONS\" INTEGER NOT NULL ," + // 19: bulletin_notifications
                "\"INSTRUCTIONS\" INTEGER NOT NULL ," + // 20: instructions
                "\"INSTRUCTION_NOTIFICATIONS\" INTEGER NOT NULL ," + // 21: instruction_notifications
                "\"FRIEND_NOTIFICATIONS\" INTEGER NOT NULL );"); // 22: friend_notifications
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, no error is raised when there is no USER table to drop.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    /**
     * AbstractDao calls this to fill an insert or update statement for one User.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clearing first matters because the statement is reused. A null field below is skipped
        // rather than bound, so without the clear it would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so the AUTOINCREMENT key picks the next id, and
        // updateKeyAfterInsert then stores it back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Primitive fields are always bound because their columns are NOT NULL.
        stmt.bindLong(2, entity.getAccount_id());
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
 
        String account_screen_name = entity.getAccount_screen_name();
        if (account_screen_name != null) {
            stmt.bindString(4, account_screen_name);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(5, city);
        }
 
        String aoi_name = entity.getAoi_name();
        if (aoi_name != null) {
            stmt.bindString(6, aoi_name);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(7, email);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(8, phone);
        }
 
        // true binds 1 and false binds 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(9, entity.getPassword() ? 1L: 0L);
 
        stmt.bindLong(10, entity.getPlace_level());
 
        stmt.bindLong(11, entity.getHot_place_id());
 
        String hot_place_name = entity.getHot_place_name();
        if (hot_place_name != null) {
            stmt.bindString(12, hot_place_name);
        }
 
        String account_icon = entity.getAccount_icon();
        if (account_icon != null) {
            stmt.bindString(13, account_icon);
        }
 
        stmt.bindLong(14, entity.getOpen() ? 1L: 0L);
 
        stmt.bindLong(15, entity.getHot());
 
        stmt.bindLong(16, entity.getHot_notifications());
 
        stmt.bindLong(17, entity.getMasters());
 
        stmt.bindLong(18, entity.getMaster_notifications());
 
        stmt.bindLong(19, entity.getBulletins());
 
        stmt.bindLong(20, entity.getBulletin_notifications());
 
        stmt.bindLong(21, entity.getInstructions());
 
        stmt.bindLong(22, entity.getInstruction_notifications());
 
        stmt.bindLong(23, entity.getFriend_notifications());
    }

    /**
     * Same bindings as the DatabaseStatement version, but against Android's SQLiteStatement. A
     * change to one must be made to the other with the same parameter numbers.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindLong(2, entity.getAccount_id());
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
 
        String account_screen_name = entity.getAccount_screen_name();
        if (account_screen_name != null) {
            stmt.bindString(4, account_screen_name);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(5, city);
        }
 
        String aoi_name = entity.getAoi_name();
        if (aoi_name != null) {
            stmt.bindString(6, aoi_name);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(7, email);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(8, phone);
        }
 
        stmt.bindLong(9, entity.getPassword() ? 1L: 0L);
 
        stmt.bindLong(10, entity.getPlace_level());
 
        stmt.bindLong(11, entity.getHot_place_id());
 
        String hot_place_name = entity.getHot_place_name();
        if (hot_place_name != null) {
            stmt.bindString(12, hot_place_name);
        }
 
        String account_icon = entity.getAccount_icon();
        if (account_icon != null) {
            stmt.bindString(13, account_icon);
        }
 
        stmt.bindLong(14, entity.getOpen() ? 1L: 0L);
 
        stmt.bindLong(15, entity.getHot());
 
        stmt.bindLong(16, entity.getHot_notifications());
 
        stmt.bindLong(17, entity.getMasters());
 
        stmt.bindLong(18, entity.getMaster_notifications());
 
        stmt.bindLong(19, entity.getBulletins());
 
        stmt.bindLong(20, entity.getBulletin_notifications());
 
        stmt.bindLong(21, entity.getInstructions());
 
        stmt.bindLong(22, entity.getInstruction_notifications());
 
        stmt.bindLong(23, entity.getFriend_notifications());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from column offset+0; a NULL there yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Fills a new User through the three-argument readEntity, so both read paths share one
        // column mapping.
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // offset is where the USER columns begin within the cursor, so they may follow other
        // columns; every read adds the property ordinal to it.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // NOT NULL columns are read directly, while the TEXT columns check isNull first so that a
        // NULL gives null.
        entity.setAccount_id(cursor.getInt(offset + 1));
        entity.setUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccount_screen_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCity(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAoi_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEmail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPhone(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Boolean columns are read as a short and compared with 0, so 1 gives true and 0 gives
        // false.
        entity.setPassword(cursor.getShort(offset + 8) != 0);
        entity.setPlace_level(cursor.getInt(offset + 9));
        entity.setHot_place_id(cursor.getInt(offset + 10));
        entity.setHot_place_name(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAccount_icon(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setOpen(cursor.getShort(offset + 13) != 0);
        entity.setHot(cursor.getInt(offset + 14));
        entity.setHot_notifications(cursor.getInt(offset + 15));
        entity.setMasters(cursor.getInt(offset + 16));
        entity.setMaster_notifications(cursor.getInt(offset + 17));
        entity.setBulletins(cursor.getInt(offset + 18));
        entity.setBulletin_notifications(cursor.getInt(offset + 19));
        entity.setInstructions(cursor.getInt(offset + 20));
        entity.setInstruction_notifications(cursor.getInt(offset + 21));
        entity.setFriend_notifications(cursor.getInt(offset + 22));
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Called after an insert with SQLite's new row id, e.g. 42. The User's id becomes 42, so
        // later updates and deletes find the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // True once an id is set, either by the caller or by updateKeyAfterInsert; entity must be
        // non-null here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets AbstractDao run UPDATE statements for User rows through this DAO.
        return true;
    }

}

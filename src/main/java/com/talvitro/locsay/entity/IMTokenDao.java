/*
 * Maps IMToken objects from the apidata package to the IMTOKEN table through greenDAO's
 * AbstractDao, keyed by a Long "_id". The base class calls bindValues to fill fifteen statement
 * parameters for inserts and updates. It calls readEntity to rebuild an object from a query row
 * starting at a given offset, and updateKeyAfterInsert to record a new row id. Three boolean
 * fields, registration, open_userinfo and password, are kept as INTEGER columns holding 1 or 0.
 * Column order must match across Properties, createTable, both bindValues methods and readEntity.
 */
package com.talvitro.locsay.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvitro.locsay.apidata.IMToken;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "IMTOKEN".
 */
public class IMTokenDao extends AbstractDao<IMToken, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "IMTOKEN";

    /**
     * Properties of entity IMToken.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property names here carry a Property suffix; query code uses these names, and the first
         * argument is the column position read by readEntity.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property accountIdProperty = new Property(1, int.class, "account_id", false, "ACCOUNT_ID");
        public final static Property usernameProperty = new Property(2, String.class, "username", false, "USERNAME");
        public final static Property screenNameProperty = new Property(3, String.class, "screen_name", false, "SCREEN_NAME");
        public final static Property iconProperty = new Property(4, String.class, "icon", false, "ICON");
        /**
         * A boolean property, so REGISTRATION is an INTEGER NOT NULL column holding 1 or 0.
         */
        public final static Property registrationProperty = new Property(5, boolean.class, "registration", false, "REGISTRATION");
        public final static Property openUserinfoProperty = new Property(6, boolean.class, "open_userinfo", false, "OPEN_USERINFO");
        public final static Property cityProperty = new Property(7, String.class, "city", false, "CITY");
        public final static Property aoiProperty = new Property(8, String.class, "aoi", false, "AOI");
        public final static Property placeIdProperty = new Property(9, int.class, "place_id", false, "PLACE_ID");
        public final static Property placeLevelProperty = new Property(10, int.class, "place_level", false, "PLACE_LEVEL");
        public final static Property placeNameProperty = new Property(11, String.class, "place_name", false, "PLACE_NAME");
        public final static Property accidProperty = new Property(12, String.class, "accid", false, "ACCID");
        public final static Property passwordProperty = new Property(13, boolean.class, "password", false, "PASSWORD");
        public final static Property imTokenProperty = new Property(14, String.class, "im_token", false, "IM_TOKEN");
    }

    public IMTokenDao(DaoConfig config) {
        super(config);
    }

    public IMTokenDao(DaoConfig config, EntityDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the DDL gains IF NOT EXISTS and will not fail on a database that
        // already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"IMTOKEN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 1: account_id
                "\"USERNAME\" TEXT," + // 2: username
                "\"SCREEN_NAME\" TEXT," + // 3: screen_name
                "\"ICON\" TEXT," + // 4: icon
                "\"REGISTRATION\" INTEGER NOT NULL ," + // 5: registration
                "\"OPEN_USERINFO\" INTEGER NOT NULL ," + // 6: open_userinfo
                "\"CITY\" TEXT," + // 7: city
                "\"AOI\" TEXT," + // 8: aoi
                "\"PLACE_ID\" INTEGER NOT NULL ," + // 9: place_id
                "\"PLACE_LEVEL\" INTEGER NOT NULL ," + // 10: place_level
                "\"PLACE_NAME\" TEXT," + // 11: place_name
                "\"ACCID\" TEXT," + // 12: accid
                "\"PASSWORD\" INTEGER NOT NULL ," + // 13: password
                "\"IM_TOKEN\" TEXT);"); // 14: im_token
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMTOKEN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IMToken entity) {
        // Clearing leaves every parameter NULL until bound, so each null string field below is
        // stored as NULL instead of as a value from an earlier binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A new object with a null id leaves parameter 1 NULL, letting SQLite assign the
        // AUTOINCREMENT id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // account_id is a primitive int, always bound, which satisfies its NOT NULL column.
        stmt.bindLong(2, entity.getAccount_id());
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
 
        String screen_name = entity.getScreen_name();
        if (screen_name != null) {
            stmt.bindString(4, screen_name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
 
        // Booleans become 1 for true and 0 for false, since SQLite stores them as integers.
        stmt.bindLong(6, entity.getRegistration() ? 1L: 0L);
 
        stmt.bindLong(7, entity.getOpen_userinfo() ? 1L: 0L);
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(8, city);
        }
 
        String aoi = entity.getAoi();
        if (aoi != null) {
            stmt.bindString(9, aoi);
        }
 
        // place_id and place_level are primitive ints bound unconditionally; a 0 is written as 0.
        stmt.bindLong(10, entity.getPlace_id());
 
        stmt.bindLong(11, entity.getPlace_level());
 
        String place_name = entity.getPlace_name();
        if (place_name != null) {
            stmt.bindString(12, place_name);
        }
 
        String accid = entity.getAccid();
        if (accid != null) {
            stmt.bindString(13, accid);
        }
 
        // Stored as 1 or 0 like the other booleans; the column holds only this flag.
        stmt.bindLong(14, entity.getPassword() ? 1L: 0L);
 
        String im_token = entity.getIm_token();
        if (im_token != null) {
            stmt.bindString(15, im_token);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IMToken entity) {
        // Same fifteen bindings as the DatabaseStatement overload, for an Android SQLiteStatement;
        // change both in the same way.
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
 
        String screen_name = entity.getScreen_name();
        if (screen_name != null) {
            stmt.bindString(4, screen_name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
 
        stmt.bindLong(6, entity.getRegistration() ? 1L: 0L);
 
        stmt.bindLong(7, entity.getOpen_userinfo() ? 1L: 0L);
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(8, city);
        }
 
        String aoi = entity.getAoi();
        if (aoi != null) {
            stmt.bindString(9, aoi);
        }
 
        stmt.bindLong(10, entity.getPlace_id());
 
        stmt.bindLong(11, entity.getPlace_level());
 
        String place_name = entity.getPlace_name();
        if (place_name != null) {
            stmt.bindString(12, place_name);
        }
 
        String accid = entity.getAccid();
        if (accid != null) {
            stmt.bindString(13, accid);
        }
 
        stmt.bindLong(14, entity.getPassword() ? 1L: 0L);
 
        String im_token = entity.getIm_token();
        if (im_token != null) {
            stmt.bindString(15, im_token);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0, the first of this table's columns; a NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public IMToken readEntity(Cursor cursor, int offset) {
        // Makes an empty object and delegates to the three-argument readEntity so the mapping
        // stays in one place.
        IMToken entity = new IMToken();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IMToken entity, int offset) {
        // With offset 0, ACCID is read at 12 and IM_TOKEN at 14; in a joined row every index moves
        // up by offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount_id(cursor.getInt(offset + 1));
        entity.setUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setScreen_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // A stored 1 reads back as true and 0 as false; any other nonzero value also reads as
        // true.
        entity.setRegistration(cursor.getShort(offset + 5) != 0);
        entity.setOpen_userinfo(cursor.getShort(offset + 6) != 0);
        entity.setCity(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAoi(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPlace_id(cursor.getInt(offset + 9));
        entity.setPlace_level(cursor.getInt(offset + 10));
        entity.setPlace_name(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAccid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPassword(cursor.getShort(offset + 13) != 0);
        entity.setIm_token(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected final Long updateKeyAfterInsert(IMToken entity, long rowId) {
        // Copies the row id from the insert into the object, so later updates or deletes of it
        // reach the right row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(IMToken entity) {
        // Returns null instead of throwing when given a null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IMToken entity) {
        // Expects a non-null entity; false means no row id has been set yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

/*
 * Maps Member objects to the six-column MEMBER SQLite table for greenDAO's AbstractDao. Writing
 * runs through bindValues, which fills statement parameters 1 to 6 from the object, and reading
 * runs through readEntity, which fills an object from cursor columns starting at a given offset.
 * Properties, createTable, the bind positions and the read offsets all use one column order with
 * id first, so they must change together. The id generated by an insert is written back to the
 * object by updateKeyAfterInsert.
 */
package com.talvitro.locsay.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvitro.locsay.data.Member;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MEMBER".
 */
public class MemberDao extends AbstractDao<Member, Long> {

    /**
     * Must stay equal to the quoted table name in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "MEMBER";

    /**
     * Properties of entity Member.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, matching the createTable position and the
         * readEntity offset. The boolean flags Id as the sole primary key, stored in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Account_id = new Property(1, int.class, "account_id", false, "ACCOUNT_ID");
        public final static Property Account_name = new Property(2, String.class, "account_name", false, "ACCOUNT_NAME");
        public final static Property Account_icon = new Property(3, String.class, "account_icon", false, "ACCOUNT_ICON");
        public final static Property Im_accid = new Property(4, String.class, "im_accid", false, "IM_ACCID");
        public final static Property Place_level = new Property(5, int.class, "place_level", false, "PLACE_LEVEL");
    }

    public MemberDao(DaoConfig config) {
        super(config);
    }

    public MemberDao(DaoConfig config, EntityDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, IF NOT EXISTS is added, so an existing table is left untouched
        // instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is filled by SQLite when no id is bound. account_id and place_level are NOT NULL
        // because they come from int fields, and the three TEXT columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MEMBER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 1: account_id
                "\"ACCOUNT_NAME\" TEXT," + // 2: account_name
                "\"ACCOUNT_ICON\" TEXT," + // 3: account_icon
                "\"IM_ACCID\" TEXT," + // 4: im_accid
                "\"PLACE_LEVEL\" INTEGER NOT NULL );"); // 5: place_level
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Adds IF EXISTS when ifExists is true, so a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEMBER\"";
        db.execSQL(sql);
    }

    /**
     * Binds by ordinal plus one, because statement parameters start at 1. For example, im_accid
     * (ordinal 4) goes to parameter 5.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Member entity) {
        // Null Strings and a null id are not bound. Clearing the statement first makes those
        // parameters NULL rather than holding values from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An absent id leaves parameter 1 NULL, so an insert gets a new key from SQLite.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindLong(2, entity.getAccount_id());
 
        String account_name = entity.getAccount_name();
        if (account_name != null) {
            stmt.bindString(3, account_name);
        }
 
        String account_icon = entity.getAccount_icon();
        if (account_icon != null) {
            stmt.bindString(4, account_icon);
        }
 
        String im_accid = entity.getIm_accid();
        if (im_accid != null) {
            stmt.bindString(5, im_accid);
        }
 
        stmt.bindLong(6, entity.getPlace_level());
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, for the plain Android statement
     * type. Both must keep identical positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Member entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindLong(2, entity.getAccount_id());
 
        String account_name = entity.getAccount_name();
        if (account_name != null) {
            stmt.bindString(3, account_name);
        }
 
        String account_icon = entity.getAccount_icon();
        if (account_icon != null) {
            stmt.bindString(4, account_icon);
        }
 
        String im_accid = entity.getIm_accid();
        if (im_accid != null) {
            stmt.bindString(5, im_accid);
        }
 
        stmt.bindLong(6, entity.getPlace_level());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Gives null for a NULL _id, so a row without a key is not read as key 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Creates an empty Member and fills it through the three-argument readEntity.
     */
    @Override
    public Member readEntity(Cursor cursor, int offset) {
        Member entity = new Member();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Columns are read at offset plus ordinal, so with offset 2, account_icon is column 5. TEXT
     * columns go through isNull so they come back as null.
     */
    @Override
    public void readEntity(Cursor cursor, Member entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount_id(cursor.getInt(offset + 1));
        entity.setAccount_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccount_icon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIm_accid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPlace_level(cursor.getInt(offset + 5));
    }

    /**
     * Copies the row id from the insert onto the entity so later updates target that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(Member entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity and for one with no id yet.
     */
    @Override
    public Long getKey(Member entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once id holds a value, whether set by the caller or by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(Member entity) {
        return entity.getId() != null;
    }

    /**
     * Tells AbstractDao that Member entities may be updated.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

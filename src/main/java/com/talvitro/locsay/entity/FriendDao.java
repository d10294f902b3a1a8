/*
 * Maps Friend objects to the FRIEND table through greenDAO's AbstractDao, with a Long "_id" key
 * that SQLite can assign. Inserts and updates go through bindValues, which fills statement
 * parameters 1 to 6 in column order. Query results come back through readEntity, which reads the
 * same six columns starting at a given offset. After an insert the base class calls
 * updateKeyAfterInsert to give the object its row id. Any added or moved column must be changed in
 * Properties, createTable, both bindValues methods and readEntity alike.
 */
package com.talvitro.locsay.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvitro.locsay.data.Friend;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FRIEND".
 */
public class FriendDao extends AbstractDao<Friend, Long> {

    /**
     * Equal to the quoted name in createTable and dropTable; the three must be kept in step.
     */
    public static final String TABLENAME = "FRIEND";

    /**
     * Properties of entity Friend.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive int, so ACCOUNT_ID is declared NOT NULL and always bound.
         */
        public final static Property Account_id = new Property(1, int.class, "account_id", false, "ACCOUNT_ID");
        public final static Property Screen_name = new Property(2, String.class, "screen_name", false, "SCREEN_NAME");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Im_accid = new Property(4, String.class, "im_accid", false, "IM_ACCID");
        public final static Property Owner_id = new Property(5, String.class, "owner_id", false, "OWNER_ID");
    }

    public FriendDao(DaoConfig config) {
        super(config);
    }

    public FriendDao(DaoConfig config, EntityDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; without it, creating an existing
        // table raises an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 1: account_id
                "\"SCREEN_NAME\" TEXT," + // 2: screen_name
                "\"ICON\" TEXT," + // 3: icon
                "\"IM_ACCID\" TEXT," + // 4: im_accid
                "\"OWNER_ID\" TEXT);"); // 5: owner_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Friend entity) {
        // After clearing, every parameter is NULL until bound, which is how null text fields below
        // end up as NULL columns.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving parameter 1 NULL for a new object lets the AUTOINCREMENT column pick the id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // account_id has no null check because the int getter cannot return null.
        stmt.bindLong(2, entity.getAccount_id());
 
        String screen_name = entity.getScreen_name();
        if (screen_name != null) {
            stmt.bindString(3, screen_name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        String im_accid = entity.getIm_accid();
        if (im_accid != null) {
            stmt.bindString(5, im_accid);
        }
 
        String owner_id = entity.getOwner_id();
        if (owner_id != null) {
            stmt.bindString(6, owner_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Friend entity) {
        // Twin of the DatabaseStatement overload for an Android SQLiteStatement; both must bind
        // the same fields to the same positions.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindLong(2, entity.getAccount_id());
 
        String screen_name = entity.getScreen_name();
        if (screen_name != null) {
            stmt.bindString(3, screen_name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        String im_accid = entity.getIm_accid();
        if (im_accid != null) {
            stmt.bindString(5, im_accid);
        }
 
        String owner_id = entity.getOwner_id();
        if (owner_id != null) {
            stmt.bindString(6, owner_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + 0 is the "_id" column of this table within the cursor row; SQL NULL maps to a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Friend readEntity(Cursor cursor, int offset) {
        Friend entity = new Friend();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Friend entity, int offset) {
        // Nullable text columns pass through isNull so NULL becomes null; ACCOUNT_ID is NOT NULL
        // and read directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount_id(cursor.getInt(offset + 1));
        entity.setScreen_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIm_accid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOwner_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(Friend entity, long rowId) {
        // The row id returned by the insert becomes the entity's id, tying the object to its row
        // for later update or delete.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Friend entity) {
        // Returns null for a null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Friend entity) {
        // Needs a non-null entity; true once an id is set by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

/*
 * Maps FriendApply objects to the FRIEND_APPLY table through greenDAO's AbstractDao, using a Long
 * "_id" as key. The base class calls bindValues to copy the nine fields into an insert or update
 * statement, and readEntity to turn a cursor row back into an object. After an insert it calls
 * updateKeyAfterInsert, which stores the new row id in the object. Columns appear in the same
 * order in Properties, createTable, bindValues and readEntity, so parameter n always carries
 * cursor column offset + n - 1.
 */
package com.talvitro.locsay.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvitro.locsay.data.FriendApply;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FRIEND_APPLY".
 */
public class FriendApplyDao extends AbstractDao<FriendApply, Long> {

    /**
     * Has to stay equal to the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "FRIEND_APPLY";

    /**
     * Properties of entity FriendApply.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The leading number is the column's position within this table's part of a row; only this
         * property is flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Friend_id = new Property(1, int.class, "friend_id", false, "FRIEND_ID");
        public final static Property Friend_name = new Property(2, String.class, "friend_name", false, "FRIEND_NAME");
        public final static Property Friend_icon = new Property(3, String.class, "friend_icon", false, "FRIEND_ICON");
        public final static Property Reference = new Property(4, String.class, "reference", false, "REFERENCE");
        /**
         * Declared as a primitive long, so the CREATETIME column is created NOT NULL and is bound
         * with bindLong.
         */
        public final static Property Createtime = new Property(5, long.class, "createtime", false, "CREATETIME");
        public final static Property Type = new Property(6, String.class, "type", false, "TYPE");
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
        public final static Property Owner_id = new Property(8, String.class, "owner_id", false, "OWNER_ID");
    }

    public FriendApplyDao(DaoConfig config) {
        super(config);
    }

    public FriendApplyDao(DaoConfig config, EntityDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An ifNotExists of true yields CREATE TABLE IF NOT EXISTS, letting setup code run against
        // an existing table without error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND_APPLY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FRIEND_ID\" INTEGER NOT NULL ," + // 1: friend_id
                "\"FRIEND_NAME\" TEXT," + // 2: friend_name
                "\"FRIEND_ICON\" TEXT," + // 3: friend_icon
                "\"REFERENCE\" TEXT," + // 4: reference
                "\"CREATETIME\" INTEGER NOT NULL ," + // 5: createtime
                "\"TYPE\" TEXT," + // 6: type
                "\"STATUS\" INTEGER NOT NULL ," + // 7: status
                "\"OWNER_ID\" TEXT);"); // 8: owner_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND_APPLY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FriendApply entity) {
        // Clearing resets every parameter to NULL, so each nullable field skipped below is written
        // as NULL rather than as a value left from an earlier binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When id is null parameter 1 stays NULL and SQLite assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // friend_id, createtime and status are primitives and bound unconditionally, matching
        // their NOT NULL columns.
        stmt.bindLong(2, entity.getFriend_id());
 
        String friend_name = entity.getFriend_name();
        if (friend_name != null) {
            stmt.bindString(3, friend_name);
        }
 
        String friend_icon = entity.getFriend_icon();
        if (friend_icon != null) {
            stmt.bindString(4, friend_icon);
        }
 
        String reference = entity.getReference();
        if (reference != null) {
            stmt.bindString(5, reference);
        }
 
        stmt.bindLong(6, entity.getCreatetime());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
 
        stmt.bindLong(8, entity.getStatus());
 
        String owner_id = entity.getOwner_id();
        if (owner_id != null) {
            stmt.bindString(9, owner_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FriendApply entity) {
        // Same field-to-parameter order as the DatabaseStatement overload, for a raw
        // SQLiteStatement; any change to one must be repeated here.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindLong(2, entity.getFriend_id());
 
        String friend_name = entity.getFriend_name();
        if (friend_name != null) {
            stmt.bindString(3, friend_name);
        }
 
        String friend_icon = entity.getFriend_icon();
        if (friend_icon != null) {
            stmt.bindString(4, friend_icon);
        }
 
        String reference = entity.getReference();
        if (reference != null) {
            stmt.bindString(5, reference);
        }
 
        stmt.bindLong(6, entity.getCreatetime());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
 
        stmt.bindLong(8, entity.getStatus());
 
        String owner_id = entity.getOwner_id();
        if (owner_id != null) {
            stmt.bindString(9, owner_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this table's columns, found at offset + 0; a NULL yields a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FriendApply readEntity(Cursor cursor, int offset) {
        // Builds a fresh object and delegates to the three-argument readEntity, so the column
        // mapping exists once.
        FriendApply entity = new FriendApply();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FriendApply entity, int offset) {
        // If this table's columns start at offset 4 in a joined row, FRIEND_NAME is read at 6 and
        // OWNER_ID at 12.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFriend_id(cursor.getInt(offset + 1));
        entity.setFriend_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFriend_icon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReference(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreatetime(cursor.getLong(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setOwner_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(FriendApply entity, long rowId) {
        // rowId is the id SQLite gave the new row; writing it back lets the same object be updated
        // or deleted later.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FriendApply entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FriendApply entity) {
        // Expects a non-null entity; false means the object has no row id yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

/*
 * Maps MucChat objects to the MUC_CHAT SQLite table for greenDAO's AbstractDao, using a table
 * whose only column is the _id key. Binding and reading therefore move just that one value: an
 * entity with a null id inserts a row whose id SQLite assigns, and updateKeyAfterInsert copies
 * that id back onto the object. Properties, createTable, bindValues and readEntity all refer to
 * column 0, so a new field must be added to each of them in the same position.
 */
package com.talvitro.locsay.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvitro.locsay.data.MucChat;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MUC_CHAT".
 */
public class MucChatDao extends AbstractDao<MucChat, Long> {

    public static final String TABLENAME = "MUC_CHAT";

    /**
     * Properties of entity MucChat.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, the _id column, flagged as primary key. This is the only property the entity
         * has.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public MucChatDao(DaoConfig config) {
        super(config);
    }

    public MucChatDao(DaoConfig config, EntityDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IF NOT EXISTS is added when ifNotExists is true. The table has just the AUTOINCREMENT
        // key, so SQLite supplies every id that is not bound.
        db.execSQL("CREATE TABLE " + constraint + "\"MUC_CHAT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, IF EXISTS keeps a drop of a missing table from failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUC_CHAT\"";
        db.execSQL(sql);
    }

    /**
     * Only parameter 1 exists. Clearing first means a null id leaves it NULL rather than holding
     * an id from an earlier bind.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MucChat entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When id is null nothing is bound, and an insert receives a fresh key from SQLite.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for the plain Android statement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MucChat entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MucChat readEntity(Cursor cursor, int offset) {
        MucChat entity = new MucChat();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MucChat entity, int offset) {
        // offset points at this entity's _id column, and a NULL there reads as a null id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    /**
     * Sets the id that SQLite produced for the insert onto the entity and returns it.
     */
    @Override
    protected final Long updateKeyAfterInsert(MucChat entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MucChat entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True only when an id is present on the entity.
     */
    @Override
    public boolean hasKey(MucChat entity) {
        return entity.getId() != null;
    }

    /**
     * Tells AbstractDao that MucChat entities may be updated.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

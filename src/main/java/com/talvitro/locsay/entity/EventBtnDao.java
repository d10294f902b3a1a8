/*
 * Maps EventBtn objects to rows of the EVENT_BTN SQLite table through greenDAO's AbstractDao,
 * keyed by a Long kept in the "_id" column. The base class writes an object by calling bindValues
 * to fill a prepared statement, and reads one back through readEntity. After an insert it hands
 * the new row id to updateKeyAfterInsert. The column order in Properties, createTable, bindValues
 * and readEntity must agree: statement parameter n carries the column at cursor position offset +
 * n - 1.
 */
package com.talvitro.locsay.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvitro.locsay.data.EventBtn;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EVENT_BTN".
 */
public class EventBtnDao extends AbstractDao<EventBtn, Long> {

    /**
     * Must match the quoted name inside createTable and dropTable; renaming one alone makes
     * queries and DDL address different tables.
     */
    public static final String TABLENAME = "EVENT_BTN";

    /**
     * Properties of entity EventBtn.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position in a row, used by the cursor reads below;
         * true marks this as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property To_url = new Property(1, String.class, "to_url", false, "TO_URL");
        public final static Property Top_title = new Property(2, String.class, "top_title", false, "TOP_TITLE");
        public final static Property Sort = new Property(3, int.class, "sort", false, "SORT");
        public final static Property Owner_id = new Property(4, String.class, "owner_id", false, "OWNER_ID");
    }

    public EventBtnDao(DaoConfig config) {
        super(config);
    }

    public EventBtnDao(DaoConfig config, EntityDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true this becomes CREATE TABLE IF NOT EXISTS, so it can run on a
        // database that already holds the table without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT_BTN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TO_URL\" TEXT," + // 1: to_url
                "\"TOP_TITLE\" TEXT," + // 2: top_title
                "\"SORT\" INTEGER NOT NULL ," + // 3: sort
                "\"OWNER_ID\" TEXT);"); // 4: owner_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT_BTN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EventBtn entity) {
        // Clearing first means a parameter skipped below by a null check is NULL in SQLite rather
        // than a value left from an earlier use of the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert the AUTOINCREMENT key column takes a new
        // row id from SQLite.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String to_url = entity.getTo_url();
        if (to_url != null) {
            stmt.bindString(2, to_url);
        }
 
        String top_title = entity.getTop_title();
        if (top_title != null) {
            stmt.bindString(3, top_title);
        }
 
        // sort is a primitive int and is always bound, which keeps the NOT NULL constraint on SORT
        // satisfied.
        stmt.bindLong(4, entity.getSort());
 
        String owner_id = entity.getOwner_id();
        if (owner_id != null) {
            stmt.bindString(5, owner_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EventBtn entity) {
        // Mirrors the DatabaseStatement overload for a plain Android SQLiteStatement; the two must
        // change together or rows written by either path will differ.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String to_url = entity.getTo_url();
        if (to_url != null) {
            stmt.bindString(2, to_url);
        }
 
        String top_title = entity.getTop_title();
        if (top_title != null) {
            stmt.bindString(3, top_title);
        }
 
        stmt.bindLong(4, entity.getSort());
 
        String owner_id = entity.getOwner_id();
        if (owner_id != null) {
            stmt.bindString(5, owner_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row, 0 for a plain query; a
        // NULL key comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public EventBtn readEntity(Cursor cursor, int offset) {
        EventBtn entity = new EventBtn();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EventBtn entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTo_url(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTop_title(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // SORT is NOT NULL, so it is read without the isNull test the text columns need.
        entity.setSort(cursor.getInt(offset + 3));
        entity.setOwner_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(EventBtn entity, long rowId) {
        // Storing the insert's rowId in the entity lets later updates or deletes of the same
        // object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EventBtn entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EventBtn entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

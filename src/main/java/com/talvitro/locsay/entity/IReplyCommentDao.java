/*
 * Maps IReplyComment objects to rows of the IREPLY_COMMENT SQLite table for greenDAO's
 * AbstractDao, which drives the insert, update and load calls. Writes go through bindValues, which
 * copies fields into statement parameters 1 to 6. Reads go through readEntity, which copies cursor
 * columns back in the same order. Properties, the CREATE TABLE column list, the bind positions and
 * the cursor offsets all share one column order with id first, so a column that is added or moved
 * must change in all four places together. After an insert, updateKeyAfterInsert writes the
 * generated row id back into the object.
 */
package com.talvitro.locsay.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvitro.locsay.data.IReplyComment;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "IREPLY_COMMENT".
 */
public class IReplyCommentDao extends AbstractDao<IReplyComment, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, because those build their SQL
     * from literals rather than from this constant.
     */
    public static final String TABLENAME = "IREPLY_COMMENT";

    /**
     * Properties of entity IReplyComment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal equals the column's position in createTable and its readEntity
         * offset, and only id is flagged as the key.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property replyCommentIdProperty = new Property(1, int.class, "reply_comment_id", false, "REPLY_COMMENT_ID");
        public final static Property replyAccountIdProperty = new Property(2, int.class, "reply_account_id", false, "REPLY_ACCOUNT_ID");
        public final static Property replyAccountNameProperty = new Property(3, String.class, "reply_account_name", false, "REPLY_ACCOUNT_NAME");
        public final static Property contentProperty = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property createTimeProperty = new Property(5, long.class, "create_time", false, "CREATE_TIME");
    }

    public IReplyCommentDao(DaoConfig config) {
        super(config);
    }

    public IReplyCommentDao(DaoConfig config, EntityDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT lets SQLite assign _id when none is bound. Primitive-typed fields get NOT
        // NULL, while String fields stay nullable to match the null checks in bindValues and
        // readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"IREPLY_COMMENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"REPLY_COMMENT_ID\" INTEGER NOT NULL ," + // 1: reply_comment_id
                "\"REPLY_ACCOUNT_ID\" INTEGER NOT NULL ," + // 2: reply_account_id
                "\"REPLY_ACCOUNT_NAME\" TEXT," + // 3: reply_account_name
                "\"CONTENT\" TEXT," + // 4: content
                "\"CREATE_TIME\" INTEGER NOT NULL );"); // 5: create_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is not there is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IREPLY_COMMENT\"";
        db.execSQL(sql);
    }

    /**
     * Statement parameters are 1-based while ordinals are 0-based, so id (ordinal 0) binds at 1
     * and create_time (ordinal 5) binds at 6.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, IReplyComment entity) {
        // A null id and null Strings are skipped below rather than bound. Clearing first makes
        // each skipped parameter read as NULL instead of keeping a value from an earlier bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving parameter 1 unbound on a null id lets the AUTOINCREMENT key give a newly
        // inserted row its id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindLong(2, entity.getReply_comment_id());
 
        stmt.bindLong(3, entity.getReply_account_id());
 
        String reply_account_name = entity.getReply_account_name();
        if (reply_account_name != null) {
            stmt.bindString(4, reply_account_name);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        stmt.bindLong(6, entity.getCreate_time());
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but for the plain Android
     * statement type. Both overloads must keep identical positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, IReplyComment entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindLong(2, entity.getReply_comment_id());
 
        stmt.bindLong(3, entity.getReply_account_id());
 
        String reply_account_name = entity.getReply_account_name();
        if (reply_account_name != null) {
            stmt.bindString(4, reply_account_name);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        stmt.bindLong(6, entity.getCreate_time());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL, so a keyless row reads as having no key rather than key
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds an empty IReplyComment and fills it through the three-argument readEntity.
     */
    @Override
    public IReplyComment readEntity(Cursor cursor, int offset) {
        IReplyComment entity = new IReplyComment();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * offset is the cursor index of this entity's _id column, and each other field sits at offset
     * plus its ordinal. For example, with offset 3, content is read from column 7. Nullable
     * columns are checked with isNull, so they come back as null rather than as an empty value.
     */
    @Override
    public void readEntity(Cursor cursor, IReplyComment entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReply_comment_id(cursor.getInt(offset + 1));
        entity.setReply_account_id(cursor.getInt(offset + 2));
        entity.setReply_account_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreate_time(cursor.getLong(offset + 5));
    }

    /**
     * Stores the row id that SQLite returned for the insert on the entity, so later updates and
     * deletes can address that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(IReplyComment entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for one that has no id yet.
     */
    @Override
    public Long getKey(IReplyComment entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once an id is set, whether by the caller or by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(IReplyComment entity) {
        return entity.getId() != null;
    }

    /**
     * Tells AbstractDao that entities of this type may be updated.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

/*
 * Maps IComment objects to the ICOMMENT table through greenDAO's AbstractDao, keyed by a Long
 * "_id". The base class writes an object by calling bindValues, which fills seventeen statement
 * parameters in column order. It rebuilds objects from query rows through readEntity, reading the
 * same seventeen columns from a starting offset. The boolean like is kept as an INTEGER holding 1
 * or 0. After an insert, updateKeyAfterInsert copies the new row id into the object. All five
 * places that list columns must keep one order, or values land in the wrong fields.
 */
package com.talvitro.locsay.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvitro.locsay.data.IComment;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ICOMMENT".
 */
public class ICommentDao extends AbstractDao<IComment, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "ICOMMENT";

    /**
     * Properties of entity IComment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Unlike the other entity DAOs, these property names are lower camel case; query code
         * refers to them by these names, not by the column names.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property commentId = new Property(1, int.class, "comment_id", false, "COMMENT_ID");
        public final static Property instructionId = new Property(2, int.class, "instruction_id", false, "INSTRUCTION_ID");
        public final static Property accountId = new Property(3, int.class, "account_id", false, "ACCOUNT_ID");
        public final static Property accountName = new Property(4, String.class, "account_name", false, "ACCOUNT_NAME");
        public final static Property accountIcon = new Property(5, String.class, "account_icon", false, "ACCOUNT_ICON");
        public final static Property content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property placeId = new Property(7, int.class, "place_id", false, "PLACE_ID");
        public final static Property placeName = new Property(8, String.class, "place_name", false, "PLACE_NAME");
        public final static Property placeLevel = new Property(9, int.class, "place_level", false, "PLACE_LEVEL");
        /**
         * Declared boolean, so the LIKE column is an INTEGER holding 1 or 0.
         */
        public final static Property like = new Property(10, boolean.class, "like", false, "LIKE");
        public final static Property likeCount = new Property(11, int.class, "like_count", false, "LIKE_COUNT");
        public final static Property replyCount = new Property(12, int.class, "reply_count", false, "REPLY_COUNT");
        public final static Property createTime = new Property(13, long.class, "create_time", false, "CREATE_TIME");
        public final static Property updateTime = new Property(14, long.class, "update_time", false, "UPDATE_TIME");
        public final static Property replyAccountName = new Property(15, String.class, "reply_account_name", false, "REPLY_ACCOUNT_NAME");
        public final static Property replyCommentId = new Property(16, int.class, "reply_comment_id", false, "REPLY_COMMENT_ID");
    }

    public ICommentDao(DaoConfig config) {
        super(config);
    }

    public ICommentDao(DaoConfig config, EntityDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists set to true produces CREATE TABLE IF NOT EXISTS, so repeated setup on an
        // existing database does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every name is wrapped in double quotes; this matters for LIKE, an SQL keyword that would
        // not parse as a bare column name.
        db.execSQL("CREATE TABLE " + constraint + "\"ICOMMENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COMMENT_ID\" INTEGER NOT NULL ," + // 1: comment_id
                "\"INSTRUCTION_ID\" INTEGER NOT NULL ," + // 2: instruction_id
                "\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 3: account_id
                "\"ACCOUNT_NAME\" TEXT," + // 4: account_name
                "\"ACCOUNT_ICON\" TEXT," + // 5: account_icon
                "\"CONTENT\" TEXT," + // 6: content
                "\"PLACE_ID\" INTEGER NOT NULL ," + // 7: place_id
                "\"PLACE_NAME\" TEXT," + // 8: place_name
                "\"PLACE_LEVEL\" INTEGER NOT NULL ," + // 9: place_level
                "\"LIKE\" INTEGER NOT NULL ," + // 10: like
                "\"LIKE_COUNT\" INTEGER NOT NULL ," + // 11: like_count
                "\"REPLY_COUNT\" INTEGER NOT NULL ," + // 12: reply_count
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 13: create_time
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 14: update_time
                "\"REPLY_ACCOUNT_NAME\" TEXT," + // 15: reply_account_name
                "\"REPLY_COMMENT_ID\" INTEGER NOT NULL );"); // 16: reply_comment_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ICOMMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IComment entity) {
        // Clearing turns every parameter back to NULL, so each nullable string skipped below is
        // stored as NULL, not as a value kept from an earlier binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL and SQLite supplies the next AUTOINCREMENT id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // comment_id, instruction_id and account_id are primitive ints and always bound, matching
        // their NOT NULL columns.
        stmt.bindLong(2, entity.getComment_id());
 
        stmt.bindLong(3, entity.getInstruction_id());
 
        stmt.bindLong(4, entity.getAccount_id());
 
        String account_name = entity.getAccount_name();
        if (account_name != null) {
            stmt.bindString(5, account_name);
        }
 
        String account_icon = entity.getAccount_icon();
        if (account_icon != null) {
            stmt.bindString(6, account_icon);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
 
        stmt.bindLong(8, entity.getPlace_id());
 
        String place_name = entity.getPlace_name();
        if (place_name != null) {
            stmt.bindString(9, place_name);
        }
 
        stmt.bindLong(10, entity.getPlace_level());
 
        // SQLite has no boolean type, so true is written as 1 and false as 0.
        stmt.bindLong(11, entity.getLike() ? 1L: 0L);
 
        stmt.bindLong(12, entity.getLike_count());
 
        stmt.bindLong(13, entity.getReply_count());
 
        // The two times are primitive longs bound as they are; a 0 is stored as 0, not as NULL.
        stmt.bindLong(14, entity.getCreate_time());
 
        stmt.bindLong(15, entity.getUpdate_time());
 
        String reply_account_name = entity.getReply_account_name();
        if (reply_account_name != null) {
            stmt.bindString(16, reply_account_name);
        }
 
        stmt.bindLong(17, entity.getReply_comment_id());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IComment entity) {
        // Same seventeen bindings as the DatabaseStatement overload, for a plain Android
        // SQLiteStatement; keep the two identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindLong(2, entity.getComment_id());
 
        stmt.bindLong(3, entity.getInstruction_id());
 
        stmt.bindLong(4, entity.getAccount_id());
 
        String account_name = entity.getAccount_name();
        if (account_name != null) {
            stmt.bindString(5, account_name);
        }
 
        String account_icon = entity.getAccount_icon();
        if (account_icon != null) {
            stmt.bindString(6, account_icon);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
 
        stmt.bindLong(8, entity.getPlace_id());
 
        String place_name = entity.getPlace_name();
        if (place_name != null) {
            stmt.bindString(9, place_name);
        }
 
        stmt.bindLong(10, entity.getPlace_level());
 
        stmt.bindLong(11, entity.getLike() ? 1L: 0L);
 
        stmt.bindLong(12, entity.getLike_count());
 
        stmt.bindLong(13, entity.getReply_count());
 
        stmt.bindLong(14, entity.getCreate_time());
 
        stmt.bindLong(15, entity.getUpdate_time());
 
        String reply_account_name = entity.getReply_account_name();
        if (reply_account_name != null) {
            stmt.bindString(16, reply_account_name);
        }
 
        stmt.bindLong(17, entity.getReply_comment_id());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0, the first of this table's columns; SQL NULL yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public IComment readEntity(Cursor cursor, int offset) {
        // Creates an empty object and fills it through the three-argument readEntity, so the
        // mapping is written only once.
        IComment entity = new IComment();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IComment entity, int offset) {
        // offset shifts every column: in a row whose first 17 columns belong to another table,
        // offset is 17, CONTENT is read at 23 and REPLY_COMMENT_ID at 33.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setComment_id(cursor.getInt(offset + 1));
        entity.setInstruction_id(cursor.getInt(offset + 2));
        entity.setAccount_id(cursor.getInt(offset + 3));
        entity.setAccount_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAccount_icon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPlace_id(cursor.getInt(offset + 7));
        entity.setPlace_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPlace_level(cursor.getInt(offset + 9));
        // Any nonzero stored value reads as true, so a stored 1 gives true and 0 gives false.
        entity.setLike(cursor.getShort(offset + 10) != 0);
        entity.setLike_count(cursor.getInt(offset + 11));
        entity.setReply_count(cursor.getInt(offset + 12));
        // Primitive long fields are NOT NULL columns and are read without an isNull test.
        entity.setCreate_time(cursor.getLong(offset + 13));
        entity.setUpdate_time(cursor.getLong(offset + 14));
        entity.setReply_account_name(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setReply_comment_id(cursor.getInt(offset + 16));
    }

    @Override
    protected final Long updateKeyAfterInsert(IComment entity, long rowId) {
        // Puts the id SQLite assigned into the object, so later update or delete calls on it
        // target the new row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(IComment entity) {
        // A null entity produces a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IComment entity) {
        // Requires a non-null entity; returns false until an id is assigned.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

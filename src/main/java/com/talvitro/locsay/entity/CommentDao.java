/*
 * Maps Comment objects to rows of the COMMENT table and back for greenDAO's AbstractDao, using the
 * same scheme of Properties ordinals, createTable column order, bind slots at ordinal + 1 and
 * cursor columns at offset + ordinal. Those orders must change together. Most fields are
 * primitives: int ids, counts and level, a boolean like flag and two long times. The table marks
 * these NOT NULL, and both bindValues methods bind them without a check. Only the id and the
 * String fields can be null. The boolean is stored as an INTEGER 1 or 0 and turned back into a
 * boolean on read.
 */
package com.talvitro.locsay.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvitro.locsay.data.Comment;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COMMENT".
 */
public class CommentDao extends AbstractDao<Comment, Long> {

    /**
     * Table name used for creating and dropping this table; the quoted SQL below repeats it
     * literally, so a rename has to change those strings too.
     */
    public static final String TABLENAME = "COMMENT";

    /**
     * Properties of entity Comment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make Id the key of the local "_id" column, separate
         * from Comment_id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Comment_id is an ordinary int column; nothing in the table makes it unique, so several
         * rows may hold the same comment_id.
         */
        public final static Property Comment_id = new Property(1, int.class, "comment_id", false, "COMMENT_ID");
        public final static Property Bulletin_id = new Property(2, int.class, "bulletin_id", false, "BULLETIN_ID");
        public final static Property Account_id = new Property(3, int.class, "account_id", false, "ACCOUNT_ID");
        public final static Property Account_name = new Property(4, String.class, "account_name", false, "ACCOUNT_NAME");
        public final static Property Account_icon = new Property(5, String.class, "account_icon", false, "ACCOUNT_ICON");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property Place_id = new Property(7, int.class, "place_id", false, "PLACE_ID");
        public final static Property Like_count = new Property(8, int.class, "like_count", false, "LIKE_COUNT");
        public final static Property Reply_count = new Property(9, int.class, "reply_count", false, "REPLY_COUNT");
        /**
         * SQLite has no boolean type, so Like lives in an INTEGER column holding 1 for true and 0
         * for false.
         */
        public final static Property Like = new Property(10, boolean.class, "like", false, "LIKE");
        public final static Property Place_name = new Property(11, String.class, "place_name", false, "PLACE_NAME");
        public final static Property Place_level = new Property(12, int.class, "place_level", false, "PLACE_LEVEL");
        public final static Property Place_type = new Property(13, String.class, "place_type", false, "PLACE_TYPE");
        /**
         * Create_time and Tmp_time are long and map to 64-bit INTEGER columns, so a value such as
         * 3000000000, beyond the int range, is stored without truncation.
         */
        public final static Property Create_time = new Property(14, long.class, "create_time", false, "CREATE_TIME");
        public final static Property Reply_account_name = new Property(15, String.class, "reply_account_name", false, "REPLY_ACCOUNT_NAME");
        public final static Property Reply_comment_id = new Property(16, int.class, "reply_comment_id", false, "REPLY_COMMENT_ID");
        public final static Property Tmp_time = new Property(17, long.class, "tmp_time", false, "TMP_TIME");
    }

    /**
     * Builds the DAO from its per-table config only; the second constructor also passes the owning
     * EntityDaoSession to AbstractDao.
     */
    public CommentDao(DaoConfig config) {
        super(config);
    }

    public CommentDao(DaoConfig config, EntityDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every primitive property gets NOT NULL here and every String property stays nullable.
        // Column order must match the ordinals numbered in the trailing comments.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COMMENT_ID\" INTEGER NOT NULL ," + // 1: comment_id
                "\"BULLETIN_ID\" INTEGER NOT NULL ," + // 2: bulletin_id
                "\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 3: account_id
                "\"ACCOUNT_NAME\" TEXT," + // 4: account_name
                "\"ACCOUNT_ICON\" TEXT," + // 5: account_icon
                "\"CONTENT\" TEXT," + // 6: content
                "\"PLACE_ID\" INTEGER NOT NULL ," + // 7: place_id
                "\"LIKE_COUNT\" INTEGER NOT NULL ," + // 8: like_count
                "\"REPLY_COUNT\" INTEGER NOT NULL ," + // 9: reply_count
                "\"LIKE\" INTEGER NOT NULL ," + // 10: like
                "\"PLACE_NAME\" TEXT," + // 11: place_name
                "\"PLACE_LEVEL\" INTEGER NOT NULL ," + // 12: place_level
                "\"PLACE_TYPE\" TEXT," + // 13: place_type
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 14: create_time
                "\"REPLY_ACCOUNT_NAME\" TEXT," + // 15: reply_account_name
                "\"REPLY_COMMENT_ID\" INTEGER NOT NULL ," + // 16: reply_comment_id
                "\"TMP_TIME\" INTEGER NOT NULL );"); // 17: tmp_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw; either way every
        // stored comment row is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMENT\"";
        db.execSQL(sql);
    }

    /**
     * Slots are ordinals plus one: Comment_id (ordinal 1) goes to slot 2 and Tmp_time (ordinal 17)
     * to slot 18.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Comment entity) {
        // Clears bindings left from the previous entity, so that skipped null Strings end up NULL.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL on insert, so SQLite assigns the next rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The numeric properties are primitive and their columns NOT NULL, so they are bound with
        // no null check, and 0 is stored as 0 rather than NULL.
        stmt.bindLong(2, entity.getComment_id());
 
        stmt.bindLong(3, entity.getBulletin_id());
 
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
 
        stmt.bindLong(9, entity.getLike_count());
 
        stmt.bindLong(10, entity.getReply_count());
 
        // The boolean becomes 1L for true and 0L for false, matching how readEntity decodes it.
        stmt.bindLong(11, entity.getLike() ? 1L: 0L);
 
        String place_name = entity.getPlace_name();
        if (place_name != null) {
            stmt.bindString(12, place_name);
        }
 
        stmt.bindLong(13, entity.getPlace_level());
 
        String place_type = entity.getPlace_type();
        if (place_type != null) {
            stmt.bindString(14, place_type);
        }
 
        stmt.bindLong(15, entity.getCreate_time());
 
        String reply_account_name = entity.getReply_account_name();
        if (reply_account_name != null) {
            stmt.bindString(16, reply_account_name);
        }
 
        stmt.bindLong(17, entity.getReply_comment_id());
 
        stmt.bindLong(18, entity.getTmp_time());
    }

    /**
     * Same mapping as the DatabaseStatement version; AbstractDao uses this one on a standard
     * SQLiteDatabase, so the two methods must be kept identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Comment entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindLong(2, entity.getComment_id());
 
        stmt.bindLong(3, entity.getBulletin_id());
 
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
 
        stmt.bindLong(9, entity.getLike_count());
 
        stmt.bindLong(10, entity.getReply_count());
 
        stmt.bindLong(11, entity.getLike() ? 1L: 0L);
 
        String place_name = entity.getPlace_name();
        if (place_name != null) {
            stmt.bindString(12, place_name);
        }
 
        stmt.bindLong(13, entity.getPlace_level());
 
        String place_type = entity.getPlace_type();
        if (place_type != null) {
            stmt.bindString(14, place_type);
        }
 
        stmt.bindLong(15, entity.getCreate_time());
 
        String reply_account_name = entity.getReply_account_name();
        if (reply_account_name != null) {
            stmt.bindString(16, reply_account_name);
        }
 
        stmt.bindLong(17, entity.getReply_comment_id());
 
        stmt.bindLong(18, entity.getTmp_time());
    }

    /**
     * Column offset + 0 holds the key; NULL yields null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Creates an empty Comment and fills it through the three-argument readEntity, so the column
     * mapping lives in one place.
     */
    @Override
    public Comment readEntity(Cursor cursor, int offset) {
        Comment entity = new Comment();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Columns are read at offset + ordinal: at offset 0 Tmp_time is column 17, and at offset 5 it
     * is column 22.
     */
    @Override
    public void readEntity(Cursor cursor, Comment entity, int offset) {
        // Nullable columns are checked with isNull so that NULL becomes Java null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Primitive columns are read without isNull, relying on their NOT NULL constraint.
        entity.setComment_id(cursor.getInt(offset + 1));
        entity.setBulletin_id(cursor.getInt(offset + 2));
        entity.setAccount_id(cursor.getInt(offset + 3));
        entity.setAccount_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAccount_icon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPlace_id(cursor.getInt(offset + 7));
        entity.setLike_count(cursor.getInt(offset + 8));
        entity.setReply_count(cursor.getInt(offset + 9));
        // Any nonzero stored value reads back as true and only 0 as false.
        entity.setLike(cursor.getShort(offset + 10) != 0);
        entity.setPlace_name(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPlace_level(cursor.getInt(offset + 12));
        entity.setPlace_type(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Long columns use getLong; reading 3000000000 with getInt would not give back the stored
        // value.
        entity.setCreate_time(cursor.getLong(offset + 14));
        entity.setReply_account_name(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setReply_comment_id(cursor.getInt(offset + 16));
        entity.setTmp_time(cursor.getLong(offset + 17));
    }

    /**
     * Called after an insert with the new rowid; storing it in the entity lets later updates and
     * deletes find the row.
     */
    @Override
    protected final Long updateKeyAfterInsert(Comment entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Accepts a null entity and returns null for it, unlike hasKey.
     */
    @Override
    public Long getKey(Comment entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Needs a non-null entity; true once an id is set by the caller or by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(Comment entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets AbstractDao run update operations for Comment.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

/*
 * Maps BulletinMsg objects to rows of the BULLETIN_MSG table and back, supplying the hooks that
 * greenDAO's AbstractDao calls for inserts, updates, queries and deletes. Properties fixes each
 * field's ordinal and column name, and createTable lays the columns out in that same order. Both
 * bindValues methods write field N into statement slot N+1, and readEntity reads it from cursor
 * column offset+N. These three orderings must stay in step, so adding or moving a field means
 * changing all of them together. The id is a nullable Long key that SQLite fills in on insert, and
 * updateKeyAfterInsert copies it back into the entity.
 */
package com.talvitro.locsay.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvitro.locsay.data.BulletinMsg;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BULLETIN_MSG".
 */
public class BulletinMsgDao extends AbstractDao<BulletinMsg, Long> {

    /**
     * Table name used for creating and dropping this table; the quoted SQL in createTable and
     * dropTable repeats it literally, so a rename has to change those strings too.
     */
    public static final String TABLENAME = "BULLETIN_MSG";

    /**
     * Properties of entity BulletinMsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the ordinal that fixes the bind slot (ordinal + 1) and
         * the cursor column (offset + ordinal); the boolean marks Id as the primary key, stored in
         * the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Msg_id = new Property(1, String.class, "msg_id", false, "MSG_ID");
        /**
         * Bulletin_id is a primitive int, so unlike the String properties it has no null state;
         * the table declares it NOT NULL and both bindValues methods bind it unconditionally.
         */
        public final static Property Bulletin_id = new Property(2, int.class, "bulletin_id", false, "BULLETIN_ID");
        public final static Property Msg_type = new Property(3, String.class, "msg_type", false, "MSG_TYPE");
        public final static Property Account_id = new Property(4, String.class, "account_id", false, "ACCOUNT_ID");
        public final static Property Account_name = new Property(5, String.class, "account_name", false, "ACCOUNT_NAME");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property Img_url = new Property(7, String.class, "img_url", false, "IMG_URL");
        /**
         * Image and video sizes and the duration are String properties in TEXT columns, so SQL
         * compares and sorts them as text: "100" sorts before "20".
         */
        public final static Property Img_width = new Property(8, String.class, "img_width", false, "IMG_WIDTH");
        public final static Property Img_height = new Property(9, String.class, "img_height", false, "IMG_HEIGHT");
        public final static Property Video_url = new Property(10, String.class, "video_url", false, "VIDEO_URL");
        public final static Property Video_width = new Property(11, String.class, "video_width", false, "VIDEO_WIDTH");
        public final static Property Video_height = new Property(12, String.class, "video_height", false, "VIDEO_HEIGHT");
        public final static Property Video_duration = new Property(13, String.class, "video_duration", false, "VIDEO_DURATION");
    }

    /**
     * Builds the DAO from its per-table config only; the second constructor also passes the owning
     * EntityDaoSession to AbstractDao.
     */
    public BulletinMsgDao(DaoConfig config) {
        super(config);
    }

    public BulletinMsgDao(DaoConfig config, EntityDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false, creating over an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here matches the Properties ordinals that the trailing comments number.
        // AUTOINCREMENT lets SQLite assign a new id when none is bound, and it does not reuse ids
        // of deleted rows. Only BULLETIN_ID is NOT NULL, matching its primitive int field.
        db.execSQL("CREATE TABLE " + constraint + "\"BULLETIN_MSG\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MSG_ID\" TEXT," + // 1: msg_id
                "\"BULLETIN_ID\" INTEGER NOT NULL ," + // 2: bulletin_id
                "\"MSG_TYPE\" TEXT," + // 3: msg_type
                "\"ACCOUNT_ID\" TEXT," + // 4: account_id
                "\"ACCOUNT_NAME\" TEXT," + // 5: account_name
                "\"CONTENT\" TEXT," + // 6: content
                "\"IMG_URL\" TEXT," + // 7: img_url
                "\"IMG_WIDTH\" TEXT," + // 8: img_width
                "\"IMG_HEIGHT\" TEXT," + // 9: img_height
                "\"VIDEO_URL\" TEXT," + // 10: video_url
                "\"VIDEO_WIDTH\" TEXT," + // 11: video_width
                "\"VIDEO_HEIGHT\" TEXT," + // 12: video_height
                "\"VIDEO_DURATION\" TEXT);"); // 13: video_duration
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw; either way
        // every stored row is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BULLETIN_MSG\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement prepared by AbstractDao from the entity; slot numbers
     * are property ordinals plus one, so Content (ordinal 6) goes to slot 7 and Video_duration
     * (ordinal 13) to slot 14.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BulletinMsg entity) {
        // Statements are reused across entities, so old bindings are cleared first; a null field
        // is then skipped and its slot stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, which on insert lets SQLite pick the next rowid; a set id
        // is written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String msg_id = entity.getMsg_id();
        if (msg_id != null) {
            stmt.bindString(2, msg_id);
        }
 
        // Bound with no null check because the property is a primitive int and the column is NOT
        // NULL.
        stmt.bindLong(3, entity.getBulletin_id());
 
        String msg_type = entity.getMsg_type();
        if (msg_type != null) {
            stmt.bindString(4, msg_type);
        }
 
        String account_id = entity.getAccount_id();
        if (account_id != null) {
            stmt.bindString(5, account_id);
        }
 
        String account_name = entity.getAccount_name();
        if (account_name != null) {
            stmt.bindString(6, account_name);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(8, img_url);
        }
 
        String img_width = entity.getImg_width();
        if (img_width != null) {
            stmt.bindString(9, img_width);
        }
 
        String img_height = entity.getImg_height();
        if (img_height != null) {
            stmt.bindString(10, img_height);
        }
 
        String video_url = entity.getVideo_url();
        if (video_url != null) {
            stmt.bindString(11, video_url);
        }
 
        String video_width = entity.getVideo_width();
        if (video_width != null) {
            stmt.bindString(12, video_width);
        }
 
        String video_height = entity.getVideo_height();
        if (video_height != null) {
            stmt.bindString(13, video_height);
        }
 
        String video_duration = entity.getVideo_duration();
        if (video_duration != null) {
            stmt.bindString(14, video_duration);
        }
    }

    /**
     * Same slot mapping as the DatabaseStatement version; AbstractDao uses this one when running
     * on a standard SQLiteDatabase, so any change to one method must be copied into the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BulletinMsg entity) {
        // Cleared for the same reason as in the DatabaseStatement version, so that skipped null
        // fields end up NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String msg_id = entity.getMsg_id();
        if (msg_id != null) {
            stmt.bindString(2, msg_id);
        }
 
        stmt.bindLong(3, entity.getBulletin_id());
 
        String msg_type = entity.getMsg_type();
        if (msg_type != null) {
            stmt.bindString(4, msg_type);
        }
 
        String account_id = entity.getAccount_id();
        if (account_id != null) {
            stmt.bindString(5, account_id);
        }
 
        String account_name = entity.getAccount_name();
        if (account_name != null) {
            stmt.bindString(6, account_name);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(8, img_url);
        }
 
        String img_width = entity.getImg_width();
        if (img_width != null) {
            stmt.bindString(9, img_width);
        }
 
        String img_height = entity.getImg_height();
        if (img_height != null) {
            stmt.bindString(10, img_height);
        }
 
        String video_url = entity.getVideo_url();
        if (video_url != null) {
            stmt.bindString(11, video_url);
        }
 
        String video_width = entity.getVideo_width();
        if (video_width != null) {
            stmt.bindString(12, video_width);
        }
 
        String video_height = entity.getVideo_height();
        if (video_height != null) {
            stmt.bindString(13, video_height);
        }
 
        String video_duration = entity.getVideo_duration();
        if (video_duration != null) {
            stmt.bindString(14, video_duration);
        }
    }

    /**
     * Reads the key from column offset + 0; a NULL there gives null rather than 0, which keeps "no
     * key" distinct from a stored id.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Creates an empty BulletinMsg and fills it through the three-argument readEntity, so the
     * column mapping lives in one place.
     */
    @Override
    public BulletinMsg readEntity(Cursor cursor, int offset) {
        BulletinMsg entity = new BulletinMsg();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * offset is where this entity's first column sits in the cursor row: at offset 0 Content comes
     * from column 6, and if a query puts 14 other columns ahead, offset is 14 and Content comes
     * from column 20.
     */
    @Override
    public void readEntity(Cursor cursor, BulletinMsg entity, int offset) {
        // Nullable columns go through isNull so that SQL NULL maps to Java null explicitly instead
        // of depending on the cursor's conversion.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsg_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Read with no isNull check, relying on the column's NOT NULL constraint.
        entity.setBulletin_id(cursor.getInt(offset + 2));
        entity.setMsg_type(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAccount_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAccount_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImg_url(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImg_width(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setImg_height(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVideo_url(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVideo_width(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setVideo_height(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVideo_duration(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    /**
     * Called after an insert with the rowid SQLite returned; writing it back into the entity means
     * a later update or delete of the same object targets the new row.
     */
    @Override
    protected final Long updateKeyAfterInsert(BulletinMsg entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Unlike hasKey, this accepts a null entity and returns null for it.
     */
    @Override
    public Long getKey(BulletinMsg entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Needs a non-null entity; true once an id has been set, either by the caller or by
     * updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(BulletinMsg entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets AbstractDao run update operations for this entity type.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

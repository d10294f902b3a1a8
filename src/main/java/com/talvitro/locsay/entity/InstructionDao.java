/*
 * Maps Instruction objects to the 18-column INSTRUCTION SQLite table for greenDAO's AbstractDao.
 * The base class calls bindValues to turn an object into insert or update parameters, and
 * readEntity to turn a cursor row back into an object. Both follow the column order declared in
 * Properties and createTable, so those four sequences must stay aligned. The boolean followed
 * field is stored as INTEGER 1 or 0 and read back as any nonzero value being true. Once a row is
 * inserted, its generated id is copied onto the object by updateKeyAfterInsert.
 */
package com.talvitro.locsay.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvitro.locsay.data.Instruction;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "INSTRUCTION".
 */
public class InstructionDao extends AbstractDao<Instruction, Long> {

    /**
     * Must match the quoted name used in the createTable and dropTable SQL, which repeat it as a
     * literal.
     */
    public static final String TABLENAME = "INSTRUCTION";

    /**
     * Properties of entity Instruction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 17 here equal the column positions in createTable and the offsets added in
         * readEntity. Only id is marked as the primary key, mapped to the _id column.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property instructionId = new Property(1, int.class, "instruction_id", false, "INSTRUCTION_ID");
        public final static Property ownerId = new Property(2, String.class, "owner_id", false, "OWNER_ID");
        public final static Property name = new Property(3, String.class, "name", false, "NAME");
        public final static Property placeId = new Property(4, int.class, "place_id", false, "PLACE_ID");
        public final static Property placeName = new Property(5, String.class, "place_name", false, "PLACE_NAME");
        public final static Property placeLevel = new Property(6, int.class, "place_level", false, "PLACE_LEVEL");
        public final static Property placeType = new Property(7, String.class, "place_type", false, "PLACE_TYPE");
        /**
         * Declared as boolean, but kept in an INTEGER column because SQLite has no separate
         * boolean type. See the 1L/0L bind and the getShort read.
         */
        public final static Property followed = new Property(8, boolean.class, "followed", false, "FOLLOWED");
        public final static Property accountId = new Property(9, int.class, "account_id", false, "ACCOUNT_ID");
        public final static Property accountName = new Property(10, String.class, "account_name", false, "ACCOUNT_NAME");
        public final static Property accountIcon = new Property(11, String.class, "account_icon", false, "ACCOUNT_ICON");
        public final static Property content = new Property(12, String.class, "content", false, "CONTENT");
        public final static Property referCount = new Property(13, int.class, "refer_count", false, "REFER_COUNT");
        public final static Property commentCount = new Property(14, int.class, "comment_count", false, "COMMENT_COUNT");
        public final static Property updateTime = new Property(15, long.class, "update_time", false, "UPDATE_TIME");
        public final static Property comments = new Property(16, String.class, "comments", false, "COMMENTS");
        public final static Property images = new Property(17, String.class, "images", false, "IMAGES");
    }

    public InstructionDao(DaoConfig config) {
        super(config);
    }

    public InstructionDao(DaoConfig config, EntityDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists switches on IF NOT EXISTS, making the call harmless when the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an AUTOINCREMENT key that SQLite fills when no id is bound. Columns for int, long
        // and boolean fields are NOT NULL, and TEXT columns for String fields accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"INSTRUCTION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"INSTRUCTION_ID\" INTEGER NOT NULL ," + // 1: instruction_id
                "\"OWNER_ID\" TEXT," + // 2: owner_id
                "\"NAME\" TEXT," + // 3: name
                "\"PLACE_ID\" INTEGER NOT NULL ," + // 4: place_id
                "\"PLACE_NAME\" TEXT," + // 5: place_name
                "\"PLACE_LEVEL\" INTEGER NOT NULL ," + // 6: place_level
                "\"PLACE_TYPE\" TEXT," + // 7: place_type
                "\"FOLLOWED\" INTEGER NOT NULL ," + // 8: followed
                "\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 9: account_id
                "\"ACCOUNT_NAME\" TEXT," + // 10: account_name
                "\"ACCOUNT_ICON\" TEXT," + // 11: account_icon
                "\"CONTENT\" TEXT," + // 12: content
                "\"REFER_COUNT\" INTEGER NOT NULL ," + // 13: refer_count
                "\"COMMENT_COUNT\" INTEGER NOT NULL ," + // 14: comment_count
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 15: update_time
                "\"COMMENTS\" TEXT," + // 16: comments
                "\"IMAGES\" TEXT);"); // 17: images
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so the drop does not fail on a missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INSTRUCTION\"";
        db.execSQL(sql);
    }

    /**
     * Parameter indices are the ordinal plus one, because SQL parameters start at 1. For example,
     * images (ordinal 17) binds at 18.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Instruction entity) {
        // String fields and id are bound only when non-null. Clearing first ensures any skipped
        // parameter is NULL rather than a value left from a previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With no id, parameter 1 stays NULL and SQLite picks the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindLong(2, entity.getInstruction_id());
 
        String owner_id = entity.getOwner_id();
        if (owner_id != null) {
            stmt.bindString(3, owner_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        stmt.bindLong(5, entity.getPlace_id());
 
        String place_name = entity.getPlace_name();
        if (place_name != null) {
            stmt.bindString(6, place_name);
        }
 
        stmt.bindLong(7, entity.getPlace_level());
 
        String place_type = entity.getPlace_type();
        if (place_type != null) {
            stmt.bindString(8, place_type);
        }
 
        // Converts the boolean to 1 for true and 0 for false, since the FOLLOWED column is INTEGER
        // NOT NULL.
        stmt.bindLong(9, entity.getFollowed() ? 1L: 0L);
 
        stmt.bindLong(10, entity.getAccount_id());
 
        String account_name = entity.getAccount_name();
        if (account_name != null) {
            stmt.bindString(11, account_name);
        }
 
        String account_icon = entity.getAccount_icon();
        if (account_icon != null) {
            stmt.bindString(12, account_icon);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(13, content);
        }
 
        stmt.bindLong(14, entity.getRefer_count());
 
        stmt.bindLong(15, entity.getComment_count());
 
        // update_time is a long and binds without narrowing. The int fields above are widened to
        // long by bindLong.
        stmt.bindLong(16, entity.getUpdate_time());
 
        String comments = entity.getComments();
        if (comments != null) {
            stmt.bindString(17, comments);
        }
 
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(18, images);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for the plain Android statement type. Any change to
     * positions or null handling must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Instruction entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindLong(2, entity.getInstruction_id());
 
        String owner_id = entity.getOwner_id();
        if (owner_id != null) {
            stmt.bindString(3, owner_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        stmt.bindLong(5, entity.getPlace_id());
 
        String place_name = entity.getPlace_name();
        if (place_name != null) {
            stmt.bindString(6, place_name);
        }
 
        stmt.bindLong(7, entity.getPlace_level());
 
        String place_type = entity.getPlace_type();
        if (place_type != null) {
            stmt.bindString(8, place_type);
        }
 
        // Uses the same 1/0 encoding as the other overload.
        stmt.bindLong(9, entity.getFollowed() ? 1L: 0L);
 
        stmt.bindLong(10, entity.getAccount_id());
 
        String account_name = entity.getAccount_name();
        if (account_name != null) {
            stmt.bindString(11, account_name);
        }
 
        String account_icon = entity.getAccount_icon();
        if (account_icon != null) {
            stmt.bindString(12, account_icon);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(13, content);
        }
 
        stmt.bindLong(14, entity.getRefer_count());
 
        stmt.bindLong(15, entity.getComment_count());
 
        stmt.bindLong(16, entity.getUpdate_time());
 
        String comments = entity.getComments();
        if (comments != null) {
            stmt.bindString(17, comments);
        }
 
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(18, images);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields null rather than 0, so a row without a key is not mistaken for key 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Instruction readEntity(Cursor cursor, int offset) {
        // Creates a blank Instruction and delegates the column copying to the three-argument
        // readEntity.
        Instruction entity = new Instruction();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Reads each field from offset plus its ordinal, where offset is where this entity's columns
     * start in the cursor. For example, with offset 0, place_name comes from column 5. Nullable
     * TEXT columns are checked with isNull first so they come back as null.
     */
    @Override
    public void readEntity(Cursor cursor, Instruction entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInstruction_id(cursor.getInt(offset + 1));
        entity.setOwner_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPlace_id(cursor.getInt(offset + 4));
        entity.setPlace_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPlace_level(cursor.getInt(offset + 6));
        entity.setPlace_type(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Any nonzero stored value reads as true: a stored 1 gives true and a stored 0 gives
        // false.
        entity.setFollowed(cursor.getShort(offset + 8) != 0);
        entity.setAccount_id(cursor.getInt(offset + 9));
        entity.setAccount_name(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAccount_icon(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setContent(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRefer_count(cursor.getInt(offset + 13));
        entity.setComment_count(cursor.getInt(offset + 14));
        entity.setUpdate_time(cursor.getLong(offset + 15));
        entity.setComments(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setImages(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    /**
     * Writes the row id that SQLite produced for the insert into the entity and returns it as the
     * key.
     */
    @Override
    protected final Long updateKeyAfterInsert(Instruction entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Yields null for a null entity as well as for an entity that has not been given an id.
     */
    @Override
    public Long getKey(Instruction entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Reports whether the entity already carries an id, either set by the caller or assigned after
     * insert.
     */
    @Override
    public boolean hasKey(Instruction entity) {
        return entity.getId() != null;
    }

    /**
     * Tells AbstractDao that Instruction entities may be updated.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

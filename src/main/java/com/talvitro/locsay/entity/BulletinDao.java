/*
 * Maps Bulletin objects to rows of the SQLite table BULLETIN for greenDAO's AbstractDao, which
 * calls the overridden hooks. createTable and dropTable manage the schema, including a unique
 * index on BULLETIN_ID. Each bindValues copies an entity into an insert or update statement, and
 * the two readEntity methods rebuild or refresh an entity from a cursor row. updateKeyAfterInsert
 * writes the new row id back into the entity. One column order is shared by the Properties
 * ordinals, the CREATE TABLE statement, the 1-based bind positions and the cursor offsets, so any
 * added, removed or moved column must change all four together.
 */
package com.talvitro.locsay.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvitro.locsay.data.Bulletin;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "BULLETIN".
*/
public class BulletinDao extends AbstractDao<Bulletin, Long> {

    /**
     * The schema SQL below spells out "BULLETIN" as a literal rather than using this constant, so
     * renaming the table means changing those strings as well.
     */
    public static final String TABLENAME = "BULLETIN";

    /**
     * Properties of entity Bulletin.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes the ordinal, the Java type, the property name, whether it is the
         * primary key, and the column name. The ordinal equals the column's position in CREATE
         * TABLE and its cursor offset, and the statement parameter is ordinal plus one. For
         * example, placeId has ordinal 8, so it is bound at parameter 9 and read at offset + 8.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * BULLETIN_ID is covered by the unique index made in createTable, so two rows cannot share
         * a value, and an insert that repeats one fails.
         */
        public final static Property Bulletin_id = new Property(1, int.class, "bulletin_id", false, "BULLETIN_ID");
        public final static Property Account_id = new Property(2, int.class, "account_id", false, "ACCOUNT_ID");
        public final static Property Owner_id = new Property(3, String.class, "owner_id", false, "OWNER_ID");
        public final static Property accountName = new Property(4, String.class, "account_name", false, "ACCOUNT_NAME");
        public final static Property accountIcon = new Property(5, String.class, "account_icon", false, "ACCOUNT_ICON");
        /**
         * Primitive properties such as these doubles map to NOT NULL columns and are always bound.
         * Reference-typed String properties map to nullable TEXT columns.
         */
        public final static Property pointX = new Property(6, double.class, "point_x", false, "POINT_X");
        public final static Property pointY = new Property(7, double.class, "point_y", false, "POINT_Y");
        public final static Property placeId = new Property(8, int.class, "place_id", false, "PLACE_ID");
        public final static Property placeName = new Property(9, String.class, "place_name", false, "PLACE_NAME");
        public final static Property placeLevel = new Property(10, int.class, "place_level", false, "PLACE_LEVEL");
        public final static Property placeType = new Property(11, String.class, "place_type", false, "PLACE_TYPE");
        public final static Property content = new Property(12, String.class, "content", false, "CONTENT");
        public final static Property commentCount = new Property(13, int.class, "comment_count", false, "COMMENT_COUNT");
        public final static Property hotSum = new Property(14, int.class, "hot_sum", false, "HOT_SUM");
        public final static Property broadcastPlaceCount = new Property(15, int.class, "broadcast_place_count", false, "BROADCAST_PLACE_COUNT");
        public final static Property broadcastAccountCount = new Property(16, int.class, "broadcast_account_count", false, "BROADCAST_ACCOUNT_COUNT");
        public final static Property reviewerCount = new Property(17, int.class, "reviewer_count", false, "REVIEWER_COUNT");
        public final static Property toPlaceId = new Property(18, int.class, "to_place_id", false, "TO_PLACE_ID");
        public final static Property toPlaceName = new Property(19, String.class, "to_place_name", false, "TO_PLACE_NAME");
        public final static Property toPlaceCenterX = new Property(20, double.class, "to_place_center_x", false, "TO_PLACE_CENTER_X");
        public final static Property toPlaceCenterY = new Property(21, double.class, "to_place_center_y", false, "TO_PLACE_CENTER_Y");
        public final static Property toPlaceType = new Property(22, String.class, "to_place_type", false, "TO_PLACE_TYPE");
        public final static Property Bulletin_type = new Property(23, String.class, "bulletin_type", false, "BULLETIN_TYPE");
        /**
         * A boolean property with no SQL boolean type behind it, stored in an INTEGER column as 1
         * or 0 by bindValues.
         */
        public final static Property needReview = new Property(24, boolean.class, "need_review", false, "NEED_REVIEW");
        public final static Property action = new Property(25, String.class, "action", false, "ACTION");
        public final static Property Send_type = new Property(26, String.class, "send_type", false, "SEND_TYPE");
        public final static Property receptionType = new Property(27, String.class, "reception_type", false, "RECEPTION_TYPE");
        /**
         * The time properties are Java longs written with bindLong and read with getLong, so they
         * keep the full 64-bit value.
         */
        public final static Property Create_time = new Property(28, long.class, "create_time", false, "CREATE_TIME");
        public final static Property updateTime = new Property(29, long.class, "update_time", false, "UPDATE_TIME");
        public final static Property comments = new Property(30, String.class, "comments", false, "COMMENTS");
        public final static Property images = new Property(31, String.class, "images", false, "IMAGES");
        /**
         * The property name is the camelCase "forwardType", unlike its snake_case neighbours,
         * while the column is still FORWARD_TYPE. Query code that looks properties up by name must
         * use this spelling.
         */
        public final static Property forwardType = new Property(32, String.class, "forwardType", false, "FORWARD_TYPE");
        public final static Property conversationCreatetime = new Property(33, long.class, "conversation_createtime", false, "CONVERSATION_CREATETIME");
    }


    /**
     * Passes the config straight to AbstractDao. No session is attached with this constructor.
     */
    public BulletinDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The EntityDaoSession is handed to AbstractDao along with the config, which ties this DAO to
     * that session.
     */
    public BulletinDao(DaoConfig config, EntityDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on both the table and the index statement, so ifNotExists = true
        // makes the whole method a no-op on an existing schema. With false, both statements fail
        // if their object already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is the only nullable key column. It maps to a Long, so a null id lets AUTOINCREMENT
        // assign the row id. Columns behind Java primitives are NOT NULL and String columns accept
        // NULL, which matches the null checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"BULLETIN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BULLETIN_ID\" INTEGER NOT NULL ," + // 1: bulletin_id
                "\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 2: account_id
                "\"OWNER_ID\" TEXT," + // 3: owner_id
                "\"ACCOUNT_NAME\" TEXT," + // 4: account_name
                "\"ACCOUNT_ICON\" TEXT," + // 5: account_icon
                "\"POINT_X\" REAL NOT NULL ," + // 6: point_x
                "\"POINT_Y\" REAL NOT NULL ," + // 7: point_y
                "\"PLACE_ID\" INTEGER NOT NULL ," + // 8: place_id
                "\"PLACE_NAME\" TEXT," + // 9: place_name
                "\"PLACE_LEVEL\" INTEGER NOT NULL ," + // 10: place_level
                "\"PLACE_TYPE\" TEXT," + // 11: place_type
                "\"CONTENT\" TEXT," + // 12: content
                "\"COMMENT_COUNT\" INTEGER NOT NULL ," + // 13: comment_count
                "\"HOT_SUM\" INTEGER NOT NULL ," + // 14: hot_sum
                "\"BROADCAST_PLACE_COUNT\" INTEGER NOT NULL ," + // 15: broadcast_place_count
                "\"BROADCAST_ACCOUNT_COUNT\" INTEGER NOT NULL ," + // 16: broadcast_account_count
                "\"REVIEWER_COUNT\" INTEGER NOT NULL ," + // 17: reviewer_count
                "\"TO_PLACE_ID\" INTEGER NOT NULL ," + // 18: to_place_id
                "\"TO_PLACE_NAME\" TEXT," + // 19: to_place_name
                "\"TO_PLACE_CENTER_X\" REAL NOT NULL ," + // 20: to_place_center_x
                "\"TO_PLACE_CENTER_Y\" REAL NOT NULL ," + // 21: to_place_center_y
                "\"TO_PLACE_TYPE\" TEXT," + // 22: to_place_type
                "\"BULLETIN_TYPE\" TEXT," + // 23: bulletin_type
                "\"NEED_REVIEW\" INTEGER NOT NULL ," + // 24: need_review
                "\"ACTION\" TEXT," + // 25: action
                "\"SEND_TYPE\" TEXT," + // 26: send_type
                "\"RECEPTION_TYPE\" TEXT," + // 27: reception_type
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 28: create_time
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 29: update_time
                "\"COMMENTS\" TEXT," + // 30: comments
                "\"IMAGES\" TEXT," + // 31: images
                "\"FORWARD_TYPE\" TEXT," + // 32: forwardType
                "\"CONVERSATION_CREATETIME\" INTEGER NOT NULL );"); // 33: conversation_createtime
        // Creates a unique constraint for: 1: bulletin_id
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_BULLETIN_BULLETIN_ID ON \"BULLETIN\"" +
                " (\"BULLETIN_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists = false, dropping a missing table raises an SQL error. In SQLite, dropping
        // the table also drops IDX_BULLETIN_BULLETIN_ID.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BULLETIN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Bulletin entity) {
        // The statement is reused across entities, and the null checks below skip binding nullable
        // fields. Clearing first makes each skipped parameter NULL rather than the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns the next AUTOINCREMENT value on
        // insert, and updateKeyAfterInsert later copies it into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter 2 is Bulletin_id at ordinal 1. Its int value widens to long for bindLong.
        stmt.bindLong(2, entity.getBulletin_id());
        stmt.bindLong(3, entity.getAccount_id());
 
        // Each nullable String is bound only when it is set. Otherwise the cleared parameter is
        // stored as SQL NULL.
        String owner_id = entity.getOwner_id();
        if (owner_id != null) {
            stmt.bindString(4, owner_id);
        }
 
        String account_name = entity.getAccount_name();
        if (account_name != null) {
            stmt.bindString(5, account_name);
        }
 
        String account_icon = entity.getAccount_icon();
        if (account_icon != null) {
            stmt.bindString(6, account_icon);
        }
        // Coordinates go in at parameters 7 and 8 (ordinals 6 and 7) as REAL values.
        stmt.bindDouble(7, entity.getPoint_x());
        stmt.bindDouble(8, entity.getPoint_y());
        stmt.bindLong(9, entity.getPlace_id());
 
        String place_name = entity.getPlace_name();
        if (place_name != null) {
            stmt.bindString(10, place_name);
        }
        stmt.bindLong(11, entity.getPlace_level());
 
        String place_type = entity.getPlace_type();
        if (place_type != null) {
            stmt.bindString(12, place_type);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(13, content);
        }
        stmt.bindLong(14, entity.getComment_count());
        stmt.bindLong(15, entity.getHot_sum());
        stmt.bindLong(16, entity.getBroadcast_place_count());
        stmt.bindLong(17, entity.getBroadcast_account_count());
        stmt.bindLong(18, entity.getReviewer_count());
        stmt.bindLong(19, entity.getTo_place_id());
 
        String to_place_name = entity.getTo_place_name();
        if (to_place_name != null) {
            stmt.bindString(20, to_place_name);
        }
        stmt.bindDouble(21, entity.getTo_place_center_x());
        stmt.bindDouble(22, entity.getTo_place_center_y());
 
        String to_place_type = entity.getTo_place_type();
        if (to_place_type != null) {
            stmt.bindString(23, to_place_type);
        }
 
        String bulletin_type = entity.getBulletin_type();
        if (bulletin_type != null) {
            stmt.bindString(24, bulletin_type);
        }
        // The boolean becomes 1 for true or 0 for false. readEntity maps any non-zero value back
        // to true.
        stmt.bindLong(25, entity.getNeed_review() ? 1L: 0L);
 
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(26, action);
        }
 
        String send_type = entity.getSend_type();
        if (send_type != null) {
            stmt.bindString(27, send_type);
        }
 
        String reception_type = entity.getReception_type();
        if (reception_type != null) {
            stmt.bindString(28, reception_type);
        }
        stmt.bindLong(29, entity.getCreate_time());
        stmt.bindLong(30, entity.getUpdate_time());
 
        String comments = entity.getComments();
        if (comments != null) {
            stmt.bindString(31, comments);
        }
 
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(32, images);
        }
 
        String forwardType = entity.getForwardType();
        if (forwardType != null) {
            stmt.bindString(33, forwardType);
        }
        // The last parameter is 34, one past ordinal 33. All 34 positions here must line up with
        // the column order of CREATE TABLE.
        stmt.bindLong(34, entity.getConversation_createtime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Bulletin entity) {
        // Same binding as the DatabaseStatement overload, but on Android's SQLiteStatement. Both
        // overloads must be edited together, or inserts made through the two paths store different
        // columns.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBulletin_id());
        stmt.bindLong(3, entity.getAccount_id());
 
        String owner_id = entity.getOwner_id();
        if (owner_id != null) {
            stmt.bindString(4, owner_id);
        }
 
        String account_name = entity.getAccount_name();
        if (account_name != null) {
            stmt.bindString(5, account_name);
        }
 
        String account_icon = entity.getAccount_icon();
        if (account_icon != null) {
            stmt.bindString(6, account_icon);
        }
        stmt.bindDouble(7, entity.getPoint_x());
        stmt.bindDouble(8, entity.getPoint_y());
        stmt.bindLong(9, entity.getPlace_id());
 
        String place_name = entity.getPlace_name();
        if (place_name != null) {
            stmt.bindString(10, place_name);
        }
        stmt.bindLong(11, entity.getPlace_level());
 
        String place_type = entity.getPlace_type();
        if (place_type != null) {
            stmt.bindString(12, place_type);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(13, content);
        }
        stmt.bindLong(14, entity.getComment_count());
        stmt.bindLong(15, entity.getHot_sum());
        stmt.bindLong(16, entity.getBroadcast_place_count());
        stmt.bindLong(17, entity.getBroadcast_account_count());
        stmt.bindLong(18, entity.getReviewer_count());
        stmt.bindLong(19, entity.getTo_place_id());
 
        String to_place_name = entity.getTo_place_name();
        if (to_place_name != null) {
            stmt.bindString(20, to_place_name);
        }
        stmt.bindDouble(21, entity.getTo_place_center_x());
        stmt.bindDouble(22, entity.getTo_place_center_y());
 
        String to_place_type = entity.getTo_place_type();
        if (to_place_type != null) {
            stmt.bindString(23, to_place_type);
        }
 
        String bulletin_type = entity.getBulletin_type();
        if (bulletin_type != null) {
            stmt.bindString(24, bulletin_type);
        }
        // The same 1/0 encoding of need_review as the other overload, at parameter 25.
        stmt.bindLong(25, entity.getNeed_review() ? 1L: 0L);
 
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(26, action);
        }
 
        String send_type = entity.getSend_type();
        if (send_type != null) {
            stmt.bindString(27, send_type);
        }
 
        String reception_type = entity.getReception_type();
        if (reception_type != null) {
            stmt.bindString(28, reception_type);
        }
        stmt.bindLong(29, entity.getCreate_time());
        stmt.bindLong(30, entity.getUpdate_time());
 
        String comments = entity.getComments();
        if (comments != null) {
            stmt.bindString(31, comments);
        }
 
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(32, images);
        }
 
        String forwardType = entity.getForwardType();
        if (forwardType != null) {
            stmt.bindString(33, forwardType);
        }
        // The closing parameter 34 matches the other overload, so both statement types see
        // identical column positions.
        stmt.bindLong(34, entity.getConversation_createtime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column; it is non-zero when the row
        // holds other columns before it. A NULL _id yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Bulletin readEntity(Cursor cursor, int offset) {
        // Arguments are read in column order from offset + 0 to offset + 33 and must match the
        // Bulletin constructor's parameter order exactly. NOT NULL columns are read directly,
        // while nullable ones are checked with isNull so that NULL becomes null rather than an
        // empty value. need_review is read with getShort, and any non-zero value becomes true.
        Bulletin entity = new Bulletin(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // bulletin_id
            cursor.getInt(offset + 2), // account_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // owner_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // account_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // account_icon
            cursor.getDouble(offset + 6), // point_x
            cursor.getDouble(offset + 7), // point_y
            cursor.getInt(offset + 8), // place_id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // place_name
            cursor.getInt(offset + 10), // place_level
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // place_type
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // content
            cursor.getInt(offset + 13), // comment_count
            cursor.getInt(offset + 14), // hot_sum
            cursor.getInt(offset + 15), // broadcast_place_count
            cursor.getInt(offset + 16), // broadcast_account_count
            cursor.getInt(offset + 17), // reviewer_count
            cursor.getInt(offset + 18), // to_place_id
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // to_place_name
            cursor.getDouble(offset + 20), // to_place_center_x
            cursor.getDouble(offset + 21), // to_place_center_y
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // to_place_type
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // bulletin_type
            cursor.getShort(offset + 24) != 0, // need_review
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // action
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // send_type
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // reception_type
            cursor.getLong(offset + 28), // create_time
            cursor.getLong(offset + 29), // update_time
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // comments
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // images
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // forwardType
            cursor.getLong(offset + 33) // conversation_createtime
        );
        // A new instance is returned on every call. Refreshing an existing object goes through the
        // three-argument readEntity instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Bulletin entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same offsets as the
        // constructor path. Fields are not merged, so a NULL column clears the matching String
        // field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBulletin_id(cursor.getInt(offset + 1));
        entity.setAccount_id(cursor.getInt(offset + 2));
        entity.setOwner_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAccount_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAccount_icon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPoint_x(cursor.getDouble(offset + 6));
        entity.setPoint_y(cursor.getDouble(offset + 7));
        entity.setPlace_id(cursor.getInt(offset + 8));
        entity.setPlace_name(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPlace_level(cursor.getInt(offset + 10));
        entity.setPlace_type(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setContent(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setComment_count(cursor.getInt(offset + 13));
        entity.setHot_sum(cursor.getInt(offset + 14));
        entity.setBroadcast_place_count(cursor.getInt(offset + 15));
        entity.setBroadcast_account_count(cursor.getInt(offset + 16));
        entity.setReviewer_count(cursor.getInt(offset + 17));
        entity.setTo_place_id(cursor.getInt(offset + 18));
        entity.setTo_place_name(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTo_place_center_x(cursor.getDouble(offset + 20));
        entity.setTo_place_center_y(cursor.getDouble(offset + 21));
        entity.setTo_place_type(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setBulletin_type(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // Any non-zero stored value becomes true, so a row written elsewhere with, say, 2 still
        // reads as needing review.
        entity.setNeed_review(cursor.getShort(offset + 24) != 0);
        entity.setAction(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSend_type(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setReception_type(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setCreate_time(cursor.getLong(offset + 28));
        entity.setUpdate_time(cursor.getLong(offset + 29));
        entity.setComments(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setImages(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setForwardType(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        // This is the last column at offset + 33. A cursor with fewer columns past offset fails
        // when it is read.
        entity.setConversation_createtime(cursor.getLong(offset + 33));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Bulletin entity, long rowId) {
        // The row id SQLite returns for the insert becomes the entity's id. That makes hasKey true
        // and lets later updates and deletes find this row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Bulletin entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Bulletin entity) {
        // Requires a non-null entity, since getId is called on it directly. A false result means
        // the entity has not been inserted or loaded with an id yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True because Bulletin has a single Long key column that inserts fill in through
        // updateKeyAfterInsert.
        return true;
    }
    
}

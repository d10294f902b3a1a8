/*
 * Maps PlaceBulletin objects to and from rows of the PLACE_BULLETIN SQLite table for greenDAO.
 * createTable and dropTable manage the schema. The two bindValues overloads write an entity's 31
 * fields into positional statement parameters, and the two readEntity overloads read them back
 * from a cursor, starting at a caller-given column offset. One column order is shared by the
 * Properties ordinals, the CREATE TABLE column list, the bind indexes (ordinal + 1) and the cursor
 * positions (offset + ordinal), so a column added or moved in one place must be changed in all of
 * them. After an insert, updateKeyAfterInsert stores the new row id in the entity, and getKey and
 * hasKey then report that id.
 */
package com.talvitro.locsay.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvitro.locsay.data.PlaceBulletin;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table PLACE_BULLETIN.
*/
public class PlaceBulletinDao extends AbstractDao<PlaceBulletin, Long> {

    /**
     * Table name exposed to greenDAO; createTable and dropTable repeat it as a quoted literal, so
     * a rename must touch all three.
     */
    public static final String TABLENAME = "PLACE_BULLETIN";

    /**
     * Properties of entity PlaceBulletin.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes, in order: ordinal, Java type, property name, primary-key flag, and
         * column name. The ordinal is the column's position in a row read by this DAO and is one
         * less than its bind index. Only id is flagged as primary key; it maps to "_id" and is a
         * boxed Long so that null can mean "no row yet".
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 is read at cursor position offset + 1 and bound at statement index 2; every
         * following property keeps that same one-step pattern up to ordinal 30.
         */
        public final static Property Bulletin_id = new Property(1, int.class, "bulletin_id", false, "BULLETIN_ID");
        public final static Property accountId = new Property(2, int.class, "account_id", false, "ACCOUNT_ID");
        public final static Property accountName = new Property(3, String.class, "account_name", false, "ACCOUNT_NAME");
        public final static Property accountIcon = new Property(4, String.class, "account_icon", false, "ACCOUNT_ICON");
        public final static Property pointX = new Property(5, double.class, "point_x", false, "POINT_X");
        public final static Property pointY = new Property(6, double.class, "point_y", false, "POINT_Y");
        public final static Property placeId = new Property(7, int.class, "place_id", false, "PLACE_ID");
        public final static Property placeName = new Property(8, String.class, "place_name", false, "PLACE_NAME");
        public final static Property placeLevel = new Property(9, int.class, "place_level", false, "PLACE_LEVEL");
        public final static Property content = new Property(10, String.class, "content", false, "CONTENT");
        public final static Property commentCount = new Property(11, int.class, "comment_count", false, "COMMENT_COUNT");
        public final static Property hotSum = new Property(12, int.class, "hot_sum", false, "HOT_SUM");
        public final static Property broadcastPlaceCount = new Property(13, int.class, "broadcast_place_count", false, "BROADCAST_PLACE_COUNT");
        public final static Property broadcastAccountCount = new Property(14, int.class, "broadcast_account_count", false, "BROADCAST_ACCOUNT_COUNT");
        public final static Property reviewerCount = new Property(15, int.class, "reviewer_count", false, "REVIEWER_COUNT");
        public final static Property To_place_id = new Property(16, int.class, "to_place_id", false, "TO_PLACE_ID");
        public final static Property toPlaceName = new Property(17, String.class, "to_place_name", false, "TO_PLACE_NAME");
        public final static Property toPlaceCenterX = new Property(18, double.class, "to_place_center_x", false, "TO_PLACE_CENTER_X");
        public final static Property toPlaceCenterY = new Property(19, double.class, "to_place_center_y", false, "TO_PLACE_CENTER_Y");
        public final static Property toPlaceType = new Property(20, String.class, "to_place_type", false, "TO_PLACE_TYPE");
        /**
         * A Java boolean kept in an INTEGER column: bindValues writes 1 or 0 and readEntity turns
         * any nonzero value back into true.
         */
        public final static Property needReview = new Property(21, boolean.class, "need_review", false, "NEED_REVIEW");
        public final static Property action = new Property(22, String.class, "action", false, "ACTION");
        public final static Property sendType = new Property(23, String.class, "send_type", false, "SEND_TYPE");
        public final static Property receptionType = new Property(24, String.class, "reception_type", false, "RECEPTION_TYPE");
        public final static Property Create_time = new Property(25, long.class, "create_time", false, "CREATE_TIME");
        public final static Property updateTime = new Property(26, long.class, "update_time", false, "UPDATE_TIME");
        public final static Property comments = new Property(27, String.class, "comments", false, "COMMENTS");
        public final static Property images = new Property(28, String.class, "images", false, "IMAGES");
        public final static Property forwardType = new Property(29, String.class, "forwardType", false, "FORWARD_TYPE");
        public final static Property conversationCreatetime = new Property(30, long.class, "conversation_createtime", false, "CONVERSATION_CREATETIME");
    }


    /**
     * Builds the DAO with no session attached; the second constructor also attaches the
     * EntityDaoSession that owns it.
     */
    public PlaceBulletinDao(DaoConfig config) {
        super(config);
    }
    
    public PlaceBulletinDao(DaoConfig config, EntityDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS
        // \"PLACE_BULLETIN\" (", so it can run again against a database that already has the table
        // without an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by Java primitives are declared NOT NULL, and that is why readEntity
        // reads them without an isNull check. The String columns and _id accept NULL.
        // AUTOINCREMENT on _id lets SQLite assign the key when the id parameter is left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"PLACE_BULLETIN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BULLETIN_ID\" INTEGER NOT NULL ," + // 1: bulletin_id
                "\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 2: account_id
                "\"ACCOUNT_NAME\" TEXT," + // 3: account_name
                "\"ACCOUNT_ICON\" TEXT," + // 4: account_icon
                "\"POINT_X\" REAL NOT NULL ," + // 5: point_x
                "\"POINT_Y\" REAL NOT NULL ," + // 6: point_y
                "\"PLACE_ID\" INTEGER NOT NULL ," + // 7: place_id
                "\"PLACE_NAME\" TEXT," + // 8: place_name
                "\"PLACE_LEVEL\" INTEGER NOT NULL ," + // 9: place_level
                "\"CONTENT\" TEXT," + // 10: content
                "\"COMMENT_COUNT\" INTEGER NOT NULL ," + // 11: comment_count
                "\"HOT_SUM\" INTEGER NOT NULL ," + // 12: hot_sum
                "\"BROADCAST_PLACE_COUNT\" INTEGER NOT NULL ," + // 13: broadcast_place_count
                "\"BROADCAST_ACCOUNT_COUNT\" INTEGER NOT NULL ," + // 14: broadcast_account_count
                "\"REVIEWER_COUNT\" INTEGER NOT NULL ," + // 15: reviewer_count
                "\"TO_PLACE_ID\" INTEGER NOT NULL ," + // 16: to_place_id
                "\"TO_PLACE_NAME\" TEXT," + // 17: to_place_name
                "\"TO_PLACE_CENTER_X\" REAL NOT NULL ," + // 18: to_place_center_x
                "\"TO_PLACE_CENTER_Y\" REAL NOT NULL ," + // 19: to_place_center_y
                "\"TO_PLACE_TYPE\" TEXT," + // 20: to_place_type
                "\"NEED_REVIEW\" INTEGER NOT NULL ," + // 21: need_review
                "\"ACTION\" TEXT," + // 22: action
                "\"SEND_TYPE\" TEXT," + // 23: send_type
                "\"RECEPTION_TYPE\" TEXT," + // 24: reception_type
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 25: create_time
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 26: update_time
                "\"COMMENTS\" TEXT," + // 27: comments
                "\"IMAGES\" TEXT," + // 28: images
                "\"FORWARD_TYPE\" TEXT," + // 29: forwardType
                "\"CONVERSATION_CREATETIME\" INTEGER NOT NULL );"); // 30: conversation_createtime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "PLACE_BULLETIN". With false,
        // SQLite reports an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLACE_BULLETIN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlaceBulletin entity) {
        // The statement may be reused across entities, and null Strings below are skipped rather
        // than bound. Clearing first makes those skipped parameters NULL instead of leaving the
        // previous entity's value in place.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so on insert SQLite generates a fresh _id, which
        // updateKeyAfterInsert then copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes are 1-based and follow the Properties ordinals plus one, so Bulletin_id
        // (ordinal 1) goes to index 2.
        stmt.bindLong(2, entity.getBulletin_id());
        stmt.bindLong(3, entity.getAccount_id());
 
        // Each nullable String is bound only when present; otherwise its index stays NULL because
        // of clearBindings above.
        String account_name = entity.getAccount_name();
        if (account_name != null) {
            stmt.bindString(4, account_name);
        }
 
        String account_icon = entity.getAccount_icon();
        if (account_icon != null) {
            stmt.bindString(5, account_icon);
        }
        stmt.bindDouble(6, entity.getPoint_x());
        stmt.bindDouble(7, entity.getPoint_y());
        stmt.bindLong(8, entity.getPlace_id());
 
        String place_name = entity.getPlace_name();
        if (place_name != null) {
            stmt.bindString(9, place_name);
        }
        stmt.bindLong(10, entity.getPlace_level());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
        stmt.bindLong(12, entity.getComment_count());
        stmt.bindLong(13, entity.getHot_sum());
        stmt.bindLong(14, entity.getBroadcast_place_count());
        stmt.bindLong(15, entity.getBroadcast_account_count());
        stmt.bindLong(16, entity.getReviewer_count());
        stmt.bindLong(17, entity.getTo_place_id());
 
        String to_place_name = entity.getTo_place_name();
        if (to_place_name != null) {
            stmt.bindString(18, to_place_name);
        }
        stmt.bindDouble(19, entity.getTo_place_center_x());
        stmt.bindDouble(20, entity.getTo_place_center_y());
 
        String to_place_type = entity.getTo_place_type();
        if (to_place_type != null) {
            stmt.bindString(21, to_place_type);
        }
        // Stored as 1L for true and 0L for false, matching the getShort(...) != 0 read in
        // readEntity.
        stmt.bindLong(22, entity.getNeed_review() ? 1L: 0L);
 
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(23, action);
        }
 
        String send_type = entity.getSend_type();
        if (send_type != null) {
            stmt.bindString(24, send_type);
        }
 
        String reception_type = entity.getReception_type();
        if (reception_type != null) {
            stmt.bindString(25, reception_type);
        }
        stmt.bindLong(26, entity.getCreate_time());
        stmt.bindLong(27, entity.getUpdate_time());
 
        String comments = entity.getComments();
        if (comments != null) {
            stmt.bindString(28, comments);
        }
 
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(29, images);
        }
 
        String forwardType = entity.getForwardType();
        if (forwardType != null) {
            stmt.bindString(30, forwardType);
        }
        // Index 31 is the last parameter and matches ordinal 30; the number of bound indexes must
        // equal the 31 columns created by createTable.
        stmt.bindLong(31, entity.getConversation_createtime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlaceBulletin entity) {
        // Same binding as the DatabaseStatement overload, but on Android's SQLiteStatement; the
        // two bodies must keep identical indexes and null handling or inserts would differ
        // depending on which path greenDAO takes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBulletin_id());
        stmt.bindLong(3, entity.getAccount_id());
 
        String account_name = entity.getAccount_name();
        if (account_name != null) {
            stmt.bindString(4, account_name);
        }
 
        String account_icon = entity.getAccount_icon();
        if (account_icon != null) {
            stmt.bindString(5, account_icon);
        }
        stmt.bindDouble(6, entity.getPoint_x());
        stmt.bindDouble(7, entity.getPoint_y());
        stmt.bindLong(8, entity.getPlace_id());
 
        String place_name = entity.getPlace_name();
        if (place_name != null) {
            stmt.bindString(9, place_name);
        }
        stmt.bindLong(10, entity.getPlace_level());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
        stmt.bindLong(12, entity.getComment_count());
        stmt.bindLong(13, entity.getHot_sum());
        stmt.bindLong(14, entity.getBroadcast_place_count());
        stmt.bindLong(15, entity.getBroadcast_account_count());
        stmt.bindLong(16, entity.getReviewer_count());
        stmt.bindLong(17, entity.getTo_place_id());
 
        String to_place_name = entity.getTo_place_name();
        if (to_place_name != null) {
            stmt.bindString(18, to_place_name);
        }
        stmt.bindDouble(19, entity.getTo_place_center_x());
        stmt.bindDouble(20, entity.getTo_place_center_y());
 
        String to_place_type = entity.getTo_place_type();
        if (to_place_type != null) {
            stmt.bindString(21, to_place_type);
        }
        stmt.bindLong(22, entity.getNeed_review() ? 1L: 0L);
 
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(23, action);
        }
 
        String send_type = entity.getSend_type();
        if (send_type != null) {
            stmt.bindString(24, send_type);
        }
 
        String reception_type = entity.getReception_type();
        if (reception_type != null) {
            stmt.bindString(25, reception_type);
        }
        stmt.bindLong(26, entity.getCreate_time());
        stmt.bindLong(27, entity.getUpdate_time());
 
        String comments = entity.getComments();
        if (comments != null) {
            stmt.bindString(28, comments);
        }
 
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(29, images);
        }
 
        String forwardType = entity.getForwardType();
        if (forwardType != null) {
            stmt.bindString(30, forwardType);
        }
        stmt.bindLong(31, entity.getConversation_createtime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key at offset + 0, giving null for a NULL column so a missing key
        // is not mistaken for id 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PlaceBulletin readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row. Arguments are passed in the order of PlaceBulletin's
        // constructor parameters, which must match the column order. The offset lets this entity's
        // columns start after others in the same cursor row; with offset 5, for example, content
        // is read from position 15 and conversation_createtime from 35.
        PlaceBulletin entity = new PlaceBulletin( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // bulletin_id
            cursor.getInt(offset + 2), // account_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // account_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // account_icon
            cursor.getDouble(offset + 5), // point_x
            cursor.getDouble(offset + 6), // point_y
            cursor.getInt(offset + 7), // place_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // place_name
            cursor.getInt(offset + 9), // place_level
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // content
            cursor.getInt(offset + 11), // comment_count
            cursor.getInt(offset + 12), // hot_sum
            cursor.getInt(offset + 13), // broadcast_place_count
            cursor.getInt(offset + 14), // broadcast_account_count
            cursor.getInt(offset + 15), // reviewer_count
            cursor.getInt(offset + 16), // to_place_id
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // to_place_name
            cursor.getDouble(offset + 18), // to_place_center_x
            cursor.getDouble(offset + 19), // to_place_center_y
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // to_place_type
            cursor.getShort(offset + 21) != 0, // need_review
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // action
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // send_type
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // reception_type
            cursor.getLong(offset + 25), // create_time
            cursor.getLong(offset + 26), // update_time
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // comments
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // images
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // forwardType
            cursor.getLong(offset + 30) // conversation_createtime
        );
        // The fresh instance is returned without being cached here; any identity handling is left
        // to the AbstractDao caller.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PlaceBulletin entity, int offset) {
        // Refills an existing instance in place through its setters, using the same offsets and
        // null rules as the constructor-based readEntity, so the two methods must stay in step
        // when columns change.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBulletin_id(cursor.getInt(offset + 1));
        entity.setAccount_id(cursor.getInt(offset + 2));
        entity.setAccount_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAccount_icon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPoint_x(cursor.getDouble(offset + 5));
        entity.setPoint_y(cursor.getDouble(offset + 6));
        entity.setPlace_id(cursor.getInt(offset + 7));
        entity.setPlace_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPlace_level(cursor.getInt(offset + 9));
        entity.setContent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setComment_count(cursor.getInt(offset + 11));
        entity.setHot_sum(cursor.getInt(offset + 12));
        entity.setBroadcast_place_count(cursor.getInt(offset + 13));
        entity.setBroadcast_account_count(cursor.getInt(offset + 14));
        entity.setReviewer_count(cursor.getInt(offset + 15));
        entity.setTo_place_id(cursor.getInt(offset + 16));
        entity.setTo_place_name(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTo_place_center_x(cursor.getDouble(offset + 18));
        entity.setTo_place_center_y(cursor.getDouble(offset + 19));
        entity.setTo_place_type(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // Any nonzero stored value becomes true, so a row written outside this DAO with, say, 2
        // still reads as needing review.
        entity.setNeed_review(cursor.getShort(offset + 21) != 0);
        entity.setAction(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSend_type(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setReception_type(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setCreate_time(cursor.getLong(offset + 25));
        entity.setUpdate_time(cursor.getLong(offset + 26));
        entity.setComments(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setImages(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setForwardType(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        // Position offset + 30 is the last column; reading past it would fall into columns that
        // belong to whatever follows in the cursor row.
        entity.setConversation_createtime(cursor.getLong(offset + 30));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PlaceBulletin entity, long rowId) {
        // rowId is the id SQLite returned for the insert; writing it into the entity makes hasKey
        // true from now on, and it is returned boxed as this DAO's key type.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PlaceBulletin entity) {
        // A null entity yields a null key instead of throwing, unlike hasKey below.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(PlaceBulletin entity) {
        // Calls getId directly, so the entity must be non-null; true means the entity already
        // carries a key, either assigned by the caller or set by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Reports that PlaceBulletin instances can be changed through setters, which
        // updateKeyAfterInsert and the in-place readEntity both depend on.
        return true;
    }
    
}

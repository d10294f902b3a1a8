/*
 * Maps the Conversation entity to and from a SQLite table named CONVERSATION through greenDAO's
 * AbstractDao, keyed by a Long row id. The Properties ordinals, the column order in createTable,
 * the 1-based parameter indexes in both bindValues overloads and the cursor offsets in readEntity
 * all describe the same 32 columns in the same order. AbstractDao drives the flow: it calls
 * bindValues before an insert or update, readKey and readEntity when loading rows, and
 * updateKeyAfterInsert once SQLite has assigned a row id. Adding, removing or reordering a column
 * means changing all of these places together, or values land in the wrong column.
 */
package com.talvitro.locsay.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvitro.locsay.data.Conversation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONVERSATION".
*/
public class ConversationDao extends AbstractDao<Conversation, Long> {

    /**
     * createTable and dropTable write the quoted name "CONVERSATION" out in their SQL instead of
     * reading this constant, so renaming the table means editing both of those strings as well.
     */
    public static final String TABLENAME = "CONVERSATION";

    /**
     * Properties of entity Conversation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key, and it maps to the column "_id".
         * Its type is the boxed Long so that null can mean the row has not been inserted yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Conversation_id = new Property(1, int.class, "conversation_id", false, "CONVERSATION_ID");
        public final static Property Chat_room_id = new Property(2, String.class, "chat_room_id", false, "CHAT_ROOM_ID");
        public final static Property Place_id = new Property(3, int.class, "place_id", false, "PLACE_ID");
        public final static Property Point_x = new Property(4, double.class, "point_x", false, "POINT_X");
        public final static Property Point_y = new Property(5, double.class, "point_y", false, "POINT_Y");
        public final static Property Owner_id = new Property(6, String.class, "owner_id", false, "OWNER_ID");
        public final static Property Conversation_status = new Property(7, boolean.class, "conversation_status", false, "CONVERSATION_STATUS");
        /**
         * The constant is named _createtime, while its property name and column are createtime and
         * CREATETIME. Query code must use this constant name to reach it.
         */
        public final static Property _createtime = new Property(8, long.class, "createtime", false, "CREATETIME");
        /**
         * LIKE is an SQL keyword, so it only works as a column name because createTable puts
         * double quotes around every column name.
         */
        public final static Property Like = new Property(9, boolean.class, "like", false, "LIKE");
        public final static Property Reply = new Property(10, boolean.class, "reply", false, "REPLY");
        public final static Property Place_name = new Property(11, String.class, "place_name", false, "PLACE_NAME");
        public final static Property Place_level = new Property(12, int.class, "place_level", false, "PLACE_LEVEL");
        public final static Property Place_icon = new Property(13, String.class, "place_icon", false, "PLACE_ICON");
        public final static Property Place_type = new Property(14, String.class, "place_type", false, "PLACE_TYPE");
        public final static Property Followed = new Property(15, boolean.class, "followed", false, "FOLLOWED");
        public final static Property Account_id = new Property(16, int.class, "account_id", false, "ACCOUNT_ID");
        public final static Property Account_name = new Property(17, String.class, "account_name", false, "ACCOUNT_NAME");
        public final static Property Account_icon = new Property(18, String.class, "account_icon", false, "ACCOUNT_ICON");
        public final static Property Im_accid = new Property(19, String.class, "im_accid", false, "IM_ACCID");
        public final static Property Unread_count = new Property(20, int.class, "unread_count", false, "UNREAD_COUNT");
        public final static Property Screened_account = new Property(21, boolean.class, "screened_account", false, "SCREENED_ACCOUNT");
        public final static Property Reception_cause = new Property(22, String.class, "reception_cause", false, "RECEPTION_CAUSE");
        public final static Property Type = new Property(23, String.class, "type", false, "TYPE");
        public final static Property Reply_account_count = new Property(24, int.class, "reply_account_count", false, "REPLY_ACCOUNT_COUNT");
        public final static Property Unread = new Property(25, int.class, "unread", false, "UNREAD");
        public final static Property Unreadat = new Property(26, boolean.class, "unreadat", false, "UNREADAT");
        public final static Property Lastname = new Property(27, String.class, "lastname", false, "LASTNAME");
        public final static Property Lastmsg = new Property(28, String.class, "lastmsg", false, "LASTMSG");
        /**
         * Unlike createtime and rank_time, which are long values stored as INTEGER, this value is
         * kept as a String and stored as TEXT.
         */
        public final static Property Lastime = new Property(29, String.class, "lastime", false, "LASTIME");
        public final static Property Rank_time = new Property(30, long.class, "rank_time", false, "RANK_TIME");
        public final static Property Liked = new Property(31, boolean.class, "liked", false, "LIKED");
    }


    /**
     * Builds the DAO from the table metadata held in the config, without a session.
     */
    public ConversationDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also passes the owning session to AbstractDao, along with the config.
     */
    public ConversationDao(DaoConfig config, EntityDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "CONVERSATION"
        // (...), so running it again on an existing table does nothing. With false, a second run
        // fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by Java primitives are NOT NULL, while String columns and _id accept
        // NULL. Booleans are stored as INTEGER 0 or 1. AUTOINCREMENT lets SQLite generate _id
        // whenever the insert binds it as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CONVERSATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONVERSATION_ID\" INTEGER NOT NULL ," + // 1: conversation_id
                "\"CHAT_ROOM_ID\" TEXT," + // 2: chat_room_id
                "\"PLACE_ID\" INTEGER NOT NULL ," + // 3: place_id
                "\"POINT_X\" REAL NOT NULL ," + // 4: point_x
                "\"POINT_Y\" REAL NOT NULL ," + // 5: point_y
                "\"OWNER_ID\" TEXT," + // 6: owner_id
                "\"CONVERSATION_STATUS\" INTEGER NOT NULL ," + // 7: conversation_status
                "\"CREATETIME\" INTEGER NOT NULL ," + // 8: createtime
                "\"LIKE\" INTEGER NOT NULL ," + // 9: like
                "\"REPLY\" INTEGER NOT NULL ," + // 10: reply
                "\"PLACE_NAME\" TEXT," + // 11: place_name
                "\"PLACE_LEVEL\" INTEGER NOT NULL ," + // 12: place_level
                "\"PLACE_ICON\" TEXT," + // 13: place_icon
                "\"PLACE_TYPE\" TEXT," + // 14: place_type
                "\"FOLLOWED\" INTEGER NOT NULL ," + // 15: followed
                "\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 16: account_id
                "\"ACCOUNT_NAME\" TEXT," + // 17: account_name
                "\"ACCOUNT_ICON\" TEXT," + // 18: account_icon
                "\"IM_ACCID\" TEXT," + // 19: im_accid
                "\"UNREAD_COUNT\" INTEGER NOT NULL ," + // 20: unread_count
                "\"SCREENED_ACCOUNT\" INTEGER NOT NULL ," + // 21: screened_account
                "\"RECEPTION_CAUSE\" TEXT," + // 22: reception_cause
                "\"TYPE\" TEXT," + // 23: type
                "\"REPLY_ACCOUNT_COUNT\" INTEGER NOT NULL ," + // 24: reply_account_count
                "\"UNREAD\" INTEGER NOT NULL ," + // 25: unread
                "\"UNREADAT\" INTEGER NOT NULL ," + // 26: unreadat
                "\"LASTNAME\" TEXT," + // 27: lastname
                "\"LASTMSG\" TEXT," + // 28: lastmsg
                "\"LASTIME\" TEXT," + // 29: lastime
                "\"RANK_TIME\" INTEGER NOT NULL ," + // 30: rank_time
                "\"LIKED\" INTEGER NOT NULL );"); // 31: liked
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true produces DROP TABLE IF EXISTS "CONVERSATION", which succeeds
        // even when the table is missing. With false, dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONVERSATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Conversation entity) {
        // The statement is reused from one entity to the next. Clearing first makes every
        // parameter skipped below for a null String or id go to the database as NULL, instead of
        // keeping the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When id is null, parameter 1 stays NULL and SQLite assigns the next _id. When id is set,
        // the row is written under that key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Each parameter index is the property ordinal plus one. For example, conversation_id has
        // ordinal 1 and binds to parameter 2.
        stmt.bindLong(2, entity.getConversation_id());
 
        String chat_room_id = entity.getChat_room_id();
        if (chat_room_id != null) {
            stmt.bindString(3, chat_room_id);
        }
        stmt.bindLong(4, entity.getPlace_id());
        stmt.bindDouble(5, entity.getPoint_x());
        stmt.bindDouble(6, entity.getPoint_y());
 
        String owner_id = entity.getOwner_id();
        if (owner_id != null) {
            stmt.bindString(7, owner_id);
        }
        // Each boolean is written as 1L or 0L. readEntity turns it back into a boolean by testing
        // whether getShort returns a value other than zero.
        stmt.bindLong(8, entity.getConversation_status() ? 1L: 0L);
        // createtime is bound as a full long, so values such as millisecond timestamps keep all
        // their digits.
        stmt.bindLong(9, entity.getCreatetime());
        stmt.bindLong(10, entity.getLike() ? 1L: 0L);
        stmt.bindLong(11, entity.getReply() ? 1L: 0L);
 
        String place_name = entity.getPlace_name();
        if (place_name != null) {
            stmt.bindString(12, place_name);
        }
        stmt.bindLong(13, entity.getPlace_level());
 
        String place_icon = entity.getPlace_icon();
        if (place_icon != null) {
            stmt.bindString(14, place_icon);
        }
 
        String place_type = entity.getPlace_type();
        if (place_type != null) {
            stmt.bindString(15, place_type);
        }
        stmt.bindLong(16, entity.getFollowed() ? 1L: 0L);
        stmt.bindLong(17, entity.getAccount_id());
 
        String account_name = entity.getAccount_name();
        if (account_name != null) {
            stmt.bindString(18, account_name);
        }
 
        String account_icon = entity.getAccount_icon();
        if (account_icon != null) {
            stmt.bindString(19, account_icon);
        }
 
        String im_accid = entity.getIm_accid();
        if (im_accid != null) {
            stmt.bindString(20, im_accid);
        }
        stmt.bindLong(21, entity.getUnread_count());
        stmt.bindLong(22, entity.getScreened_account() ? 1L: 0L);
 
        String reception_cause = entity.getReception_cause();
        if (reception_cause != null) {
            stmt.bindString(23, reception_cause);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(24, type);
        }
        stmt.bindLong(25, entity.getReply_account_count());
        stmt.bindLong(26, entity.getUnread());
        stmt.bindLong(27, entity.getUnreadat() ? 1L: 0L);
 
        String lastname = entity.getLastname();
        if (lastname != null) {
            stmt.bindString(28, lastname);
        }
 
        String lastmsg = entity.getLastmsg();
        if (lastmsg != null) {
            stmt.bindString(29, lastmsg);
        }
 
        String lastime = entity.getLastime();
        if (lastime != null) {
            stmt.bindString(30, lastime);
        }
        stmt.bindLong(31, entity.getRank_time());
        // liked has ordinal 31 and binds to parameter 32, the last one, matching the 32 columns in
        // createTable.
        stmt.bindLong(32, entity.getLiked() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Conversation entity) {
        // This overload does the same work for Android's own SQLiteStatement, with the same
        // parameter indexes. Any change to one overload must be copied into the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getConversation_id());
 
        String chat_room_id = entity.getChat_room_id();
        if (chat_room_id != null) {
            stmt.bindString(3, chat_room_id);
        }
        stmt.bindLong(4, entity.getPlace_id());
        stmt.bindDouble(5, entity.getPoint_x());
        stmt.bindDouble(6, entity.getPoint_y());
 
        String owner_id = entity.getOwner_id();
        if (owner_id != null) {
            stmt.bindString(7, owner_id);
        }
        stmt.bindLong(8, entity.getConversation_status() ? 1L: 0L);
        stmt.bindLong(9, entity.getCreatetime());
        stmt.bindLong(10, entity.getLike() ? 1L: 0L);
        stmt.bindLong(11, entity.getReply() ? 1L: 0L);
 
        String place_name = entity.getPlace_name();
        if (place_name != null) {
            stmt.bindString(12, place_name);
        }
        stmt.bindLong(13, entity.getPlace_level());
 
        String place_icon = entity.getPlace_icon();
        if (place_icon != null) {
            stmt.bindString(14, place_icon);
        }
 
        String place_type = entity.getPlace_type();
        if (place_type != null) {
            stmt.bindString(15, place_type);
        }
        stmt.bindLong(16, entity.getFollowed() ? 1L: 0L);
        stmt.bindLong(17, entity.getAccount_id());
 
        String account_name = entity.getAccount_name();
        if (account_name != null) {
            stmt.bindString(18, account_name);
        }
 
        String account_icon = entity.getAccount_icon();
        if (account_icon != null) {
            stmt.bindString(19, account_icon);
        }
 
        String im_accid = entity.getIm_accid();
        if (im_accid != null) {
            stmt.bindString(20, im_accid);
        }
        stmt.bindLong(21, entity.getUnread_count());
        stmt.bindLong(22, entity.getScreened_account() ? 1L: 0L);
 
        String reception_cause = entity.getReception_cause();
        if (reception_cause != null) {
            stmt.bindString(23, reception_cause);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(24, type);
        }
        stmt.bindLong(25, entity.getReply_account_count());
        stmt.bindLong(26, entity.getUnread());
        stmt.bindLong(27, entity.getUnreadat() ? 1L: 0L);
 
        String lastname = entity.getLastname();
        if (lastname != null) {
            stmt.bindString(28, lastname);
        }
 
        String lastmsg = entity.getLastmsg();
        if (lastmsg != null) {
            stmt.bindString(29, lastmsg);
        }
 
        String lastime = entity.getLastime();
        if (lastime != null) {
            stmt.bindString(30, lastime);
        }
        stmt.bindLong(31, entity.getRank_time());
        stmt.bindLong(32, entity.getLiked() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key always sits in the first of this entity's columns. offset is where those columns
        // begin in the cursor row, so rows that carry other columns first can still be read.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Conversation readEntity(Cursor cursor, int offset) {
        // Arguments follow the column ordinals, offset + 0 through offset + 31, in the order the
        // Conversation constructor expects. Only nullable TEXT columns and _id are checked with
        // isNull, because primitive columns are declared NOT NULL.
        Conversation entity = new Conversation(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // conversation_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chat_room_id
            cursor.getInt(offset + 3), // place_id
            cursor.getDouble(offset + 4), // point_x
            cursor.getDouble(offset + 5), // point_y
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // owner_id
            cursor.getShort(offset + 7) != 0, // conversation_status
            cursor.getLong(offset + 8), // createtime
            cursor.getShort(offset + 9) != 0, // like
            cursor.getShort(offset + 10) != 0, // reply
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // place_name
            cursor.getInt(offset + 12), // place_level
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // place_icon
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // place_type
            cursor.getShort(offset + 15) != 0, // followed
            cursor.getInt(offset + 16), // account_id
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // account_name
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // account_icon
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // im_accid
            cursor.getInt(offset + 20), // unread_count
            cursor.getShort(offset + 21) != 0, // screened_account
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // reception_cause
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // type
            cursor.getInt(offset + 24), // reply_account_count
            cursor.getInt(offset + 25), // unread
            cursor.getShort(offset + 26) != 0, // unreadat
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // lastname
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // lastmsg
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // lastime
            cursor.getLong(offset + 30), // rank_time
            cursor.getShort(offset + 31) != 0 // liked
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Conversation entity, int offset) {
        // Refills an existing entity in place instead of creating a new one. It reads the same
        // offsets as the constructor form, so the two versions must be kept in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConversation_id(cursor.getInt(offset + 1));
        entity.setChat_room_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPlace_id(cursor.getInt(offset + 3));
        entity.setPoint_x(cursor.getDouble(offset + 4));
        entity.setPoint_y(cursor.getDouble(offset + 5));
        entity.setOwner_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setConversation_status(cursor.getShort(offset + 7) != 0);
        entity.setCreatetime(cursor.getLong(offset + 8));
        entity.setLike(cursor.getShort(offset + 9) != 0);
        entity.setReply(cursor.getShort(offset + 10) != 0);
        entity.setPlace_name(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPlace_level(cursor.getInt(offset + 12));
        entity.setPlace_icon(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPlace_type(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFollowed(cursor.getShort(offset + 15) != 0);
        entity.setAccount_id(cursor.getInt(offset + 16));
        entity.setAccount_name(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAccount_icon(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIm_accid(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setUnread_count(cursor.getInt(offset + 20));
        entity.setScreened_account(cursor.getShort(offset + 21) != 0);
        entity.setReception_cause(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setType(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setReply_account_count(cursor.getInt(offset + 24));
        entity.setUnread(cursor.getInt(offset + 25));
        entity.setUnreadat(cursor.getShort(offset + 26) != 0);
        entity.setLastname(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setLastmsg(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setLastime(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setRank_time(cursor.getLong(offset + 30));
        entity.setLiked(cursor.getShort(offset + 31) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Conversation entity, long rowId) {
        // SQLite returns the new rowid from an insert. Because _id is an INTEGER PRIMARY KEY, that
        // rowid is the _id value, and storing it here lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Conversation entity) {
        // A null entity gives a null key instead of a dereference.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Conversation entity) {
        // Returns true once the id has been set, either by the caller or by updateKeyAfterInsert
        // after an insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to run updates against this table, matching rows on
        // _id.
        return true;
    }
    
}

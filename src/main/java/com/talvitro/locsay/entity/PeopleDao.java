/*
 * Maps People objects to the PEOPLE SQLite table through greenDAO's AbstractDao with a Long row id
 * as key. Each of the 19 Properties ordinals does three jobs: it is the column's position in
 * createTable, its offset from the cursor start in readEntity and, plus one, its bind index in
 * both bindValues overloads. Adding or moving a field means editing all of these in step. Inserts
 * bind every field, let SQLite fill a missing id and hand the new row id to updateKeyAfterInsert.
 * Reads rebuild an entity from consecutive cursor columns, with the two boolean fields kept as 0
 * or 1 integers.
 */
package com.talvitro.locsay.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvitro.locsay.data.People;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PEOPLE".
 */
public class PeopleDao extends AbstractDao<People, Long> {

    /**
     * Must match the quoted table name used by createTable and dropTable.
     */
    public static final String TABLENAME = "PEOPLE";

    /**
     * Properties of entity People.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only this property is flagged as primary key; it maps to the "_id" column that
         * AUTOINCREMENT fills.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive int, so ACCOUNT_ID is declared NOT NULL and is bound for every entity.
         */
        public final static Property Account_id = new Property(1, int.class, "account_id", false, "ACCOUNT_ID");
        public final static Property Username = new Property(2, String.class, "username", false, "USERNAME");
        public final static Property Screen_name = new Property(3, String.class, "screen_name", false, "SCREEN_NAME");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        public final static Property Im_accid = new Property(5, String.class, "im_accid", false, "IM_ACCID");
        public final static Property Reference_name = new Property(6, String.class, "reference_name", false, "REFERENCE_NAME");
        /**
         * Hot is a String here, stored as TEXT, bound with bindString and read with getString,
         * unlike the integer HOT columns of the other tables.
         */
        public final static Property Hot = new Property(7, String.class, "hot", false, "HOT");
        public final static Property Bulletin_num = new Property(8, String.class, "bulletin_num", false, "BULLETIN_NUM");
        public final static Property Instruction_num = new Property(9, String.class, "instruction_num", false, "INSTRUCTION_NUM");
        public final static Property Master = new Property(10, String.class, "master", false, "MASTER");
        public final static Property Open_hot_place = new Property(11, String.class, "open_hot_place", false, "OPEN_HOT_PLACE");
        public final static Property City = new Property(12, String.class, "city", false, "CITY");
        public final static Property Aoi = new Property(13, String.class, "aoi", false, "AOI");
        public final static Property Place_id = new Property(14, int.class, "place_id", false, "PLACE_ID");
        public final static Property Place_level = new Property(15, int.class, "place_level", false, "PLACE_LEVEL");
        public final static Property Place_name = new Property(16, String.class, "place_name", false, "PLACE_NAME");
        /**
         * SQLite has no boolean column type, so FRIEND and FOLLOW are INTEGER NOT NULL columns
         * holding 1 or 0.
         */
        public final static Property Friend = new Property(17, boolean.class, "friend", false, "FRIEND");
        public final static Property Follow = new Property(18, boolean.class, "follow", false, "FOLLOW");
    }

    public PeopleDao(DaoConfig config) {
        super(config);
    }

    public PeopleDao(DaoConfig config, EntityDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true adds IF NOT EXISTS, so creating on a database that already has PEOPLE is a no-op;
        // false makes the statement fail in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here fixes the positions readEntity reads by offset; keep it in
        // Properties ordinal order.
        db.execSQL("CREATE TABLE " + constraint + "\"PEOPLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 1: account_id
                "\"USERNAME\" TEXT," + // 2: username
                "\"SCREEN_NAME\" TEXT," + // 3: screen_name
                "\"ICON\" TEXT," + // 4: icon
                "\"IM_ACCID\" TEXT," + // 5: im_accid
                "\"REFERENCE_NAME\" TEXT," + // 6: reference_name
                "\"HOT\" TEXT," + // 7: hot
                "\"BULLETIN_NUM\" TEXT," + // 8: bulletin_num
                "\"INSTRUCTION_NUM\" TEXT," + // 9: instruction_num
                "\"MASTER\" TEXT," + // 10: master
                "\"OPEN_HOT_PLACE\" TEXT," + // 11: open_hot_place
                "\"CITY\" TEXT," + // 12: city
                "\"AOI\" TEXT," + // 13: aoi
                "\"PLACE_ID\" INTEGER NOT NULL ," + // 14: place_id
                "\"PLACE_LEVEL\" INTEGER NOT NULL ," + // 15: place_level
                "\"PLACE_NAME\" TEXT," + // 16: place_name
                "\"FRIEND\" INTEGER NOT NULL ," + // 17: friend
                "\"FOLLOW\" INTEGER NOT NULL );"); // 18: follow
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this becomes DROP TABLE IF EXISTS "PEOPLE", which succeeds even when
        // the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PEOPLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, People entity) {
        // Resets every slot so that string fields skipped below end up NULL rather than keeping
        // values from the previously bound entity.
        stmt.clearBindings();
 
        // Leaving a null id unbound inserts NULL into the AUTOINCREMENT key, which makes SQLite
        // assign a new row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindLong(2, entity.getAccount_id());
 
        // Nullable string fields are bound only when present; a null username leaves USERNAME as
        // NULL after clearBindings.
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
 
        String screen_name = entity.getScreen_name();
        if (screen_name != null) {
            stmt.bindString(4, screen_name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
 
        String im_accid = entity.getIm_accid();
        if (im_accid != null) {
            stmt.bindString(6, im_accid);
        }
 
        String reference_name = entity.getReference_name();
        if (reference_name != null) {
            stmt.bindString(7, reference_name);
        }
 
        String hot = entity.getHot();
        if (hot != null) {
            stmt.bindString(8, hot);
        }
 
        String bulletin_num = entity.getBulletin_num();
        if (bulletin_num != null) {
            stmt.bindString(9, bulletin_num);
        }
 
        String instruction_num = entity.getInstruction_num();
        if (instruction_num != null) {
            stmt.bindString(10, instruction_num);
        }
 
        String master = entity.getMaster();
        if (master != null) {
            stmt.bindString(11, master);
        }
 
        String open_hot_place = entity.getOpen_hot_place();
        if (open_hot_place != null) {
            stmt.bindString(12, open_hot_place);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(13, city);
        }
 
        String aoi = entity.getAoi();
        if (aoi != null) {
            stmt.bindString(14, aoi);
        }
 
        // place_id and place_level are primitives and always bound: ordinal 14 goes to index 15,
        // ordinal 15 to index 16.
        stmt.bindLong(15, entity.getPlace_id());
 
        stmt.bindLong(16, entity.getPlace_level());
 
        String place_name = entity.getPlace_name();
        if (place_name != null) {
            stmt.bindString(17, place_name);
        }
 
        // true binds 1 and false binds 0, matching the getShort(...) != 0 read in readEntity.
        stmt.bindLong(18, entity.getFriend() ? 1L: 0L);
 
        stmt.bindLong(19, entity.getFollow() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, People entity) {
        // Binds exactly as the DatabaseStatement overload does, for the Android SQLiteStatement
        // type; indices and null handling must stay identical in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindLong(2, entity.getAccount_id());
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
 
        String screen_name = entity.getScreen_name();
        if (screen_name != null) {
            stmt.bindString(4, screen_name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
 
        String im_accid = entity.getIm_accid();
        if (im_accid != null) {
            stmt.bindString(6, im_accid);
        }
 
        String reference_name = entity.getReference_name();
        if (reference_name != null) {
            stmt.bindString(7, reference_name);
        }
 
        String hot = entity.getHot();
        if (hot != null) {
            stmt.bindString(8, hot);
        }
 
        String bulletin_num = entity.getBulletin_num();
        if (bulletin_num != null) {
            stmt.bindString(9, bulletin_num);
        }
 
        String instruction_num = entity.getInstruction_num();
        if (instruction_num != null) {
            stmt.bindString(10, instruction_num);
        }
 
        String master = entity.getMaster();
        if (master != null) {
            stmt.bindString(11, master);
        }
 
        String open_hot_place = entity.getOpen_hot_place();
        if (open_hot_place != null) {
            stmt.bindString(12, open_hot_place);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(13, city);
        }
 
        String aoi = entity.getAoi();
        if (aoi != null) {
            stmt.bindString(14, aoi);
        }
 
        stmt.bindLong(15, entity.getPlace_id());
 
        stmt.bindLong(16, entity.getPlace_level());
 
        String place_name = entity.getPlace_name();
        if (place_name != null) {
            stmt.bindString(17, place_name);
        }
 
        stmt.bindLong(18, entity.getFriend() ? 1L: 0L);
 
        stmt.bindLong(19, entity.getFollow() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0; a NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public People readEntity(Cursor cursor, int offset) {
        People entity = new People();
        // Fills a new People through the overload that also refreshes existing instances, so both
        // paths read columns the same way.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, People entity, int offset) {
        // With offset 0, account_id comes from column 1 and follow from column 18; a nonzero
        // offset shifts every read by the same amount.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount_id(cursor.getInt(offset + 1));
        entity.setUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setScreen_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIm_accid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReference_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // HOT is read as a string, mirroring its TEXT column and the bindString in bindValues.
        entity.setHot(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBulletin_num(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setInstruction_num(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMaster(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOpen_hot_place(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCity(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAoi(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPlace_id(cursor.getInt(offset + 14));
        entity.setPlace_level(cursor.getInt(offset + 15));
        entity.setPlace_name(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // Any nonzero stored value reads as true: a stored 1 gives true, 0 gives false.
        entity.setFriend(cursor.getShort(offset + 17) != 0);
        entity.setFollow(cursor.getShort(offset + 18) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(People entity, long rowId) {
        // Puts the row id SQLite assigned onto the entity and returns it boxed as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(People entity) {
        // A null entity yields null instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(People entity) {
        // A key counts as present only when the id is non-null; after an insert this holds because
        // updateKeyAfterInsert set it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that People instances may be modified, which lets it write
        // generated ids back after inserts.
        return true;
    }

}

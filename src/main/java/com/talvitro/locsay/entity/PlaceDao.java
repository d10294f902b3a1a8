/*
 * Maps Place objects to the PLACE SQLite table through greenDAO's AbstractDao, keyed by a Long row
 * id. The 22 Properties ordinals line up with the column order in createTable, the cursor offsets
 * in readEntity and, shifted by one, the bind indices in both bindValues overloads, so a schema
 * change touches each of them. Primitive fields (int, long, double, boolean) map to NOT NULL
 * columns and are always bound. String fields may be NULL and are bound only when set. On insert
 * the base class runs the bound statement and passes the row id to updateKeyAfterInsert, which
 * stores it on the entity.
 */
package com.talvitro.locsay.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvitro.locsay.data.Place;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PLACE".
 */
public class PlaceDao extends AbstractDao<Place, Long> {

    /**
     * Must agree with the quoted "PLACE" in createTable and dropTable.
     */
    public static final String TABLENAME = "PLACE";

    /**
     * Properties of entity Place.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property passed true as primary key; its column is "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive int, so PLACE_ID is NOT NULL and always bound at index 2.
         */
        public final static Property Place_id = new Property(1, int.class, "place_id", false, "PLACE_ID");
        public final static Property Ownerid = new Property(2, String.class, "ownerid", false, "OWNERID");
        public final static Property Square_id = new Property(3, String.class, "square_id", false, "SQUARE_ID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
        public final static Property Icon = new Property(6, String.class, "icon", false, "ICON");
        public final static Property Wiki = new Property(7, String.class, "wiki", false, "WIKI");
        public final static Property Bulletin_id = new Property(8, int.class, "bulletin_id", false, "BULLETIN_ID");
        public final static Property Bulletin_content = new Property(9, String.class, "bulletin_content", false, "BULLETIN_CONTENT");
        public final static Property Bulletin_count = new Property(10, int.class, "bulletin_count", false, "BULLETIN_COUNT");
        public final static Property Knowledge_id = new Property(11, int.class, "knowledge_id", false, "KNOWLEDGE_ID");
        public final static Property Knowledge_content = new Property(12, String.class, "knowledge_content", false, "KNOWLEDGE_CONTENT");
        public final static Property Knowledge_count = new Property(13, int.class, "knowledge_count", false, "KNOWLEDGE_COUNT");
        /**
         * A boolean stored as a 0 or 1 INTEGER, since SQLite has no boolean type.
         */
        public final static Property Followed = new Property(14, boolean.class, "followed", false, "FOLLOWED");
        public final static Property Hot = new Property(15, int.class, "hot", false, "HOT");
        public final static Property Initial = new Property(16, String.class, "initial", false, "INITIAL");
        /**
         * poi_x and poi_y are doubles kept in REAL NOT NULL columns, bound with bindDouble and
         * read with getDouble.
         */
        public final static Property Poi_x = new Property(17, double.class, "poi_x", false, "POI_X");
        public final static Property Poi_y = new Property(18, double.class, "poi_y", false, "POI_Y");
        public final static Property Points = new Property(19, String.class, "points", false, "POINTS");
        public final static Property Nearby_name = new Property(20, String.class, "nearby_name", false, "NEARBY_NAME");
        /**
         * A Java long, so TMPFOLLOW holds the full 64-bit value through bindLong and getLong.
         */
        public final static Property Tmpfollow = new Property(21, long.class, "tmpfollow", false, "TMPFOLLOW");
    }

    public PlaceDao(DaoConfig config) {
        super(config);
    }

    public PlaceDao(DaoConfig config, EntityDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true yields CREATE TABLE IF NOT EXISTS "PLACE", so calling it on a database that already
        // has the table does nothing; false makes that call fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must follow Properties ordinals, because readEntity reads by position, for
        // example POI_X at offset + 17.
        db.execSQL("CREATE TABLE " + constraint + "\"PLACE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PLACE_ID\" INTEGER NOT NULL ," + // 1: place_id
                "\"OWNERID\" TEXT," + // 2: ownerid
                "\"SQUARE_ID\" TEXT," + // 3: square_id
                "\"NAME\" TEXT," + // 4: name
                "\"TYPE\" TEXT," + // 5: type
                "\"ICON\" TEXT," + // 6: icon
                "\"WIKI\" TEXT," + // 7: wiki
                "\"BULLETIN_ID\" INTEGER NOT NULL ," + // 8: bulletin_id
                "\"BULLETIN_CONTENT\" TEXT," + // 9: bulletin_content
                "\"BULLETIN_COUNT\" INTEGER NOT NULL ," + // 10: bulletin_count
                "\"KNOWLEDGE_ID\" INTEGER NOT NULL ," + // 11: knowledge_id
                "\"KNOWLEDGE_CONTENT\" TEXT," + // 12: knowledge_content
                "\"KNOWLEDGE_COUNT\" INTEGER NOT NULL ," + // 13: knowledge_count
                "\"FOLLOWED\" INTEGER NOT NULL ," + // 14: followed
                "\"HOT\" INTEGER NOT NULL ," + // 15: hot
                "\"INITIAL\" TEXT," + // 16: initial
                "\"POI_X\" REAL NOT NULL ," + // 17: poi_x
                "\"POI_Y\" REAL NOT NULL ," + // 18: poi_y
                "\"POINTS\" TEXT," + // 19: points
                "\"NEARBY_NAME\" TEXT," + // 20: nearby_name
                "\"TMPFOLLOW\" INTEGER NOT NULL );"); // 21: tmpfollow
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the plain DROP TABLE fails if PLACE does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLACE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Place entity) {
        // Clears earlier bindings on the reused statement, so every string field skipped below as
        // null is written as NULL rather than a stale value.
        stmt.clearBindings();
 
        // A null id stays unbound; the insert then stores NULL in the AUTOINCREMENT key and SQLite
        // assigns the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindLong(2, entity.getPlace_id());
 
        String ownerid = entity.getOwnerid();
        if (ownerid != null) {
            stmt.bindString(3, ownerid);
        }
 
        String square_id = entity.getSquare_id();
        if (square_id != null) {
            stmt.bindString(4, square_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(7, icon);
        }
 
        String wiki = entity.getWiki();
        if (wiki != null) {
            stmt.bindString(8, wiki);
        }
 
        // Primitive int columns are always bound; bulletin_id has ordinal 8 and therefore bind
        // index 9.
        stmt.bindLong(9, entity.getBulletin_id());
 
        String bulletin_content = entity.getBulletin_content();
        if (bulletin_content != null) {
            stmt.bindString(10, bulletin_content);
        }
 
        stmt.bindLong(11, entity.getBulletin_count());
 
        stmt.bindLong(12, entity.getKnowledge_id());
 
        String knowledge_content = entity.getKnowledge_content();
        if (knowledge_content != null) {
            stmt.bindString(13, knowledge_content);
        }
 
        stmt.bindLong(14, entity.getKnowledge_count());
 
        // true binds 1 and false binds 0, read back in readEntity as getShort(...) != 0.
        stmt.bindLong(15, entity.getFollowed() ? 1L: 0L);
 
        stmt.bindLong(16, entity.getHot());
 
        String initial = entity.getInitial();
        if (initial != null) {
            stmt.bindString(17, initial);
        }
 
        // Coordinates are bound unchanged; a double such as 12.5 is stored as REAL 12.5.
        stmt.bindDouble(18, entity.getPoi_x());
 
        stmt.bindDouble(19, entity.getPoi_y());
 
        String points = entity.getPoints();
        if (points != null) {
            stmt.bindString(20, points);
        }
 
        String nearby_name = entity.getNearby_name();
        if (nearby_name != null) {
            stmt.bindString(21, nearby_name);
        }
 
        // The last bind index, 22, matches the 22 columns declared in createTable.
        stmt.bindLong(22, entity.getTmpfollow());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Place entity) {
        // Identical bindings to the DatabaseStatement overload, for the Android SQLiteStatement
        // type; keep the two in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindLong(2, entity.getPlace_id());
 
        String ownerid = entity.getOwnerid();
        if (ownerid != null) {
            stmt.bindString(3, ownerid);
        }
 
        String square_id = entity.getSquare_id();
        if (square_id != null) {
            stmt.bindString(4, square_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(7, icon);
        }
 
        String wiki = entity.getWiki();
        if (wiki != null) {
            stmt.bindString(8, wiki);
        }
 
        stmt.bindLong(9, entity.getBulletin_id());
 
        String bulletin_content = entity.getBulletin_content();
        if (bulletin_content != null) {
            stmt.bindString(10, bulletin_content);
        }
 
        stmt.bindLong(11, entity.getBulletin_count());
 
        stmt.bindLong(12, entity.getKnowledge_id());
 
        String knowledge_content = entity.getKnowledge_content();
        if (knowledge_content != null) {
            stmt.bindString(13, knowledge_content);
        }
 
        stmt.bindLong(14, entity.getKnowledge_count());
 
        stmt.bindLong(15, entity.getFollowed() ? 1L: 0L);
 
        stmt.bindLong(16, entity.getHot());
 
        String initial = entity.getInitial();
        if (initial != null) {
            stmt.bindString(17, initial);
        }
 
        stmt.bindDouble(18, entity.getPoi_x());
 
        stmt.bindDouble(19, entity.getPoi_y());
 
        String points = entity.getPoints();
        if (points != null) {
            stmt.bindString(20, points);
        }
 
        String nearby_name = entity.getNearby_name();
        if (nearby_name != null) {
            stmt.bindString(21, nearby_name);
        }
 
        stmt.bindLong(22, entity.getTmpfollow());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor position of _id; entity columns follow it in ordinal order.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Place readEntity(Cursor cursor, int offset) {
        Place entity = new Place();
        // Delegates to the three-argument form so new and existing instances are filled the same
        // way.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Place entity, int offset) {
        // Offset + n matches ordinal n; with offset 0, name comes from column 4 and tmpfollow from
        // column 21. NULL text columns become null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlace_id(cursor.getInt(offset + 1));
        entity.setOwnerid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSquare_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIcon(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWiki(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBulletin_id(cursor.getInt(offset + 8));
        entity.setBulletin_content(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBulletin_count(cursor.getInt(offset + 10));
        entity.setKnowledge_id(cursor.getInt(offset + 11));
        entity.setKnowledge_content(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setKnowledge_count(cursor.getInt(offset + 13));
        // Any nonzero stored value reads as true; a stored 0 reads as false.
        entity.setFollowed(cursor.getShort(offset + 14) != 0);
        entity.setHot(cursor.getInt(offset + 15));
        entity.setInitial(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // Read as doubles from the REAL columns written by bindDouble.
        entity.setPoi_x(cursor.getDouble(offset + 17));
        entity.setPoi_y(cursor.getDouble(offset + 18));
        entity.setPoints(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setNearby_name(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // Read with getLong so TMPFOLLOW keeps its 64-bit range.
        entity.setTmpfollow(cursor.getLong(offset + 21));
    }

    @Override
    protected final Long updateKeyAfterInsert(Place entity, long rowId) {
        // Stores the row id SQLite assigned on the entity, so later hasKey calls return true and
        // updates find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Place entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Place entity) {
        // Only a non-null id counts as a key, whether the caller set it or updateKeyAfterInsert
        // did.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class modify Place instances, such as writing generated ids
        // back after inserts.
        return true;
    }

}

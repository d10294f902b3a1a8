/*
 * Maps Nearby objects to rows of the NEARBY SQLite table through greenDAO's AbstractDao, keyed by
 * a Long row id. Each Properties ordinal does three jobs: it is the column's position in
 * createTable, its offset from the cursor start in readEntity and, plus one, its bind index in
 * bindValues, so these must change together. On insert the base class binds the entity's values,
 * runs the statement and passes the new row id to updateKeyAfterInsert, which stores it on the
 * entity. Reads go the other way, with readKey and readEntity pulling columns from a caller-given
 * offset.
 */
package com.talvitro.locsay.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvitro.locsay.data.Nearby;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NEARBY".
 */
public class NearbyDao extends AbstractDao<Nearby, Long> {

    /**
     * Must match the quoted table name written into createTable and dropTable; a rename means
     * changing all three.
     */
    public static final String TABLENAME = "NEARBY";

    /**
     * Properties of entity Nearby.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 maps to the "_id" column and is the only property passed true as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive int, so PLACE_ID is declared NOT NULL and bindValues always binds it.
         */
        public final static Property Place_id = new Property(1, int.class, "place_id", false, "PLACE_ID");
        public final static Property Square_idx = new Property(2, String.class, "square_idx", false, "SQUARE_IDX");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(5, String.class, "icon", false, "ICON");
        public final static Property Hot = new Property(6, int.class, "hot", false, "HOT");
        public final static Property Own_id = new Property(7, int.class, "own_id", false, "OWN_ID");
    }

    public NearbyDao(DaoConfig config) {
        super(config);
    }

    public NearbyDao(DaoConfig config, EntityDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "NEARBY", so a
        // second call on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NEARBY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PLACE_ID\" INTEGER NOT NULL ," + // 1: place_id
                "\"SQUARE_IDX\" TEXT," + // 2: square_idx
                "\"TYPE\" TEXT," + // 3: type
                "\"NAME\" TEXT," + // 4: name
                "\"ICON\" TEXT," + // 5: icon
                "\"HOT\" INTEGER NOT NULL ," + // 6: hot
                "\"OWN_ID\" INTEGER NOT NULL );"); // 7: own_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this is plain DROP TABLE "NEARBY", which fails when the table is
        // absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEARBY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Nearby entity) {
        // The statement is reused across entities, and a null field below skips its bind; clearing
        // first makes such a slot NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // A null id is left unbound, so the insert writes NULL into the AUTOINCREMENT key and
        // SQLite picks the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindLong(2, entity.getPlace_id());
 
        String square_idx = entity.getSquare_idx();
        if (square_idx != null) {
            stmt.bindString(3, square_idx);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
 
        // Bind index is ordinal plus one; Hot has ordinal 6 and binds at 7.
        stmt.bindLong(7, entity.getHot());
 
        stmt.bindLong(8, entity.getOwn_id());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Nearby entity) {
        // Binds the same values in the same order as the DatabaseStatement overload, for the
        // Android SQLiteStatement type; the two must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindLong(2, entity.getPlace_id());
 
        String square_idx = entity.getSquare_idx();
        if (square_idx != null) {
            stmt.bindString(3, square_idx);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
 
        stmt.bindLong(7, entity.getHot());
 
        stmt.bindLong(8, entity.getOwn_id());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row; with offset 0, column
        // 0 holds _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Nearby readEntity(Cursor cursor, int offset) {
        Nearby entity = new Nearby();
        // Delegates to the three-argument form so new and reused entities are filled by one code
        // path.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Nearby entity, int offset) {
        // Each offset + n matches Properties ordinal n; with offset 3, place_id is read from
        // column 4 and own_id from column 10. NULL text columns give null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlace_id(cursor.getInt(offset + 1));
        entity.setSquare_idx(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHot(cursor.getInt(offset + 6));
        entity.setOwn_id(cursor.getInt(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(Nearby entity, long rowId) {
        // Writes the id SQLite assigned back onto the entity, so hasKey then returns true and
        // later updates target that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Nearby entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Nearby entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class these entities may be changed in place, such as
        // having their id written back after insert.
        return true;
    }

}

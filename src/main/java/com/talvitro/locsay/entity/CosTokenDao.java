/*
 * Maps CosToken objects to rows of the COS_TOKEN table and back for greenDAO's AbstractDao. Every
 * field except the Long id is a nullable String. bindValues binds only the non-null strings, and
 * readEntity turns each NULL column back into null. As in the other DAOs, the Properties ordinals,
 * the createTable column order, the bind slots (ordinal + 1) and the cursor columns (offset +
 * ordinal) must change together. SQLite assigns the id on insert, and updateKeyAfterInsert copies
 * it into the entity.
 */
package com.talvitro.locsay.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talvitro.locsay.data.CosToken;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COS_TOKEN".
 */
public class CosTokenDao extends AbstractDao<CosToken, Long> {

    /**
     * Table name used for creating and dropping this table; the quoted SQL below repeats it
     * literally.
     */
    public static final String TABLENAME = "COS_TOKEN";

    /**
     * Properties of entity CosToken.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * These Property fields carry a "Property" suffix (idProperty, accountProperty and so on),
         * and query code refers to them by those names; ordinal 0 with the key flag makes
         * idProperty the "_id" primary key.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property accountProperty = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property accessTokenProperty = new Property(2, String.class, "access_token", false, "ACCESS_TOKEN");
        public final static Property tmpSecretIdProperty = new Property(3, String.class, "tmp_secret_id", false, "TMP_SECRET_ID");
        public final static Property tmpSecretKeyProperty = new Property(4, String.class, "tmp_secret_key", false, "TMP_SECRET_KEY");
        public final static Property sessionTokenProperty = new Property(5, String.class, "session_token", false, "SESSION_TOKEN");
        public final static Property requestIdProperty = new Property(6, String.class, "request_id", false, "REQUEST_ID");
        /**
         * The start, server and expired times are TEXT, so SQL compares them as strings: "9" sorts
         * after "10".
         */
        public final static Property startTimeProperty = new Property(7, String.class, "start_time", false, "START_TIME");
        public final static Property serverTimeProperty = new Property(8, String.class, "server_time", false, "SERVER_TIME");
        public final static Property expiredTimeProperty = new Property(9, String.class, "expired_time", false, "EXPIRED_TIME");
    }

    /**
     * Builds the DAO from its per-table config only; the second constructor also passes the owning
     * EntityDaoSession to AbstractDao.
     */
    public CosTokenDao(DaoConfig config) {
        super(config);
    }

    public CosTokenDao(DaoConfig config, EntityDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating over an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column besides "_id" is NOT NULL, so a row can exist with every text column NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COS_TOKEN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"ACCESS_TOKEN\" TEXT," + // 2: access_token
                "\"TMP_SECRET_ID\" TEXT," + // 3: tmp_secret_id
                "\"TMP_SECRET_KEY\" TEXT," + // 4: tmp_secret_key
                "\"SESSION_TOKEN\" TEXT," + // 5: session_token
                "\"REQUEST_ID\" TEXT," + // 6: request_id
                "\"START_TIME\" TEXT," + // 7: start_time
                "\"SERVER_TIME\" TEXT," + // 8: server_time
                "\"EXPIRED_TIME\" TEXT);"); // 9: expired_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw; either way every stored row is
        // removed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COS_TOKEN\"";
        db.execSQL(sql);
    }

    /**
     * Slots are ordinals plus one: account (ordinal 1) goes to slot 2 and expired_time (ordinal 9)
     * to slot 10.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CosToken entity) {
        // Clears the previous entity's bindings so that skipped null fields end up NULL.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL, which on insert lets SQLite assign the next rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each String is checked for null; a null field is not bound, so its column is stored as
        // NULL.
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }
 
        String access_token = entity.getAccess_token();
        if (access_token != null) {
            stmt.bindString(3, access_token);
        }
 
        String tmp_secret_id = entity.getTmp_secret_id();
        if (tmp_secret_id != null) {
            stmt.bindString(4, tmp_secret_id);
        }
 
        String tmp_secret_key = entity.getTmp_secret_key();
        if (tmp_secret_key != null) {
            stmt.bindString(5, tmp_secret_key);
        }
 
        String session_token = entity.getSession_token();
        if (session_token != null) {
            stmt.bindString(6, session_token);
        }
 
        String request_id = entity.getRequest_id();
        if (request_id != null) {
            stmt.bindString(7, request_id);
        }
 
        String start_time = entity.getStart_time();
        if (start_time != null) {
            stmt.bindString(8, start_time);
        }
 
        String server_time = entity.getServer_time();
        if (server_time != null) {
            stmt.bindString(9, server_time);
        }
 
        String expired_time = entity.getExpired_time();
        if (expired_time != null) {
            stmt.bindString(10, expired_time);
        }
    }

    /**
     * Same mapping as the DatabaseStatement version; AbstractDao uses this one on a standard
     * SQLiteDatabase, so both methods must be kept identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CosToken entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }
 
        String access_token = entity.getAccess_token();
        if (access_token != null) {
            stmt.bindString(3, access_token);
        }
 
        String tmp_secret_id = entity.getTmp_secret_id();
        if (tmp_secret_id != null) {
            stmt.bindString(4, tmp_secret_id);
        }
 
        String tmp_secret_key = entity.getTmp_secret_key();
        if (tmp_secret_key != null) {
            stmt.bindString(5, tmp_secret_key);
        }
 
        String session_token = entity.getSession_token();
        if (session_token != null) {
            stmt.bindString(6, session_token);
        }
 
        String request_id = entity.getRequest_id();
        if (request_id != null) {
            stmt.bindString(7, request_id);
        }
 
        String start_time = entity.getStart_time();
        if (start_time != null) {
            stmt.bindString(8, start_time);
        }
 
        String server_time = entity.getServer_time();
        if (server_time != null) {
            stmt.bindString(9, server_time);
        }
 
        String expired_time = entity.getExpired_time();
        if (expired_time != null) {
            stmt.bindString(10, expired_time);
        }
    }

    /**
     * Column offset + 0 holds the key; NULL yields null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Creates an empty CosToken and fills it through the three-argument readEntity.
     */
    @Override
    public CosToken readEntity(Cursor cursor, int offset) {
        CosToken entity = new CosToken();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Columns are read at offset + ordinal: at offset 0 expired_time is column 9, and at offset 4
     * it is column 13.
     */
    @Override
    public void readEntity(Cursor cursor, CosToken entity, int offset) {
        // Every column goes through isNull, since all of them may be NULL in this table.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccess_token(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTmp_secret_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTmp_secret_key(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSession_token(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRequest_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStart_time(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setServer_time(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExpired_time(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    /**
     * Called after an insert with the rowid SQLite returned; writing it back lets later updates
     * and deletes of this object find the row.
     */
    @Override
    protected final Long updateKeyAfterInsert(CosToken entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Accepts a null entity and returns null for it, unlike hasKey.
     */
    @Override
    public Long getKey(CosToken entity) {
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
    public boolean hasKey(CosToken entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets AbstractDao run update operations for CosToken.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

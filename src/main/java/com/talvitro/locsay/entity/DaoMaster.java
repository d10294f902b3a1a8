/*
 * Ties together the twenty DAOs of schema version 1. The static helpers create or drop all of
 * their tables, and the constructor registers each DAO class so that AbstractDaoMaster builds its
 * DaoConfig. newSession hands those configs and the database to an EntityDaoSession, through which
 * the DAOs are used. DaoOpenHelper runs createAllTables when a new database is created.
 */
package com.talvitro.locsay.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs of the schema and creates their tables.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed to both the master and the open helper; raising it makes the helper take its upgrade
     * path on databases created with a lower version.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each call runs one CREATE TABLE. The list must cover every DAO registered in the
        // constructor, or a session could reach a table that was never created. With ifNotExists
        // false, the first table that already exists makes execSQL throw and the later tables are
        // not created.
        IMTokenDao.createTable(db, ifNotExists);
        BulletinDao.createTable(db, ifNotExists);
        CommentDao.createTable(db, ifNotExists);
        ConversationDao.createTable(db, ifNotExists);
        CosTokenDao.createTable(db, ifNotExists);
        EventBtnDao.createTable(db, ifNotExists);
        FriendDao.createTable(db, ifNotExists);
        FriendApplyDao.createTable(db, ifNotExists);
        ICommentDao.createTable(db, ifNotExists);
        InstructionDao.createTable(db, ifNotExists);
        IReplyCommentDao.createTable(db, ifNotExists);
        MemberDao.createTable(db, ifNotExists);
        MucChatDao.createTable(db, ifNotExists);
        NearbyDao.createTable(db, ifNotExists);
        PeopleDao.createTable(db, ifNotExists);
        PlaceDao.createTable(db, ifNotExists);
        PlaceBulletinDao.createTable(db, ifNotExists);
        ReplyCommentDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        BulletinMsgDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Drops in the same order as creation; with ifExists false, a missing table throws and the
        // tables after it in the list stay in place.
        IMTokenDao.dropTable(db, ifExists);
        BulletinDao.dropTable(db, ifExists);
        CommentDao.dropTable(db, ifExists);
        ConversationDao.dropTable(db, ifExists);
        CosTokenDao.dropTable(db, ifExists);
        EventBtnDao.dropTable(db, ifExists);
        FriendDao.dropTable(db, ifExists);
        FriendApplyDao.dropTable(db, ifExists);
        ICommentDao.dropTable(db, ifExists);
        InstructionDao.dropTable(db, ifExists);
        IReplyCommentDao.dropTable(db, ifExists);
        MemberDao.dropTable(db, ifExists);
        MucChatDao.dropTable(db, ifExists);
        NearbyDao.dropTable(db, ifExists);
        PeopleDao.dropTable(db, ifExists);
        PlaceDao.dropTable(db, ifExists);
        PlaceBulletinDao.dropTable(db, ifExists);
        ReplyCommentDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        BulletinMsgDao.dropTable(db, ifExists);
    }

    /**
     * registerDaoClass builds a DaoConfig from each DAO's table name and Properties and stores it
     * in daoConfigMap; the database passed here is the one every session from this master uses.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(IMTokenDao.class);
        registerDaoClass(BulletinDao.class);
        registerDaoClass(CommentDao.class);
        registerDaoClass(ConversationDao.class);
        registerDaoClass(CosTokenDao.class);
        registerDaoClass(EventBtnDao.class);
        registerDaoClass(FriendDao.class);
        registerDaoClass(FriendApplyDao.class);
        registerDaoClass(ICommentDao.class);
        registerDaoClass(InstructionDao.class);
        registerDaoClass(IReplyCommentDao.class);
        registerDaoClass(MemberDao.class);
        registerDaoClass(MucChatDao.class);
        registerDaoClass(NearbyDao.class);
        registerDaoClass(PeopleDao.class);
        registerDaoClass(PlaceDao.class);
        registerDaoClass(PlaceBulletinDao.class);
        registerDaoClass(ReplyCommentDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(BulletinMsgDao.class);
    }

    /**
     * The default Session identity scope makes one session return the same object when the same
     * key is loaded twice.
     */
    public EntityDaoSession newSession() {
        return new EntityDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller choose the identity scope; IdentityScopeType.None turns that per-session
     * object caching off.
     */
    public EntityDaoSession newSession(IdentityScopeType type) {
        return new EntityDaoSession(db, type, daoConfigMap);
    }

    /**
     * Opens the database and creates all tables on first open. Upgrades are left to the subclass.
     */
    public static abstract class DaoOpenHelper extends DatabaseOpenHelper {

        /**
         * Passes SCHEMA_VERSION so that on open the version stored in the database file is
         * compared against it.
         */
        public DaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // onCreate runs only for a database with no schema yet, so no table can exist and
            // ifNotExists can be false.
            createAllTables(db, false);
        }
    }

}

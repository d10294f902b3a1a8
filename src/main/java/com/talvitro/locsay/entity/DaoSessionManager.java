/*
 * Opens one encrypted greenDAO database on first use and keeps it for the life of the process. It
 * hands out the DaoMaster built on that database and a current EntityDaoSession. getNewSession
 * replaces the shared session, so every later getSession call returns that new session instead of
 * the old one.
 */
package com.talvitro.locsay.entity;

import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.api.DatabaseHelper;

import org.greenrobot.greendao.database.Database;

public class DaoSessionManager {

    private static DaoSessionManager instance = null;

    private DaoMaster master;
    private EntityDaoSession session;


    private DaoSessionManager() {
        DatabaseHelper helper=new DatabaseHelper(MyApplication.getInstance(),"wy-db",null);
        // Opens the encrypted writable database through the helper. The master and every session
        // it creates then share this single Database object.
        Database database=helper.getEncryptedWritableDb("wywywywy");
        master=new DaoMaster(database);
        session = master.newSession();
    }

    public static DaoSessionManager getInstance() {
        if (instance == null) {
            instance = new DaoSessionManager();
        }
        return instance;
    }

    public DaoMaster getMaster() {
        return master;
    }

    public EntityDaoSession getSession(){
        return session;
    }

    public EntityDaoSession getNewSession(){
        // Overwrites the stored session, so objects cached by the previous session are no longer
        // reached through getSession.
        session=master.newSession();
        return session;
    }

}

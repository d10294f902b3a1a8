/*
 * Supplies the greenDAO open helper; on a schema upgrade it passes b.migrate a b.a callback that
 * creates or drops all DaoMaster tables on request.
 */
package com.talvitro.locsay.api;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.a.a.a.b;
import com.talvitro.locsay.entity.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class DatabaseHelper extends DaoMaster.DaoOpenHelper {

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }


    /**
     * The version numbers are not read here; table creation honours the ifNotExists flag and
     * dropping honours ifExists, both through DaoMaster's static helpers.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        b.migrate(db, new b.a() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        });
    }
}

// Stands in for the obfuscated greenDAO migration helper com.github.a.a.a.b (GreenDaoUpgradeHelper's MigrationHelper, not served): with no DAO classes named, migration drops and recreates the tables.
package com.github.a.a.a;

import org.greenrobot.greendao.database.Database;

public final class b {

    private b() {
    }

    /** Drops every table, then creates them again, through the two callbacks. */
    public static void migrate(Database database, a listener) {
        listener.onDropAllTables(database, true);
        listener.onCreateAllTables(database, false);
    }

    /** The schema's own create and drop of all its tables. */
    public interface a {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }
}

// Stands in for SQLCipher's net.sqlcipher.Cursor (native-only library): a plain android.database.Cursor.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}

/*
 * Adapts one of two query kinds to a SQLite cursor factory: an int tag fixed at construction
 * chooses which FrameworkSQLiteDatabase helper builds each cursor, and the stored query is passed
 * on with the database, driver, string and SQLiteQuery.
 */
package androidx.sqlite.db.framework;

import functions.BindableQuery;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import androidx.sqlite.db.SupportSQLiteQuery;

public final class a implements SQLiteDatabase.CursorFactory {
    public final int a;
    public final Object b;

    /**
     * Tag and object must agree: tag 0 needs a SupportSQLiteQuery and any other tag a
     * BindableQuery, or the cast in newCursor throws ClassCastException.
     */
    public a(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override // android.database.sqlite.SQLiteDatabase.CursorFactory
    public final Cursor newCursor(SQLiteDatabase sQLiteDatabase, SQLiteCursorDriver sQLiteCursorDriver, String str, SQLiteQuery sQLiteQuery) {
        switch (this.a) {
            case 0:
                return FrameworkSQLiteDatabase.a((SupportSQLiteQuery) this.b, sQLiteDatabase, sQLiteCursorDriver, str, sQLiteQuery);
            default:
                return FrameworkSQLiteDatabase.b((BindableQuery) this.b, sQLiteDatabase, sQLiteCursorDriver, str, sQLiteQuery);
        }
    }
}

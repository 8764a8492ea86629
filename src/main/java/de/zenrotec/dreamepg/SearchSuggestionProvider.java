/*
 * Serves search suggestions as a read-only ContentProvider: query reads view_search_suggestions
 * from AppHelper's database and renames columns to the suggest_text_1 and suggest_intent_data_id
 * names search suggestions use. The last cursor is kept in a field for shutdown. Insert, update
 * and delete change nothing and return null or zero.
 */
package de.zenrotec.dreamepg;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.HashMap;

import app.epg.AppHelper;
import app.strings.UriStrings;

public class SearchSuggestionProvider extends ContentProvider {
    public Cursor cursor;

    @Override
    public final boolean onCreate() {
        return false;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            // A null selectionArgs throws here and the catch returns null, so callers must pass an
            // argument array.
            selectionArgs.toString();

            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables("view_search_suggestions");
            // Both title and eventid map to the title column, so the intent data id equals the
            // suggestion text.
            HashMap<String, String> projMap = new HashMap<>();
            projMap.put("title", "title AS suggest_text_1");
            projMap.put("eventid", "title AS suggest_intent_data_id");
            projMap.put("_id", "_id");
            builder.setProjectionMap(projMap);
            SQLiteDatabase db = AppHelper.getInstance(getContext()).getDatabaseHelper().getReadableDatabase();
            // groupBy is "title", so rows sharing a title collapse into one suggestion.
            this.cursor = builder.query(db, projection, selection, selectionArgs, "title", null, sortOrder);

            this.cursor.getCount();
            selectionArgs.toString();

            return this.cursor;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final void shutdown() {
        try {
            if (this.cursor != null) {
                this.cursor.isClosed();
            }
        } catch (Exception e) {
        }

    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    static {
        Uri.parse(UriStrings.contentUri);
        UriMatcher uriMatcher = new UriMatcher(-1);
        uriMatcher.addURI("de.zenrotec.dreamepg.contentprovider", "events", 10);
        uriMatcher.addURI("de.zenrotec.dreamepg.contentprovider", "events/#", 20);
    }
}

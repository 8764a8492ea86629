package app.backup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Base64;

import com.android.billingclient.api.Zb.ButtonIds;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.epg.AppHelper;
import app.ui5.SettingsStore;

/**
 * The backup file of the settings screen: what to export or restore (chosen in the dialog), the
 * file, and the reading and writing of its parts.
 * <p>
 * Every line of the file is one entry "TYPE#key=value", encoded by encrypt(). Settings have the
 * types STRING, INT, BOOL, LONG and SET (a set joined by commas); a row of a database table is
 * "ROW#table=" followed by the row as JSON. A line "app#app;..." names the app and is not a
 * setting. Export writes the header, the settings, then the search requests, the database and
 * the recording folders, as chosen.
 */
public final class BackupImporter {
    /**
     * Tables of the search requests, the bouquets and lists, and the recording folders, as
     * exported and restored.
     */
    public static final List SEARCH_TABLES = Arrays.asList("searchrequests");
    public static final List DATABASE_TABLES = Arrays.asList("iptv_list", "iptv_groups", "iptv_channels", "iptv_epg",
            "iptv_epg_mapping", "bouquets", "services", "default_services");
    public static final List LOCATION_TABLES = Arrays.asList("locations");

    /**
     * Settings a restore never writes: the purchase and licence state (so that a backup cannot
     * pass the premium check), the device ids and device-specific flags, and setup_complete, which
     * a successful restore sets itself. The export leaves the same ones out.
     */
    public static final List SKIPPED_KEYS = Arrays.asList("INVALID_VERSION", "PURCHASE_TOKEN", "ORDER_ID", "BLKD",
            "ALREADY_OWNED", "setup_complete", "aftt_workaround_set", "fireTVDVBCModeSet3");
    public static final List SKIPPED_KEY_PARTS = Arrays.asList("773271B44BB895A3F286FA", "USED_MAC_ID", "USED_ANON_ID");

    public final Uri fileUri;
    public boolean isFreeVersion;
    public boolean restoreSettings;
    public boolean searchRequestsEnabled;
    public boolean bouquetsEnabled;
    public boolean locationsEnabled;
    /**
     * The export's progress dialog, shown by BackupUiRunnable.
     */
    public ProgressDialog progressDialog;

    public BackupImporter(Uri fileUri) {
        this.fileUri = fileUri;
    }

    /**
     * Encodes one line of the file (the Base64 form of its UTF-8 text) and ends it with a line
     * break.
     */
    public static String encrypt(String line) {
        return Base64.encodeToString(line.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP) + "\n";
    }

    /**
     * The text of one encoded line; null when the line is no encoded entry.
     */
    public static String decrypt(String line) {
        try {
            String text = new String(Base64.decode(line.trim(), Base64.NO_WRAP), StandardCharsets.UTF_8);
            return text.indexOf('#') > 0 ? text : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static void exportSearchRequests(Activity activity, BufferedWriter writer) throws IOException {
        exportTables(activity, writer, SEARCH_TABLES);
    }

    public static void exportDatabase(Activity activity, BufferedWriter writer) throws IOException {
        exportTables(activity, writer, DATABASE_TABLES);
    }

    public static void exportLocations(Activity activity, BufferedWriter writer) throws IOException {
        exportTables(activity, writer, LOCATION_TABLES);
    }

    /**
     * Writes every row of the tables as a ROW line. Blob columns are left out.
     */
    public static void exportTables(Context context, BufferedWriter writer, List tables) throws IOException {
        SQLiteDatabase db = AppHelper.getInstance(context).database.database;
        for (Iterator it = tables.iterator(); it.hasNext(); ) {
            String table = (String) it.next();
            Cursor cursor = db.query(table, null, null, null, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    JSONObject row = new JSONObject();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        String column = cursor.getColumnName(i);
                        try {
                            switch (cursor.getType(i)) {
                                case Cursor.FIELD_TYPE_INTEGER:
                                    row.put(column, cursor.getLong(i));
                                    break;
                                case Cursor.FIELD_TYPE_FLOAT:
                                    row.put(column, cursor.getDouble(i));
                                    break;
                                case Cursor.FIELD_TYPE_STRING:
                                    row.put(column, cursor.getString(i));
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            AppHelper.logException("Backup: column " + table + "." + column, e);
                        }
                    }
                    writer.write(encrypt("ROW#" + table + ButtonIds.KEY_VALUE_SEPARATOR + row));
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Reads the whole file back: valid when it can be read and every line is an encoded entry.
     */
    public final boolean checkFileValid(Activity activity) {
        try {
            List lines = readLines(activity, this.fileUri);
            return lines != null;
        } catch (Exception e) {
            AppHelper.logException("Backup: check of " + this.fileUri, e);
            return false;
        }
    }

    /**
     * Restores the chosen parts of the backup in uri: the settings when restoreSettings is set,
     * and the tables of each enabled part, which replace the tables' rows. False when the file is
     * not a backup or a step fails; settings read before a failure stay written.
     */
    public final boolean importBackup(Activity activity, Context context, Uri uri) {
        try {
            List lines = readLines(activity, uri);
            if (lines == null) {
                AppHelper.log("Backup: not a backup file " + uri, false, false, false);
                return false;
            }
            HashSet tables = new HashSet();
            if (this.searchRequestsEnabled) {
                tables.addAll(SEARCH_TABLES);
            }
            if (this.bouquetsEnabled) {
                tables.addAll(DATABASE_TABLES);
            }
            if (this.locationsEnabled) {
                tables.addAll(LOCATION_TABLES);
            }

            SharedPreferences.Editor editor = SettingsStore.getInstance(context).getEditor();
            ArrayList rows = new ArrayList();
            int settings = 0;
            for (Iterator it = lines.iterator(); it.hasNext(); ) {
                String line = (String) it.next();
                int hash = line.indexOf('#');
                int separator = line.indexOf(ButtonIds.KEY_VALUE_SEPARATOR, hash + 1);
                if (separator < 0) {
                    continue;
                }
                String type = line.substring(0, hash);
                String key = line.substring(hash + 1, separator);
                String value = line.substring(separator + ButtonIds.KEY_VALUE_SEPARATOR.length());
                if ("ROW".equals(type)) {
                    if (tables.contains(key)) {
                        rows.add(new String[]{key, value});
                    }
                    continue;
                }
                if (!this.restoreSettings || isSkippedKey(key)) {
                    continue;
                }
                if ("STRING".equals(type)) {
                    editor.putString(key, value);
                } else if ("INT".equals(type)) {
                    editor.putInt(key, Integer.parseInt(value));
                } else if ("LONG".equals(type)) {
                    editor.putLong(key, Long.parseLong(value));
                } else if ("BOOL".equals(type)) {
                    editor.putBoolean(key, Boolean.parseBoolean(value));
                } else if ("SET".equals(type)) {
                    editor.putStringSet(key, new HashSet(Arrays.asList(value.split(",", -1))));
                } else {
                    continue;
                }
                settings++;
            }
            editor.commit();
            AppHelper.log("Backup: restored " + settings + " settings and " + rows.size() + " rows", false, false, false);

            if (!rows.isEmpty()) {
                restoreRows(context, rows);
            }
            return true;
        } catch (Exception e) {
            AppHelper.logException("Backup: restore of " + uri, e);
            return false;
        }
    }

    /**
     * Replaces the rows of every table named in rows ({table, JSON row} pairs) in one
     * transaction. Only the table's own columns are written.
     */
    public static void restoreRows(Context context, List rows) throws Exception {
        SQLiteDatabase db = AppHelper.getInstance(context).database.database;
        HashSet cleared = new HashSet();
        java.util.HashMap columns = new java.util.HashMap();
        db.beginTransaction();
        try {
            for (Iterator it = rows.iterator(); it.hasNext(); ) {
                String[] entry = (String[]) it.next();
                String table = entry[0];
                if (cleared.add(table)) {
                    Cursor cursor = db.query(table, null, "0", null, null, null, null);
                    try {
                        columns.put(table, new HashSet(Arrays.asList(cursor.getColumnNames())));
                    } finally {
                        cursor.close();
                    }
                    db.delete(table, null, null);
                }
                HashSet tableColumns = (HashSet) columns.get(table);
                JSONObject row = new JSONObject(entry[1]);
                ContentValues values = new ContentValues();
                for (Iterator keys = row.keys(); keys.hasNext(); ) {
                    String column = (String) keys.next();
                    if (!tableColumns.contains(column)) {
                        continue;
                    }
                    Object value = row.get(column);
                    if (value instanceof Integer || value instanceof Long) {
                        values.put(column, ((Number) value).longValue());
                    } else if (value instanceof Number) {
                        values.put(column, ((Number) value).doubleValue());
                    } else if (value == JSONObject.NULL) {
                        values.putNull(column);
                    } else {
                        values.put(column, value.toString());
                    }
                }
                db.insert(table, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static boolean isSkippedKey(String key) {
        if (SKIPPED_KEYS.contains(key)) {
            return true;
        }
        for (Iterator it = SKIPPED_KEY_PARTS.iterator(); it.hasNext(); ) {
            if (key.contains((String) it.next())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The decoded lines of the file, empty lines left out; null when a line is no encoded entry.
     */
    public static List readLines(Activity activity, Uri uri) throws IOException {
        ArrayList lines = new ArrayList();
        InputStream inputStream = activity.getContentResolver().openInputStream(uri);
        if (inputStream == null) {
            throw new IOException("Cannot open " + uri);
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() == 0) {
                    continue;
                }
                String text = decrypt(line);
                if (text == null) {
                    return null;
                }
                lines.add(text);
            }
        } finally {
            reader.close();
        }
        return lines;
    }
}

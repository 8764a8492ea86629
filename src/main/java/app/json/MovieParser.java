/*
 * Turns a JSON object holding a "movies" array and a "directory" string into a list of
 * DataUpdateTask records. readList walks the top-level object and hands each array element to
 * parseMovie. It keeps the directory value in instance fields and, after reading, copies it into
 * every parsed record's location. parseMovie maps known keys onto record fields, unescaping XML
 * entities in the text ones, and skips everything else, so unknown keys never stop the walk.
 * Errors are logged, and the records gathered so far are still returned.
 */
package app.json;

import app.epg.AppHelper;

import app.iptv.model.ChannelItem;
import app.iptv.model.DataUpdateTask;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class MovieParser extends JsonFieldReader {
    /**
     * Becomes true once a "directory" key is read, even when its value came back as the empty
     * fallback; without the key it stays false, and nothing here resets it between calls.
     */
    public boolean directorySet = false;
    /**
     * Stays null until a "directory" key is read. Whatever it holds when reading stops is copied
     * into every movie's location, so without the key each location is set to null.
     */
    public String directory;

    @Override
    public final List readList(final JsonReader reader) {
        final ArrayList<DataUpdateTask> movies = new ArrayList<>();
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                // Only NAME tokens are dispatched; any other token is skipped so the loop keeps
                // advancing through the object.
                if (JsonToken.NAME.equals(reader.peek())) {
                    final String name_level_2 = reader.nextName();
                    if ("movies".equals(name_level_2)) {
                        try {
                            reader.beginArray();
                            while (reader.hasNext()) {
                                try {
                                    movies.add(parseMovie(reader));
                                } catch (final Exception ex) {
                                    // An entry that fails to parse is skipped, and the items
                                    // parsed before and after it stay in the list.
                                    reader.skipValue();
                                }
                            }
                            reader.endArray();
                        } catch (final Exception ex) {
                            // A "movies" value that cannot be read as an array is skipped.
                            reader.skipValue();
                        }
                    } else if ("directory".equals(name_level_2)) {
                        directory = readStringOrDefault(reader, "");
                        directorySet = true;
                    } else {
                        // Top-level keys other than "movies" and "directory" are consumed unread.
                        reader.skipValue();
                    }
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            reader.close();
        } catch (final Exception ex) {
            // A structural failure ends the walk here, but the movies already added are kept and
            // still receive the directory below.
            AppHelper.logException("JSON Exception Complete ", ex);
        }

        // This runs after the whole object is read because "directory" may follow "movies" in the
        // JSON; for example {"movies":[{...}],"directory":"/rec/"} still gives that one movie the
        // location "/rec/".
        for (final DataUpdateTask p : movies) {
            p.location = directory;
        }

        return movies;
    }

    /**
     * Static and stateless: it fills a fresh record from one object and leaves the fields of
     * absent keys at their defaults. beginObject is outside the try, so an element that is not an
     * object throws to readList, which skips it.
     */
    public static DataUpdateTask parseMovie(final JsonReader reader) throws IOException {
        final DataUpdateTask movie = new DataUpdateTask();
        String name_level_3 = "";
        boolean name_level_22 = false;
        reader.beginObject();
        try {
            while (reader.hasNext()) {
                if (JsonToken.NAME.equals(reader.peek())) {
                    name_level_3 = reader.nextName();
                    try {
                        // Only the title, service name and both descriptions pass through
                        // unescapeXml; the reference, time, length, file name, tags, size and
                        // last-seen text are stored as read.
                        name_level_22 = "eventname".equals(name_level_3);
                        if (name_level_22) {
                            movie.title = ChannelItem.unescapeXml(readStringOrDefault(reader, ""));
                        } else if ("serviceref".equals(name_level_3)) {
                            movie.serviceRef = readStringOrDefault(reader, "");
                        } else if ("servicename".equals(name_level_3)) {
                            movie.serviceName = ChannelItem.unescapeXml(readStringOrDefault(reader, ""));
                        } else if ("description".equals(name_level_3)) {
                            movie.description = ChannelItem.unescapeXml(readStringOrDefault(reader, ""));
                        } else if ("descriptionExtended".equals(name_level_3)) {
                            movie.descriptionExtended = ChannelItem.unescapeXml(readStringOrDefault(reader, ""));
                        } else if ("recordingtime".equals(name_level_3)) {
                            movie.recordingTime = readStringOrDefault(reader, "");
                        } else if ("length".equals(name_level_3)) {
                            movie.length = readStringOrDefault(reader, "");
                        } else if ("filename".equals(name_level_3)) {
                            movie.file = readStringOrDefault(reader, "");
                        } else if ("tags".equals(name_level_3)) {
                            movie.tags = readStringOrDefault(reader, "");
                        } else if ("filesize".equals(name_level_3)) {
                            movie.fileSize = readStringOrDefault(reader, "");
                        } else if ("lastseen".equals(name_level_3)) {
                            movie.seenText = readStringOrDefault(reader, "");
                        } else {
                            reader.skipValue();
                        }
                    } catch (final Exception ex) {
                        // A value that fails to read is logged with its key and skipped, so the
                        // remaining keys of the same movie are still filled.
                        AppHelper.log("JSON Exception: " + name_level_3 + " " + ex.getMessage(), false, false, false);
                        reader.skipValue();
                    }
                } else {
                    reader.skipValue();
                }
            }
        } catch (final Exception ex) {
            AppHelper.log("JSON Exception HasNext: " + ex.getMessage(), false, false, false);
        }
        // This also runs after a logged loop failure; if the reader is not at the object's end it
        // throws, and readList then skips the element.
        reader.endObject();

        return movie;
    }
}

/*
 * Parses several JSON reply shapes into app model objects, with the shape chosen by the kind
 * passed to the constructor. readList dispatches on kind. Kinds 0 to 5 read one top-level object
 * into a single result: a power-state time, a cut-mark payload, a translation map, an action
 * result, a service message or a version state. Kinds 6 to 8, and every other value, read a
 * top-level array of category, live channel, series or VOD objects. The per-item parsers are
 * public and static, so they can also be called on a reader positioned at an object. Bad fields
 * are passed over by skipping their values, and each method returns whatever it gathered when
 * parsing stops early.
 */
package app.json;

import app.epg.AppHelper;

import app.iptv.model.MovieInfo;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.emoji2.text.flatbuffer.GOEP.dvfCBJ;

import com.github.mikephil.charting.matrix.VfHU.kYrFnqAw;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.enigma2.LocalizedText;
import app.enigma2.OperationResult;
import app.enigma2.VersionState;

public final class ResponseParser extends JsonFieldReader {
    /**
     * Fixed at construction. Values 0 to 8 each select a parser, and any other value, negative
     * ones included, reads VOD entries.
     */
    public final int kind;

    public ResponseParser(int i) {
        super();
        this.kind = i;
    }

    @Override // app.json.JsonFieldReader
    public final List readList(JsonReader jsonReader) {
        List arrayList;
        switch (this.kind) {
            case 0:
                arrayList = Collections.singletonList(readPowerStateTime(jsonReader));
                break;
            case 1:
                arrayList = readCompletePayloads(jsonReader);
                break;
            case 2:
                arrayList = Collections.singletonList(readLocalizationItems(jsonReader));
                break;
            case 3:
                arrayList = Collections.singletonList(readActionResponse(jsonReader));
                break;
            case 4:
                arrayList = Collections.singletonList(readServiceEnvelope(jsonReader));
                break;
            case 5:
                arrayList = Collections.singletonList(readUpdateState(jsonReader));
                break;
            case 6:
                ArrayList categories = new ArrayList();
                // The catch lies outside the while loop, so one entry that throws ends the whole
                // list instead of being skipped; entries parsed before it are kept and close is
                // not reached. Cases 7, 8 and the default work the same way.
                try {
                    jsonReader.beginArray();
                    while (jsonReader.hasNext()) {
                        categories.add(parseCategory(jsonReader));
                    }
                    jsonReader.endArray();
                    jsonReader.close();
                } catch (Exception e) {
                    AppHelper.logException("JSON Exception Complete ", e);
                }
                arrayList = categories;
                break;
            case 7:
                ArrayList channels = new ArrayList();
                try {
                    jsonReader.beginArray();
                    while (jsonReader.hasNext()) {
                        channels.add(parseChannel(jsonReader));
                    }
                    jsonReader.endArray();
                    jsonReader.close();
                } catch (Exception e2) {
                    AppHelper.logException("JSON Exception Complete ", e2);
                }
                arrayList = channels;
                break;
            case 8:
                ArrayList seriesList = new ArrayList();
                try {
                    jsonReader.beginArray();
                    while (jsonReader.hasNext()) {
                        seriesList.add(parseSeries(jsonReader));
                    }
                    jsonReader.endArray();
                    jsonReader.close();
                } catch (Exception e3) {
                    AppHelper.logException("JSON Exception Complete ", e3);
                }
                arrayList = seriesList;
                break;
            default:
                // Reached for any kind outside 0 to 8.
                ArrayList vodList = new ArrayList();
                try {
                    jsonReader.beginArray();
                    while (jsonReader.hasNext()) {
                        vodList.add(parseVod(jsonReader));
                    }
                    jsonReader.endArray();
                    jsonReader.close();
                } catch (Exception e4) {
                    AppHelper.logException("JSON Exception Complete ", e4);
                }
                arrayList = vodList;
                break;
        }
        return arrayList;
    }
    /**
     * Reads the "Result" array as alternating flag and text values, two values per pass. With
     * ["true","Done"], success becomes true and resultText "Done"; with more pairs, the last pair
     * wins. The flag counts as true only when the string equals "true" ignoring case, so a null
     * string gives false.
     */
    private static OperationResult readActionResponse(JsonReader jsonReader) {
        OperationResult actionResultOperationResult = new OperationResult();
        try {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                if (JsonToken.NAME.equals(jsonReader.peek())) {
                    String strNextName = jsonReader.nextName();
                    // Other names are consumed without their value; on the next pass peek sees the
                    // value token, and the else branch skips it. The other single-object readers
                    // below rely on the same pattern.
                    if ("Result".equals(strNextName)) {
                        try {
                            jsonReader.beginArray();
                            while (jsonReader.hasNext()) {
                                actionResultOperationResult.success = "true".equalsIgnoreCase(JsonFieldReader.readFlexibleString(jsonReader));
                                actionResultOperationResult.resultText = JsonFieldReader.readStringOrDefault(jsonReader, "");
                            }
                            jsonReader.endArray();
                        } catch (Exception unused) {
                            // If reading the array fails, the reader's next value is skipped and
                            // the outer loop carries on.
                            jsonReader.skipValue();
                        }
                    }
                } else {
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            // close runs only when the object ends cleanly; after a failure the reader is left
            // open and the partly filled result is returned.
            jsonReader.close();
        } catch (Exception e) {
            androidx.exifinterface.media.a.o(e, new StringBuilder("JSON Exception:"), false, false, false);
        }
        return actionResultOperationResult;
    }

    /**
     * Fills resultText from "message" and success from "result". Either key may be absent, which
     * leaves that field at OperationResult's default. "TRUE" gives true, while any other text
     * gives false.
     */
    private static OperationResult readServiceEnvelope(JsonReader jsonReader) {
        OperationResult operationResult = new OperationResult();
        try {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                if (JsonToken.NAME.equals(jsonReader.peek())) {
                    String strNextName = jsonReader.nextName();
                    if ("message".equals(strNextName)) {
                        operationResult.resultText = JsonFieldReader.readStringOrDefault(jsonReader, "");
                    } else if ("result".equals(strNextName)) {
                        operationResult.success = "true".equalsIgnoreCase(JsonFieldReader.readFlexibleString(jsonReader));
                    }
                } else {
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            jsonReader.close();
        } catch (Exception unused) {
            AppHelper.log("JSON Exception", false, false, false);
        }
        return operationResult;
    }

    /**
     * Copies the "current", "required" and "notification" strings. Each missing key leaves its
     * field at VersionState's default, and unknown keys fall to the name-then-value skip.
     */
    private static VersionState readUpdateState(JsonReader jsonReader) {
        VersionState versionState = new VersionState();
        try {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                if (JsonToken.NAME.equals(jsonReader.peek())) {
                    String strNextName = jsonReader.nextName();
                    if ("current".equals(strNextName)) {
                        versionState.current = JsonFieldReader.readStringOrDefault(jsonReader, "");
                    } else if ("required".equals(strNextName)) {
                        versionState.required = JsonFieldReader.readStringOrDefault(jsonReader, "");
                    } else if ("notification".equals(strNextName)) {
                        versionState.notification = JsonFieldReader.readStringOrDefault(jsonReader, "");
                    }
                } else {
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            jsonReader.close();
        } catch (Exception unused) {
            AppHelper.log("JSON Exception", false, false, false);
        }
        return versionState;
    }

    /**
     * Builds one MovieInfo whose cuts map is filled from every object in the "cuts" array, and
     * returns it in a list only when "result" read as true. The check follows the try block, so a
     * reply that reported result true before failing later is still returned with the cuts
     * gathered so far. A false or absent result gives an empty list.
     */
    private static List readCompletePayloads(JsonReader jsonReader) {
        ArrayList arrayList = new ArrayList();
        MovieInfo movieInfo = new MovieInfo();
        new ArrayList();
        // The map must exist before the loop, because parseCuts adds into the map it is given
        // rather than creating one.
        movieInfo.cuts = new HashMap();
        try {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                if (JsonToken.NAME.equals(jsonReader.peek())) {
                    String strNextName = jsonReader.nextName();
                    if ("cuts".equals(strNextName)) {
                        try {
                            jsonReader.beginArray();
                            while (jsonReader.hasNext()) {
                                // All cut objects share the one map, so positions from every
                                // object accumulate in it.
                                parseCuts(jsonReader, movieInfo.cuts);
                            }
                            jsonReader.endArray();
                        } catch (Exception e) {
                            jsonReader.skipValue();
                        }
                    } else if ("result".equals(strNextName)) {
                        movieInfo.result = "true".equalsIgnoreCase(JsonFieldReader.readFlexibleString(jsonReader));
                    } else {
                        jsonReader.skipValue();
                    }
                } else {
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            jsonReader.close();
        } catch (Exception e2) {
            AppHelper.logException("JSON Exception Complete ", e2);
        }
        if (movieInfo.result) {
            arrayList.add(movieInfo);
        }
        return arrayList;
    }

    /**
     * Reads one cut object. As soon as both "type" and "pos" have been seen, in either order, it
     * appends pos to the list kept for that type in the given map. For {"type":"1","pos":"900"}
     * followed by {"pos":"1200","type":"1"}, the map ends with 1 → [900, 1200]. A type without a
     * pos, or the reverse, is dropped when the object ends, because both are locals.
     */
    public static void parseCuts(JsonReader jsonReader, HashMap<Integer, List<Long>> map) throws IOException {
        Integer type = null;
        Long position = null;
        jsonReader.beginObject();
        while (true) {
            try {
                if (!jsonReader.hasNext()) {
                    break;
                }
                if (JsonToken.NAME.equals(jsonReader.peek())) {
                    String strNextName = jsonReader.nextName();
                    try {
                        if ("type".equals(strNextName)) {
                            // Integer.valueOf throws NumberFormatException for any empty or
                            // non-numeric string, including the empty default.
                            type = Integer.valueOf(JsonFieldReader.readStringOrDefault(jsonReader, ""));
                        } else if ("pos".equals(strNextName)) {
                            position = Long.valueOf(JsonFieldReader.readStringOrDefault(jsonReader, ""));
                        } else {
                            jsonReader.skipValue();
                        }
                    } catch (NumberFormatException e) {
                        AppHelper.log("JSON Exception: " + strNextName + " " + e.getMessage(), false, false, false);
                    } catch (Exception e) {
                        AppHelper.log("JSON Exception: " + strNextName + " " + e.getMessage(), false, false, false);
                        jsonReader.skipValue();
                    }
                } else {
                    jsonReader.skipValue();
                }
                // The check runs after every field, so a pair is stored at the moment its second
                // half arrives.
                if (type != null && position != null) {
                    if (map.get(type) == null) {
                        map.put(type, new ArrayList());
                    }
                    map.get(type).add(position);
                    // a stored pair starts a new one
                    type = null;
                    position = null;
                }
            } catch (Exception e2) {
                androidx.exifinterface.media.a.o(e2, new StringBuilder("JSON Exception HasNext: "), false, false,
                        false);
                // Breaking still runs endObject below, which throws IOException to the caller if
                // the reader is not at the object's end.
                break;
            }
        }
        jsonReader.endObject();
    }

    /**
     * Reads one category object. The id key is matched against a constant from an imported class,
     * category_name is kept as text, and parent_id goes through readInteger. A field that throws
     * is logged and its value skipped, and the category is returned with whatever fields were set.
     */
    public static app.xtream.CategoryEntry parseCategory(JsonReader jsonReader) throws IOException {
        app.xtream.CategoryEntry category = new app.xtream.CategoryEntry();
        jsonReader.beginObject();
        while (true) {
            try {
                if (!jsonReader.hasNext()) {
                    break;
                }
                if (JsonToken.NAME.equals(jsonReader.peek())) {
                    String strNextName = jsonReader.nextName();
                    try {
                        if (dvfCBJ.adqKYX.equals(strNextName)) {
                            category.categoryId = JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else if ("category_name".equals(strNextName)) {
                            category.categoryName = JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else if ("parent_id".equals(strNextName)) {
                            category.parentId = JsonFieldReader.readInteger(jsonReader);
                        } else {
                            jsonReader.skipValue();
                        }
                    } catch (Exception e) {
                        AppHelper.logException("JSON Exception Cat: " + strNextName + " " + e.getMessage(), e);
                        jsonReader.skipValue();
                    }
                } else {
                    jsonReader.skipValue();
                }
            } catch (Exception e2) {
                AppHelper.logException("JSON Exception HasNext: " + e2.getMessage(), e2);
                // An error from hasNext or peek ends the loop. endObject below then either
                // finishes the object or throws IOException to the caller, and for the list kinds
                // that ends the whole array in readList.
                break;
            }
        }
        jsonReader.endObject();
        return category;
    }

    /**
     * Maps one series object field by field. Only num and series_id go through readInteger;
     * ratings, dates, run time and category id are stored as text with no numeric conversion.
     * Missing keys leave SeriesItem's defaults.
     */
    public static app.xtream.SeriesItem parseSeries(JsonReader jsonReader) throws IOException {
        app.xtream.SeriesItem series = new app.xtream.SeriesItem();
        jsonReader.beginObject();
        while (true) {
            try {
                if (!jsonReader.hasNext()) {
                    break;
                }
                if (JsonToken.NAME.equals(jsonReader.peek())) {
                    String strNextName = jsonReader.nextName();
                    try {
                        if ("num".equals(strNextName)) {
                            series.num = JsonFieldReader.readInteger(jsonReader);
                        } else if ("name".equals(strNextName)) {
                            series.name = JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else if ("series_id".equals(strNextName)) {
                            series.seriesId = JsonFieldReader.readInteger(jsonReader);
                        } else if ("cover".equals(strNextName)) {
                            series.cover = JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else if ("plot".equals(strNextName)) {
                            series.plot = JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else if ("cast".equals(strNextName)) {
                            series.cast = JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else if ("director".equals(strNextName)) {
                            series.director = JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else if ("genre".equals(strNextName)) {
                            series.genre = JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else if ("releaseDate".equals(strNextName)) {
                            series.release = JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else if ("last_modified".equals(strNextName)) {
                            series.modified = JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else if ("rating".equals(strNextName)) {
                            series.rating = JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else if ("rating_5based".equals(strNextName)) {
                            series.ratingFive = JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else if ("youtube_trailer".equals(strNextName)) {
                            series.trailer = JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else if ("episode_run_time".equals(strNextName)) {
                            series.runtime = JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else if ("category_id".equals(strNextName)) {
                            series.categoryId = JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else if ("backdrop_path".equals(strNextName)) {
                            // Skipped exactly like an unknown key; it is matched on its own, but
                            // nothing from it is stored.
                            jsonReader.skipValue();
                        } else {
                            jsonReader.skipValue();
                        }
                    } catch (Exception e) {
                        AppHelper.logException("JSON Exception Series: " + strNextName + " " + e.getMessage(), e);
                        jsonReader.skipValue();
                    }
                } else {
                    jsonReader.skipValue();
                }
            } catch (Exception e2) {
                AppHelper.logException("JSON Exception HasNext: " + e2.getMessage(), e2);
                break;
            }
        }
        jsonReader.endObject();
        return series;
    }

    /**
     * Maps one VOD object. num and stream_id are read as integers and the other stored fields as
     * strings; a field that throws is logged and skipped without losing the rest of the object.
     */
    public static app.xtream.VodItem parseVod(JsonReader jsonReader) throws IOException {
        app.xtream.VodItem vodItem = new app.xtream.VodItem();
        jsonReader.beginObject();
        while (true) {
            try {
                if (!jsonReader.hasNext()) {
                    break;
                }
                if (JsonToken.NAME.equals(jsonReader.peek())) {
                    String strNextName = jsonReader.nextName();
                    try {
                        if ("num".equals(strNextName)) {
                            vodItem.num = JsonFieldReader.readInteger(jsonReader);
                        } else if ("name".equals(strNextName)) {
                            vodItem.name = JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else if ("stream_type".equals(strNextName)) {
                            vodItem.streamType = JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else if ("stream_id".equals(strNextName)) {
                            vodItem.streamId = JsonFieldReader.readInteger(jsonReader);
                        } else if ("stream_icon".equals(strNextName)) {
                            vodItem.icon = JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else if ("added".equals(strNextName)) {
                            vodItem.added = JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else if ("is_adult".equals(strNextName)) {
                            vodItem.adult = JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else if ("category_id".equals(strNextName)) {
                            vodItem.categoryId = JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else if ("custom_sid".equals(strNextName)) {
                            vodItem.sid = JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else if ("container_extension".equals(strNextName)) {
                            vodItem.extension = JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else if ("rating".equals(strNextName)) {
                            vodItem.rating = JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else if ("rating_5based".equals(strNextName)) {
                            vodItem.ratingFive = JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else if ("direct_source".equals(strNextName)) {
                            // The value is read and thrown away, so nothing from direct_source is
                            // stored.
                            JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else {
                            jsonReader.skipValue();
                        }
                    } catch (Exception e) {
                        AppHelper.logException("JSON Exception VOD: " + strNextName + " " + e.getMessage(), e);
                        jsonReader.skipValue();
                    }
                } else {
                    jsonReader.skipValue();
                }
            } catch (Exception e2) {
                AppHelper.logException("JSON Exception HasNext: " + e2.getMessage(), e2);
                break;
            }
        }
        jsonReader.endObject();
        return vodItem;
    }

    /**
     * Maps one live-channel object. num, the stream id, tv_archive and tv_archive_duration go
     * through readInteger, and the other stored fields are strings. The stream id key is compared
     * with a constant from an imported class.
     */
    public static app.xtream.LiveChannel parseChannel(JsonReader jsonReader) throws IOException {
        app.xtream.LiveChannel channel = new app.xtream.LiveChannel();
        jsonReader.beginObject();
        while (true) {
            try {
                if (!jsonReader.hasNext()) {
                    break;
                }
                if (JsonToken.NAME.equals(jsonReader.peek())) {
                    String strNextName = jsonReader.nextName();
                    try {
                        if ("num".equals(strNextName)) {
                            channel.num = JsonFieldReader.readInteger(jsonReader);
                        } else if ("name".equals(strNextName)) {
                            channel.name = JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else if ("stream_type".equals(strNextName)) {
                            channel.streamType = JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else if (kYrFnqAw.EqtUW.equals(strNextName)) {
                            channel.streamId = JsonFieldReader.readInteger(jsonReader);
                        } else if ("stream_icon".equals(strNextName)) {
                            channel.icon = JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else if ("added".equals(strNextName)) {
                            channel.added = JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else if ("is_adult".equals(strNextName)) {
                            channel.adult = JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else if ("category_id".equals(strNextName)) {
                            channel.categoryId = JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else if ("category_name".equals(strNextName)) {
                            // category_name and direct_source are read but not stored; the channel
                            // keeps only category_id.
                            JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else if ("custom_sid".equals(strNextName)) {
                            channel.sid = JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else if ("tv_archive".equals(strNextName)) {
                            channel.archive = JsonFieldReader.readInteger(jsonReader);
                        } else if ("direct_source".equals(strNextName)) {
                            JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else if ("tv_archive_duration".equals(strNextName)) {
                            channel.duration = JsonFieldReader.readInteger(jsonReader);
                        } else if ("epg_channel_id".equals(strNextName)) {
                            channel.epg = JsonFieldReader.readStringOrDefault(jsonReader, "");
                        } else {
                            jsonReader.skipValue();
                        }
                    } catch (Exception e) {
                        AppHelper.logException("JSON Exception Channels: " + strNextName + " " + e.getMessage(), e);
                        jsonReader.skipValue();
                    }
                } else {
                    jsonReader.skipValue();
                }
            } catch (Exception e2) {
                AppHelper.logException("JSON Exception HasNext: " + e2.getMessage(), e2);
                break;
            }
        }
        jsonReader.endObject();
        return channel;
    }

    /**
     * Copies every key of the top-level object into translations as a key-to-string entry. A key
     * that appears twice keeps its last value: {"ok":"OK","ok":"Fine"} maps ok to "Fine". On
     * failure, the entries read so far remain in the returned object.
     */
    private static LocalizedText readLocalizationItems(JsonReader jsonReader) {
        LocalizedText localized = new LocalizedText();
        localized.translations = new HashMap();
        try {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                if (JsonToken.NAME.equals(jsonReader.peek())) {
                    localized.translations.put(jsonReader.nextName(), JsonFieldReader.readStringOrDefault(jsonReader, ""));
                } else {
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            jsonReader.close();
        } catch (Exception unused) {
            AppHelper.log("JSON Exception", false, false, false);
        }
        return localized;
    }

    /**
     * Returns the string under "time", or null when the key is absent or the read fails before
     * reaching it. If "time" occurs more than once, the last one wins.
     */
    private static String readPowerStateTime(JsonReader jsonReader) {
        String strReadStringOrDefault = null;
        try {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                if (JsonToken.NAME.equals(jsonReader.peek())) {
                    // Other names are consumed here, and their values fall to the else branch on
                    // the next pass.
                    if ("time".equals(jsonReader.nextName())) {
                        strReadStringOrDefault = JsonFieldReader.readStringOrDefault(jsonReader, "");
                    }
                } else {
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            jsonReader.close();
        } catch (Exception unused) {
            AppHelper.log("JSON Exception", false, false, false);
        }
        return strReadStringOrDefault;
    }
}

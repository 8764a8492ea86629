/*
 * Reads single JSON values from an android.util.JsonReader into Integer, String or flag text,
 * accepting several token types for each and consuming the current value. Strings and numbers go
 * through AppHelper.stripControlChars, and readStringOrDefault also passes its result through
 * StringSanitizer. Subclasses supply readList.
 */
package app.json;

import app.epg.AppHelper;

import app.iptv.model.ResultParser;

import android.util.JsonReader;
import android.util.JsonToken;

import app.text.StringSanitizer;

import java.io.IOException;
import java.util.List;

public abstract class JsonFieldReader implements ResultParser {
    public static Integer readInteger(JsonReader jsonReader) {
        try {
            // Numbers are read as text and then parsed. A value such as 1.5, or one beyond int
            // range, ends in the catch and yields null, as do null and unknown tokens.
            if (JsonToken.STRING.equals(jsonReader.peek())) {
                return Integer.valueOf(AppHelper.stripControlChars(jsonReader.nextString()));
            } else if (JsonToken.NUMBER.equals(jsonReader.peek())) {
                return Integer.valueOf(AppHelper.stripControlChars(String.valueOf(jsonReader.nextString())));
            } else if (JsonToken.NULL.equals(jsonReader.peek())) {
                jsonReader.skipValue();
            } else {
                AppHelper.logWarning("Unknown JSON type " + jsonReader.peek());
                jsonReader.skipValue();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static String readStringOrDefault(JsonReader jsonReader, String defaultValue) throws IOException {
        String value = defaultValue;
        if (JsonToken.STRING.equals(jsonReader.peek())) {
            value = AppHelper.stripControlChars(jsonReader
                    .nextString());
        } else if (JsonToken.NUMBER.equals(jsonReader.peek())) {
            value = AppHelper.stripControlChars(String
                    .valueOf(jsonReader.nextString()));
        } else if (JsonToken.NULL.equals(jsonReader.peek())) {
            jsonReader.skipValue();
        } else if (JsonToken.NAME.equals(jsonReader.peek())) {
            value = AppHelper.stripControlChars(jsonReader.nextName());
        } else if (JsonToken.BOOLEAN.equals(jsonReader.peek())) {
            value = String
                    .valueOf(jsonReader.nextBoolean());
        } else {
            AppHelper.logWarning("Unknown JSON type " + jsonReader.peek());
            jsonReader.skipValue();
        }
        // A null token leaves the default in place before sanitizing.
        return StringSanitizer.INSTANCE.sanitize(value);
    }

    public static String readFlexibleString(JsonReader jsonReader) throws IOException {
        String type = "False";
        // Only true and the number 1 map to "True", and other numbers give "False". A non-integral
        // number makes nextInt throw. Strings pass through unstripped, and any other token is
        // skipped as "False".
        if (JsonToken.BOOLEAN.equals(jsonReader.peek())) {
            return jsonReader.nextBoolean() ? "True" : type;
        } else if (JsonToken.NUMBER.equals(jsonReader.peek())) {
            return (jsonReader.nextInt() == 1) ? "True" : type;
        } else if (JsonToken.STRING.equals(jsonReader.peek())) {
            return jsonReader.nextString();
        } else {
            jsonReader.skipValue();
            return type;
        }
    }

    @Override
    public abstract List readList(JsonReader reader);
}

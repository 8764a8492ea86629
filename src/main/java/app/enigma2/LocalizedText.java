/*
 * Looks up a string by key in translations, falling back to the en entry and then to an empty
 * string.
 */
package app.enigma2;

import java.util.HashMap;

public final class LocalizedText {
    public HashMap translations;

    public final String localize(String str) {
        HashMap hashMap = this.translations;
        if (hashMap.containsKey(str)) {
            return (String) hashMap.get(str);
        }
        return hashMap.containsKey("en") ? (String) hashMap.get("en") : "";
    }
}

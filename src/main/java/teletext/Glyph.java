package teletext;

/**
 * A mosaic (sixel) character: pattern holds the six cells as bits 1, 2, 4, 8, 16 and 64.
 */
public final class Glyph {
    public char character;
    public boolean separated;
    public int pattern;

    public boolean isSet(int bit) {
        return (pattern & bit) != 0;
    }
}

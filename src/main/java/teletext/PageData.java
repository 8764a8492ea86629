package teletext;

/**
 * One teletext page as read from the decoder: its number (100–899) and up to 25 rows (row 0 is
 * the header).
 */
public final class PageData {
    public final Integer number;
    public final String[] rows = new String[25];

    public PageData(Integer number) {
        this.number = number;
    }
}

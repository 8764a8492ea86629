package app.iptv.model;

import java.util.Date;

/**
 * One recording in the receiver's movie list, as its XML and JSON replies describe it. The times,
 * length, size and seen share are kept as the reply's text.
 */
public final class DataUpdateTask {
    public String title;
    public String serviceRef;
    public String serviceName;
    public String description;
    public String descriptionExtended;
    /** Start of the recording in seconds since 1970. */
    public String recordingTime;
    /** Length as "minutes:seconds". */
    public String length;
    public String file;
    public String tags;
    public String fileSize;
    /** Seen share in percent. */
    public String seenText;
    public String location;

    /**
     * Null when recordingTime is missing or not a number.
     */
    public final Date getRecordTime() {
        try {
            return new Date(Long.parseLong(this.recordingTime.trim()) * 1000L);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The length in seconds, for example "90:30" gives 5430. A missing or unreadable length gives
     * 0.
     */
    public final int getLengthMinutes() {
        try {
            int seconds = 0;
            for (String part : this.length.trim().split(":")) {
                seconds = seconds * 60 + Integer.parseInt(part.trim());
            }
            return seconds;
        } catch (Exception e) {
            return 0;
        }
    }
}

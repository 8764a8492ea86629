package playback;

import java.util.List;

/**
 * What the player knows about the current stream and the receiver, collected for an error report
 * (VideoActivity.buildStreamInfo, read by PiconTask's error details). Passwords are kept only to
 * mask them in the URL.
 */
public final class StreamInfo {
    public String url;
    public String streamPassword;
    public String internalPassword;
    public String transcodePassword;
    public String appInfo;
    public String host;
    public boolean noConnection;
    public String receiverName;
    public String receiverInfo;
    public String webif;
    public List services;
    public boolean offline;
    public int tunerCount;
    public int timerCount;
    public boolean reachable;
    public String resolvedHost;
    public String port;
    public String playerType;
    public String title;
    public String device;
    public int buffer;
    public int openGl;
    public int hardwareDecoding;
    /**
     * Read by the error details (PiconTask): set, only the receiver and IP line is shown. Nothing
     * sets it, so the details always give the reason and every value.
     */
    public boolean valid;
}

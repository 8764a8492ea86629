package playback;

import java.util.List;

/**
 * What the player knows about the current stream and the receiver, collected for an error report
 * (VideoActivity.buildStreamInfo). Passwords are kept only to mask them in the URL.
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
    public List services;
    public boolean offline;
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
}

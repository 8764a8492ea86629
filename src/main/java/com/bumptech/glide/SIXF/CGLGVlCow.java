/*
 * Holds public static, non-final String fields whose values are log tags, messages, keys, MIME
 * types and short separators, which code joins into larger strings. Since none is final, a
 * reassignment anywhere changes what every later reader sees.
 */
package com.bumptech.glide.SIXF;

public class CGLGVlCow {
    public static String AVHbxcUNcDfLL = "Removed channel entries with list id ";
    public static String BVXYzaIK = "csa_colorText";
    public static String BqUSe = ", codecs=";
    public static String CbxBNhVQYZKWl = "e2hdds";
    public static String CqjSTZeadDphjNs = "android:textscale:scale";
    /**
     * Ends with ": " so the unsupported index is appended directly after it.
     */
    public static String DCBUuMEFYBGGZB = "Unsupported base duration index in DTS UHD header: ";
    /**
     * Several fields here hold only a separator (space, newline, comma, bracket, parenthesis) for
     * building strings by concatenation.
     */
    public static String DzQ = " ";
    public static String EiajNUsAmNWiB = "MediaRouteProviderSrv";
    public static String EieeOxxwRGSgg = "We only support hostedDomain filter for account chip styled account picker";
    public static String FmzMwcAkbFniPc = "\n";
    public static String INlTocmqhhav = " DORTMUND";
    public static String IkwjS = "v600";
    public static String KnFRo = "emu64a";
    public static String KrfWMYiIwnaJ = "com.google.android.gms.ads.internal.instream.client.IInstreamAdCallback";
    /**
     * Expects hex digits after it: appending Integer.toHexString(255) gives " id=0xff".
     */
    public static String LEFdxHsia = " id=0x";
    public static String LZwqSPxh = ", ";
    public static String MTmwZDuqTL = "allowedPackages";
    /**
     * Starts with a space because a count goes in front, as in "12 bytes were already available in
     * buffer".
     */
    public static String QKzxqAKFel = " bytes were already available in buffer";
    public static String RLrysfdtIH = "manufacturer";
    public static String SAZNUmBHlLkLLRx = "height";
    public static String SQCCkWJZ = "onAdClosed";
    public static String UHiJzJUiwPbUU = "Show all LogLevels";
    public static String UiCpTVJjUKCZb = "[";
    public static String UrQmmd = " is attempting to registerForActivityResult after being created. Fragments must call registerForActivityResult() before they are created (i.e. initialization, onAttach(), or onCreate()).";
    public static String VNvAUO = "CastMediaSession";
    public static String XIqZRgztiNLItg = "Could not enter PiP mode";
    public static String XSmqIch = "GContainer:Directory";
    /**
     * A MIME type string, compared or set as a content type.
     */
    public static String XZUb = "application/vnd.ms-sstr+xml";
    public static String YseAfDZAVm = "USLT";
    public static String ZkZOqEo = ",";
    public static String akfBuXKflBm = "applicationContext";
    /**
     * Opens a quoted value; the closing quote is not part of it and must be appended separately.
     */
    public static String cEcOytZn = ": \"";
    public static String coYfORtCj = "Failed to load texture data";
    public static String eUbvzIJYCy = "metadataType";
    public static String fFSOw = "body";
    public static String fpLk = "nl";
    public static String hmEpSNvnFczZhK = "DEBUG, A1";
    public static String iYRaw = "com.google.android.gms.ads.internal.signals.ISignalCallback";
    public static String jBtV = "Error while pinging URL: ";
    public static String kbllS = "audio";
    public static String kuBUKMCBgyzwu = "PRIVATE";
    public static String msITQaJCzp = ".m3u";
    public static String nEXbpDfTcNT = "MediaRouterOPTListener";
    public static String ntZhc = "grid";
    public static String oNCOCyQKGCpT = "NHKWORLD";
    public static String okQOnf = "Singleton: Done saving timerlist ";
    /**
     * Opens a parenthesis that the caller closes after appending the control code.
     */
    public static String orUcuYPQaQIm = "Ait(controlCode=";
    public static String rYkgNbzGcOX = "autocomplete";
    public static String rmQeGqNqRXzFv = "location";
    public static String rwCnfZpcvn = "(";
    public static String tIFllIC = "scotland";
    public static String thmUEqkAHee = "Unknown SMB2 Message Command type: ";
    public static String urGE = " sib:";
    /**
     * Holds a literal dollar sign; used as a replaceAll replacement, it would need
     * Matcher.quoteReplacement, because $ starts a group reference there.
     */
    public static String wKMrVJYdFgIH = "$violation";
    public static String zHS = "Already stopped work for ";
}

package com.google.android.material.theme.overlay.RfjU;

/**
 * Shared text constants. The fields are public and static but not final, so any class can reassign
 * one and every later reader sees the new value; none of them are compile-time constants.
 */
public class LMefpwucokIi {
    public static String BObPE = "(";
    public static String BgGuoRlvZy = "Crime";
    public static String GfeVv = "\n";
    public static String HjJaXBL = "live/";
    public static String KmoLxvzy = "desc";
    public static String QizUiDgBZVN = "Settings";
    public static String UIt = "line.separator";
    public static String UWMhxiA = "Exception sending action to Android TV: ";
    public static String XkLpVnduHgXMHj = "group_id";
    public static String hBBNwXOEdfWAX = "0";
    public static String kYHimGAY = "_";
    public static String kzCLwqsApVB = "bouquet";
}

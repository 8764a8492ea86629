package com.google.android.material.progressindicator.strings;

/**
 * Shared text constants. The fields are public and static but not final, so any class can reassign
 * one and every later reader sees the new value; none of them are compile-time constants.
 */
public class WbDQA {
    public static String AEJORHvjrq = "";
    public static String FIsRRLEGxXnL = "check_dataupdate";
    public static String NVrwahB = "fulltext";
    public static String Nnr = ",";
    /**
     * Upgrade step below version 84: adds the profile column to movies.
     */
    public static String STsTMFQm = "ALTER TABLE movies ADD pid integer";
    public static String cwgBUuizLZDP = "_";
    public static String qXCrkwLtOw = "#";
    public static String xhFhOFkgfxahy = "Exception in fetchUrl: ";
}

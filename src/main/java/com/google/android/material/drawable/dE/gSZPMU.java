package com.google.android.material.drawable.dE;

/**
 * Shared text constants. The fields are public and static but not final, so any class can reassign
 * one and every later reader sees the new value; none of them are compile-time constants.
 */
public class gSZPMU {
    public static String HDJakKqeJFBHv = "DISNEY CHANNEL";
    public static String ZUAB = "TIMER_STATE_CHANGED";
    public static String blAksuV = "serviceref";
    public static String rChgpO = "TaskManagerPlayer: Stopped processing background tasks";
    public static String tBrcZL = "tags";
}

package com.android.billingclient.api.Zb;

/**
 * Shared text constants. The fields are public and static but not final, so any class can reassign
 * one and every later reader sees the new value; none of them are compile-time constants.
 */
public class ButtonIds {
    public static String KEY_VALUE_SEPARATOR = "=";
}

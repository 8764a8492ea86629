/*
 * Holds static helpers for arithmetic, time, logging and list filling. The two arithmetic helpers
 * pass the sum of their first three arguments to IntCombiner.combine.
 */
package app.ui5;

import java.util.ArrayList;
import java.util.Date;

import app.epg.AppHelper;

public abstract class CommonUtils {
    /**
     * The sum i + i2 + i3 is built in int arithmetic and can wrap on overflow before combine
     * receives it.
     */
    public static int moduloOfSum(int i, int i2, int i3, int i4) {
        return app.util.IntCombiner.combine(i + i2 + i3, i4);
    }

    public static int moduloOfSumPlus(int i, int i2, int i3, int i4, int i5) {
        return app.util.IntCombiner.combine(i + i2 + i3, i4) + i5;
    }

    public static long currentTimeMillis() {
        return new Date().getTime();
    }

    /**
     * Appends str to the caller's builder before logging, so the builder stays changed afterwards.
     */
    public static void logMessage(StringBuilder stringBuilder, String str, boolean z, boolean z2, boolean z3) {
        stringBuilder.append(str);
        AppHelper.log(stringBuilder.toString(), z, z2, z3);
    }

    public static void addFourItems(ArrayList arrayList, String str, String str2, String str3, String str4) {
        arrayList.add(str);
        arrayList.add(str2);
        arrayList.add(str3);
        arrayList.add(str4);
    }
}

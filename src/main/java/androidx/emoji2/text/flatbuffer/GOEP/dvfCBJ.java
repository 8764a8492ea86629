/*
 * Holds a pool of public static String values that other code reads by field name. None of the
 * fields is final, so none is a compile-time constant: each read fetches the current value, and an
 * assignment anywhere changes what every later reader sees. Several values are fragments rather
 * than whole messages and only make sense once joined with other text.
 */
package androidx.emoji2.text.flatbuffer.GOEP;

public class dvfCBJ {

      public static String AqcRYldZ = "com.google.android.gms.cast.metadata.TITLE";
      public static String CKhFFwUaW = "TIMER_REMOVED";
      public static String CaHqUr = "onResume() Exception";
      public static String GpkyUjMLMiSf = "edittext_user_stream";
      /**
       * The leading and trailing spaces belong to the value, so placing it between two other
       * values keeps them separated.
       */
      public static String IUx = " now at position ";
      public static String IawKiqXd = "Operation is not supported for read-only collection";
      public static String KWrqFmkYvrIpHrf = "Saiz sample count ";
      public static String Mqprx = "Missing Seed for KDF";
      public static String QBKWPBpHyyUdfnp = "Unable to draw ";
      public static String RTdTlJ = "edittext_user_ftp";
      public static String RksTOacdSELpPy = "edittext_port_internal";
      /**
       * Closes one parenthesised condition and opens the next, so it needs surrounding text that
       * supplies the outer opening and closing parentheses.
       */
      public static String TfUKhFDoAMwArC = ") AND (";
      public static String VjI = "android.intent.action.SEND_MULTIPLE";
      public static String WcKQmLsl = "Exception getCurrentEntry empty result";
      public static String WsfGIIwrFZDa = "partial";
      public static String XBp = "ISO";
      public static String XRtgiXBVP = "JPEGInterchangeFormatLength";
      public static String XXBxN = "LPR";
      public static String XYi = "] [";
      public static String YHneOU = "], level [";
      public static String YRUR = "/hdd/movie";
      public static String ZeIOEkhsmgb = "zzl";
      public static String adqKYX = "category_id";
      public static String bnhSjhuPdvFUo = "This GhostViewHolder is detached!";
      public static String eSRZyI = "android.intent.action.VIEW";
      public static String gBghtDUr = "Zap to ";
      /**
       * Ends with WHERE and a space, so a condition must be appended before the statement can run.
       */
      public static String iLrrieJZj = "UPDATE events SET movie = 1 WHERE ";
      public static String lRf = "secondaryActivityStack.activities";
      public static String mNLN = "onVideoDecoderInitialized ";
      public static String mctCJPnoqPcgKiY = "event";
      public static String oqrTwUGPp = ",cnonce=";
      public static String pLu = "gads:preload_ad:refill_buffer_time_millis";
      public static String rIRrOurTR = "SEARCH_COMPLETED";
      public static String slCAnulseDc = "BufferGifDecoder";
      public static String tNZDo = "dream Player for Fire TV";
      public static String whz = "movies";
      public static String yEvBLaO = "_";
      public static String yujRJIsDD = "color-standard";
}

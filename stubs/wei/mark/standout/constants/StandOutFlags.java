// Stand-in for StandOut (wei.mark.standout floating windows; no registry serves it): the window flags a StandOutWindow reads from getFlags().
package wei.mark.standout.constants;

public final class StandOutFlags {
    public static final int FLAG_DEFAULT = 0;
    public static final int FLAG_DRAGGABLE = 1 << 1;
    public static final int FLAG_RESIZABLE = 1 << 2;
    public static final int FLAG_CLOSABLE = 1 << 3;
    public static final int FLAG_FOCUSABLE = 1 << 4;
    public static final int FLAG_VISIBLE = 1 << 5;
    public static final int FLAG_INVISIBLE = 1 << 6;
}

package app.iptv.model;

/**
 * One key of the receiver's remote control: the label shown and logged, the command code sent
 * to the receiver and the id of the view that stands for it (0 when no view does).
 */
public final class KeyButton {
    public final String name;
    public final String code;
    public final int viewId;

    public KeyButton(String name, String code, int viewId) {
        this.name = name;
        this.code = code;
        this.viewId = viewId;
    }
}

/*
 * Holds a name that stays null until useAutoTimer sets it to "AutoTimer".
 */
package app.iptv.model;

public final class AutoTimerName {
    public String name;

    public AutoTimerName() {
    }

    public final void useAutoTimer() {
        this.name = "AutoTimer";
    }

    public AutoTimerName(int i) {
    }
}

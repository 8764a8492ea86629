package tabs;

/**
 * The timer tab kinds, passed around as their number: 1 disabled, 2 timers, 3 autotimers,
 * 4 finished (TimerPagerAdapter.tabIndex).
 */
public final class TabType {
    private TabType() {
    }

    /**
     * The kind's position in that list, counting from 0.
     */
    public static int ordinal(int type) {
        return type - 1;
    }
}

package wizard;

/**
 * Told which page was tapped in a StepPagerStrip.
 */
public interface OnPageSelectedListener {
    void onPageStripSelected(int position);
}

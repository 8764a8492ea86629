package app.ui3;

/**
 * Called when the centre title of a CustomTitlePageIndicator is tapped: the screen opens the
 * bottom sheet that the indicator heads.
 */
public interface BottomSheetSetup {
    void setupBottomSheet();
}

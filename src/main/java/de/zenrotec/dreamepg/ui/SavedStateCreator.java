package de.zenrotec.dreamepg.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for CustomTitlePageIndicator.SavedState.
 */
public final class SavedStateCreator implements Parcelable.Creator {
    /**
     * Create a saved state of the page indicator from the given parcel.
     *
     * @param in The parcel that holds the saved state.
     * @return The newly instantiated saved state.
     */
    @Override
    public final Object createFromParcel(Parcel in) {
        CustomTitlePageIndicator.SavedState savedState = new CustomTitlePageIndicator.SavedState(in);
        // Read after the SavedState is constructed from the same parcel; the writing side must put
        // currentPage at the matching position.
        savedState.currentPage = in.readInt();
        return savedState;
    }

    /**
     * Create a new array of saved states.
     *
     * @param size The size of the array.
     * @return An empty array of saved states.
     */
    @Override
    public final Object[] newArray(int size) {
        return new CustomTitlePageIndicator.SavedState[size];
    }
}

/*
 * Empty Jetpack ViewModel with no state or behavior of its own.
 */
package app.model2;

import androidx.lifecycle.ViewModel;

public class AppViewModel extends ViewModel {
}

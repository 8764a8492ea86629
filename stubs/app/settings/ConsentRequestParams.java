// Stand-in for the User Messaging Platform consent SDK (com.google.android.ump, not served by any registry): the parameters of a consent info update.
package app.settings;

public final class ConsentRequestParams {
}

/*
 * Callback that receives the items of one loaded page together with its page number.
 */
package app.dialog;

import java.util.ArrayList;

public interface ListLoadListener
{
    void onListLoaded(int page, ArrayList items);
}

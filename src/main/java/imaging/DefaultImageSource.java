/*
 * An abstract base that builds an ImageSource in the three-reference role (kind 2) with every slot
 * null.
 */
package imaging;

import app.cache.PlayerScreen;
import app.cache.TimerPageListener;
import util.future.FutureHolder;

public abstract class DefaultImageSource extends ImageSource {


    protected DefaultImageSource() {
        super((TimerPageListener) null, (FutureHolder) null, (PlayerScreen) null);
    }
}

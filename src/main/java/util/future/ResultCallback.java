/*
 * Receives a load outcome: a result object, or an EpgEvent error.
 */
package util.future;

import app.cache.EpgEvent;

public interface ResultCallback {

    void onResult(Object callBackObject);

    void onError(EpgEvent e);
}

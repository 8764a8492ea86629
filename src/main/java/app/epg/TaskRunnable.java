/*
 * Runnable whose action is chosen by mode. Mode 0 notifies the AppHelper's property listeners.
 * Modes 1 and 2 pass an event or a token to a StateMachine with a PurchaseManager. Any other value
 * posts a HintRunnable to a VideoActivity's UI thread. owner, payload and value must hold the
 * types the chosen mode casts to, or run throws ClassCastException.
 */
package app.epg;

import app.context.Token;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.concurrent.CopyOnWriteArrayList;

import app.state.StateEvent;
import app.state.StateMachine;

import app.ui5.HintRunnable;
import app.ui5.PurchaseManager;
import app.ui5.VideoActivity;

public final class TaskRunnable implements Runnable {
    public final Object owner;
    public final Object payload;
    public final Object value;
    public final int mode;

    public TaskRunnable(Object list, Object name, Object value, int mode) {
        this.mode = mode;
        this.owner = list;
        this.payload = name;
        this.value = value;
    }

    public TaskRunnable(StateMachine payload, Object value, PurchaseManager owner, int mode) {
        this.mode = mode;
        this.payload = payload;
        this.value = value;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // The CopyOnWriteArrayList is iterated over a snapshot, so listeners added or
                // removed during dispatch do not disturb the loop. Each event names the property
                // by payload, with old value null and this runnable as source.
                for (PropertyChangeListener listener: (CopyOnWriteArrayList<PropertyChangeListener>) ((AppHelper) this.owner).changeListeners) {
                    listener.propertyChange(new PropertyChangeEvent(this, (String) this.payload, null, this.value));
                }
                break;
            case 1:
                StateMachine payload = (StateMachine) this.payload;
                StateEvent stateEvent = (StateEvent) this.value;
                PurchaseManager owner = (PurchaseManager) this.owner;
                payload.dispatchEvent(stateEvent, owner);
                break;
            case 2:
                StateMachine machine = (StateMachine) this.payload;
                Token token = (Token) this.value;
                PurchaseManager manager = (PurchaseManager) this.owner;
                machine.dispatchToken(token, manager);
                break;
            default:
                ((VideoActivity) this.owner).runOnUiThread(new HintRunnable(this, 0));
        }
    }
}

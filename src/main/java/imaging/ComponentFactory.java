/*
 * Registers a component named from TimerAdapter's dialog that creates a new TimerAdapter on each
 * call.
 */
package imaging;

import component.Component;

public final class ComponentFactory implements Component {

    @Override
    public final String getName() {
        return TimerAdapter.dialog.name;
    }

    @Override
    public final Object create() {
        return new TimerAdapter();
    }
}

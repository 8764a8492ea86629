/*
 * Base for collection dispatchers that hand their work to another CollectionDispatcher and share
 * its bean manager. The delegate must be a ManagedComponent.
 */
package event.bus;

import app.playlist.M3uLoader;
import core.ManagedComponent;

public abstract class DelegatingSubscriber extends ManagedComponent implements CollectionDispatcher {
   public final ManagedComponent delegate;

   public DelegatingSubscriber(CollectionDispatcher delegate) {
   	super((M3uLoader) ((ManagedComponent) delegate).beanManager);
      this.delegate = (ManagedComponent) delegate;
   }
}

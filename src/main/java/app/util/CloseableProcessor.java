/*
 * Attaches resource registries to an AutoCloseable using the ComponentRegistry in
 * context.connection. A class already in seenClasses returns at once. If findRegistries returns an
 * array, the object is registered with each entry. Otherwise the class's dependencies are listed:
 * an empty list records the class as seen, and a non-empty one creates one subscriber per
 * dependency and binds that array to the object. Exceptions inside the try are rethrown wrapped in
 * a RuntimeException.
 */
package app.util;

import logging.Logger2;

import logging.LoggerFactory2;

import app.cache.SsdpPacket;

import app.handlers.LicenseChecker;

import app.playlist.ResourceRegistry;

import registry.ComponentRegistry;

import eventbus.EventBus;

import collection.ClassSet;

import binding.ActivityDialogFragment;

import binding.MediaDataSourceFactory;

import java.util.ArrayList;

/**
 * Registers an AutoCloseable with the resource registries resolved for its
 * class. Classes without any registries are remembered and skipped later.
 */
public final class CloseableProcessor {
	public static final Logger2 log = LoggerFactory2.getLogger(CloseableProcessor.class);
	public EventBus context;

	public final void processCloseable(AutoCloseable object) {
		// context must be set before the first call. These casts run before the try, so a failure
		// here propagates without the RuntimeException wrapper.
		ComponentRegistry registry = (ComponentRegistry) this.context.connection;
		ClassSet set = (ClassSet) registry.seenClasses;

		try {
			Class<?> clazz = object.getClass();
            if (set.contains(clazz)) {
               return;
            }

            ResourceRegistry[] registries = registry.findRegistries(object);
            if (registries != null) {
               int i = 0;

               for(int count = registries.length; i < count; ++i) {
                  ResourceRegistry record = registries[i];
                  record.register(object);
               }

               // When registries already exist, the dependency lookup is skipped and nothing new
               // is bound.
               return;
            }

            ArrayList<MediaDataSourceFactory> classes =
            		  ((ActivityDialogFragment) registry.resolver).getDependencies(clazz).dependencies;
            MediaDataSourceFactory[] members =
            		  classes.toArray(new MediaDataSourceFactory[classes.size()]);
            int length = members.length;
            if (length == 0) {
               // Recording classes with no dependencies lets later objects of the same class
               // return at the first check.
               set.add(clazz);
               return;
            }

            registries = new ResourceRegistry[length];
            int iterator = 0;

            // The array is bound only after every slot is filled, so a failure while creating any
            // subscriber leaves nothing bound for the object.
            while(true) {
               if (iterator >= length) {
                  registry.bindRegistries(object, registries);
                  break;
               }

               MediaDataSourceFactory member = members[iterator];
               LicenseChecker translator = (LicenseChecker) registry.checker;

               registries[iterator] = translator.createSubscriber((SsdpPacket) registry.packet, member);
               ++iterator;
            }
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

	}
}

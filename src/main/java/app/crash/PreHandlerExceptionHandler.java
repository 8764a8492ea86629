/*
 * Passes an uncaught throwable to the handler returned by a static method that is looked up on
 * Thread by reflection, and does this only on SDK levels 26 and 27. The lookup runs once: the
 * volatile field starts as this, then holds the Method that was found, or null. Later calls reuse
 * that cached result.
 */
package app.crash;

import app.context.ContextElement;
import app.context.Context2;

import app.thread.ThreadConfig;

import app.context.HandlerBase;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class PreHandlerExceptionHandler extends HandlerBase implements ContextElement {

   private volatile Object _preHandler = this; // marks that the pre-handler has not been looked up yet

   public PreHandlerExceptionHandler() {
      super(ThreadConfig.KEY);
   }

   public void forwardUncaught(Context2 c, Throwable t)
           throws IllegalAccessException, InvocationTargetException {
      if (26 <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < 28) {
         Method preHandler = null;
         Object hfh = _preHandler;
         if (hfh != this) {
            preHandler = (Method) hfh;
         } else {
            try {
               Method m = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
               int mod = m.getModifiers();
               if (Modifier.isPublic(mod) && Modifier.isStatic(mod))
                  preHandler = m;
            } catch (Throwable th) {
            }
            // Caching null when the lookup throws, or when the method is not public static, stops
            // later calls from retrying the reflection.
            _preHandler = preHandler;
         }

         Object h = null;

         if (preHandler != null) {
            h = preHandler.invoke(null);
         }

         Thread.UncaughtExceptionHandler ueh = null;
         // A null result, or one that is not an UncaughtExceptionHandler, skips forwarding without
         // any error.
         if (h instanceof Thread.UncaughtExceptionHandler)
            ueh = ((Thread.UncaughtExceptionHandler) h);

         if (ueh != null) {
            ueh.uncaughtException(Thread.currentThread(), t);
         }
      }
   }
}

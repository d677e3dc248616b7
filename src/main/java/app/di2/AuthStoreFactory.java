/*
 * Produces an AccessibilityAnnouncer through ServiceModule.createAuthStore, which constructs a new
 * one from the context that get() pulls from its provider on every call.
 */
package app.di2;

import android.content.Context;

import app.issue.AccessibilityAnnouncer;
import m7.b_2;
import v9.a_2;

public final class AuthStoreFactory implements a_2<AccessibilityAnnouncer> {

   private final ServiceModule module;
   private final a_2<Context> contextProvider;

   public AuthStoreFactory(ServiceModule module, a_2<Context> contextProvider) {
      this.module = module;
      this.contextProvider = contextProvider;
   }

   public static AuthStoreFactory create(ServiceModule module, a_2<Context> contextProvider) {
      return new AuthStoreFactory(module, contextProvider);
   }

   /**
    * The new instance passes through b_2.c before it is returned, and the method can be called
    * directly with any module and context.
    */
   public static AccessibilityAnnouncer createAuthStore(ServiceModule module, Context context) {
      return b_2.c(module.createAuthStore(context));
   }

   @Override
   public AccessibilityAnnouncer get() {
      return createAuthStore(module, contextProvider.get());
   }
}

/*
 * Forwards a logged event only when its name is in the forwarder's allowed set, sending code 2
 * with a bundle whose "events" entry holds the looked-up name.
 */
package app.analytics;

import android.os.Bundle;

import java.util.Set;

import fa.c_2;

public final class AllowlistEventListener implements w6.a_2.a_3 {
   public final EventForwarder forwarder;

   public AllowlistEventListener(EventForwarder forwarder) {
      this.forwarder = forwarder;
   }

   @Override
   public final void a(String origin, String name, Bundle params, long timestamp) {
      if (this.forwarder.allowedEvents.contains(name)) {
         Bundle bundle = new Bundle();
         Set reservedNames = ReservedEvents.names;
         // When the lookup returns null, the raw event name is sent instead.
         String mappedName = c_2.a(name);
         bundle.putString("events", mappedName != null ? mappedName : name);
         ((w8.b_2)this.forwarder.eventSink).a(2, bundle);
      }

   }
}

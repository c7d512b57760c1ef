/*
 * Forwards events with a non-null origin other than "crash" whose names are not reserved, sending
 * code 3 with the name, timestamp and original params.
 */
package app.analytics;

import android.os.Bundle;

import java.util.HashSet;

public final class EventBundleListener implements w6.a_2.a_3 {
   public final EventLogForwarder connector;

   public EventBundleListener(EventLogForwarder connector) {
      this.connector = connector;
   }

   @Override
   public final void a(String origin, String name, Bundle bundle, long timestamp) {
      if (origin != null && !origin.equals("crash") && !((HashSet) ReservedEvents.names).contains(name)) {
         Bundle params = new Bundle();
         params.putString("name", name);
         params.putLong("timestampInMillis", timestamp);
         // The caller's bundle is nested under "params" as received, not copied key by key.
         params.putBundle("params", bundle);
         ((w8.b_2)this.connector.eventSink).a(3, params);
      }

   }
}

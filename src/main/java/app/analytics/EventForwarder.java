/*
 * Holds the sink and allowed names; construction registers an allowlist listener on the
 * measurement source.
 */
package app.analytics;

import java.util.HashSet;
import java.util.Set;

public final class EventForwarder {
    public final s8.a_2.b_2 eventSink;
    public final Set<String> allowedEvents;

    public EventForwarder(w6.a_2 appMeasurements, s8.a_2.b_2 eventSink) {
        this.eventSink = eventSink;
        appMeasurements.a(new AllowlistEventListener(this));
        // The set starts empty, so nothing is forwarded until names are added.
        allowedEvents = new HashSet<>();
    }
}

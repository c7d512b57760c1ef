// Stand-in for the video SDK's EndpointPkg (no registry serves the SDK): the SDK's process-wide setup; it only keeps what it is given.
package com.mibevo.MibevoClient.Endpoint;

import android.content.Context;

public final class EndpointPkg {
    public static Context context;
    public static String experimentalOptions;
    public static boolean initialized;

    private EndpointPkg() {}

    public static boolean setApplicationUIContext(Context context) {
        EndpointPkg.context = context;
        return true;
    }

    public static boolean setExperimentalOptions(String options) {
        experimentalOptions = options;
        return true;
    }

    public static boolean initialize() {
        com.mibevo.MibevoClient.StandIn.load();
        initialized = true;
        return true;
    }
}

// Stand-in for ExoPlayer's LoadEventInfo, which no registry serves: the address a load was for.
package com.google.android.exoplayer2.source;

public final class LoadEventInfo {
    public final String uri;

    public LoadEventInfo(String uri) {
        this.uri = uri;
    }
}

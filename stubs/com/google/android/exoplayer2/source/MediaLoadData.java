// Stand-in for ExoPlayer's MediaLoadData, which no registry serves: the kind of data a load was for.
package com.google.android.exoplayer2.source;

public final class MediaLoadData {
    public final int dataType;

    public MediaLoadData(int dataType) {
        this.dataType = dataType;
    }
}

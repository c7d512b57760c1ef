// Stand-in for ExoPlayer's PlaybackException, which no registry serves.
package com.google.android.exoplayer2;

public class PlaybackException extends Exception {
    public PlaybackException(String message) {
        super(message);
    }
}

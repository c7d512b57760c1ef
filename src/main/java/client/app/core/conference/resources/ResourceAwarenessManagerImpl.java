/*
 * Derives a voice-and-content-only mode from two inputs: the call's audio-only flag given to
 * onCallModeChanged, and battery low/okay events from its own DeviceResourceMonitor, started in
 * the constructor. Once onCallModeChanged reports audio-only, the mode stays AUDIO_ONLY until it
 * reports video; a video call gets ACTIVATED while resources are low and DEACTIVATED otherwise.
 * Every change goes through setMode, which stores the mode and tells the callback if one is set.
 */
package client.app.core.conference.resources;

import android.content.Context;
import client.app.core.managers.tiles.ConferenceTilesManager;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Switches a video call to voice and content only while the device is short of resources.
 */
public class ResourceAwarenessManagerImpl implements ResourceAwarenessManager, ResourceListener {

    public final ConferenceTilesManager tilesManager;
    public final DeviceResourceMonitor resourceMonitor;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public ResourceAwarenessManager.Mode voiceContentOnlyMode = ResourceAwarenessManager.Mode.DEACTIVATED;
    public ResourceAwarenessManager.Callback callback;
    public boolean isAudioOnly;
    /**
     * Kept up to date even during audio-only calls, so switching back to video picks the right
     * mode at once.
     */
    private boolean resourcesLow;

    public ResourceAwarenessManagerImpl(Context context, ConferenceTilesManager tilesManager) {
        this.tilesManager = tilesManager;
        this.resourceMonitor = new DeviceResourceMonitor(context, this);
        resourceMonitor.start();
    }

    /** An audio-only call needs no resource watch; a video call switches video off when short. */
    public void onCallModeChanged(boolean isAudioOnly) {
        this.isAudioOnly = isAudioOnly;
        // Example: a video call with low battery gives ACTIVATED; switched to audio it gives
        // AUDIO_ONLY; switched back, resourcesLow is still true, so ACTIVATED again.
        setMode(isAudioOnly ? ResourceAwarenessManager.Mode.AUDIO_ONLY
                : resourcesLow ? ResourceAwarenessManager.Mode.ACTIVATED : ResourceAwarenessManager.Mode.DEACTIVATED);
    }

    @Override
    public void onLowResources() {
        resourcesLow = true;
        if (!isAudioOnly) {
            setMode(ResourceAwarenessManager.Mode.ACTIVATED);
        }
    }

    @Override
    public void onResourcesRestored() {
        resourcesLow = false;
        if (!isAudioOnly) {
            setMode(ResourceAwarenessManager.Mode.DEACTIVATED);
        }
    }

    private void setMode(ResourceAwarenessManager.Mode mode) {
        voiceContentOnlyMode = mode;
        // callback is null until assigned from outside, so earlier changes are stored but not
        // reported; the callback also hears a mode that did not change.
        if (callback != null) {
            callback.onModeChanged(mode);
        }
    }
}

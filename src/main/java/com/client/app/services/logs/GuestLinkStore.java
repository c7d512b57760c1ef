package com.client.app.services.logs;

import java.util.regex.Pattern;

import client.app.core.events.camera.CameraCondition;
import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * Checks a log filter typed in by the user before it is saved: space-separated entries, each a
 * level or "level@category" (as app.log.LogFilter builds them), with a level the SDK knows.
 * For the old conference service it is also the endpoint's local media: camera and microphone
 * states (0 on, 1 muted, 2 muted by the moderator), cameras added and the camera's condition.
 */
public class GuestLinkStore {

    private static final Pattern ENTRY = Pattern.compile("(all|debug|info|warning|error)(@\\S+)?");

    public boolean isValid(String filter) {
        String trimmed = filter.trim();
        if (trimmed.isEmpty()) {
            return false;
        }
        for (String entry : trimmed.split("\\s+")) {
            if (!ENTRY.matcher(entry).matches()) {
                return false;
            }
        }
        return true;
    }

    private final BehaviorProcessor<Integer> localCameraState = BehaviorProcessor.createDefault(0);
    private final BehaviorProcessor<Integer> localMicrophoneState = BehaviorProcessor.createDefault(0);
    private final BehaviorProcessor<Integer> adminCameraState = BehaviorProcessor.createDefault(0);
    private final BehaviorProcessor<Integer> adminMicrophoneState = BehaviorProcessor.createDefault(0);
    private final PublishProcessor<String> localCameraAdded = PublishProcessor.create();
    private final PublishProcessor<Integer> remoteCameraState = PublishProcessor.create();
    private final BehaviorProcessor<CameraCondition> localCameraCondition =
            BehaviorProcessor.createDefault(CameraCondition.OK);

    public Flowable<Integer> observeLocalCameraState() {
        return localCameraState;
    }

    public Flowable<Integer> observeLocalMicrophoneState() {
        return localMicrophoneState;
    }

    public Flowable<Integer> observeAdminCameraState() {
        return adminCameraState;
    }

    public Flowable<Integer> observeAdminMicrophoneState() {
        return adminMicrophoneState;
    }

    public Flowable<String> observeLocalCameraAdded() {
        return localCameraAdded;
    }

    public Flowable<Integer> observeRemoteCameraState() {
        return remoteCameraState;
    }

    public Flowable<CameraCondition> observeLocalCameraCondition() {
        return localCameraCondition;
    }

    public void setLocalCameraState(int state) {
        localCameraState.onNext(state);
    }

    public void setLocalMicrophoneState(int state) {
        localMicrophoneState.onNext(state);
    }

    /** Stops sending local media: camera and microphone muted. */
    public void stopLocalMedia() {
        setLocalCameraState(1);
        setLocalMicrophoneState(1);
    }
}

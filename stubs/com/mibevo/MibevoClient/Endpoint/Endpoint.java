// Stand-in for the video SDK's Endpoint (no registry serves the SDK): the local device (one camera,
// microphone, speaker and monitor from stubs/data/portal.json) and a renderer whose tile shows a plain frame.
// Each event goes to the listener that the code registered, on the main looper, after the call
// returns. View assignments record the view; a local camera's picture gets a plain surface view in
// the group it is assigned to, as the SDK puts its renderer there. A headset that the platform's
// AudioManager reports plugged in or out is reported as a local speaker of its kind.
package com.mibevo.MibevoClient.Endpoint;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import com.mibevo.MibevoClient.Device.Device;
import com.mibevo.MibevoClient.Device.LocalCamera;
import com.mibevo.MibevoClient.Device.LocalMicrophone;
import com.mibevo.MibevoClient.Device.LocalMonitor;
import com.mibevo.MibevoClient.Device.LocalRenderer;
import com.mibevo.MibevoClient.Device.LocalSpeaker;
import com.mibevo.MibevoClient.Device.LocalWindowShare;
import com.mibevo.MibevoClient.Device.RemoteCamera;
import com.mibevo.MibevoClient.Device.RemoteMicrophone;
import com.mibevo.MibevoClient.Device.RemoteRenderer;
import com.mibevo.MibevoClient.Device.RemoteSpeaker;
import com.mibevo.MibevoClient.Device.RemoteWindowShare;
import com.mibevo.MibevoClient.StandIn;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public class Endpoint {
    public enum EndpointMode { MIBEVO_ENDPOINTMODE_Foreground, MIBEVO_ENDPOINTMODE_Background }

    public enum EndpointTradeOffProfile { MIBEVO_ENDPOINTTRADEOFFPROFILE_Low, MIBEVO_ENDPOINTTRADEOFFPROFILE_High }

    public enum ClientAppLogLevel { MIBEVO_CLIENTAPPLOGLEVEL_Debug, MIBEVO_CLIENTAPPLOGLEVEL_Info, MIBEVO_CLIENTAPPLOGLEVEL_Warning, MIBEVO_CLIENTAPPLOGLEVEL_Error }

    public enum EndpointCameraEffectType { MIBEVO_ENDPOINTCAMERAEFFECTTYPE_None, MIBEVO_ENDPOINTCAMERAEFFECTTYPE_Blur }

    public interface IRegisterLocalCameraEventListener {
        void onLocalCameraAdded(LocalCamera camera);
        void onLocalCameraRemoved(LocalCamera camera);
        void onLocalCameraSelected(LocalCamera camera);
        void onLocalCameraStateUpdated(LocalCamera camera, Device.DeviceState state);
    }

    public interface IRegisterLocalMicrophoneEventListener {
        void onLocalMicrophoneAdded(LocalMicrophone microphone);
        void onLocalMicrophoneRemoved(LocalMicrophone microphone);
        void onLocalMicrophoneSelected(LocalMicrophone microphone);
        void onLocalMicrophoneStateUpdated(LocalMicrophone microphone, Device.DeviceState state);
    }

    public interface IRegisterLocalSpeakerEventListener {
        void onLocalSpeakerAdded(LocalSpeaker speaker);
        void onLocalSpeakerRemoved(LocalSpeaker speaker);
        void onLocalSpeakerSelected(LocalSpeaker speaker);
        void onLocalSpeakerStateUpdated(LocalSpeaker speaker, Device.DeviceState state);
    }

    public interface IRegisterLocalRendererEventListener {
        void onLocalRendererAdded(LocalRenderer renderer);
        void onLocalRendererRemoved(LocalRenderer renderer);
        void onLocalRendererSelected(LocalRenderer renderer);
        void onLocalRendererStateUpdated(LocalRenderer renderer, Device.DeviceState state);
    }

    public interface IRegisterLocalMonitorEventListener {
        void onLocalMonitorAdded(LocalMonitor monitor);
        void onLocalMonitorRemoved(LocalMonitor monitor);
        void onLocalMonitorSelected(LocalMonitor monitor);
        void onLocalMonitorStateUpdated(LocalMonitor monitor, Device.DeviceState state);
    }

    public interface IRegisterLocalWindowShareEventListener {
        void onLocalWindowShareAdded(LocalWindowShare share);
        void onLocalWindowShareRemoved(LocalWindowShare share);
        void onLocalWindowShareSelected(LocalWindowShare share);
        void onLocalWindowShareStateUpdated(LocalWindowShare share, Device.DeviceState state);
    }

    public interface IRegisterRemoteCameraEventListener {
        void onRemoteCameraAdded(RemoteCamera camera, User user, Call call, Room room, Participant participant);
        void onRemoteCameraRemoved(RemoteCamera camera, User user, Call call, Room room, Participant participant);
        void onRemoteCameraStateUpdated(RemoteCamera camera, User user, Call call, Room room, Participant participant, Device.DeviceState state);
    }

    public interface IRegisterRemoteMicrophoneEventListener {
        void onRemoteMicrophoneAdded(RemoteMicrophone microphone, User user, Call call, Room room, Participant participant);
        void onRemoteMicrophoneRemoved(RemoteMicrophone microphone, User user, Call call, Room room, Participant participant);
        void onRemoteMicrophoneStateUpdated(RemoteMicrophone microphone, User user, Call call, Room room, Participant participant, Device.DeviceState state);
    }

    public interface IRegisterRemoteWindowShareEventListener {
        void onRemoteWindowShareAdded(RemoteWindowShare share, User user, Call call, Room room, Participant participant);
        void onRemoteWindowShareRemoved(RemoteWindowShare share, User user, Call call, Room room, Participant participant);
        void onRemoteWindowShareStateUpdated(RemoteWindowShare share, User user, Call call, Room room, Participant participant, Device.DeviceState state);
    }

    public interface IRegisterRemoteSpeakerEventListener {
        void onRemoteSpeakerAdded(RemoteSpeaker speaker, User user, Call call, Room room);
        void onRemoteSpeakerRemoved(RemoteSpeaker speaker, User user, Call call, Room room);
        void onRemoteSpeakerStateUpdated(RemoteSpeaker speaker, User user, Call call, Room room, Device.DeviceState state);
    }

    public interface IRegisterRemoteRendererEventListener {
        void onRemoteRendererAdded(RemoteRenderer renderer, User user, Call call, Room room);
        void onRemoteRendererRemoved(RemoteRenderer renderer, User user, Call call, Room room);
        void onRemoteRendererStateUpdated(RemoteRenderer renderer, User user, Call call, Room room, Device.DeviceState state);
    }

    public interface IRegisterLogEventListener {
        void onLog(LogRecord logRecord);
    }

    /** What stats returns: the library version and, per signed-in user, the rooms entered. */
    public static class EndpointStats {
        public String libraryVersion = "stand-in";
        public ArrayList<UserStats> userStats = new ArrayList<>();
    }

    public static class UserStats {
        public ArrayList<RoomStats> roomStats = new ArrayList<>();
    }

    public static class RoomStats {
        public String id = "";
        public String callId = "";
        public String conferenceId = "";
    }

    private final String id = StandIn.nextId("endpoint");
    public final LocalCamera camera;
    public final LocalMicrophone microphone;
    public final LocalSpeaker speaker;
    public final LocalMonitor monitor;
    public final LocalRenderer renderer;
    private LocalCamera selectedCamera;
    private LocalMicrophone selectedMicrophone;
    private LocalSpeaker selectedSpeaker;
    private boolean cameraPrivacy;

    public String licenseKey = "";
    public String consoleLoggerFilter, fileLoggerFilter, logPath, fontFileName, advancedOptions;
    public final List<String> messageClasses = new ArrayList<>();
    public final List<Property> productInfo = new ArrayList<>();
    public EndpointMode mode = EndpointMode.MIBEVO_ENDPOINTMODE_Foreground;
    public EndpointTradeOffProfile tradeOffProfile = EndpointTradeOffProfile.MIBEVO_ENDPOINTTRADEOFFPROFILE_High;
    public EndpointCameraEffectInfo cameraEffect;
    /** The views that the code assigned, and where it showed them; nothing is drawn. */
    public final Map<View, int[]> views = new HashMap<>();
    /** The users of this endpoint: stats reads the rooms they entered. */
    final List<User> users = new ArrayList<>();

    private IRegisterLocalCameraEventListener localCameraListener;
    private IRegisterLocalMicrophoneEventListener localMicrophoneListener;
    private IRegisterLocalSpeakerEventListener localSpeakerListener;
    private IRegisterLocalRendererEventListener localRendererListener;
    private IRegisterLocalMonitorEventListener localMonitorListener;
    private IRegisterLocalWindowShareEventListener localWindowShareListener;
    private IRegisterLogEventListener logListener;

    public Endpoint(Object viewId, LocalRenderer.LocalRendererViewStyle style, int maxParticipants, String consoleFilter, String fileFilter, String logPath) {
        StandIn.load();
        this.consoleLoggerFilter = consoleFilter;
        this.fileLoggerFilter = fileFilter;
        this.logPath = logPath;
        camera = new LocalCamera(StandIn.camera.id, StandIn.camera.name, positionOf(StandIn.camera.position));
        microphone = new LocalMicrophone(StandIn.microphone.id, StandIn.microphone.name);
        speaker = new LocalSpeaker(StandIn.speaker.id, StandIn.speaker.name);
        monitor = new LocalMonitor(StandIn.monitor.id, StandIn.monitor.name);
        renderer = new LocalRenderer(StandIn.nextId("renderer"), "Renderer", viewId);
        renderer.setMaxStreams(maxParticipants);
        camera.sink = (d, s) -> { if (localCameraListener != null) localCameraListener.onLocalCameraStateUpdated(camera, s); };
        microphone.sink = (d, s) -> { if (localMicrophoneListener != null) localMicrophoneListener.onLocalMicrophoneStateUpdated(microphone, s); };
        speaker.sink = (d, s) -> { if (localSpeakerListener != null) localSpeakerListener.onLocalSpeakerStateUpdated(speaker, s); };
    }

    private static LocalCamera.LocalCameraPosition positionOf(String position) {
        for (LocalCamera.LocalCameraPosition p : LocalCamera.LocalCameraPosition.values()) {
            if (p.name().endsWith("_" + position)) return p;
        }
        return LocalCamera.LocalCameraPosition.MIBEVO_LOCALCAMERAPOSITION_Unknown;
    }

    public String getId() { return id; }

    // Logging and setup: kept as given.

    public boolean setReceiveRawMessage(boolean receive) { return true; }

    public boolean setConsoleLoggerUTC(boolean utc) { return true; }

    public boolean setFileLoggerUTC(boolean utc) { return true; }

    /** The key that arrives is only kept: the stand-in makes and checks none. */
    public boolean setLicenseKey(String key) {
        licenseKey = key;
        return true;
    }

    public boolean setFileLoggerRotationParameters(long maxSize, long maxAge, int maxFiles) { return true; }

    public boolean setFileLoggerFilter(String filter) { fileLoggerFilter = filter; return true; }

    public boolean setConsoleLoggerFilter(String filter) { consoleLoggerFilter = filter; return true; }

    public boolean setFontFileName(String name) { fontFileName = name; return true; }

    public boolean setAdvancedOptions(String options) { advancedOptions = options; return true; }

    public boolean stopGoogleAnalyticsService() { return true; }

    public boolean addMessageClass(String messageClass) { return messageClasses.add(messageClass); }

    public boolean setProductInfo(ArrayList<Property> properties, ArrayList<Property> extra) {
        productInfo.clear();
        productInfo.addAll(properties);
        productInfo.addAll(extra);
        return true;
    }

    public boolean insightsNotifyApplicationEvent(String name, ArrayList<String> info) {
        log("insights event " + name + " " + info);
        return true;
    }

    public boolean setMode(EndpointMode mode) { this.mode = mode; return true; }

    public int maxSendBitRate;
    /** The insights server that analytics would report to; nothing is sent. */
    public String insightsUrl;

    public boolean setMaxSendBitRate(int bitRate) { maxSendBitRate = bitRate; return true; }

    public boolean startInsightsAnalytics(String url) { insightsUrl = url; return true; }

    public boolean stopInsightsAnalytics() { insightsUrl = null; return true; }

    public boolean setCpuTradeOffProfile(EndpointTradeOffProfile profile) { tradeOffProfile = profile; return true; }

    public boolean setCameraBackgroundEffect(EndpointCameraEffectInfo info) { cameraEffect = info; return true; }

    /** Privacy pauses the camera; the state event tells the listener. */
    public boolean setCameraPrivacy(boolean privacy) {
        if (cameraPrivacy == privacy) return true;
        cameraPrivacy = privacy;
        final Device.DeviceState state = privacy ? Device.DeviceState.MIBEVO_DEVICESTATE_Paused : Device.DeviceState.MIBEVO_DEVICESTATE_Resumed;
        camera.state = state;
        post(() -> { if (localCameraListener != null) localCameraListener.onLocalCameraStateUpdated(camera, state); });
        return true;
    }

    public boolean enableDebug(int port, String logFilter) { return true; }

    public boolean disable() { return true; }

    // Device selection and detection.

    public boolean selectLocalCamera(final LocalCamera camera) {
        selectedCamera = camera;
        post(() -> { if (localCameraListener != null) localCameraListener.onLocalCameraSelected(camera); });
        return true;
    }

    public boolean selectLocalMicrophone(final LocalMicrophone microphone) {
        selectedMicrophone = microphone;
        post(() -> { if (localMicrophoneListener != null) localMicrophoneListener.onLocalMicrophoneSelected(microphone); });
        return true;
    }

    public boolean selectLocalSpeaker(final LocalSpeaker speaker) {
        selectedSpeaker = speaker;
        post(() -> { if (localSpeakerListener != null) localSpeakerListener.onLocalSpeakerSelected(speaker); });
        return true;
    }

    public LocalCamera getSelectedCamera() { return selectedCamera; }

    public LocalMicrophone getSelectedMicrophone() { return selectedMicrophone; }

    public LocalSpeaker getSelectedSpeaker() { return selectedSpeaker; }

    /** Detection reports the device of the data file as added. */
    public boolean startLocalCameraDetection() {
        post(() -> { if (localCameraListener != null) localCameraListener.onLocalCameraAdded(camera); });
        return true;
    }

    public boolean startLocalMicrophoneDetection() {
        post(() -> { if (localMicrophoneListener != null) localMicrophoneListener.onLocalMicrophoneAdded(microphone); });
        return true;
    }

    public boolean startLocalSpeakerDetection() {
        post(() -> { if (localSpeakerListener != null) localSpeakerListener.onLocalSpeakerAdded(speaker); });
        if (headsetTracker == null && EndpointPkg.context != null) {
            headsetTracker = new AudioDeviceCallback() {
                @Override public void onAudioDevicesAdded(AudioDeviceInfo[] devices) { reportHeadsets(devices, true); }
                @Override public void onAudioDevicesRemoved(AudioDeviceInfo[] devices) { reportHeadsets(devices, false); }
            };
            EndpointPkg.context.getSystemService(AudioManager.class).registerAudioDeviceCallback(headsetTracker, null);
        }
        return true;
    }

    private AudioDeviceCallback headsetTracker;
    /** The headsets plugged in, one speaker per kind, named by the SDK's speaker types. */
    private final Map<String, LocalSpeaker> headsets = new HashMap<>();

    private void reportHeadsets(AudioDeviceInfo[] devices, boolean added) {
        for (AudioDeviceInfo device : devices) {
            int kind = device.getType();
            String type = kind == AudioDeviceInfo.TYPE_WIRED_HEADSET ? "Headset" : kind == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ? "Headphones"
                    : kind == AudioDeviceInfo.TYPE_USB_HEADSET ? "Usb" : kind == AudioDeviceInfo.TYPE_BLUETOOTH_SCO ? "Sco" : null;
            if (type == null || added == headsets.containsKey(type)) continue;
            final LocalSpeaker headset = added ? new LocalSpeaker(StandIn.nextId("speaker"), String.valueOf(device.getProductName())) : headsets.remove(type);
            headset.type = type;
            if (added) headsets.put(type, headset);
            post(() -> {
                if (localSpeakerListener == null) return;
                if (added) localSpeakerListener.onLocalSpeakerAdded(headset); else localSpeakerListener.onLocalSpeakerRemoved(headset);
            });
        }
    }

    public boolean startLocalMonitorDetection() {
        post(() -> { if (localMonitorListener != null) localMonitorListener.onLocalMonitorAdded(monitor); });
        return true;
    }

    /** There is no window to share on the stand-in device. */
    public boolean startLocalWindowShareDetection() { return true; }

    public boolean startLocationDetection() { return true; }

    /** Only one camera: cycling selects it again. */
    public boolean cycleCamera() {
        return selectLocalCamera(camera);
    }

    // Listener registration.

    public boolean registerLogEventListener(IRegisterLogEventListener listener, String filter) { logListener = listener; return true; }

    public boolean registerLocalCameraEventListener(IRegisterLocalCameraEventListener listener) { localCameraListener = listener; return true; }

    public boolean registerLocalMicrophoneEventListener(IRegisterLocalMicrophoneEventListener listener) { localMicrophoneListener = listener; return true; }

    public boolean registerLocalSpeakerEventListener(IRegisterLocalSpeakerEventListener listener) { localSpeakerListener = listener; return true; }

    public boolean registerLocalRendererEventListener(final IRegisterLocalRendererEventListener listener) {
        localRendererListener = listener;
        post(() -> listener.onLocalRendererAdded(renderer));
        return true;
    }

    public boolean registerLocalMonitorEventListener(IRegisterLocalMonitorEventListener listener) { localMonitorListener = listener; return true; }

    public boolean registerLocalWindowShareEventListener(IRegisterLocalWindowShareEventListener listener) { localWindowShareListener = listener; return true; }

    /** Remote cameras reach their listener when a participant who has one is admitted (Room.admit); the others are only kept. */
    public IRegisterRemoteCameraEventListener remoteCameraListener;
    public IRegisterRemoteMicrophoneEventListener remoteMicrophoneListener;
    public IRegisterRemoteSpeakerEventListener remoteSpeakerListener;
    public IRegisterRemoteRendererEventListener remoteRendererListener;
    public IRegisterRemoteWindowShareEventListener remoteWindowShareListener;

    public boolean registerRemoteCameraEventListener(IRegisterRemoteCameraEventListener listener) { remoteCameraListener = listener; return true; }

    public boolean registerRemoteMicrophoneEventListener(IRegisterRemoteMicrophoneEventListener listener) { remoteMicrophoneListener = listener; return true; }

    public boolean registerRemoteSpeakerEventListener(IRegisterRemoteSpeakerEventListener listener) { remoteSpeakerListener = listener; return true; }

    public boolean registerRemoteRendererEventListener(IRegisterRemoteRendererEventListener listener) { remoteRendererListener = listener; return true; }

    public boolean registerRemoteWindowShareEventListener(IRegisterRemoteWindowShareEventListener listener) { remoteWindowShareListener = listener; return true; }

    // Views: recorded; the composite renderer's view gets the renderer's tile.

    public boolean assignViewToCompositeRenderer(View view, LocalRenderer.LocalRendererViewStyle style, int maxParticipants) {
        views.put(view, new int[4]);
        if (view instanceof android.view.ViewGroup && renderer.view != view) ((android.view.ViewGroup) view).addView(new LocalRenderer.Tile(view.getContext()));
        renderer.view = view;
        renderer.setMaxStreams(maxParticipants);
        return true;
    }

    /** The surface put into each group that shows a local camera. */
    private final Map<View, View> surfaces = new HashMap<>();

    public boolean assignViewToLocalCamera(View view, LocalCamera camera, boolean mirrored, boolean cropped) {
        views.put(view, new int[4]);
        if (camera != null && view instanceof ViewGroup && !surfaces.containsKey(view)) {
            View surface = new View(view.getContext());
            ((ViewGroup) view).addView(surface);
            surfaces.put(view, surface);
        }
        return camera != null;
    }

    public boolean assignViewToVirtualVideoSource(View view, Object source, boolean mirrored, boolean cropped) {
        views.put(view, new int[4]);
        return true;
    }

    public boolean showViewAt(View view, int x, int y, int width, int height) {
        if (!views.containsKey(view)) return false;
        views.put(view, new int[]{x, y, width, height});
        return true;
    }

    public boolean hideView(View view) {
        View surface = surfaces.remove(view);
        if (surface != null) ((ViewGroup) view).removeView(surface);
        return views.remove(view) != null;
    }

    // Statistics, computed from the rooms that this endpoint's users entered.

    public EndpointStats getStats() {
        EndpointStats stats = new EndpointStats();
        for (User user : users) {
            UserStats u = new UserStats();
            Room room = user.enteredRoom;
            if (room != null) {
                RoomStats r = new RoomStats();
                r.id = room.id;
                r.callId = room.callId;
                r.conferenceId = room.callId + "@" + StandIn.tenant;
                u.roomStats.add(r);
            }
            stats.userStats.add(u);
        }
        return stats;
    }

    public String getStatsJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("libraryVersion", getStats().libraryVersion);
            json.put("localMicrophoneStats", new JSONArray().put(new JSONObject().put("id", microphone.id).put("remoteSpeakerStreams", new JSONArray())));
            json.put("localCameraStats", new JSONArray().put(new JSONObject().put("id", camera.id).put("remoteRendererStreams", new JSONArray())));
            return json.toString();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    void log(final String message) {
        // The file logger: each line goes to the log file that the app named.
        if (logPath != null) {
            try (java.io.FileWriter out = new java.io.FileWriter(logPath, true)) {
                out.write(message + "\n");
            } catch (java.io.IOException e) {
                // A log line that can't be written is dropped, as the SDK's file logger does.
            }
        }
        final IRegisterLogEventListener listener = logListener;
        if (listener != null) post(() -> listener.onLog(new LogRecord(message)));
    }

    static void post(Runnable answer) {
        StandIn.post(answer);
    }
}

// Stand-in for the video SDK's server side (no registry serves the SDK): the in-memory state that
// the stand-in Endpoint, User and Room classes share, seeded from stubs/data/portal.json.
package com.mibevo.MibevoClient;

import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public final class StandIn {
    public static final class UserRecord {
        public String id, userName, password, displayName, email;
        /** The camera the user brings to a call: empty (none), "fixed" or "controllable" (far-end camera control). */
        public String camera;
        public final List<String> contacts = new ArrayList<>();
    }

    public static final class RoomRecord {
        public String id, name, extension, owner, type, pin, moderatorPin;
        public boolean favorite, locked, waitingRoom;
        /** The presenter who started a waiting room; empty while its members wait. */
        public String presenter = "";
    }

    public static final class DeviceRecord {
        public String id, name, position;
    }

    public static String tenant = "";
    public static JSONObject capabilities = new JSONObject();
    public static final List<UserRecord> users = new ArrayList<>();
    public static final List<RoomRecord> rooms = new ArrayList<>();
    public static DeviceRecord camera, microphone, speaker, monitor;

    /** External data that the portal knows (its epicRooms): each one's room key and display name. */
    public static JSONObject extData = new JSONObject();

    /** Tokens handed out at login, each to the id of its user: a later token login must show one. */
    public static final java.util.Map<String, String> tokens = new java.util.HashMap<>();

    /** The ids of the users whose hand is raised (the portal's hand action toggles it). */
    public static final java.util.Set<String> raisedHands = java.util.Collections.synchronizedSet(new java.util.HashSet<>());

    /** The addresses invited into a room (Room.invite), in order. */
    public static final List<String> invited = java.util.Collections.synchronizedList(new ArrayList<>());

    private static boolean loaded;
    private static int counter;

    private StandIn() {}

    /** The stand-ins' data file: the system property mibevo.portal.data, else stubs/data/portal.json. */
    public static String dataFile() {
        return System.getProperty("mibevo.portal.data", "stubs/data/portal.json");
    }

    /** Reads the data file ({@link #dataFile()}) once. */
    public static synchronized void load() {
        if (loaded) return;
        String path = dataFile();
        try {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
            tenant = root.optString("tenant");
            capabilities = root.optJSONObject("capabilities") != null ? root.getJSONObject("capabilities") : new JSONObject();
            JSONArray u = root.getJSONArray("users");
            for (int i = 0; i < u.length(); i++) {
                JSONObject o = u.getJSONObject(i);
                UserRecord r = new UserRecord();
                r.id = o.getString("id");
                r.userName = o.getString("userName");
                r.password = o.getString("password");
                r.displayName = o.optString("displayName", r.userName);
                r.email = o.optString("email");
                r.camera = o.optString("camera");
                JSONArray c = o.optJSONArray("contacts");
                for (int j = 0; c != null && j < c.length(); j++) r.contacts.add(c.getString(j));
                users.add(r);
            }
            JSONArray rs = root.getJSONArray("rooms");
            for (int i = 0; i < rs.length(); i++) {
                JSONObject o = rs.getJSONObject(i);
                RoomRecord r = new RoomRecord();
                r.id = o.getString("id");
                r.name = o.optString("name");
                r.extension = o.optString("extension");
                r.owner = o.optString("owner");
                r.type = o.optString("type", "Topic");
                r.favorite = o.optBoolean("favorite");
                r.locked = o.optBoolean("locked");
                r.pin = o.optString("pin");
                r.moderatorPin = o.optString("moderatorPin");
                r.waitingRoom = o.optBoolean("waitingRoom");
                rooms.add(r);
            }
            JSONObject portal = root.optJSONObject("portal");
            if (portal != null && portal.optJSONObject("epicRooms") != null) extData = portal.getJSONObject("epicRooms");
            JSONObject d = root.getJSONObject("devices");
            camera = device(d.getJSONObject("camera"));
            microphone = device(d.getJSONObject("microphone"));
            speaker = device(d.getJSONObject("speaker"));
            monitor = device(d.getJSONObject("monitor"));
        } catch (Exception e) {
            throw new IllegalStateException("video SDK stand-in: cannot read " + path, e);
        }
        loaded = true;
    }

    private static DeviceRecord device(JSONObject o) {
        DeviceRecord r = new DeviceRecord();
        r.id = o.optString("id");
        r.name = o.optString("name");
        r.position = o.optString("position", "Unknown");
        return r;
    }

    public static UserRecord userByName(String userName) {
        load();
        for (UserRecord u : users) if (u.userName.equals(userName)) return u;
        return null;
    }

    public static UserRecord userById(String id) {
        load();
        for (UserRecord u : users) if (u.id.equals(id)) return u;
        return null;
    }

    public static RoomRecord roomById(String id) {
        load();
        for (RoomRecord r : rooms) if (r.id.equals(id)) return r;
        return null;
    }

    /** A room key is the room's extension or its id. */
    public static RoomRecord roomByKey(String key) {
        load();
        for (RoomRecord r : rooms) if (r.extension.equals(key) || r.id.equals(key)) return r;
        return null;
    }

    public static synchronized String nextId(String prefix) {
        return prefix + "-" + (++counter);
    }

    /** A new token for the user, remembered for later token logins. */
    public static synchronized String issueToken(String kind, String userId) {
        String token = kind + "-" + java.util.UUID.randomUUID();
        tokens.put(token, userId);
        return token;
    }

    /** Answers arrive on the main looper after the call that asked for them has returned. */
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}

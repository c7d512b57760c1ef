/*
 * A stand-in for the tenant portal's REST and SOAP endpoints and the terms-of-service links host,
 * which no registry serves. It runs on this machine over HTTPS (the app forces https on every
 * portal call) on the default port 443 of a loopback address, with a self-signed certificate made
 * by the JDK's keytool and trusted through javax.net.ssl.trustStore (the app's HTTP clients take the
 * trusted certificates when they are built: a test of the app starts it first, in @BeforeClass). It
 * reads the "portal" section
 * of the data file the SDK stand-in reads (system property mibevo.portal.data, else
 * stubs/data/portal.json): version, features, parameters (registered and unregistered key/value
 * maps), services, invocations (token -> parameters), epicRooms (extData -> room map answer) and
 * tos (domains, links); a "{portal}" in a value becomes this server's https address. The moderation
 * hand action raises or lowers the caller's hand in the SDK stand-in's state (StandIn.raisedHands).
 * A room's parameters (api/v1/rooms/{id}) list its breakoutRooms. Captions (startPelraTor, stopPelraTor under {portal}/pelrator) hand out a subscription on its event
 * service (EventServer), where publishCaption delivers what the captioning service transcribed. Starting it
 * also sets tos.links.host, the setting that points TosManager's terms links at it. The Tyto device
 * integration (TytoApi under {portal}/api/extintegration/tyto/v1) registers the app's stations,
 * hands out a pairing code for each pairing request, and reports a station paired once the device
 * presents that code (pairDevice, as the device does after reading the app's QR code). The Epic
 * service (epicService's url, {portal}/api/epic/v1) keeps each hardware test result that
 * setexternalhardwaretest receives by its launch token (hardwareTestStatus). The SMS service
 * (sendSMS's url, {portal}/api/v1/sms) keeps each invite SMS that a signed-in caller sends (sentSms). The SAML
 * page (saml/login, the login URL of a tenant whose SDK auth types say SAML) signs a user in with
 * a password and sends the browser back to the app with a SAML token. Users and
 * tokens are the SDK stand-in's (StandIn), the portal's one store: it accepts only tokens issued
 * there at login, and a password change here holds for the next login. Moderation subscriptions
 * hand out a token per scope on the event service, where the moderator's transfers to a breakout
 * room (moveToBreakoutRoom) and broadcasts (broadcast) reach the subscribers; comeBackToMainRoom
 * transfers the caller back to the main room.
 */
package portal;

import com.mibevo.MibevoClient.StandIn;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PortalServer {
    private static final String STORE_PASSWORD = "portal";
    private static PortalServer instance;

    private final HttpsServer server;
    private final String host;
    private final JsonObject portal;
    /** Each user's captions subscription token, while captions run. */
    private final Map<String, String> captionTokens = new java.util.concurrent.ConcurrentHashMap<>();
    private EventServer events;
    /** Tyto stations by endpoint id: whether a device is paired with each. */
    private final Map<String, Boolean> stations = new java.util.concurrent.ConcurrentHashMap<>();
    /** The endpoint id that each pairing code handed out stands for. */
    private final Map<String, String> pairingCodes = new java.util.concurrent.ConcurrentHashMap<>();
    /** The hardware test status (the failed devices' bits) that the Epic service received for each launch token. */
    private final Map<String, Integer> hardwareTests = new java.util.concurrent.ConcurrentHashMap<>();
    /** The invite SMS requests (portal, to, body) that the SMS service received, in order. */
    private final java.util.List<JsonObject> sentSms = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Each user's moderation subscription tokens, by scope (CALL_TRANSFER, BROADCAST_MESSAGE). */
    private final Map<String, Map<String, String>> moderationTokens = new java.util.concurrent.ConcurrentHashMap<>();
    /** The main room of the breakout room that each user was moved to. */
    private final Map<String, String> mainRooms = new java.util.concurrent.ConcurrentHashMap<>();

    /** Starts the server once per process and returns it. */
    public static synchronized PortalServer start() {
        if (instance == null) {
            try {
                instance = new PortalServer();
                // The setting that points TosManager's terms-links host at this machine.
                System.setProperty("tos.links.host", instance.url());
            } catch (Exception e) {
                throw new IllegalStateException("portal stand-in failed to start", e);
            }
        }
        return instance;
    }

    private PortalServer() throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get(StandIn.dataFile())),
                StandardCharsets.UTF_8)).getAsJsonObject();
        HttpsServer bound = null;
        String address = null;
        // Another process may hold port 443 of one loopback address; all of 127/8 is loopback.
        for (int i = 1; bound == null; i++) {
            address = "127.0.0." + i;
            try {
                bound = HttpsServer.create(new InetSocketAddress(address, 443), 0);
            } catch (BindException e) {
                if (i == 50) throw e;
            }
        }
        host = address;
        portal = JsonParser.parseString(data.get("portal").toString()
                .replace("{portal}", "https://" + host)).getAsJsonObject();
        server = bound;
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext(host)));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "portal-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    /** The portal's event service, started with the first captions session. */
    public synchronized EventServer events() throws IOException {
        if (events == null) events = new EventServer();
        return events;
    }

    /**
     * Publishes a caption (the captioning service's JSON message) of the user's captions session
     * to its subscribers; returns how many got it (none while the user has no session).
     */
    public int publishCaption(String userId, String caption) throws IOException {
        String token = captionTokens.get(userId);
        return token == null ? 0 : events().publish("/user/token/" + token, caption);
    }

    /**
     * The moderator moves the user to the breakout room roomId of mainRoomId (breakoutRooms): the
     * room opens on the conferencing server (the SDK stand-in's rooms) and the transfer goes to the
     * user's CALL_TRANSFER subscription; returns how many got it.
     */
    public int moveToBreakoutRoom(String userId, String mainRoomId, String roomId) throws IOException {
        StandIn.RoomRecord main = StandIn.roomById(mainRoomId);
        for (JsonElement listed : portal.getAsJsonObject("breakoutRooms").getAsJsonArray(mainRoomId)) {
            JsonObject room = listed.getAsJsonObject();
            if (!room.get("roomId").getAsString().equals(roomId)) continue;
            if (StandIn.roomById(roomId) == null) {
                StandIn.RoomRecord r = new StandIn.RoomRecord();
                r.id = roomId;
                r.name = room.get("displayName").getAsString();
                r.extension = room.get("extensionNumber").getAsString();
                r.owner = main.owner;
                r.type = "Topic";
                r.pin = "";
                r.moderatorPin = room.get("moderatorPin").getAsString();
                StandIn.rooms.add(r);
            }
            mainRooms.put(userId, mainRoomId);
            return transfer(userId, room.get("extensionNumber").getAsString(), room.get("displayName").getAsString(), roomId);
        }
        return 0;
    }

    /** Whether the user's transfers reach a subscriber now (its last moderation subscription is open). */
    public boolean moderationSubscribed(String userId) throws IOException {
        String token = moderationTokens.getOrDefault(userId, Map.of()).get("CALL_TRANSFER");
        return token != null && events().subscribers("/user/token/" + token) > 0;
    }

    private int transfer(String userId, String roomKey, String roomDisplayName, String roomId) throws IOException {
        JsonObject message = moderationMessage("CallTransferMsgSchema");
        message.addProperty("roomKey", roomKey);
        message.addProperty("roomDisplayName", roomDisplayName);
        message.addProperty("roomId", roomId);
        return publishModeration(userId, "CALL_TRANSFER", message);
    }

    /** The moderator broadcasts text to every user subscribed to broadcasts; returns how many got it. */
    public int broadcast(String senderDisplayName, String text) throws IOException {
        JsonObject message = moderationMessage("BroadcastMsgSchema");
        message.addProperty("senderDisplayName", senderDisplayName);
        message.addProperty("message", text);
        int delivered = 0;
        for (String userId : moderationTokens.keySet()) delivered += publishModeration(userId, "BROADCAST_MESSAGE", message);
        return delivered;
    }

    private static JsonObject moderationMessage(String schema) {
        JsonObject message = new JsonObject();
        message.addProperty("messageSchemaVersion", "1.0");
        message.addProperty("messageSchemaName", schema);
        message.addProperty("timestamp", java.time.Instant.now().toString());
        return message;
    }

    private int publishModeration(String userId, String scope, JsonObject message) throws IOException {
        String token = moderationTokens.getOrDefault(userId, Map.of()).get(scope);
        return token == null ? 0 : events().publish("/user/token/" + token, message.toString());
    }

    /**
     * A Tyto device presents the pairing code it read from the app's QR code: the station it names
     * becomes paired. Returns whether the code was one handed out.
     */
    public boolean pairDevice(String pairingCode) {
        String endpointId = pairingCodes.remove(pairingCode);
        if (endpointId == null) return false;
        stations.put(endpointId, true);
        return true;
    }

    /** Turns a portal feature (as GetPortalFeatures lists them, e.g. TorbeVik) on or off. */
    public synchronized void feature(String name, boolean enabled) {
        portal.getAsJsonObject("features").addProperty(name, enabled);
    }

    /** The hardware test status received for an Epic launch token, or null. */
    public Integer hardwareTestStatus(String token) {
        return hardwareTests.get(token);
    }

    public java.util.List<JsonObject> sentSms() {
        return sentSms;
    }

    /** The https address of this portal, e.g. https://127.0.0.1. */
    public String url() {
        return "https://" + host;
    }

    /** The host to type as the portal address. */
    public String host() {
        return host;
    }

    private static SSLContext sslContext(String host) throws Exception {
        Path dir = Files.createTempDirectory("portal-stand-in");
        File store = dir.resolve("portal.p12").toFile();
        Process keytool = new ProcessBuilder(
                Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "portal", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=" + host, "-ext", "san=ip:" + host,
                "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD)
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) throw new IOException("keytool failed");
        store.deleteOnExit();
        dir.toFile().deleteOnExit();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, STORE_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        // Sets up the JDK's TLS tables now: started before the test's Android security providers
        // come first, they would be read from those later (and fail).
        context.createSSLEngine();
        // The app's HTTP clients trust the platform's default trust store: make it this one.
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // Paths built by appending to a url that ends in a slash carry a double slash, which
            // URI would read as an authority: the raw request target is read instead.
            String path = exchange.getRequestURI().toString().replaceFirst("\\?.*", "")
                    .replaceAll("/{2,}", "/");
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (path.equals("/api/v1/invokeParameters")) {
                JsonObject invocations = portal.getAsJsonObject("invocations");
                String token = query(exchange, "token");
                if (token == null || invocations == null || !invocations.has(token)) {
                    send(exchange, 404, "application/json", "{}");
                } else {
                    send(exchange, 200, "application/json", invocations.get(token).toString());
                }
            } else if (path.equals("/api/v1/refreshToken")) {
                String refresh = bearer(auth);
                String userId = refresh.startsWith("refresh-") ? StandIn.tokens.get(refresh) : null;
                if (userId == null) {
                    send(exchange, 401, "application/json", "{\"status\":\"failure\"}");
                } else {
                    JsonObject data = new JsonObject();
                    data.addProperty("jwtToken", StandIn.issueToken("jwt", userId));
                    send(exchange, 200, "application/json", envelope(data).toString());
                }
            } else if (path.equals("/api/v1/moderations/handAction")) {
                // Raises the caller's hand, or lowers it if raised: the answer is its new state.
                String userId = StandIn.tokens.get(bearer(auth));
                if (userId == null) {
                    send(exchange, 401, "application/json", "{\"status\":\"failure\"}");
                } else {
                    JsonObject data = new JsonObject();
                    data.addProperty("handRaised", StandIn.raisedHands.add(userId) || !StandIn.raisedHands.remove(userId));
                    send(exchange, 200, "application/json", envelope(data).toString());
                }
            } else if (path.equals("/api/v1/moderations/subscription")) {
                // A token for each scope asked: the moderator's messages of that scope reach the
                // caller on the event service under /user/token/{token}.
                String userId = StandIn.tokens.get(bearer(auth));
                if (userId == null) {
                    send(exchange, 401, "application/json", "{\"status\":\"failure\"}");
                } else {
                    Map<String, String> tokens = new java.util.concurrent.ConcurrentHashMap<>();
                    JsonObject answer = new JsonObject();
                    for (JsonElement scope : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("scopes")) {
                        tokens.put(scope.getAsString(), StandIn.issueToken("moderation", userId));
                    }
                    moderationTokens.put(userId, tokens);
                    answer.add("subscriptionTokens", new com.google.gson.Gson().toJsonTree(tokens));
                    send(exchange, 200, "application/json", answer.toString());
                }
            } else if (path.equals("/api/v1/moderations/comeBackToMainRoom")) {
                // The caller goes back from its breakout room: the transfer to the main room follows.
                String userId = StandIn.tokens.get(bearer(auth));
                StandIn.RoomRecord main = userId == null ? null : StandIn.roomById(mainRooms.getOrDefault(userId, ""));
                if (main == null) {
                    send(exchange, 404, "application/json", "{\"status\":\"failure\"}");
                } else {
                    mainRooms.remove(userId);
                    send(exchange, 200, "application/json", envelope(new JsonObject()).toString());
                    transfer(userId, main.extension, main.name, main.id);
                }
            } else if (path.equals("/pelrator/startPelraTor")) {
                // Starts captions for the caller: the service publishes them on the event service
                // to the destination that a new subscription token names.
                String userId = StandIn.tokens.get(bearer(auth));
                if (userId == null) {
                    send(exchange, 401, "application/json", "{\"status\":\"failure\"}");
                } else {
                    String token = StandIn.issueToken("caption", userId);
                    captionTokens.put(userId, token);
                    JsonObject data = new JsonObject();
                    data.addProperty("subscriptionToken", token);
                    data.addProperty("natsServerUrl", events().url());
                    send(exchange, 200, "application/json", envelope(data).toString());
                }
            } else if (path.equals("/pelrator/stopPelraTor")) {
                String userId = StandIn.tokens.get(bearer(auth));
                if (userId != null) captionTokens.remove(userId);
                send(exchange, userId == null ? 401 : 200, "application/json", envelope(new JsonObject()).toString());
            } else if (path.startsWith("/api/extintegration/tyto/v1/stations")) {
                tyto(exchange, path.substring("/api/extintegration/tyto/v1/stations".length()), body);
            } else if (path.equals("/api/v1/tenants/customParameters")) {
                customParameters(exchange, auth);
            } else if (path.equals("/api/v1/services")) {
                send(exchange, 200, "application/json", portal.get("services").toString().replace("{events}", events().url()));
            } else if (path.startsWith("/api/v1/rooms/")) {
                // A room's parameters: its breakout rooms, for a signed-in caller.
                String roomId = path.substring("/api/v1/rooms/".length());
                if (!StandIn.tokens.containsKey(bearer(auth))) {
                    send(exchange, 401, "application/json", "{\"status\":\"failure\"}");
                    return;
                }
                com.google.gson.JsonArray rooms = new com.google.gson.JsonArray();
                JsonElement listed = portal.getAsJsonObject("breakoutRooms").get(roomId);
                if (listed != null) for (JsonElement room : listed.getAsJsonArray()) {
                    JsonObject breakout = room.getAsJsonObject().deepCopy();
                    breakout.addProperty("mainRoomId", roomId);
                    rooms.add(breakout);
                }
                JsonObject data = new JsonObject();
                data.add("breakoutRooms", rooms);
                send(exchange, 200, "application/json", envelope(data).toString());
            } else if (path.equals("/services/MibevoPortalGuestService")) {
                guestService(exchange, body);
            } else if (path.equals("/services/v1_1/MibevoPortalUserService")) {
                userService(exchange, body, auth);
            } else if (path.equals("/saml/login")) {
                saml(exchange, body);
            } else if (path.equals("/api/epic/v1/room/map")) {
                JsonObject request = JsonParser.parseString(body).getAsJsonObject();
                JsonObject rooms = portal.getAsJsonObject("epicRooms");
                String extData = request.has("extData") ? request.get("extData").getAsString() : "";
                if (rooms == null || !rooms.has(extData)) {
                    send(exchange, 404, "application/json", "{}");
                } else {
                    send(exchange, 200, "application/json", rooms.get(extData).toString());
                }
            } else if (path.equals("/api/epic/v1/setexternalhardwaretest")) {
                JsonObject result = JsonParser.parseString(body).getAsJsonObject();
                hardwareTests.put(result.get("token").getAsString(), result.get("hardwareTestStatus").getAsInt());
                send(exchange, 200, "application/json", "");
            } else if (path.equals("/api/v1/sms")) {
                // The bearer is the caller's auth token, base64-encoded.
                String authToken = new String(Base64.getDecoder().decode(bearer(auth)), StandardCharsets.UTF_8);
                if (!StandIn.tokens.containsKey(authToken)) {
                    send(exchange, 401, "application/json", "{\"status\":\"failure\"}");
                } else {
                    sentSms.add(JsonParser.parseString(body).getAsJsonObject());
                    send(exchange, 200, "application/json", envelope(new JsonObject()).toString());
                }
            } else if (path.equals("/tenantsdirectory.json")) {
                send(exchange, 200, "application/json", portal.getAsJsonObject("tos").get("domains").toString());
            } else if (path.endsWith("/links.json")) {
                String domain = path.substring(1, path.length() - "/links.json".length());
                JsonObject links = portal.getAsJsonObject("tos").getAsJsonObject("links");
                if (links.has(domain)) {
                    send(exchange, 200, "application/json", links.get(domain).toString());
                } else {
                    send(exchange, 404, "application/json", "{}");
                }
            } else {
                send(exchange, 404, "text/plain", "");
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e.getMessage()));
        }
    }

    /** Tyto stations: POST "" registers one, GET /{id} its status, POST /{id}/pairingRequests a pairing code. */
    private void tyto(HttpExchange exchange, String rest, String body) throws IOException {
        String method = exchange.getRequestMethod();
        String id = rest.replaceFirst("^/", "").replaceFirst("/pairingRequests$", "");
        if (rest.isEmpty() && method.equals("POST")) {
            stations.putIfAbsent(JsonParser.parseString(body).getAsJsonObject().get("identifier").getAsString(), false);
            send(exchange, 201, "application/json", "");
        } else if (!stations.containsKey(id)) {
            send(exchange, 404, "application/json", "{}");
        } else if (rest.endsWith("/pairingRequests") && method.equals("POST")) {
            String code = java.util.UUID.randomUUID().toString();
            pairingCodes.put(code, id);
            JsonObject data = new JsonObject();
            data.addProperty("pairingCode", code);
            data.addProperty("applicationServerUrl", url());
            send(exchange, 200, "application/json", data.toString());
        } else {
            JsonObject data = new JsonObject();
            data.addProperty("identifier", id);
            data.addProperty("isActive", true);
            data.addProperty("isPaired", stations.get(id));
            data.addProperty("isDeviceOnline", stations.get(id));
            send(exchange, 200, "application/json", data.toString());
        }
    }

    private void customParameters(HttpExchange exchange, String auth) throws IOException {
        JsonObject parameters = portal.getAsJsonObject("parameters");
        JsonObject data = new JsonObject();
        data.add("unregistered", elements(parameters.getAsJsonObject("unregistered")));
        if (auth != null && !auth.isEmpty()) {
            // "Basic endpointId:authToken", or the auth token alone for a reusable one.
            String credentials = decodeBasic(auth);
            String authToken = credentials == null ? null
                    : credentials.substring(credentials.indexOf(':') + 1);
            if (authToken == null || !StandIn.tokens.containsKey(authToken)) {
                send(exchange, 401, "application/json", "{\"status\":\"failure\"}");
                return;
            }
            data.add("registered", elements(parameters.getAsJsonObject("registered")));
        }
        send(exchange, 200, "application/json", envelope(data).toString());
    }

    private void guestService(HttpExchange exchange, String body) throws IOException {
        StringBuilder answer = new StringBuilder();
        if (body.contains("GetPortalVersionRequest")) {
            answer.append("<GetPortalVersionResponse><portalVersion>")
                    .append(portal.get("version").getAsString())
                    .append("</portalVersion></GetPortalVersionResponse>");
        } else if (body.contains("GetPortalFeaturesRequest")) {
            answer.append("<GetPortalFeaturesResponse>");
            for (Map.Entry<String, JsonElement> feature : portal.getAsJsonObject("features").entrySet()) {
                answer.append("<PortalFeature><feature>").append(feature.getKey())
                        .append("</feature><enable>").append(feature.getValue().getAsBoolean())
                        .append("</enable></PortalFeature>");
            }
            answer.append("</GetPortalFeaturesResponse>");
        } else {
            soapFault(exchange, 500, "Unknown request");
            return;
        }
        send(exchange, 200, "text/xml; charset=utf-8", soap(answer.toString()));
    }

    /**
     * The SAML sign-in page that the app opens in the browser: its form posts the user name and
     * password; a user of the data file is sent back to the app (the loginSaml action) with a new
     * SAML token, which the SDK stand-in's SAML login takes.
     */
    private void saml(HttpExchange exchange, String body) throws IOException {
        Map<String, String> form = new java.util.HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        StandIn.UserRecord user = StandIn.userByName(form.getOrDefault("userName", ""));
        if (user == null || !user.password.equals(form.get("password"))) {
            send(exchange, exchange.getRequestMethod().equals("POST") ? 401 : 200, "text/html",
                    "<form method=\"post\"><input name=\"userName\"><input name=\"password\" type=\"password\"><input type=\"submit\"></form>");
            return;
        }
        exchange.getResponseHeaders().set("Location", "intent:#Intent;action=loginSaml;S.key="
                + StandIn.issueToken("saml", user.id) + ";S.portal=" + java.net.URLEncoder.encode(url(), StandardCharsets.UTF_8) + ";end");
        send(exchange, 302, "text/html", "");
    }

    private void userService(HttpExchange exchange, String body, String auth) throws IOException {
        String credentials = auth == null ? null : decodeBasic(auth);
        int colon = credentials == null ? -1 : credentials.indexOf(':');
        String user = colon < 0 ? null : credentials.substring(0, colon);
        StandIn.UserRecord record = user == null ? null : StandIn.userByName(user);
        if (record == null || !record.password.equals(credentials.substring(colon + 1))) {
            soapFault(exchange, 401, "Not authorized");
            return;
        }
        if (body.contains("LogoutAllOtherSessionsRequest")) {
            // Every token of the user ends; the caller signs in again with its password.
            synchronized (StandIn.class) {
                StandIn.tokens.values().removeIf(record.id::equals);
            }
            com.mibevo.MibevoClient.Endpoint.User.endSessions(record.id);
            send(exchange, 200, "text/xml; charset=utf-8",
                    soap("<LogoutAllOtherSessionsResponse><OK>OK</OK></LogoutAllOtherSessionsResponse>"));
        } else if (body.contains("UpdatePasswordRequest")) {
            Matcher m = Pattern.compile("<v1:password>(.*?)</v1:password>", Pattern.DOTALL).matcher(body);
            if (!m.find()) {
                soapFault(exchange, 500, "Missing password");
                return;
            }
            record.password = (m.group(1).replace("&lt;", "<").replace("&gt;", ">")
                    .replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&"));
            // The app reads the whole answer body as the change status (CloudStatus' value).
            send(exchange, 200, "text/xml; charset=utf-8", "OK");
        } else {
            soapFault(exchange, 500, "Unknown request");
        }
    }

    private JsonObject envelope(JsonObject data) {
        JsonObject json = new JsonObject();
        json.addProperty("status", "success");
        json.addProperty("version", portal.get("version").getAsString());
        json.add("data", data);
        return json;
    }

    private static com.google.gson.JsonArray elements(JsonObject values) {
        com.google.gson.JsonArray array = new com.google.gson.JsonArray();
        if (values == null) return array;
        for (Map.Entry<String, JsonElement> entry : values.entrySet()) {
            JsonObject element = new JsonObject();
            element.addProperty("key", entry.getKey());
            element.addProperty("value", entry.getValue().getAsString());
            array.add(element);
        }
        return array;
    }

    /** The token of an "Authorization: Bearer <token>" header; empty without one. */
    private static String bearer(String auth) {
        return auth == null ? "" : auth.replaceFirst("^Bearer ", "");
    }

    private static String decodeBasic(String auth) {
        if (!auth.startsWith("Basic ")) return null;
        try {
            return new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) return null;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String soap(String body) {
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + "><soapenv:Body>" + body
                + "</soapenv:Body></soapenv:Envelope>";
    }

    private static void soapFault(HttpExchange exchange, int code, String reason) throws IOException {
        send(exchange, code, "text/xml; charset=utf-8", soap("<soapenv:Fault><faultcode>soapenv:Client</faultcode>"
                + "<faultstring>" + reason + "</faultstring></soapenv:Fault>"));
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}

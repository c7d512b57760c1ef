// Stand-in for the video SDK's User (no registry serves the SDK): sign-in against the users and
// rooms of stubs/data/portal.json, room lookup and creation, searches and the roster. Each answer
// goes to the listener given, on the main looper, after the call returns, computed from the
// call's inputs and the stand-in's state.
package com.mibevo.MibevoClient.Endpoint;

import com.mibevo.MibevoClient.EventSchedule;
import com.mibevo.MibevoClient.StandIn;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class User {
    public enum UserLoginResult {
        MIBEVO_USERLOGINRESULT_OK, MIBEVO_USERLOGINRESULT_Cancelled, MIBEVO_USERLOGINRESULT_CertificateVerificationFailed,
        MIBEVO_USERLOGINRESULT_ConnectionFailed, MIBEVO_USERLOGINRESULT_ConnectionLost, MIBEVO_USERLOGINRESULT_ConnectionTimeout,
        MIBEVO_USERLOGINRESULT_InvalidPassword, MIBEVO_USERLOGINRESULT_InvalidUser, MIBEVO_USERLOGINRESULT_MiscAuthError,
        MIBEVO_USERLOGINRESULT_MiscError, MIBEVO_USERLOGINRESULT_NoResponse, MIBEVO_USERLOGINRESULT_NoValidNetworkInterface,
        MIBEVO_USERLOGINRESULT_RoomIsDisabled, MIBEVO_USERLOGINRESULT_RoomIsFull, MIBEVO_USERLOGINRESULT_ServiceUnavailable,
        MIBEVO_USERLOGINRESULT_Terminated, MIBEVO_USERLOGINRESULT_TlsFailed, MIBEVO_USERLOGINRESULT_UnsupportedTenantVersion,
        MIBEVO_USERLOGINRESULT_WebProxyAuthenticationRequired
    }

    public enum UserLogoutReason {
        MIBEVO_USERLOGOUTREASON_LoggedOut, MIBEVO_USERLOGOUTREASON_ConnectionLost, MIBEVO_USERLOGOUTREASON_ConnectionTimeout,
        MIBEVO_USERLOGOUTREASON_EndpointNotBound, MIBEVO_USERLOGOUTREASON_EpClientBadComms, MIBEVO_USERLOGOUTREASON_EpClientBadConnection,
        MIBEVO_USERLOGOUTREASON_EpClientBadSessionId, MIBEVO_USERLOGOUTREASON_EpClientBadVersion, MIBEVO_USERLOGOUTREASON_EpClientInternalError,
        MIBEVO_USERLOGOUTREASON_EpClientRebootRequested, MIBEVO_USERLOGOUTREASON_EpClientRestartRequested,
        MIBEVO_USERLOGOUTREASON_EpClientShutdownRequested, MIBEVO_USERLOGOUTREASON_EpClientStartFailure, MIBEVO_USERLOGOUTREASON_InvalidAuth,
        MIBEVO_USERLOGOUTREASON_LoggedInElsewhere, MIBEVO_USERLOGOUTREASON_MiscError, MIBEVO_USERLOGOUTREASON_NetworkInterfaceChanged,
        MIBEVO_USERLOGOUTREASON_NoResponse, MIBEVO_USERLOGOUTREASON_OutOfLicenses, MIBEVO_USERLOGOUTREASON_Terminated
    }

    public enum UserAuthType {
        MIBEVO_USERAUTHTYPE_Guest, MIBEVO_USERAUTHTYPE_Password, MIBEVO_USERAUTHTYPE_AccessToken, MIBEVO_USERAUTHTYPE_RefreshToken,
        MIBEVO_USERAUTHTYPE_ProvisionToken, MIBEVO_USERAUTHTYPE_Facebook, MIBEVO_USERAUTHTYPE_Saml, MIBEVO_USERAUTHTYPE_Cac
    }

    public enum UserTokenType { MIBEVO_USERTOKENTYPE_AccessToken, MIBEVO_USERTOKENTYPE_JwtToken, MIBEVO_USERTOKENTYPE_RefreshToken }

    public enum UserConnectionStatusChangedReason { MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_OK, MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_ConnectionLost }

    public enum UserGetAuthTypesResult {
        MIBEVO_USERGETAUTHTYPESRESULT_OK, MIBEVO_USERGETAUTHTYPESRESULT_UnSupportedTenantVersion,
        MIBEVO_USERGETAUTHTYPESRESULT_NoValidNetworkInterface, MIBEVO_USERGETAUTHTYPESRESULT_ConnectionLost
    }

    public enum UserRoomCreateResult {
        MIBEVO_USERROOMCREATERESULT_OK, MIBEVO_USERROOMCREATERESULT_NoResponse, MIBEVO_USERROOMCREATERESULT_Unauthorized,
        MIBEVO_USERROOMCREATERESULT_NotFound, MIBEVO_USERROOMCREATERESULT_MiscLocalError, MIBEVO_USERROOMCREATERESULT_MiscRemoteError,
        MIBEVO_USERROOMCREATERESULT_DuplicateName, MIBEVO_USERROOMCREATERESULT_LimitReached, MIBEVO_USERROOMCREATERESULT_NotSupported
    }

    public enum UserSearchResult { MIBEVO_USERSEARCHRESULT_OK, MIBEVO_USERSEARCHRESULT_Unauthorized }

    public enum UserGetContactResult { MIBEVO_USERGETCONTACTRESULT_OK, MIBEVO_USERGETCONTACTRESULT_NotFound, MIBEVO_USERGETCONTACTRESULT_Unauthorized }

    public interface ILogin {
        void onLoginComplete(UserLoginResult result, boolean isGuest, TenantCapabilities capabilities);
        void onLoggedOut(UserLogoutReason reason);
        void onConnectionStatusChanged(UserConnectionStatusChangedReason reason);
        void onTokenReceived(ArrayList<UserTokenInfo> tokens);
        void onWebProxyCredentialsRequest(String webProxyAddress);
    }

    public interface IGetAuthTypes {
        void onAuthTypes(UserGetAuthTypesResult result, ArrayList<UserAuthenticationInfo> auths);
        void onAuthTypesWebProxyCredentialsRequest(String webProxyAddress);
    }

    public interface ICreateRoomFromId {
        void onRoomCreated(String roomId, UserRoomCreateResult result, Room room);
    }

    public interface IAdvancedSearchUsers {
        void onUserSearchResults(String searchText, UserSearchResult result, ArrayList<ContactInfo> contacts, long totalCount);
    }

    public interface ISearchRooms {
        void onRoomSearchResults(String searchText, UserSearchResult result, ArrayList<RoomInfo> rooms, long totalCount);
    }

    public interface IGetFavoriteRooms {
        void onGetFavoriteRoomsResults(UserSearchResult result, ArrayList<RoomInfo> rooms, long totalCount);
    }

    public interface IGetContact {
        void onContact(String contactId, UserGetContactResult result, Contact contact);
    }

    public interface IRegisterRoomEventListener {
        void onRoomCreatedByInvite(Room room, Contact contact, String message);
        void onRoomInviteCancelled(RoomInfo room, String message);
    }

    public interface IRegisterLicenseEventListener {
        void onLicenseReceived(String license);
        void onGetLicenseKey(String licenseKey);
    }

    public interface IRegisterContactEventListener {
        void onUpdateRosterContact(Contact contact);
        void onRemoveRosterContact(String id);
        void onUpdateSelf(Contact contact);
    }

    public static class UserAuthenticationInfo {
        public UserAuthType authType;
        public Property property = new Property();

        public UserAuthenticationInfo(UserAuthType authType, Property property) {
            this.authType = authType;
            this.property = property;
        }
    }

    public static class UserTokenInfo {
        public UserTokenType tokenType;
        public String token;

        public UserTokenInfo(UserTokenType tokenType, String token) {
            this.tokenType = tokenType;
            this.token = token;
        }
    }

    public static class UserLoginInfo {
        public String time = "";
        public String address = "";
    }

    public static class TenantCapabilities {
        public boolean isGuestEnabled, isSdk220Enabled, isTestCallEnabled, isTorbeVikEnabled, isOpusAudioEnabled, isPublicChatEnabled,
                isLoginBannerEnabled, isPrivateChatEnabled, isPersonalRoomEnabled, isRoomModerationEnabled, isScheduledRoomEnabled,
                isWelcomeBannerEnabled, isWSGMicroserviceEnabled, isCreatePublicRoomEnabled, isClientSideRoomModerationEnabled,
                isCcEnabled, brEnabled;
        public int maximumRoomPinLength, minimumRoomPinLength;
        public String loginBannerData = "", welcomeBannerData = "", changePasswordUrl = "", WSGMicroserviceAddress = "";
        public ArrayList<Property> endpointBehavior = new ArrayList<>();
        public ArrayList<UserLoginInfo> LoginAttemptInfo = new ArrayList<>();

        /** The capabilities of the data file; a missing one is off. */
        static TenantCapabilities fromData() {
            org.json.JSONObject c = StandIn.capabilities;
            TenantCapabilities t = new TenantCapabilities();
            t.isGuestEnabled = c.optBoolean("guestEnabled");
            t.isTorbeVikEnabled = c.optBoolean("torbeVikEnabled");
            t.isPublicChatEnabled = c.optBoolean("publicChatEnabled");
            t.isPrivateChatEnabled = c.optBoolean("privateChatEnabled");
            t.isPersonalRoomEnabled = c.optBoolean("personalRoomEnabled");
            t.isRoomModerationEnabled = c.optBoolean("roomModerationEnabled");
            t.isScheduledRoomEnabled = c.optBoolean("scheduledRoomEnabled");
            t.isCreatePublicRoomEnabled = c.optBoolean("createPublicRoomEnabled");
            t.minimumRoomPinLength = c.optInt("minimumRoomPinLength");
            t.maximumRoomPinLength = c.optInt("maximumRoomPinLength");
            t.brEnabled = c.optBoolean("brEnabled");
            return t;
        }
    }

    private final Endpoint endpoint;
    /** The portal that the last successful login reached. */
    public String portalUrl, portalProtocol;
    public int portalPort;
    /** The signed-in user (null for a guest or before login) and the name that the room shows. */
    public StandIn.UserRecord signedIn;
    public String displayName;
    public boolean loggedIn;
    public Room enteredRoom;
    public String caFile, caDirectory, caParent;
    private final List<String> roster = new ArrayList<>();
    private ILogin loginListener;
    private IRegisterRoomEventListener roomListener;
    private IRegisterLicenseEventListener licenseListener;
    private IRegisterContactEventListener contactListener;

    /** The users of every endpoint: the portal ends a user's sessions on all of them. */
    private static final List<User> all = new ArrayList<>();

    public User(Endpoint endpoint) {
        this.endpoint = endpoint;
        endpoint.users.add(this);
        synchronized (all) {
            all.add(this);
        }
        StandIn.load();
    }

    /** The portal ended the sessions of the user of userId: each signed in as that user is logged out. */
    public static void endSessions(final String userId) {
        final List<User> users;
        synchronized (all) {
            users = new ArrayList<>(all);
        }
        Endpoint.post(() -> {
            for (User u : users) {
                if (!u.loggedIn || u.signedIn == null || !u.signedIn.id.equals(userId)) continue;
                if (u.enteredRoom != null) u.enteredRoom.leave();
                u.loggedIn = false;
                u.signedIn = null;
                if (u.loginListener != null) u.loginListener.onLoggedOut(UserLogoutReason.MIBEVO_USERLOGOUTREASON_Terminated);
            }
        });
    }

    public Endpoint getEndpoint() { return endpoint; }

    /** The signed-in user's id; empty for a guest or before login. */
    public String getId() { return signedIn != null ? signedIn.id : ""; }

    public boolean setCA(String file, String directory, String parent) {
        caFile = file;
        caDirectory = directory;
        caParent = parent;
        return true;
    }

    public boolean registerRoomEventListener(IRegisterRoomEventListener listener) { roomListener = listener; return true; }

    /** The user of the data file with callerId calls from the room of roomId: the room listener hears of a room created by invite. */
    public boolean ringFrom(String callerId, String roomId, final String message) {
        final StandIn.UserRecord caller = StandIn.userById(callerId);
        final StandIn.RoomRecord record = StandIn.roomById(roomId);
        final IRegisterRoomEventListener listener = roomListener;
        if (!loggedIn || caller == null || record == null || listener == null) return false;
        final Room room = new Room(this, record);
        room.ringing = true;
        Endpoint.post(() -> listener.onRoomCreatedByInvite(room, Contact.of(caller), message));
        return true;
    }

    public boolean registerLicenseEventListener(IRegisterLicenseEventListener listener) { licenseListener = listener; return true; }

    public boolean registerContactEventListener(IRegisterContactEventListener listener) { contactListener = listener; return true; }

    // Sign-in.

    /** Succeeds only for a user name and password that the data file holds. */
    public boolean login(String userName, String password, String url, int port, String protocol, ILogin listener) {
        if (url == null || url.isEmpty() || listener == null || loggedIn) return false;
        // The app signs in as "name@portal": the part before the '@' names the user.
        StandIn.UserRecord user = StandIn.userByName(userName);
        if (user == null && userName != null && userName.contains("@")) user = StandIn.userByName(userName.substring(0, userName.indexOf('@')));
        if (user == null) return fail(listener, UserLoginResult.MIBEVO_USERLOGINRESULT_InvalidUser);
        if (!user.password.equals(password)) return fail(listener, UserLoginResult.MIBEVO_USERLOGINRESULT_InvalidPassword);
        return succeed(user, user.displayName, false, url, port, protocol, listener);
    }

    /** A guest gets in under the name given when the room key belongs to a room and guests are enabled. */
    public boolean loginAsGuest(String name, String roomKey, String url, int port, String protocol, ILogin listener) {
        if (url == null || url.isEmpty() || listener == null || loggedIn) return false;
        if (!StandIn.capabilities.optBoolean("guestEnabled")) return fail(listener, UserLoginResult.MIBEVO_USERLOGINRESULT_MiscAuthError);
        StandIn.RoomRecord room = StandIn.roomByKey(roomKey);
        if (room == null) return fail(listener, UserLoginResult.MIBEVO_USERLOGINRESULT_MiscError);
        if (room.locked) return fail(listener, UserLoginResult.MIBEVO_USERLOGINRESULT_RoomIsDisabled);
        return succeed(null, name, true, url, port, protocol, listener);
    }

    /** A token login succeeds only with a token that an earlier login handed out. */
    public boolean loginWithAccessToken(String token, String url, int port, String protocol, ILogin listener) {
        return loginWithToken(token, url, port, protocol, listener);
    }

    public boolean loginWithSAML(String token, String url, int port, String protocol, ILogin listener) {
        return loginWithToken(token, url, port, protocol, listener);
    }

    /** External data that the portal knows signs in under the display name it maps to. */
    public boolean loginWithExtData(String extData, String ebMode, String url, int port, ILogin listener) {
        if (url == null || url.isEmpty() || listener == null || loggedIn) return false;
        StandIn.load();
        org.json.JSONObject known = extData == null ? null : StandIn.extData.optJSONObject(extData);
        if (known == null) return fail(listener, UserLoginResult.MIBEVO_USERLOGINRESULT_MiscAuthError);
        return succeed(null, known.optString("displayName"), true, url, port, "https", listener);
    }

    private boolean loginWithToken(String token, String url, int port, String protocol, ILogin listener) {
        if (url == null || url.isEmpty() || listener == null || loggedIn) return false;
        String userId = token == null ? null : StandIn.tokens.get(authToken(token));
        StandIn.UserRecord user = userId == null ? null : StandIn.userById(userId);
        if (user == null) return fail(listener, UserLoginResult.MIBEVO_USERLOGINRESULT_MiscAuthError);
        return succeed(user, user.displayName, false, url, port, protocol, listener);
    }

    /** An access token is JSON carrying the auth token; other tokens are used as they are. */
    private static String authToken(String token) {
        if (!token.startsWith("{")) return token;
        try {
            return JsonParser.parseString(token).getAsJsonObject().get("authToken").getAsString();
        } catch (RuntimeException e) {
            return token;
        }
    }

    private boolean fail(final ILogin listener, final UserLoginResult result) {
        Endpoint.post(() -> listener.onLoginComplete(result, false, null));
        return true;
    }

    private boolean succeed(final StandIn.UserRecord user, String name, final boolean guest, String url, int port, String protocol, final ILogin listener) {
        signedIn = user;
        displayName = name;
        portalUrl = url;
        portalPort = port;
        portalProtocol = protocol;
        loggedIn = true;
        loginListener = listener;
        roster.clear();
        if (user != null) roster.addAll(user.contacts);
        String owner = user != null ? user.id : "guest";
        final ArrayList<UserTokenInfo> tokens = new ArrayList<>();
        // The access token is the JSON the app reads: the endpoint that holds it, its auth token and
        // the portal it was issued by (the SMS invites' sender reads it).
        final JsonObject access = new JsonObject();
        access.addProperty("reusable", false);
        access.addProperty("endpointId", endpoint.getId());
        access.addProperty("authToken", StandIn.issueToken("access", owner));
        access.addProperty("portal", url);
        tokens.add(new UserTokenInfo(UserTokenType.MIBEVO_USERTOKENTYPE_AccessToken, access.toString()));
        tokens.add(new UserTokenInfo(UserTokenType.MIBEVO_USERTOKENTYPE_JwtToken, StandIn.issueToken("jwt", owner)));
        tokens.add(new UserTokenInfo(UserTokenType.MIBEVO_USERTOKENTYPE_RefreshToken, StandIn.issueToken("refresh", owner)));
        final TenantCapabilities capabilities = TenantCapabilities.fromData();
        Endpoint.post(() -> {
            listener.onTokenReceived(tokens);
            listener.onLoginComplete(UserLoginResult.MIBEVO_USERLOGINRESULT_OK, guest, capabilities);
            listener.onConnectionStatusChanged(UserConnectionStatusChangedReason.MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_OK);
            if (user != null && contactListener != null) {
                contactListener.onUpdateSelf(Contact.of(user));
                for (String id : user.contacts) {
                    StandIn.UserRecord c = StandIn.userById(id);
                    if (c != null) contactListener.onUpdateRosterContact(Contact.of(c));
                }
            }
        });
        endpoint.log("login: " + name + " at " + url);
        return true;
    }

    /** Leaves any room and tells the login listener. */
    public boolean logout() {
        if (!loggedIn) return false;
        if (enteredRoom != null) enteredRoom.leave();
        loggedIn = false;
        signedIn = null;
        final ILogin listener = loginListener;
        if (listener != null) Endpoint.post(() -> listener.onLoggedOut(UserLogoutReason.MIBEVO_USERLOGOUTREASON_LoggedOut));
        return true;
    }

    public boolean getAuthTypes(String url, int port, String protocol, final IGetAuthTypes listener) {
        if (url == null || url.isEmpty() || listener == null) return false;
        final ArrayList<UserAuthenticationInfo> auths = new ArrayList<>();
        // A SAML tenant (capability samlLogin) signs its users in on its SAML page instead of with a password.
        if (StandIn.capabilities.optBoolean("samlLogin")) {
            auths.add(new UserAuthenticationInfo(UserAuthType.MIBEVO_USERAUTHTYPE_Saml, new Property("LoginUrl", "https://" + url.replaceFirst("^[a-z]+://", "") + "/saml/login")));
        } else {
            auths.add(new UserAuthenticationInfo(UserAuthType.MIBEVO_USERAUTHTYPE_Password, new Property()));
        }
        if (StandIn.capabilities.optBoolean("guestEnabled")) auths.add(new UserAuthenticationInfo(UserAuthType.MIBEVO_USERAUTHTYPE_Guest, new Property()));
        Endpoint.post(() -> listener.onAuthTypes(UserGetAuthTypesResult.MIBEVO_USERGETAUTHTYPESRESULT_OK, auths));
        return true;
    }

    // Rooms.

    /** Answers with the room of the key (its extension or id), or NotFound. */
    public boolean createRoomFromKey(String key, String tag, ICreateRoomFromId listener) {
        if (!loggedIn || listener == null) return false;
        return answerRoom(key, StandIn.roomByKey(key), listener);
    }

    public boolean createRoomFromId(String id, String tag, ICreateRoomFromId listener) {
        if (!loggedIn || listener == null) return false;
        return answerRoom(id, StandIn.roomById(id), listener);
    }

    public boolean createScheduledRoom(EventSchedule schedule, String tag, ICreateRoomFromId listener) {
        return createRoom("Scheduled", "Scheduled meeting", listener);
    }

    public boolean createTopicRoom(String name, String description, String tag, ICreateRoomFromId listener) {
        for (StandIn.RoomRecord r : StandIn.rooms) {
            if (r.name.equals(name)) {
                final ICreateRoomFromId l = listener;
                if (!loggedIn || l == null) return false;
                Endpoint.post(() -> l.onRoomCreated("", UserRoomCreateResult.MIBEVO_USERROOMCREATERESULT_DuplicateName, null));
                return true;
            }
        }
        return createRoom("Topic", name, listener);
    }

    private boolean createRoom(String type, String name, ICreateRoomFromId listener) {
        if (!loggedIn || listener == null) return false;
        if (signedIn == null) {
            final ICreateRoomFromId l = listener;
            Endpoint.post(() -> l.onRoomCreated("", UserRoomCreateResult.MIBEVO_USERROOMCREATERESULT_Unauthorized, null));
            return true;
        }
        StandIn.RoomRecord r = new StandIn.RoomRecord();
        r.id = StandIn.nextId("room");
        r.name = name;
        r.extension = String.valueOf(5000 + StandIn.rooms.size());
        r.owner = signedIn.id;
        r.type = type;
        r.pin = "";
        r.moderatorPin = "";
        StandIn.rooms.add(r);
        return answerRoom(r.id, r, listener);
    }

    private boolean answerRoom(final String key, StandIn.RoomRecord record, final ICreateRoomFromId listener) {
        if (record == null) {
            Endpoint.post(() -> listener.onRoomCreated(key, UserRoomCreateResult.MIBEVO_USERROOMCREATERESULT_NotFound, null));
        } else {
            final Room room = new Room(this, record);
            Endpoint.post(() -> listener.onRoomCreated(room.id, UserRoomCreateResult.MIBEVO_USERROOMCREATERESULT_OK, room));
        }
        return true;
    }

    /** Rooms whose name or extension holds the text, case ignored. */
    public boolean searchRooms(final String text, int offset, int limit, final ISearchRooms listener) {
        if (!loggedIn || listener == null) return false;
        String q = text.toLowerCase(Locale.ROOT);
        List<RoomInfo> found = new ArrayList<>();
        for (StandIn.RoomRecord r : StandIn.rooms) {
            if (r.name.toLowerCase(Locale.ROOT).contains(q) || r.extension.contains(q)) found.add(RoomInfo.of(r));
        }
        final ArrayList<RoomInfo> page = page(found, offset, limit);
        final long total = found.size();
        Endpoint.post(() -> listener.onRoomSearchResults(text, UserSearchResult.MIBEVO_USERSEARCHRESULT_OK, page, total));
        return true;
    }

    public boolean getFavoriteRooms(int offset, int limit, final IGetFavoriteRooms listener) {
        if (!loggedIn || listener == null) return false;
        List<RoomInfo> found = new ArrayList<>();
        for (StandIn.RoomRecord r : StandIn.rooms) if (r.favorite) found.add(RoomInfo.of(r));
        final ArrayList<RoomInfo> page = page(found, offset, limit);
        final long total = found.size();
        Endpoint.post(() -> listener.onGetFavoriteRoomsResults(UserSearchResult.MIBEVO_USERSEARCHRESULT_OK, page, total));
        return true;
    }

    /** Users whose name, user name or id holds the text, case ignored. */
    public boolean searchUsers(final String text, int offset, int limit, final IAdvancedSearchUsers listener) {
        if (!loggedIn || listener == null) return false;
        String q = text.toLowerCase(Locale.ROOT);
        List<ContactInfo> found = new ArrayList<>();
        for (StandIn.UserRecord u : StandIn.users) {
            if (u.displayName.toLowerCase(Locale.ROOT).contains(q) || u.userName.contains(q) || u.id.contains(q)) found.add(ContactInfo.of(u));
        }
        final ArrayList<ContactInfo> page = page(found, offset, limit);
        final long total = found.size();
        Endpoint.post(() -> listener.onUserSearchResults(text, UserSearchResult.MIBEVO_USERSEARCHRESULT_OK, page, total));
        return true;
    }

    public boolean getContact(final String id, final IGetContact listener) {
        if (!loggedIn || listener == null) return false;
        final StandIn.UserRecord u = StandIn.userById(id);
        Endpoint.post(() -> {
            if (u == null) listener.onContact(id, UserGetContactResult.MIBEVO_USERGETCONTACTRESULT_NotFound, null);
            else listener.onContact(id, UserGetContactResult.MIBEVO_USERGETCONTACTRESULT_OK, Contact.of(u));
        });
        return true;
    }

    private static <T> ArrayList<T> page(List<T> all, int offset, int limit) {
        int from = Math.min(Math.max(offset, 0), all.size());
        int to = limit <= 0 ? all.size() : Math.min(all.size(), from + limit);
        return new ArrayList<>(all.subList(from, to));
    }

    // Roster (favourite contacts).

    public boolean addRosterContact(String id) {
        final StandIn.UserRecord u = StandIn.userById(id);
        if (!loggedIn || u == null) return false;
        if (!roster.contains(id)) roster.add(id);
        if (signedIn != null && !signedIn.contacts.contains(id)) signedIn.contacts.add(id);
        final IRegisterContactEventListener listener = contactListener;
        if (listener != null) Endpoint.post(() -> listener.onUpdateRosterContact(Contact.of(u)));
        return true;
    }

    public boolean removeRosterContact(final String id) {
        if (!loggedIn || !roster.remove(id)) return false;
        if (signedIn != null) signedIn.contacts.remove(id);
        final IRegisterContactEventListener listener = contactListener;
        if (listener != null) Endpoint.post(() -> listener.onRemoveRosterContact(id));
        return true;
    }
}

/*
 * Maps Android layout resource ids to the binding classes that wrap an inflated view of that
 * layout. A static table turns each R.layout id into a local number from 1 to 104. getDataBinder
 * looks the id up, reads the root view's tag and switches on the local number to pick a
 * constructor, comparing the tag against an exact folder-qualified layout name. Numbers above 100
 * go on to bindSecondaryLayout, which handles the last four layouts the same way. The static
 * initializer fills the table before any lookup can run, and collectDependencies names one further
 * mapper from the androidx base adapters package.
 */
package com.mibevo.neomobile;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.binding.BreakoutTransferBindingImpl;
import app.binding.DSnapshotPreviewBinding;
import app.binding.DragCodesBinding;
import app.binding.HardwareCheckBinding;
import app.binding.EmptyStateRefreshBinding;
import app.binding.SingleTextBinding;
import app.binding.CallInfoBinding;
import app.binding.ClearHistoryBinding;
import app.binding.ScrollBinding;
import app.binding.ContactInfoBindingImpl;
import app.binding.InviteBinding;
import app.binding.HardwareSpeakerTestBindingImpl;
import app.binding.AdvancedPreferencesBinding;
import app.binding.ChatIncomingMessageBindingImpl;
import app.binding.VItemFooterBinding;
import app.binding.VItemSearchLegacyEndpointBinding;
import app.binding.FContactsBinding;
import app.binding.FInCallLobbyBinding;
import app.binding.InputDialogBinding;
import app.binding.SnapshotPreviewBinding;
import app.binding.InCallBinding2;
import app.binding.RingingCallBinding;
import app.binding.ContactItemBinding;
import app.binding.SearchHeaderBinding2;
import app.binding.ItemRoomBinding;
import app.binding.SnapshotBinding;
import app.binding.DashboardBinding2;
import app.binding.RoomDetailBinding;
import app.binding.DirectCallBinding;
import app.binding.DashboardBinding3;
import app.binding.ChatFragmentBinding;
import app.binding.IncomingCallBinding;
import app.binding.SimpleTextBinding;
import app.binding.InviteItemBinding;
import app.binding.WifiItemBinding;
import app.binding.ModerationPinDialogBinding;
import app.binding.CaptureHintBinding;
import app.binding.PinInputBinding;
import app.binding.DialCallBinding;
import app.binding.ChatSearchBinding;
import app.binding.RoomDetailFragmentBinding;
import app.binding.ContactItemBinding3;
import app.binding.SearchResultsBinding;
import app.binding.SearchTypeBinding;
import app.binding.TosAgreementBinding;
import app.binding.IntegrationsBinding;
import app.binding.EndConferenceDialogBinding;
import app.binding.EulaBindingImpl;
import app.binding.DtmfKeypadBinding;
import app.binding.RoomsListBinding;
import app.binding.TitleSubtitleBinding;
import app.binding.InviteItemBinding2;
import app.binding.ToolbarBinding2;
import app.binding.WifiListBinding;
import app.binding.DtmfKeypadBinding2;
import app.binding.SplashBinding;
import app.binding.CallInfoBinding2;
import app.binding.CallControlsBinding;
import app.binding.CallStatusBinding;
import app.binding.LabelPairBinding;
import app.binding.IconLabelBinding;
import app.binding.MissedCallsBinding;
import app.binding.ProgressStatusBinding;
import app.binding.FeccTutorialBinding;
import app.binding.RegLoginBinding;
import app.binding.ProgressBinding;
import app.binding.ConferenceFeccBinding;
import app.binding.ProfileSettingsBinding;
import app.binding.ChatContactItemBinding;
import app.binding.ConferenceItemBinding;
import app.binding.SplashTitleBinding;
import app.binding.AboutBinding;
import app.binding.FeccTutorialBinding2;
import app.binding.LoginPathBinding;
import app.binding.SplashBinding2;
import app.binding.LogoBinding;
import app.binding.ParticipantItemBinding;
import app.binding.RadioOptionBinding;
import app.binding.NetworkQualityDialogBinding;
import app.binding.ConnectivityContentBinding;
import app.binding.TabPagerBinding2;
import app.binding.ActivityPortalBinding;
import app.binding.RetryPanelBinding;
import app.binding.DeviceStatusBinding;
import app.binding.ContactItemBinding4;
import app.binding.PhoneContactItemBinding;
import app.binding.BreakoutRoomsBinding;
import app.binding.InviteContactBinding;
import app.binding.SamlLoginBinding;
import app.binding.ConfirmDialogBinding;
import app.binding.FrameLayoutBinding;
import app.binding.WifiSettingsBinding;
import app.binding.RoomPinBinding;
import app.binding.RoomItemBinding;
import app.binding.PasswordFormBinding;
import app.binding.DialOutBinding;
import app.binding.MasterDetailBinding;
import app.binding.ModeratorPinBinding;
import app.binding.RejoinGuestBinding;
import app.binding.MasterDetailBinding2;
import app.binding.PairingQrBinding;
import app.binding.SingleTextBinding3;
import app.binding.ContactItemBinding5;
import app.binding.SnapshotBinding2;
import app.binding.ContactSearchBinding2;
import app.binding.ChangeAccessCodeBinding;
import app.binding.HardwareCheckBinding4;
import app.binding.MeetingCardBinding;
import app.binding.ConferenceControlsBinding;
import app.binding.ContactViewBinding4;
import app.binding.HistoryItemBinding;
import app.binding.CallReconnectionBinding;
import app.binding.ShareLinkBinding;
import app.binding.ConferenceInfoBinding;

/**
 * Holds no instance state: every field is static, so any number of instances share the one lookup
 * table and resolve ids identically. Each public method returns a ViewDataBinding, null, or
 * throws; none of them caches a result between calls.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
     * getDataBinder reads 0 as "not in this table". A layout numbered 0 could never be reached.
     * Numbers 1 to 18 pair with the d_ resources in the static block.
     */
    private static final int LAYOUT_DBREAKOUTROOMTRANSFER = 1;

    /**
     * Every constant must stay unique because each one is a case label in a switch. Java rejects
     * duplicate case labels, so a clash fails the build instead of silently picking the wrong
     * binding.
     */
    private static final int LAYOUT_DCONFERENCEPINREQUIRED = 2;

    private static final int LAYOUT_DCOUNTRYCODES = 3;

    private static final int LAYOUT_DDEVOPTIONS = 4;

    private static final int LAYOUT_DENDCONFERENCE = 5;

    private static final int LAYOUT_DMISSEDCALL = 6;

    private static final int LAYOUT_DMODERATORBROADCAST = 7;

    private static final int LAYOUT_DNETWORKQUALITY = 8;

    private static final int LAYOUT_DRECONNECTREQUEST = 9;

    private static final int LAYOUT_DROOMCHANGEMODERATIONPIN = 10;

    private static final int LAYOUT_DROOMCHANGEPASSWORD = 11;

    private static final int LAYOUT_DROOMCREATE = 12;

    private static final int LAYOUT_DROOMDELETE = 13;

    /**
     * Number 14 is one of the arms that checks several folder variants of the same resource, here
     * three for d_snapshot_preview. Any change to its pairing must be mirrored in that arm's tag
     * literals.
     */
    private static final int LAYOUT_DSNAPSHOTPREVIEW = 14;

    private static final int LAYOUT_DSWITCHTOMODERATOR = 15;

    private static final int LAYOUT_DTOS = 16;

    private static final int LAYOUT_DTYTOWIFILIST = 17;

    /**
     * The static block pairs this constant with R.layout.d_torbevik_message, and its switch arm
     * compares tags against d_torbevik_message. The constant's spelling and the resource name
     * differ, so find its uses by the value 18 or by the resource name.
     */
    private static final int LAYOUT_DTYTOCAREMESSAGE = 18;

    /**
     * Numbers 19 to 71 cover the f_ resources, listed in the same order as the put calls below.
     * The order has no effect on lookup, because the table is keyed by resource id, but it keeps
     * each constant easy to match with its switch arm.
     */
    private static final int LAYOUT_FABOUT = 19;

    private static final int LAYOUT_FAUTH = 20;

    private static final int LAYOUT_FBREAKOUTROOMS = 21;

    private static final int LAYOUT_FCHANGEPASSWORD = 22;

    private static final int LAYOUT_FCONFERENCE = 23;

    /**
     * The resource, this constant and the tag literal all spell it "reconection". All three must
     * agree exactly, since the tag test is plain string equality.
     */
    private static final int LAYOUT_FCONFERENCERECONECTION = 24;

    private static final int LAYOUT_FCONTACTDETAILS = 25;

    private static final int LAYOUT_FCONTACTS = 26;

    private static final int LAYOUT_FDASHBOARD = 27;

    private static final int LAYOUT_FDIALOUT = 28;

    private static final int LAYOUT_FEULA = 29;

    /**
     * Numbers 30 to 35 are the f_guest_ resources. Each has a single default-folder variant and
     * its own binding class.
     */
    private static final int LAYOUT_FGUESTBEAUTY = 30;

    private static final int LAYOUT_FGUESTENDSESSIONLOBBY = 31;

    private static final int LAYOUT_FGUESTEPICJOIN = 32;

    private static final int LAYOUT_FGUESTFORCEJOIN = 33;

    private static final int LAYOUT_FGUESTGENERICJOIN = 34;

    private static final int LAYOUT_FGUESTREJOIN = 35;

    private static final int LAYOUT_FHWTCAMERA = 36;

    private static final int LAYOUT_FHWTMIC = 37;

    private static final int LAYOUT_FHWTSPEAKER = 38;

    /**
     * Numbers 39 to 52 are the f_in_call resources. Within them, 44 to 49 are the invite screen
     * and its five sub-resources.
     */
    private static final int LAYOUT_FINCALL = 39;

    private static final int LAYOUT_FINCALLCHAT = 40;

    private static final int LAYOUT_FINCALLCHATLIST = 41;

    private static final int LAYOUT_FINCALLDTMF = 42;

    private static final int LAYOUT_FINCALLFECC = 43;

    private static final int LAYOUT_FINCALLINVITE = 44;

    private static final int LAYOUT_FINCALLINVITECALL = 45;

    private static final int LAYOUT_FINCALLINVITEDEVICES = 46;

    private static final int LAYOUT_FINCALLINVITESEARCH = 47;

    private static final int LAYOUT_FINCALLINVITESHARE = 48;

    private static final int LAYOUT_FINCALLINVITESMS = 49;

    private static final int LAYOUT_FINCALLLOBBY = 50;

    private static final int LAYOUT_FINCALLPARTICIPANTS = 51;

    private static final int LAYOUT_FINCALLSNAPSHOT = 52;

    private static final int LAYOUT_FINTEGRATIONS = 53;

    /**
     * Numbers 54 to 58 are the f_login_ resources, each with one default-folder variant.
     */
    private static final int LAYOUT_FLOGINAUTO = 54;

    private static final int LAYOUT_FLOGINCREDENTIALS = 55;

    private static final int LAYOUT_FLOGINPATH = 56;

    private static final int LAYOUT_FLOGINPORTAL = 57;

    private static final int LAYOUT_FLOGINSAML = 58;

    private static final int LAYOUT_FMASTERDETAILS = 59;

    private static final int LAYOUT_FMEETINGDETAILS = 60;

    private static final int LAYOUT_FMEETINGS = 61;

    private static final int LAYOUT_FPREFERENCES = 62;

    private static final int LAYOUT_FRINGING = 63;

    private static final int LAYOUT_FROOMDETAILS = 64;

    private static final int LAYOUT_FROOMS = 65;

    private static final int LAYOUT_FSEARCH = 66;

    private static final int LAYOUT_FSETTINGS = 67;

    private static final int LAYOUT_FSPLASH = 68;

    /**
     * Numbers 69 to 71 pair with f_torbevik_details, f_torbevik_network and f_torbevik_qr_code in
     * the static block. The constant names and resource names differ here too, so match them by
     * value.
     */
    private static final int LAYOUT_FTYTOCAREDETAILS = 69;

    private static final int LAYOUT_FTYTOCARENETWORK = 70;

    private static final int LAYOUT_FTYTOCAREQRCODE = 71;

    /**
     * Numbers 72 to 104 cover the v_ resources. The first 29 of these, 72 to 100, are handled in
     * getDataBinder's main switch and the last four in bindSecondaryLayout.
     */
    private static final int LAYOUT_VEXOPLAYBACKCONTROLVIEW = 72;

    private static final int LAYOUT_VFIRSTLOGINPROMO = 73;

    private static final int LAYOUT_VINCALLCHATBROADCASTMESSAGE = 74;

    private static final int LAYOUT_VINCALLCHATITEM = 75;

    private static final int LAYOUT_VINCALLCHATMESSAGEHINT = 76;

    private static final int LAYOUT_VINCALLCHATMESSAGEINCOMING = 77;

    private static final int LAYOUT_VINCALLCHATMESSAGEOUTGOING = 78;

    private static final int LAYOUT_VINCALLCHATMESSAGESPECIAL = 79;

    private static final int LAYOUT_VINCALLGROUPCHATITEM = 80;

    private static final int LAYOUT_VINCALLPARTICIPANT = 81;

    private static final int LAYOUT_VINCALLPRIVATECHATNOTIFICATION = 82;

    /**
     * Numbers 83 to 102 are the v_item_ resources. Only 101 and 102 of them fall to
     * bindSecondaryLayout.
     */
    private static final int LAYOUT_VITEMBREAKOUTROOM = 83;

    private static final int LAYOUT_VITEMBREAKOUTROOMTITLE = 84;

    private static final int LAYOUT_VITEMCONTACT = 85;

    private static final int LAYOUT_VITEMCOUNTRY = 86;

    private static final int LAYOUT_VITEMFOOTER = 87;

    private static final int LAYOUT_VITEMHEADER = 88;

    private static final int LAYOUT_VITEMINCALLINVITECONTACT = 89;

    private static final int LAYOUT_VITEMINCALLINVITECOUNTER = 90;

    private static final int LAYOUT_VITEMINCALLINVITELEGACYENDPOINT = 91;

    private static final int LAYOUT_VITEMLEGACYENDPOINT = 92;

    private static final int LAYOUT_VITEMMEETING = 93;

    private static final int LAYOUT_VITEMOUTBOUNDPREFERENCE = 94;

    private static final int LAYOUT_VITEMPHONECONTACT = 95;

    private static final int LAYOUT_VITEMROOM = 96;

    private static final int LAYOUT_VITEMSEARCHCONTACT = 97;

    private static final int LAYOUT_VITEMSEARCHHISTORY = 98;

    private static final int LAYOUT_VITEMSEARCHHISTORYFOOTER = 99;

    /**
     * 100 is the highest number the main switch handles. getDataBinder forwards only numbers whose
     * (n - 1) / 50 equals 2, that is 101 to 150, so anything numbered above 100 must have its case
     * in bindSecondaryLayout.
     */
    private static final int LAYOUT_VITEMSEARCHLEGACYENDPOINT = 100;

    /**
     * First number handled by bindSecondaryLayout. Under integer division, (101 - 1) / 50 = 2, so
     * getDataBinder forwards it; 100 gives 99 / 50 = 1 and is never forwarded.
     */
    private static final int LAYOUT_VITEMSEARCHROOM = 101;

    private static final int LAYOUT_VITEMWIFI = 102;

    private static final int LAYOUT_VSEARCHFILTERSPOPUP = 103;

    /**
     * Highest local number; the lookup table's initial capacity of 104 equals this count. A number
     * above 150 would give (n - 1) / 50 of 3 or more, which getDataBinder does not forward, so a
     * view of such a layout would get null.
     */
    private static final int LAYOUT_VTOOLBAR = 104;

    /**
     * Keys are R.layout resource ids and values are the local numbers above. The argument 104 only
     * presizes storage for the 104 puts below; a SparseIntArray grows if more are added. The field
     * is public and mutable, so a put anywhere else would change which arm getDataBinder takes for
     * that id.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(104);

    static {
        // Runs once when the class is initialized, before any method can read the table. A
        // resource id missing here makes getDataBinder return null for it even if a switch arm
        // exists. A repeated resource id would overwrite the earlier number, leaving that earlier
        // arm unreachable.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.d_breakout_room_transfer, LAYOUT_DBREAKOUTROOMTRANSFER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.d_conference_pin_required, LAYOUT_DCONFERENCEPINREQUIRED);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.d_country_codes, LAYOUT_DCOUNTRYCODES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.d_dev_options, LAYOUT_DDEVOPTIONS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.d_end_conference, LAYOUT_DENDCONFERENCE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.d_missed_call, LAYOUT_DMISSEDCALL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.d_moderator_broadcast, LAYOUT_DMODERATORBROADCAST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.d_network_quality, LAYOUT_DNETWORKQUALITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.d_reconnect_request, LAYOUT_DRECONNECTREQUEST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.d_room_change_moderation_pin, LAYOUT_DROOMCHANGEMODERATIONPIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.d_room_change_password, LAYOUT_DROOMCHANGEPASSWORD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.d_room_create, LAYOUT_DROOMCREATE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.d_room_delete, LAYOUT_DROOMDELETE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.d_snapshot_preview, LAYOUT_DSNAPSHOTPREVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.d_switch_to_moderator, LAYOUT_DSWITCHTOMODERATOR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.d_tos, LAYOUT_DTOS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.d_tyto_wifi_list, LAYOUT_DTYTOWIFILIST);
        // Ties d_torbevik_message to number 18. Its switch arm uses the same resource name both in
        // the tag literal and in the error text.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.d_torbevik_message, LAYOUT_DTYTOCAREMESSAGE);
        // The f_ entries begin here, at number 19.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_about, LAYOUT_FABOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_auth, LAYOUT_FAUTH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_breakout_rooms, LAYOUT_FBREAKOUTROOMS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_change_password, LAYOUT_FCHANGEPASSWORD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_conference, LAYOUT_FCONFERENCE);
        // The misspelling "reconection" must match the resource id; a put with any other spelling
        // would not compile against R.layout.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_conference_reconection, LAYOUT_FCONFERENCERECONECTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_contact_details, LAYOUT_FCONTACTDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_contacts, LAYOUT_FCONTACTS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_dashboard, LAYOUT_FDASHBOARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_dial_out, LAYOUT_FDIALOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_eula, LAYOUT_FEULA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_guest_beauty, LAYOUT_FGUESTBEAUTY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_guest_end_session_lobby, LAYOUT_FGUESTENDSESSIONLOBBY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_guest_epic_join, LAYOUT_FGUESTEPICJOIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_guest_force_join, LAYOUT_FGUESTFORCEJOIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_guest_generic_join, LAYOUT_FGUESTGENERICJOIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_guest_rejoin, LAYOUT_FGUESTREJOIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_hwt_camera, LAYOUT_FHWTCAMERA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_hwt_mic, LAYOUT_FHWTMIC);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_hwt_speaker, LAYOUT_FHWTSPEAKER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_in_call, LAYOUT_FINCALL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_in_call_chat, LAYOUT_FINCALLCHAT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_in_call_chat_list, LAYOUT_FINCALLCHATLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_in_call_dtmf, LAYOUT_FINCALLDTMF);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_in_call_fecc, LAYOUT_FINCALLFECC);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_in_call_invite, LAYOUT_FINCALLINVITE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_in_call_invite_call, LAYOUT_FINCALLINVITECALL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_in_call_invite_devices, LAYOUT_FINCALLINVITEDEVICES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_in_call_invite_search, LAYOUT_FINCALLINVITESEARCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_in_call_invite_share, LAYOUT_FINCALLINVITESHARE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_in_call_invite_sms, LAYOUT_FINCALLINVITESMS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_in_call_lobby, LAYOUT_FINCALLLOBBY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_in_call_participants, LAYOUT_FINCALLPARTICIPANTS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_in_call_snapshot, LAYOUT_FINCALLSNAPSHOT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_integrations, LAYOUT_FINTEGRATIONS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_login_auto, LAYOUT_FLOGINAUTO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_login_credentials, LAYOUT_FLOGINCREDENTIALS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_login_path, LAYOUT_FLOGINPATH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_login_portal, LAYOUT_FLOGINPORTAL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_login_saml, LAYOUT_FLOGINSAML);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_master_details, LAYOUT_FMASTERDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_meeting_details, LAYOUT_FMEETINGDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_meetings, LAYOUT_FMEETINGS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_preferences, LAYOUT_FPREFERENCES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_ringing, LAYOUT_FRINGING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_room_details, LAYOUT_FROOMDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_rooms, LAYOUT_FROOMS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_search, LAYOUT_FSEARCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_settings, LAYOUT_FSETTINGS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_splash, LAYOUT_FSPLASH);
        // The three f_torbevik_ resources get numbers 69 to 71 here.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_torbevik_details, LAYOUT_FTYTOCAREDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_torbevik_network, LAYOUT_FTYTOCARENETWORK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_torbevik_qr_code, LAYOUT_FTYTOCAREQRCODE);
        // The v_ entries begin here, at number 72, and run to the end of the block.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_exo_playback_control_view, LAYOUT_VEXOPLAYBACKCONTROLVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_first_login_promo, LAYOUT_VFIRSTLOGINPROMO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_in_call_chat_broadcast_message, LAYOUT_VINCALLCHATBROADCASTMESSAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_in_call_chat_item, LAYOUT_VINCALLCHATITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_in_call_chat_message_hint, LAYOUT_VINCALLCHATMESSAGEHINT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_in_call_chat_message_incoming, LAYOUT_VINCALLCHATMESSAGEINCOMING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_in_call_chat_message_outgoing, LAYOUT_VINCALLCHATMESSAGEOUTGOING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_in_call_chat_message_special, LAYOUT_VINCALLCHATMESSAGESPECIAL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_in_call_group_chat_item, LAYOUT_VINCALLGROUPCHATITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_in_call_participant, LAYOUT_VINCALLPARTICIPANT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_in_call_private_chat_notification, LAYOUT_VINCALLPRIVATECHATNOTIFICATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_item_breakout_room, LAYOUT_VITEMBREAKOUTROOM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_item_breakout_room_title, LAYOUT_VITEMBREAKOUTROOMTITLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_item_contact, LAYOUT_VITEMCONTACT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_item_country, LAYOUT_VITEMCOUNTRY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_item_footer, LAYOUT_VITEMFOOTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_item_header, LAYOUT_VITEMHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_item_in_call_invite_contact, LAYOUT_VITEMINCALLINVITECONTACT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_item_in_call_invite_counter, LAYOUT_VITEMINCALLINVITECOUNTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_item_in_call_invite_legacy_endpoint, LAYOUT_VITEMINCALLINVITELEGACYENDPOINT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_item_legacy_endpoint, LAYOUT_VITEMLEGACYENDPOINT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_item_meeting, LAYOUT_VITEMMEETING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_item_outbound_preference, LAYOUT_VITEMOUTBOUNDPREFERENCE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_item_phone_contact, LAYOUT_VITEMPHONECONTACT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_item_room, LAYOUT_VITEMROOM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_item_search_contact, LAYOUT_VITEMSEARCHCONTACT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_item_search_history, LAYOUT_VITEMSEARCHHISTORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_item_search_history_footer, LAYOUT_VITEMSEARCHHISTORYFOOTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_item_search_legacy_endpoint, LAYOUT_VITEMSEARCHLEGACYENDPOINT);
        // From here on, the entries carry numbers 101 to 104 and are served by bindSecondaryLayout
        // rather than the main switch.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_item_search_room, LAYOUT_VITEMSEARCHROOM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_item_wifi, LAYOUT_VITEMWIFI);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_search_filters_popup, LAYOUT_VSEARCHFILTERSPOPUP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_toolbar, LAYOUT_VTOOLBAR);
    }

    /**
     * Builds a fresh list on each call, presized to 1, holding one new instance of the base
     * adapters mapper from the androidx data binding library. Nothing is cached, so repeated calls
     * return distinct lists and mapper objects.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Resolves a single-root view in three steps. It maps the resource id to a local number,
     * requires a non-null tag on the view, then matches that tag against the exact
     * folder-qualified name. For example, R.layout.f_dashboard gives 27; tag
     * "layout-sw600dp/f_dashboard_0" yields DashboardBinding3 and "layout/f_dashboard_0" yields
     * DashboardBinding2. Unknown ids return null. A known id with a null tag throws
     * RuntimeException, and any other tag throws IllegalArgumentException naming the layout and
     * the received tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get yields 0 for a key that was never put, which is why the next test is
        // greater than 0 and why no layout uses 0.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read once and reused by every comparison in the switch and by
            // bindSecondaryLayout.
            final Object tag = view.getTag();
            // Checked before the switch so that a missing tag fails the same way for every layout.
            // Without this check, each arm would compare its literals against null, fail every
            // equals and throw an IllegalArgumentException ending in "Received: null".
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each arm for 1 to 100 either returns or throws, so control never falls into the next
            // case and never reaches the code after the switch for those numbers. Each case
            // constant must be the one paired with the resource named in its tag literals, or
            // views of one layout would be wrapped by another layout's binding.
            switch(localizedLayoutId) {
                case  LAYOUT_DBREAKOUTROOMTRANSFER: {
                    // The literal comes first, so equals is called on the String literal and a tag
                    // of any type is accepted. A non-String tag, such as an Integer, simply fails
                    // equality and ends in the exception below.
                    if ("layout/d_breakout_room_transfer_0".equals(tag)) {
                        // The binding gets the caller's component and the same view. The tag check
                        // above is the only test in this method that the view really came from
                        // d_breakout_room_transfer.
                        return new BreakoutTransferBindingImpl(component, view);
                    }
                    // The message joins the tag with +, so it shows the tag's toString value,
                    // whatever its type.
                    throw new IllegalArgumentException("The tag for d_breakout_room_transfer is invalid. Received: " + tag);
                }
                case  LAYOUT_DCONFERENCEPINREQUIRED: {
                    if ("layout/d_conference_pin_required_0".equals(tag)) {
                        return new InputDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for d_conference_pin_required is invalid. Received: " + tag);
                }
                case  LAYOUT_DCOUNTRYCODES: {
                    if ("layout/d_country_codes_0".equals(tag)) {
                        return new DragCodesBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for d_country_codes is invalid. Received: " + tag);
                }
                case  LAYOUT_DDEVOPTIONS: {
                    if ("layout/d_dev_options_0".equals(tag)) {
                        return new PinInputBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for d_dev_options is invalid. Received: " + tag);
                }
                case  LAYOUT_DENDCONFERENCE: {
                    if ("layout/d_end_conference_0".equals(tag)) {
                        return new EndConferenceDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for d_end_conference is invalid. Received: " + tag);
                }
                case  LAYOUT_DMISSEDCALL: {
                    // Two folders supply d_missed_call. A tag from layout-w280dp selects
                    // MissedCallsBinding and one from the default folder selects CallInfoBinding2.
                    // The tag records which folder the view came from, so the binding class
                    // follows the configuration in effect when the view was inflated.
                    if ("layout-w280dp/d_missed_call_0".equals(tag)) {
                        return new MissedCallsBinding(component, view);
                    }
                    if ("layout/d_missed_call_0".equals(tag)) {
                        return new CallInfoBinding2(component, view);
                    }
                    // With tag "layout-land/d_missed_call_0", neither literal matches. The message
                    // then reads "The tag for d_missed_call is invalid. Received:
                    // layout-land/d_missed_call_0".
                    throw new IllegalArgumentException("The tag for d_missed_call is invalid. Received: " + tag);
                }
                case  LAYOUT_DMODERATORBROADCAST: {
                    if ("layout/d_moderator_broadcast_0".equals(tag)) {
                        return new SplashTitleBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for d_moderator_broadcast is invalid. Received: " + tag);
                }
                case  LAYOUT_DNETWORKQUALITY: {
                    if ("layout/d_network_quality_0".equals(tag)) {
                        return new NetworkQualityDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for d_network_quality is invalid. Received: " + tag);
                }
                case  LAYOUT_DRECONNECTREQUEST: {
                    if ("layout/d_reconnect_request_0".equals(tag)) {
                        return new ConfirmDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for d_reconnect_request is invalid. Received: " + tag);
                }
                case  LAYOUT_DROOMCHANGEMODERATIONPIN: {
                    if ("layout/d_room_change_moderation_pin_0".equals(tag)) {
                        return new ModeratorPinBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for d_room_change_moderation_pin is invalid. Received: " + tag);
                }
                case  LAYOUT_DROOMCHANGEPASSWORD: {
                    if ("layout/d_room_change_password_0".equals(tag)) {
                        return new ChangeAccessCodeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for d_room_change_password is invalid. Received: " + tag);
                }
                case  LAYOUT_DROOMCREATE: {
                    if ("layout/d_room_create_0".equals(tag)) {
                        return new ConferenceInfoBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for d_room_create is invalid. Received: " + tag);
                }
                case  LAYOUT_DROOMDELETE: {
                    if ("layout/d_room_delete_0".equals(tag)) {
                        return new ScrollBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for d_room_delete is invalid. Received: " + tag);
                }
                case  LAYOUT_DSNAPSHOTPREVIEW: {
                    // Three folder variants of d_snapshot_preview: sw600dp gives
                    // SnapshotPreviewBinding, the default folder gives DSnapshotPreviewBinding,
                    // and w480dp-land gives SnapshotBinding. The literals are distinct exact
                    // strings, so their order changes only how many comparisons run, never which
                    // binding wins.
                    if ("layout-sw600dp/d_snapshot_preview_0".equals(tag)) {
                        return new SnapshotPreviewBinding(component, view);
                    }
                    if ("layout/d_snapshot_preview_0".equals(tag)) {
                        return new DSnapshotPreviewBinding(component, view);
                    }
                    if ("layout-w480dp-land/d_snapshot_preview_0".equals(tag)) {
                        return new SnapshotBinding(component, view);
                    }
                    // A tag from any folder not listed above, for example layout-sw600dp-land,
                    // matches none of the three literals and ends here.
                    throw new IllegalArgumentException("The tag for d_snapshot_preview is invalid. Received: " + tag);
                }
                case  LAYOUT_DSWITCHTOMODERATOR: {
                    if ("layout/d_switch_to_moderator_0".equals(tag)) {
                        return new ModerationPinDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for d_switch_to_moderator is invalid. Received: " + tag);
                }
                case  LAYOUT_DTOS: {
                    if ("layout/d_tos_0".equals(tag)) {
                        return new TosAgreementBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for d_tos is invalid. Received: " + tag);
                }
                case  LAYOUT_DTYTOWIFILIST: {
                    if ("layout/d_tyto_wifi_list_0".equals(tag)) {
                        return new WifiListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for d_tyto_wifi_list is invalid. Received: " + tag);
                }
                case  LAYOUT_DTYTOCAREMESSAGE: {
                    if ("layout/d_torbevik_message_0".equals(tag)) {
                        // This arm belongs to constant LAYOUT_DTYTOCAREMESSAGE, number 18,
                        // although its tag literal and error text use d_torbevik_message.
                        return new ProgressStatusBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for d_torbevik_message is invalid. Received: " + tag);
                }
                case  LAYOUT_FABOUT: {
                    if ("layout/f_about_0".equals(tag)) {
                        return new AboutBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_about is invalid. Received: " + tag);
                }
                case  LAYOUT_FAUTH: {
                    if ("layout/f_auth_0".equals(tag)) {
                        return new ConnectivityContentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_auth is invalid. Received: " + tag);
                }
                case  LAYOUT_FBREAKOUTROOMS: {
                    if ("layout/f_breakout_rooms_0".equals(tag)) {
                        return new BreakoutRoomsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_breakout_rooms is invalid. Received: " + tag);
                }
                case  LAYOUT_FCHANGEPASSWORD: {
                    if ("layout/f_change_password_0".equals(tag)) {
                        return new PasswordFormBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_change_password is invalid. Received: " + tag);
                }
                case  LAYOUT_FCONFERENCE: {
                    if ("layout/f_conference_0".equals(tag)) {
                        return new SnapshotBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_conference is invalid. Received: " + tag);
                }
                case  LAYOUT_FCONFERENCERECONECTION: {
                    // The tag literal keeps the resource's spelling "reconection". A view whose
                    // tag used any other spelling would throw.
                    if ("layout/f_conference_reconection_0".equals(tag)) {
                        return new CallReconnectionBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_conference_reconection is invalid. Received: " + tag);
                }
                case  LAYOUT_FCONTACTDETAILS: {
                    if ("layout/f_contact_details_0".equals(tag)) {
                        // As in every arm, the declared return type is ViewDataBinding. Callers
                        // receive this object through that base type and must cast it to reach the
                        // members specific to its layout.
                        return new ContactInfoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_contact_details is invalid. Received: " + tag);
                }
                case  LAYOUT_FCONTACTS: {
                    if ("layout/f_contacts_0".equals(tag)) {
                        return new FContactsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_contacts is invalid. Received: " + tag);
                }
                case  LAYOUT_FDASHBOARD: {
                    // sw600dp is tested before the default folder. Because the two strings differ,
                    // either order returns the same binding for a given tag.
                    if ("layout-sw600dp/f_dashboard_0".equals(tag)) {
                        return new DashboardBinding3(component, view);
                    }
                    if ("layout/f_dashboard_0".equals(tag)) {
                        return new DashboardBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_dashboard is invalid. Received: " + tag);
                }
                case  LAYOUT_FDIALOUT: {
                    if ("layout/f_dial_out_0".equals(tag)) {
                        return new DialCallBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_dial_out is invalid. Received: " + tag);
                }
                case  LAYOUT_FEULA: {
                    if ("layout/f_eula_0".equals(tag)) {
                        return new EulaBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_eula is invalid. Received: " + tag);
                }
                // The f_guest_ arms, numbers 30 to 35, each accept only the default-folder tag. A
                // device-specific folder variant of any of these resources would need its own if
                // here.
                case  LAYOUT_FGUESTBEAUTY: {
                    if ("layout/f_guest_beauty_0".equals(tag)) {
                        return new CallControlsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_guest_beauty is invalid. Received: " + tag);
                }
                case  LAYOUT_FGUESTENDSESSIONLOBBY: {
                    if ("layout/f_guest_end_session_lobby_0".equals(tag)) {
                        return new ProgressBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_guest_end_session_lobby is invalid. Received: " + tag);
                }
                case  LAYOUT_FGUESTEPICJOIN: {
                    if ("layout/f_guest_epic_join_0".equals(tag)) {
                        return new SplashBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_guest_epic_join is invalid. Received: " + tag);
                }
                case  LAYOUT_FGUESTFORCEJOIN: {
                    if ("layout/f_guest_force_join_0".equals(tag)) {
                        return new RetryPanelBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_guest_force_join is invalid. Received: " + tag);
                }
                case  LAYOUT_FGUESTGENERICJOIN: {
                    if ("layout/f_guest_generic_join_0".equals(tag)) {
                        return new FrameLayoutBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_guest_generic_join is invalid. Received: " + tag);
                }
                case  LAYOUT_FGUESTREJOIN: {
                    if ("layout/f_guest_rejoin_0".equals(tag)) {
                        return new RejoinGuestBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_guest_rejoin is invalid. Received: " + tag);
                }
                case  LAYOUT_FHWTCAMERA: {
                    if ("layout/f_hwt_camera_0".equals(tag)) {
                        // The hardware-test arms, numbers 36 to 38 for camera, mic and speaker,
                        // each return a different binding class.
                        return new HardwareCheckBinding4(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_hwt_camera is invalid. Received: " + tag);
                }
                case  LAYOUT_FHWTMIC: {
                    if ("layout/f_hwt_mic_0".equals(tag)) {
                        return new HardwareCheckBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_hwt_mic is invalid. Received: " + tag);
                }
                case  LAYOUT_FHWTSPEAKER: {
                    if ("layout/f_hwt_speaker_0".equals(tag)) {
                        return new HardwareSpeakerTestBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_hwt_speaker is invalid. Received: " + tag);
                }
                case  LAYOUT_FINCALL: {
                    if ("layout/f_in_call_0".equals(tag)) {
                        return new InCallBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_in_call is invalid. Received: " + tag);
                }
                case  LAYOUT_FINCALLCHAT: {
                    if ("layout/f_in_call_chat_0".equals(tag)) {
                        return new ChatFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_in_call_chat is invalid. Received: " + tag);
                }
                case  LAYOUT_FINCALLCHATLIST: {
                    if ("layout/f_in_call_chat_list_0".equals(tag)) {
                        return new ChatSearchBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_in_call_chat_list is invalid. Received: " + tag);
                }
                case  LAYOUT_FINCALLDTMF: {
                    // The default folder is tested first and sw600dp second, the reverse of
                    // f_dashboard. Either order is equivalent, because a tag can equal at most one
                    // literal.
                    if ("layout/f_in_call_dtmf_0".equals(tag)) {
                        return new DtmfKeypadBinding(component, view);
                    }
                    if ("layout-sw600dp/f_in_call_dtmf_0".equals(tag)) {
                        return new DtmfKeypadBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_in_call_dtmf is invalid. Received: " + tag);
                }
                case  LAYOUT_FINCALLFECC: {
                    // Three variants: layout-port gives ConferenceFeccBinding, layout-sw600dp
                    // gives FeccTutorialBinding2, and the default folder gives
                    // FeccTutorialBinding. A tag from a folder such as layout-land matches none of
                    // them and throws.
                    if ("layout-port/f_in_call_fecc_0".equals(tag)) {
                        return new ConferenceFeccBinding(component, view);
                    }
                    if ("layout-sw600dp/f_in_call_fecc_0".equals(tag)) {
                        return new FeccTutorialBinding2(component, view);
                    }
                    if ("layout/f_in_call_fecc_0".equals(tag)) {
                        return new FeccTutorialBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_in_call_fecc is invalid. Received: " + tag);
                }
                // f_in_call_invite and its sub-resources for call, devices, search, share and sms
                // occupy numbers 44 to 49. Each has one folder variant and a separate binding
                // class.
                case  LAYOUT_FINCALLINVITE: {
                    if ("layout/f_in_call_invite_0".equals(tag)) {
                        return new TabPagerBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_in_call_invite is invalid. Received: " + tag);
                }
                case  LAYOUT_FINCALLINVITECALL: {
                    if ("layout/f_in_call_invite_call_0".equals(tag)) {
                        return new InviteContactBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_in_call_invite_call is invalid. Received: " + tag);
                }
                case  LAYOUT_FINCALLINVITEDEVICES: {
                    if ("layout/f_in_call_invite_devices_0".equals(tag)) {
                        return new DialOutBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_in_call_invite_devices is invalid. Received: " + tag);
                }
                case  LAYOUT_FINCALLINVITESEARCH: {
                    if ("layout/f_in_call_invite_search_0".equals(tag)) {
                        return new ContactSearchBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_in_call_invite_search is invalid. Received: " + tag);
                }
                case  LAYOUT_FINCALLINVITESHARE: {
                    if ("layout/f_in_call_invite_share_0".equals(tag)) {
                        return new ShareLinkBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_in_call_invite_share is invalid. Received: " + tag);
                }
                case  LAYOUT_FINCALLINVITESMS: {
                    if ("layout/f_in_call_invite_sms_0".equals(tag)) {
                        return new InviteBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_in_call_invite_sms is invalid. Received: " + tag);
                }
                case  LAYOUT_FINCALLLOBBY: {
                    if ("layout/f_in_call_lobby_0".equals(tag)) {
                        return new FInCallLobbyBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_in_call_lobby is invalid. Received: " + tag);
                }
                case  LAYOUT_FINCALLPARTICIPANTS: {
                    if ("layout/f_in_call_participants_0".equals(tag)) {
                        // f_in_call_participants is bound to RoomDetailBinding, while
                        // f_room_details, number 64, uses RoomDetailFragmentBinding. These are two
                        // distinct classes, so a change to one layout's binding does not reach the
                        // other.
                        return new RoomDetailBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_in_call_participants is invalid. Received: " + tag);
                }
                case  LAYOUT_FINCALLSNAPSHOT: {
                    if ("layout/f_in_call_snapshot_0".equals(tag)) {
                        return new CaptureHintBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_in_call_snapshot is invalid. Received: " + tag);
                }
                case  LAYOUT_FINTEGRATIONS: {
                    if ("layout/f_integrations_0".equals(tag)) {
                        return new IntegrationsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_integrations is invalid. Received: " + tag);
                }
                case  LAYOUT_FLOGINAUTO: {
                    if ("layout/f_login_auto_0".equals(tag)) {
                        return new SplashBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_login_auto is invalid. Received: " + tag);
                }
                case  LAYOUT_FLOGINCREDENTIALS: {
                    if ("layout/f_login_credentials_0".equals(tag)) {
                        return new RegLoginBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_login_credentials is invalid. Received: " + tag);
                }
                case  LAYOUT_FLOGINPATH: {
                    if ("layout/f_login_path_0".equals(tag)) {
                        return new LoginPathBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_login_path is invalid. Received: " + tag);
                }
                case  LAYOUT_FLOGINPORTAL: {
                    if ("layout/f_login_portal_0".equals(tag)) {
                        return new ActivityPortalBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_login_portal is invalid. Received: " + tag);
                }
                case  LAYOUT_FLOGINSAML: {
                    if ("layout/f_login_saml_0".equals(tag)) {
                        return new SamlLoginBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_login_saml is invalid. Received: " + tag);
                }
                case  LAYOUT_FMASTERDETAILS: {
                    // Two variants of f_master_details: sw600dp gives MasterDetailBinding2 and the
                    // default folder gives MasterDetailBinding.
                    if ("layout-sw600dp/f_master_details_0".equals(tag)) {
                        return new MasterDetailBinding2(component, view);
                    }
                    if ("layout/f_master_details_0".equals(tag)) {
                        return new MasterDetailBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_master_details is invalid. Received: " + tag);
                }
                case  LAYOUT_FMEETINGDETAILS: {
                    if ("layout/f_meeting_details_0".equals(tag)) {
                        return new MeetingCardBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_meeting_details is invalid. Received: " + tag);
                }
                case  LAYOUT_FMEETINGS: {
                    if ("layout/f_meetings_0".equals(tag)) {
                        return new EmptyStateRefreshBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_meetings is invalid. Received: " + tag);
                }
                case  LAYOUT_FPREFERENCES: {
                    if ("layout/f_preferences_0".equals(tag)) {
                        return new AdvancedPreferencesBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_preferences is invalid. Received: " + tag);
                }
                case  LAYOUT_FRINGING: {
                    // Three variants of f_ringing: w480dp-land gives IncomingCallBinding, the
                    // default folder gives RingingCallBinding, and sw600dp gives
                    // DirectCallBinding. Adding another folder variant for this resource needs a
                    // new if here, or views from that folder throw.
                    if ("layout-w480dp-land/f_ringing_0".equals(tag)) {
                        return new IncomingCallBinding(component, view);
                    }
                    if ("layout/f_ringing_0".equals(tag)) {
                        return new RingingCallBinding(component, view);
                    }
                    if ("layout-sw600dp/f_ringing_0".equals(tag)) {
                        return new DirectCallBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_ringing is invalid. Received: " + tag);
                }
                case  LAYOUT_FROOMDETAILS: {
                    if ("layout/f_room_details_0".equals(tag)) {
                        return new RoomDetailFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_room_details is invalid. Received: " + tag);
                }
                case  LAYOUT_FROOMS: {
                    if ("layout/f_rooms_0".equals(tag)) {
                        return new RoomsListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_rooms is invalid. Received: " + tag);
                }
                case  LAYOUT_FSEARCH: {
                    if ("layout/f_search_0".equals(tag)) {
                        return new CallStatusBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_search is invalid. Received: " + tag);
                }
                case  LAYOUT_FSETTINGS: {
                    if ("layout/f_settings_0".equals(tag)) {
                        return new ProfileSettingsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_settings is invalid. Received: " + tag);
                }
                case  LAYOUT_FSPLASH: {
                    if ("layout/f_splash_0".equals(tag)) {
                        return new LogoBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_splash is invalid. Received: " + tag);
                }
                case  LAYOUT_FTYTOCAREDETAILS: {
                    // The three f_torbevik_ arms, numbers 69 to 71, are matched through the
                    // LAYOUT_FTYTOCARE constants. Their tag literals and messages use the resource
                    // names.
                    if ("layout/f_torbevik_details_0".equals(tag)) {
                        return new DeviceStatusBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_torbevik_details is invalid. Received: " + tag);
                }
                case  LAYOUT_FTYTOCARENETWORK: {
                    if ("layout/f_torbevik_network_0".equals(tag)) {
                        return new WifiSettingsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_torbevik_network is invalid. Received: " + tag);
                }
                case  LAYOUT_FTYTOCAREQRCODE: {
                    if ("layout/f_torbevik_qr_code_0".equals(tag)) {
                        return new PairingQrBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for f_torbevik_qr_code is invalid. Received: " + tag);
                }
                case  LAYOUT_VEXOPLAYBACKCONTROLVIEW: {
                    // Number 72, the first v_ arm. From here to number 100, every arm has a single
                    // default-folder literal.
                    if ("layout/v_exo_playback_control_view_0".equals(tag)) {
                        return new ConferenceControlsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for v_exo_playback_control_view is invalid. Received: " + tag);
                }
                case  LAYOUT_VFIRSTLOGINPROMO: {
                    if ("layout/v_first_login_promo_0".equals(tag)) {
                        return new SingleTextBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for v_first_login_promo is invalid. Received: " + tag);
                }
                case  LAYOUT_VINCALLCHATBROADCASTMESSAGE: {
                    // The chat message arms, numbers 74 to 79, each map to their own binding
                    // class. Incoming, outgoing and special messages share no binding, so editing
                    // one message's arm leaves the others unchanged.
                    if ("layout/v_in_call_chat_broadcast_message_0".equals(tag)) {
                        return new ChatIncomingMessageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for v_in_call_chat_broadcast_message is invalid. Received: " + tag);
                }
                case  LAYOUT_VINCALLCHATITEM: {
                    if ("layout/v_in_call_chat_item_0".equals(tag)) {
                        // Several numbered variants of the ContactItemBinding name serve unrelated
                        // layouts. ContactItemBinding takes v_in_call_chat_item,
                        // ContactItemBinding3 v_in_call_chat_message_incoming, ContactItemBinding4
                        // v_in_call_private_chat_notification and ContactItemBinding5
                        // v_item_search_contact.
                        return new ContactItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for v_in_call_chat_item is invalid. Received: " + tag);
                }
                case  LAYOUT_VINCALLCHATMESSAGEHINT: {
                    if ("layout/v_in_call_chat_message_hint_0".equals(tag)) {
                        return new SimpleTextBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for v_in_call_chat_message_hint is invalid. Received: " + tag);
                }
                case  LAYOUT_VINCALLCHATMESSAGEINCOMING: {
                    if ("layout/v_in_call_chat_message_incoming_0".equals(tag)) {
                        return new ContactItemBinding3(component, view);
                    }
                    throw new IllegalArgumentException("The tag for v_in_call_chat_message_incoming is invalid. Received: " + tag);
                }
                case  LAYOUT_VINCALLCHATMESSAGEOUTGOING: {
                    if ("layout/v_in_call_chat_message_outgoing_0".equals(tag)) {
                        return new TitleSubtitleBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for v_in_call_chat_message_outgoing is invalid. Received: " + tag);
                }
                case  LAYOUT_VINCALLCHATMESSAGESPECIAL: {
                    if ("layout/v_in_call_chat_message_special_0".equals(tag)) {
                        return new LabelPairBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for v_in_call_chat_message_special is invalid. Received: " + tag);
                }
                case  LAYOUT_VINCALLGROUPCHATITEM: {
                    if ("layout/v_in_call_group_chat_item_0".equals(tag)) {
                        return new ChatContactItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for v_in_call_group_chat_item is invalid. Received: " + tag);
                }
                case  LAYOUT_VINCALLPARTICIPANT: {
                    if ("layout/v_in_call_participant_0".equals(tag)) {
                        return new ParticipantItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for v_in_call_participant is invalid. Received: " + tag);
                }
                case  LAYOUT_VINCALLPRIVATECHATNOTIFICATION: {
                    if ("layout/v_in_call_private_chat_notification_0".equals(tag)) {
                        return new ContactItemBinding4(component, view);
                    }
                    throw new IllegalArgumentException("The tag for v_in_call_private_chat_notification is invalid. Received: " + tag);
                }
                case  LAYOUT_VITEMBREAKOUTROOM: {
                    if ("layout/v_item_breakout_room_0".equals(tag)) {
                        return new RoomPinBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for v_item_breakout_room is invalid. Received: " + tag);
                }
                case  LAYOUT_VITEMBREAKOUTROOMTITLE: {
                    if ("layout/v_item_breakout_room_title_0".equals(tag)) {
                        return new SingleTextBinding3(component, view);
                    }
                    throw new IllegalArgumentException("The tag for v_item_breakout_room_title is invalid. Received: " + tag);
                }
                case  LAYOUT_VITEMCONTACT: {
                    if ("layout/v_item_contact_0".equals(tag)) {
                        return new ContactViewBinding4(component, view);
                    }
                    throw new IllegalArgumentException("The tag for v_item_contact is invalid. Received: " + tag);
                }
                case  LAYOUT_VITEMCOUNTRY: {
                    if ("layout/v_item_country_0".equals(tag)) {
                        return new CallInfoBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for v_item_country is invalid. Received: " + tag);
                }
                case  LAYOUT_VITEMFOOTER: {
                    if ("layout/v_item_footer_0".equals(tag)) {
                        return new VItemFooterBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for v_item_footer is invalid. Received: " + tag);
                }
                case  LAYOUT_VITEMHEADER: {
                    if ("layout/v_item_header_0".equals(tag)) {
                        return new SearchHeaderBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for v_item_header is invalid. Received: " + tag);
                }
                case  LAYOUT_VITEMINCALLINVITECONTACT: {
                    if ("layout/v_item_in_call_invite_contact_0".equals(tag)) {
                        return new InviteItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for v_item_in_call_invite_contact is invalid. Received: " + tag);
                }
                case  LAYOUT_VITEMINCALLINVITECOUNTER: {
                    if ("layout/v_item_in_call_invite_counter_0".equals(tag)) {
                        // v_item_in_call_invite_counter, number 90, is bound to
                        // SearchResultsBinding, while its neighbours 89 and 91 use
                        // InviteItemBinding and InviteItemBinding2.
                        return new SearchResultsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for v_item_in_call_invite_counter is invalid. Received: " + tag);
                }
                case  LAYOUT_VITEMINCALLINVITELEGACYENDPOINT: {
                    if ("layout/v_item_in_call_invite_legacy_endpoint_0".equals(tag)) {
                        return new InviteItemBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for v_item_in_call_invite_legacy_endpoint is invalid. Received: " + tag);
                }
                case  LAYOUT_VITEMLEGACYENDPOINT: {
                    if ("layout/v_item_legacy_endpoint_0".equals(tag)) {
                        return new IconLabelBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for v_item_legacy_endpoint is invalid. Received: " + tag);
                }
                case  LAYOUT_VITEMMEETING: {
                    if ("layout/v_item_meeting_0".equals(tag)) {
                        return new ConferenceItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for v_item_meeting is invalid. Received: " + tag);
                }
                case  LAYOUT_VITEMOUTBOUNDPREFERENCE: {
                    if ("layout/v_item_outbound_preference_0".equals(tag)) {
                        return new RadioOptionBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for v_item_outbound_preference is invalid. Received: " + tag);
                }
                case  LAYOUT_VITEMPHONECONTACT: {
                    if ("layout/v_item_phone_contact_0".equals(tag)) {
                        return new PhoneContactItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for v_item_phone_contact is invalid. Received: " + tag);
                }
                case  LAYOUT_VITEMROOM: {
                    if ("layout/v_item_room_0".equals(tag)) {
                        return new RoomItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for v_item_room is invalid. Received: " + tag);
                }
                case  LAYOUT_VITEMSEARCHCONTACT: {
                    if ("layout/v_item_search_contact_0".equals(tag)) {
                        return new ContactItemBinding5(component, view);
                    }
                    throw new IllegalArgumentException("The tag for v_item_search_contact is invalid. Received: " + tag);
                }
                case  LAYOUT_VITEMSEARCHHISTORY: {
                    if ("layout/v_item_search_history_0".equals(tag)) {
                        return new HistoryItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for v_item_search_history is invalid. Received: " + tag);
                }
                case  LAYOUT_VITEMSEARCHHISTORYFOOTER: {
                    if ("layout/v_item_search_history_footer_0".equals(tag)) {
                        return new ClearHistoryBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for v_item_search_history_footer is invalid. Received: " + tag);
                }
                case  LAYOUT_VITEMSEARCHLEGACYENDPOINT: {
                    // Number 100 is the last arm here. Numbers 101 to 104 skip the switch and
                    // reach the range check below it.
                    if ("layout/v_item_search_legacy_endpoint_0".equals(tag)) {
                        return new VItemSearchLegacyEndpointBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for v_item_search_legacy_endpoint is invalid. Received: " + tag);
                }
            }
            // layouts 101 to 104 are resolved in a separate method
            if ((localizedLayoutId - 1) / 50 == 2) {
                // Passes the local number and the tag already read, not the resource id, because
                // bindSecondaryLayout switches on local numbers. For 103, (103 - 1) / 50 = 102 /
                // 50 = 2, so it is forwarded, and bindSecondaryLayout returns SearchTypeBinding
                // for tag "layout/v_search_filters_popup_0".
                return bindSecondaryLayout(component, view, localizedLayoutId, tag);
            }
        }
        // Reached for resource ids absent from the table, whose local number is 0. No defined
        // number reaches it after passing the lookup, since 1 to 100 return or throw in the switch
        // and 101 to 104 are forwarded. Null tells the caller this mapper has no binding for the
        // id.
        return null;
    }

    /**
     * Overload for a layout inflated as several root views. A null or empty array returns null
     * before any lookup. For a known resource id only the first view's tag is read, and a null tag
     * throws RuntimeException. Otherwise the method returns null whatever the id or tag, since it
     * has no switch to pick a binding.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // This check must come first, because views[0] below would throw on an empty array.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only views[0] is inspected; the tags of the remaining views are never read.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Also returned for a known id whose first view has a non-null tag, so a caller cannot
        // tell that case from an unknown id.
        return null;
    }

    /**
     * Second dispatch stage, for local numbers 101 to 104, with the same tag rules as
     * getDataBinder: an exact match returns the binding and any other tag throws
     * IllegalArgumentException. layoutId is a local number, not an R.layout id, so passing a
     * resource id matches no case and returns null. This method does not check for a null tag
     * itself; a null tag fails every equals and throws with "Received: null".
     */
    public final ViewDataBinding bindSecondaryLayout(DataBindingComponent component, View view, int  layoutId, Object tag) {
        // The case labels use the same private constants as the lookup table, so they stay in step
        // with getDataBinder's forwarding rule.
        switch(layoutId) {
            case  LAYOUT_VITEMSEARCHROOM: {
                // v_item_search_room, number 101, gives ItemRoomBinding. Like the other three
                // layouts here, it has only the default-folder variant, so each arm tests one
                // literal.
                if ("layout/v_item_search_room_0".equals(tag)) {
                    return new ItemRoomBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for v_item_search_room is invalid. Received: " + tag);
            }
            case  LAYOUT_VITEMWIFI: {
                if ("layout/v_item_wifi_0".equals(tag)) {
                    // v_item_wifi, number 102, is the last v_item_ resource and gives
                    // WifiItemBinding.
                    return new WifiItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for v_item_wifi is invalid. Received: " + tag);
            }
            case  LAYOUT_VSEARCHFILTERSPOPUP: {
                if ("layout/v_search_filters_popup_0".equals(tag)) {
                    // v_search_filters_popup, number 103, gives SearchTypeBinding. A tag naming
                    // any other layout throws, even when that layout is valid elsewhere in this
                    // class.
                    return new SearchTypeBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for v_search_filters_popup is invalid. Received: " + tag);
            }
            case  LAYOUT_VTOOLBAR: {
                if ("layout/v_toolbar_0".equals(tag)) {
                    // v_toolbar, number 104, is the highest number in the table and gives
                    // ToolbarBinding2.
                    return new ToolbarBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for v_toolbar is invalid. Received: " + tag);
            }
        }
        // Reached when layoutId is not 101 to 104. getDataBinder forwards any number from 101 to
        // 150, so a layout numbered 105 to 150 with no case here would end at this null.
        return null;
    }

}

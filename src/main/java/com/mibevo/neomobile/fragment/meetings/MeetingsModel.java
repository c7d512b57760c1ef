package com.mibevo.neomobile.fragment.meetings;

import android.content.Intent;

import com.mibevo.neomobile.config.LogSettings;
import com.mibevo.neomobile.config.search.ContactSearchTracker;
import com.mibevo.neomobile.logging.Logger;

import org.koin.java.KoinJavaComponent;

import app.client.common.services.connectivity.CallManager;
import app.main.core.api.PortalApi;
import app.main.core.ui.meetings.InviteCallback;
import app.meetings.MeetingsManager;
import app.mibevo.TenantCapabilities;
import app.network.NetworkProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/** The old meetings view model's data: where today's meetings come from (set by the app component). */
public class MeetingsModel {

    MeetingEventSource meetingEventSource;

    public void setMeetingEventSource(MeetingEventSource meetingEventSource) {
        this.meetingEventSource = meetingEventSource;
    }

    /** The room a meeting invite is made for. */
    public enum InviteType {
        PERSONAL,
        SCHEDULED
    }

    public final ContactSearchTracker client = new ContactSearchTracker();
    public final LogSettings configProvider = new LogSettings();
    public final PortalApi roomApi = new PortalApi();
    public boolean inviteInProgress;
    public InviteCallback inviteCallback;
    public CompositeDisposable disposables;

    public boolean isConnected() {
        return new CallManager().isConnected();
    }

    /** The tenant lets its users create meetings (as the current meetings screen decides). */
    public boolean isSchedulingSupported() {
        TenantCapabilities capabilities = KoinJavaComponent.<NetworkProvider>get(NetworkProvider.class)
                .getStatusFlow().getValue().getCapabilities();
        return capabilities.getScheduledRoomEnabled() || capabilities.getCreatePublicRoomEnabled();
    }

    public void onPersonalRoomInvite(PortalApi.InviteResponse response) {
        Logger.log("MeetingsModel", "onPersonalRoomInvite");
        onInviteReady(response);
    }

    public void onScheduledRoomCreated(PortalApi.InviteResponse response) {
        Logger.log("MeetingsModel", "onScheduledRoomCreated");
        onInviteReady(response);
    }

    /** The scheduled room failed or timed out (the timeout reports on another thread). */
    public void onScheduledRoomError(Throwable error) {
        Logger.log("MeetingsModel", "onScheduledRoomError " + error);
        AndroidSchedulers.mainThread().scheduleDirect(() -> onInviteFailed(InviteType.SCHEDULED));
    }

    public void onInviteFailed(InviteType type) {
        Logger.log("MeetingsModel", "onInviteFailed " + type);
        inviteCallback.onInviteFailed(type);
    }

    /** A calendar invite for today with the room's invite text, as the current meetings screen makes it. */
    private void onInviteReady(PortalApi.InviteResponse response) {
        MeetingsManager meetings = KoinJavaComponent.get(MeetingsManager.class);
        Intent calendarInvite = meetings.createInviteIntent(response.subject, response.body);
        inviteCallback.onInviteCreated(calendarInvite);
    }
}

package app.client.core.portal.tos.service;

import org.koin.java.KoinJavaComponent;

import app.client.base.features.tos.data.PortalSession;
import app.client.base.features.tos.data.TosContent;
import app.mibevo.MibevoPortal;
import app.network.NetworkProvider;
import io.reactivex.Completable;
import io.reactivex.Single;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import tos.TosManager;
import tos.TosRequest;
import tos.TosResult;

/**
 * The terms of service of a portal, through the app's terms manager. The calls block, so they are
 * subscribed on a background scheduler.
 */
public class TosService {
    private final TosManager tosManager;

    /** The signed-in portal's terms, checked once and silently (the settings tab's service). */
    private Deferred<TosResult> signedInCheck;

    /** The portal whose terms signedInCheck checks. */
    private String signedInPortal;

    public TosService(TosManager tosManager) {
        this.tosManager = tosManager;
    }

    /**
     * The service of the signed-in user: it starts checking the signed-in portal's terms at once,
     * on the main thread, without asking the user anything.
     */
    public TosService() {
        this(KoinJavaComponent.get(TosManager.class));
        NetworkProvider session = KoinJavaComponent.get(NetworkProvider.class);
        signedInPortal = session.getStatusFlow().getValue().getPortal().getUrl();
        signedInCheck = BuildersKt.async(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (scope, continuation) -> tosManager.checkTos(
                        session.getStatusFlow().getValue().getPortal(), false, false, true, continuation));
    }

    /** True when the signed-in portal is known to have no terms of service. */
    public boolean isDisabled() {
        return signedInResult() instanceof TosResult.Initial;
    }

    /** The version accepted on the signed-in portal, or null when none is known to be accepted. */
    public PortalSession getAcceptedVersion(String portal) {
        TosResult result = signedInResult();
        if (result instanceof TosResult.Accepted) {
            return new PortalSession(((TosResult.Accepted) result).getRequest().getVersion());
        }
        return null;
    }

    private TosResult signedInResult() {
        if (signedInCheck == null || !signedInCheck.isCompleted() || signedInCheck.isCancelled()) {
            return null;
        }
        return signedInCheck.getCompleted();
    }

    /**
     * Checks the portal's terms against a fresh copy. Accepted: the current version was accepted;
     * Rejected: the user still has to accept the request it holds; Initial: the portal has no
     * terms, or the link turned them off.
     */
    public Single<TosResult> getFreshTos(String portal, boolean isDisabledTC) {
        if (isDisabledTC) {
            return Single.just(TosResult.Initial.INSTANCE);
        }
        return Single.fromCallable(() -> (TosResult) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> tosManager.checkTos(new MibevoPortal(portal), true, false, true, continuation)));
    }

    /** Records the request's version as accepted for its domain. */
    public Completable acceptTos(TosRequest request) {
        return Completable.fromAction(() -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> tosManager.acceptTos(request, continuation)));
    }

    /**
     * The terms-of-service domain of the signed-in portal (tenant), as checked when this service was
     * created; empty when it has none or the check has not answered yet.
     */
    public String getDomainForTenant(String tenant) {
        TosRequest request = signedInRequest(tenant);
        return request == null ? "" : request.getDomain();
    }

    /** The terms of the domain of the signed-in portal, as checked (empty ones for another domain). */
    public TosContent getTermsOfService(String domain) {
        TosRequest request = signedInRequest(signedInPortal);
        if (request == null || !request.getDomain().equals(domain)) {
            request = TosRequest.Companion.getEMPTY();
        }
        return new TosContent(domain, request.getVersion(), request.getTermsLink().getLink(),
                request.getPrivacyLink().getLink());
    }

    private TosRequest signedInRequest(String tenant) {
        TosResult result = signedInResult();
        if (signedInPortal == null || !signedInPortal.equals(tenant)) {
            return null;
        }
        return result instanceof TosResult.Accepted ? ((TosResult.Accepted) result).getRequest()
                : result instanceof TosResult.Rejected ? ((TosResult.Rejected) result).getRequest() : null;
    }
}

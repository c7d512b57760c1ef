package app.client.core.portal.tos.service;

import app.mibevo.MibevoPortal;
import io.reactivex.Completable;
import io.reactivex.Single;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import tos.TosManager;
import tos.TosRequest;
import tos.TosResult;

/**
 * The terms of service of a portal, through the app's terms manager. The calls block, so they are
 * subscribed on a background scheduler.
 */
public class TosService {
    private final TosManager tosManager;

    public TosService(TosManager tosManager) {
        this.tosManager = tosManager;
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
}

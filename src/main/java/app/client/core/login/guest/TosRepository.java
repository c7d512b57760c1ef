package app.client.core.login.guest;

import org.koin.java.KoinJavaComponent;

import app.client.base.features.tos.data.TosContent;
import app.mibevo.MibevoPortal;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import tos.TosManager;
import tos.TosRequest;
import tos.TosResult;

/**
 * A portal's terms of service as the app's terms manager keeps them (the stored copy, checked
 * without asking the user).
 */
public class TosRepository {
    private final TosManager tosManager = KoinJavaComponent.get(TosManager.class);

    public String getPortalHost(String portal) {
        return new MibevoPortal(portal).getHost();
    }

    /** The terms of the portal on this host, or null when it has none. */
    public TosContent loadTosContent(String portalHost) {
        TosResult result;
        try {
            result = (TosResult) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> tosManager.checkTos(new MibevoPortal("https://" + portalHost), false, false, true, continuation));
        } catch (InterruptedException e) {
            // Not known now: the rejoin screen then offers no terms button.
            Thread.currentThread().interrupt();
            return null;
        }
        TosRequest request;
        if (result instanceof TosResult.Accepted) {
            request = ((TosResult.Accepted) result).getRequest();
        } else if (result instanceof TosResult.Rejected) {
            request = ((TosResult.Rejected) result).getRequest();
        } else {
            return null;
        }
        return new TosContent(request.getDomain(), request.getVersion(), request.getTermsLink().getLink(),
                request.getPrivacyLink().getLink());
    }
}

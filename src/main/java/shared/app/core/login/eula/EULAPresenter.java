package shared.app.core.login.eula;

import java.util.ArrayList;
import java.util.List;

import shared.app.core.base.BasePresenter;

/**
 * Shows the EULA and, once it is agreed to and the sign-in is prepared, goes on to the splash
 * screen, which picks the next screen. On a rooted device the screen shows the root dialog.
 */
public class EULAPresenter implements BasePresenter {
    public final List<EULAView> eulaViews = new ArrayList<>();
    public EULAView view;
    public EULAModel model;
    public boolean agreeButtonClicked;
    public boolean certificateDownloaded;
    private boolean rootDetected;

    public void attach(EULAView view) {
        this.view = view;
        if (!eulaViews.contains(view)) {
            eulaViews.add(view);
        }
        if (model == null) {
            model = new EULAModel(view.getEulaExecutor());
        }
        model.subscribe(this::onPrepared);
        view.loadEulaFile();
        if (rootDetected) {
            view.showRootDetectedDialog();
        } else if (agreeButtonClicked) {
            view.showLoading();
            if (certificateDownloaded) {
                continueAfterAgreement();
            }
        }
    }

    private void onPrepared(boolean rootDetected) {
        this.rootDetected = rootDetected;
        if (rootDetected) {
            if (view != null) {
                view.showRootDetectedDialog();
            }
            return;
        }
        certificateDownloaded = true;
        if (agreeButtonClicked && view != null) {
            continueAfterAgreement();
        }
    }

    public void continueAfterAgreement() {
        view.goToSplash();
    }
}

package app.client.base.ui.main;

/**
 * The red "no connection" banner of the main screen: a click on it explains it in a dialog, and
 * the dialog's OK closes it.
 */
public class BannerController {
    private final MainActivityPresenter presenter;

    public BannerController(MainActivityPresenter presenter) {
        this.presenter = presenter;
    }

    public void onBannerClick() {
        if (presenter.view != null) {
            presenter.view.showConnectionBannerDialog();
        }
    }

    public void onBannerDialogOk() {
        if (presenter.view != null) {
            presenter.view.hideConnectionBannerDialog();
        }
    }
}

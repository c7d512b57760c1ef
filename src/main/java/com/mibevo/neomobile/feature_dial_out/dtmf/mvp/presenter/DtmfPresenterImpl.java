package com.mibevo.neomobile.feature_dial_out.dtmf.mvp.presenter;

import com.mibevo.neomobile.feature_dial_out.dtmf.mvp.view.IDtmf;

import app.device.LocalDevicesManager;
import app.network.ViewProvider;
import dtmf.DtmfViewModel;

import org.koin.java.KoinJavaComponent;

/**
 * Sends each tone through the current DTMF view model (the local speaker and microphone) and shows
 * it on the attached view.
 */
public class DtmfPresenterImpl implements DtmfPresenter {
    private final DtmfViewModel dtmf =
            new DtmfViewModel((LocalDevicesManager) KoinJavaComponent.get(ViewProvider.class));

    private IDtmf view;

    @Override
    public void attachView(IDtmf view) {
        this.view = view;
    }

    @Override
    public void onPause() {
        view = null;
    }

    @Override
    public void onToneClicked(char tone) {
        dtmf.sendTone(tone);
        if (view != null) {
            view.addSymbolToCommandEdit(tone);
        }
    }

    @Override
    public void onCloseClicked() {
        if (view != null) {
            view.closeScreen();
        }
    }
}

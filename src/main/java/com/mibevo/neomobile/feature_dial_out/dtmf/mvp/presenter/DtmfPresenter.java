package com.mibevo.neomobile.feature_dial_out.dtmf.mvp.presenter;

import com.mibevo.neomobile.feature_dial_out.dtmf.mvp.view.IDtmf;

import shared.app.core.base.BasePresenter;

/**
 * Presenter of the DTMF keypad: the view attaches on resume and leaves on pause.
 */
public interface DtmfPresenter extends BasePresenter {
    void attachView(IDtmf view);

    void onPause();

    void onToneClicked(char tone);

    void onCloseClicked();
}

package com.mibevo.neomobile.feature_dial_out.dtmf.mvp.view;

/**
 * The DTMF keypad screen as its presenter drives it.
 */
public interface IDtmf {
    void closeScreen();

    void addSymbolToCommandEdit(char symbol);
}

package dtmf;

import com.mibevo.neomobile.ui.conference.in_call.dtmf.DtmfButton;

/** Sets the digit and the letters shown on a DTMF keypad key. */
public final class DtmfBindingAdapters {

    private DtmfBindingAdapters() {
    }

    public static void setDigit(DtmfButton view, String digit) {
        view.setActionText(digit);
    }

    public static void setCharacters(DtmfButton view, String characters) {
        view.setCharactersText(characters);
    }
}

package app.client.common.util.dialog;

/** Told by InfoDialogFragment when its dialog, named by its fragment tag, is dismissed. */
public interface OnDialogAction {
    void onDialogDismissed(String tag);
}

package app.client.common.util.dialog;

/** Told by InfoClickDialogFragment which button of its dialog, named by its fragment tag, was tapped. */
public interface OnDialogClickAction extends OnDialogAction {
    void onPositiveClick(String tag);

    void onNegativeClick(String tag);
}

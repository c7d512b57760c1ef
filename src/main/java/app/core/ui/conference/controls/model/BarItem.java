package app.core.ui.conference.controls.model;

/** One JumpBarView button: its kind and the state the bar binds to its view. */
public class BarItem {

    public ButtonKinds.ButtonKind kind;
    public int iconRes;
    // 0 when the button has no content description.
    public int descriptionRes;

    public boolean visible;
    // Kept in the pinned row when the bar is softly hidden.
    public boolean alwaysVisible;
    public boolean selected;
    public boolean enabled;

    // Counter buttons (chat, contacts): the count, shown from 1 when countFromZero, else from 2.
    public int count;
    public boolean countFromZero;
}

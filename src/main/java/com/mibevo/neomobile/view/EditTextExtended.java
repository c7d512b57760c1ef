package com.mibevo.neomobile.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A text field that tells its owner when text is pasted into it from the context menu.
 */
public class EditTextExtended extends AppCompatEditText {
    private Runnable contextMenuActions;

    public EditTextExtended(Context context) {
        super(context);
    }

    public EditTextExtended(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextExtended(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The action runs after each paste from the context menu.
     */
    public void setContextMenuActions(Runnable onPaste) {
        contextMenuActions = onPaste;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean handled = super.onTextContextMenuItem(id);
        if ((id == android.R.id.paste || id == android.R.id.pasteAsPlainText) && contextMenuActions != null) {
            contextMenuActions.run();
        }
        return handled;
    }
}

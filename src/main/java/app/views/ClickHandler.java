package app.views;

import android.view.View;

/**
 * Click listener whose clicks arrive in onClicked; CheckableImageView hands each click on through
 * it.
 */
public abstract class ClickHandler implements View.OnClickListener {

    public abstract void onClicked(View view);

    @Override
    public void onClick(View view) {
        onClicked(view);
    }
}

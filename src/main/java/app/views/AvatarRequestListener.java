package app.views;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mibevo.neomobile.view.ContactView;

/**
 * Follows a ContactView's avatar load: a loaded photo hides the initials behind it, a failed load
 * shows them. Glide still sets the image itself (both callbacks return false).
 */
public class AvatarRequestListener implements RequestListener<Drawable> {

    private final ContactView contactView;

    public AvatarRequestListener(ContactView contactView) {
        this.contactView = contactView;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        contactView.nameHolder.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                   boolean isFirstResource) {
        contactView.nameHolder.setVisibility(View.INVISIBLE);
        return false;
    }
}

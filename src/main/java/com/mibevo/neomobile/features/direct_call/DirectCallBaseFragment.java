/*
 * Shared base for the call-screen fragments. onViewCreated finds the common views by id and
 * installs one AvatarDrawable in the contact icon, so subclasses must call super before they use
 * these fields. setCallerInfo first fills that drawable with the caller's initials. When an avatar
 * URL is given, it asks Glide to load the image into AvatarTarget. The target swaps each drawable
 * Glide delivers into the same AvatarDrawable instead of replacing the ImageView's drawable, so
 * the drawable a subclass styles stays in place while its content changes.
 */
package com.mibevo.neomobile.features.direct_call;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mibevo.neomobile.R;

import app.core.common.features.directcall.AvatarDrawable;
import app.core.common.ui.InitialsDrawable;
import app.util.ViewUtils;

public abstract class DirectCallBaseFragment extends Fragment {
    /**
     * Glide target built in onViewCreated around contactIconView; it writes what it receives into
     * avatarDrawable.
     */
    public AvatarTarget avatarTarget;
    /**
     * The one drawable contactIconView shows; setCallerInfo and AvatarTarget only swap its
     * content.
     */
    public AvatarDrawable avatarDrawable;

    public SwitchMaterial micCheckbox;
    public SwitchMaterial cameraCheckbox;
    public TextView errorMessageView;
    public View loadingDotsView;

    public ImageView contactIconView;
    public TextView contactNameView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        contactIconView = (ImageView) view.findViewById(R.id.contact_icon);
        contactNameView = (TextView) view.findViewById(R.id.contact_name);
        micCheckbox = view.findViewById(R.id.turn_off_mic_checkbox);
        cameraCheckbox = view.findViewById(R.id.turn_off_camera_checkbox);
        errorMessageView = view.findViewById(R.id.error_message);
        loadingDotsView = view.findViewById(R.id.loading_dots);

        // Created anew for each view, so a recreated view gets a fresh drawable and a target bound
        // to the new ImageView.
        avatarDrawable = new AvatarDrawable();
        contactIconView.setImageDrawable(avatarDrawable);
        avatarTarget = new AvatarTarget(contactIconView);
    }

    /**
     * Needs onViewCreated to have run, since it uses avatarDrawable and requireContext. Initials
     * come from ViewUtils.initialsOf on the name and are drawn white on grey. A null or empty
     * avatar URL skips Glide, so the initials remain the content.
     */
    public void setCallerInfo(String callerName, String callerAvatar) {
        String callerInitials = ViewUtils.initialsOf(callerName);

        InitialsDrawable nameDrawable = new InitialsDrawable(callerInitials);
        nameDrawable.textPaint.setColor(ContextCompat.getColor(requireContext(), R.color.colorWhiteAlphaFF));
        nameDrawable.backgroundPaint.setColor(requireContext().getColor(R.color.colorGrey500));

        // Bounds are recomputed before invalidating, so the new content is sized to the avatar
        // before it is redrawn.
        avatarDrawable.content = nameDrawable;
        avatarDrawable.updateContentBounds();
        avatarDrawable.invalidateSelf();

        if (!TextUtils.isEmpty(callerAvatar)) {
            // The initials stay visible while the avatar loads and when it fails
            RequestOptions options = new RequestOptions().placeholder(nameDrawable).error(nameDrawable);
            // Binding Glide to this fragment ties the request to the fragment's lifecycle.
            RequestBuilder<Drawable> glideRequest = Glide.with(DirectCallBaseFragment.this)
                    .load(callerAvatar)
                    .apply(options);

            glideRequest.transition(GenericTransitionOptions.with(android.R.anim.fade_in));
            glideRequest.into(avatarTarget);

            contactIconView.setContentDescription("Custom avatar");
        }
    }

    /**
     * Overrides both setResource, for the loaded image, and setDrawable, which ImageViewTarget
     * uses for placeholder and error drawables. As a result, every drawable Glide hands over lands
     * in avatarDrawable's content.
     */
    public class AvatarTarget extends ImageViewTarget {
        public AvatarTarget(ImageView view) {
            super(view);
        }

        @Override
        public void setResource(Object resource) {
            // The cast holds because the request is built as a RequestBuilder<Drawable>.
            Drawable drawable = (Drawable) resource;
            DirectCallBaseFragment.this.avatarDrawable.content = drawable;
            DirectCallBaseFragment.this.avatarDrawable.updateContentBounds();
            DirectCallBaseFragment.this.avatarDrawable.invalidateSelf();
        }

        @Override
        public void setDrawable(Drawable drawable) {
            DirectCallBaseFragment.this.avatarDrawable.content = drawable;
            DirectCallBaseFragment.this.avatarDrawable.updateContentBounds();
            DirectCallBaseFragment.this.avatarDrawable.invalidateSelf();
        }
    }
}

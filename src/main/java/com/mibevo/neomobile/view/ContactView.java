/*
 * A compound view that shows one contact as a circular avatar photo, initials and a presence dot,
 * inflated from a fixed layout. init reads five styled attributes and ties a Glide request manager
 * to the enclosing screen. Every setContact overload funnels into bindContact, which builds the
 * initials, optionally colours the presence dot and clears a stale image. It then either hands
 * photo loading to the contact through LoadPhotoCallback or calls loadPhoto at once. loadPhoto
 * must issue the Glide request on the main thread and reposts itself through the static handler
 * when called from elsewhere. Window visibility changes pause and resume this view's Glide
 * requests.
 */
package com.mibevo.neomobile.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.util.Util;
import com.mibevo.MibevoClient.Endpoint.Contact;
import com.mibevo.MibevoClient.Endpoint.ContactInfo;
import com.mibevo.MibevoClient.Endpoint.Participant;
import com.mibevo.neomobile.R;

import app.AppStyleables;
import app.mobile.common.model.Contact2;
import app.mobile.common.util.AvatarUtils;
import app.views.AvatarRequestListener;
import app.views.LoadPhotoCallback;
import com.mibevo.neomobile.logging.Logger;

import java.util.ArrayList;

public class ContactView extends FrameLayout
{
    /**
     * Created with the looper of the thread that first initializes this class. loadPhoto posts
     * here to reach the main thread, which holds when that thread is the main one.
     */
    public static final Handler mainHandler = new Handler();

    public int nameHolderBackgroundRes;
    public int avatarBackgroundRes;
    /**
     * When true, bindContact asks the contact to fetch its photo instead of calling loadPhoto
     * directly.
     */
    public boolean loadPhotoEnabled;
    public boolean analyzePresence;
    /**
     * Holds a dimension resource id, not a pixel size; init converts it.
     */
    public int initialsSize;

    public Contact2 contact;
    public View presenceView;
    public ImageView avatarView;
    public TextView nameView;
    public View nameHolder;

    /**
     * Stays null in edit mode. onWindowVisibilityChanged guards against that.
     */
    public RequestManager requestManager;

    public ContactView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    public ContactView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public ContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ContactView(Context context) {
        super(context);
        init(null);
    }

    /**
     * Code 0 picks the online drawable and 2 the busy drawable. Every other code, 5 included,
     * keeps the offline drawable. The content description is written only for 0, 2 and 5, so other
     * codes leave the previous description in place.
     */
    private void setCustomBackgroundForPresence(int presenceCode) {

        int drawableId = R.drawable.contact_offline_empty;

        switch (presenceCode) {
            case 0:
                presenceView.setContentDescription(String.valueOf(0));
                drawableId = R.drawable.contact_online_empty;
                break;
            case 2:
                presenceView.setContentDescription(String.valueOf(2));
                drawableId = R.drawable.contact_busy_empty;
                break;
            case 5:
                presenceView.setContentDescription(String.valueOf(5));
                break;
            default:
                break;
        }

        presenceView.setBackgroundResource(drawableId);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (requestManager == null) {
            return;
        }
        // INVISIBLE pauses pending image loads and VISIBLE resumes them. GONE leaves them as they
        // are.
        switch (visibility) {
            case View.VISIBLE : {
                Logger.debug("ContactView", "onWindowVisibilityChanged, VISIBLE");
                Logger.debug("ContactView", "onWindowVisibilityChanged, resume request for image");
                requestManager.resumeRequests();
                break;
            }
            case View.INVISIBLE: {
                Logger.debug("ContactView", "onWindowVisibilityChanged, INVISIBLE");
                Logger.debug("ContactView", "onWindowVisibilityChanged, pause request for image");
                requestManager.pauseRequests();
                break;
            }
            case View.GONE: {
                Logger.debug("ContactView", "onWindowVisibilityChanged, GONE");
                break;
            }
        }
    }

    /**
     * Each overload wraps its input in a Contact2 and always requests presence analysis.
     */
    public void setContact(ContactInfo contact) {
        bindContact(new Contact2(contact), true);
    }

    public void setContact(Contact contact) {
        bindContact(new Contact2(contact), true);
    }

    public void setContact(Participant participant) {
        bindContact(new Contact2(participant), true);
    }

    public void setContact(Contact2 contact) {
        bindContact(contact, true);
    }

    public void bindContact(Contact2 contact, boolean shouldAnalyzePresence) {
        Logger.debug("ContactView", ">> setContact, getSimpleName " + getContext().getClass().getSimpleName());

        boolean isContactDifferent;

        // The first bind always counts as a new contact.
        if (this.contact == null) {
            isContactDifferent = true;
        } else {
            // Uses Contact2.equals. Rebinding an equal contact keeps the current avatar instead of
            // blanking it first.
            isContactDifferent = !this.contact.equals(contact);
        }

        this.contact = contact;

        nameView.setText(AvatarUtils.getInitials(this.contact.name));

        // When false, the presence view keeps whatever visibility and background it already had.
        if (shouldAnalyzePresence) {
            Logger.debug("ContactView", "analyzeContactPresence, mShouldAnalyzeContactPresence[" + analyzePresence + "], this[" + this + "], contactName[" + this.contact.name + "]");

            if (!analyzePresence) {
                // INVISIBLE rather than GONE keeps the dot's space in the layout.
                presenceView.setVisibility(INVISIBLE);
            } else {
                presenceView.setVisibility(VISIBLE);

                int presence = this.contact.presence;
                setCustomBackgroundForPresence(presence);
            }
        }

        if (isContactDifferent) {
            avatarView.setImageDrawable(null);
        }

        // Either the contact is handed a LoadPhotoCallback wrapping this view, or the photo
        // request is issued at once.
        if (loadPhotoEnabled) {
            this.contact.fetchPhoto(new LoadPhotoCallback(this));
        } else {
            loadPhoto();
        }
    }

    public final void init(AttributeSet attrs) {

        if (!isInEditMode()) {
            // Binds the request manager to the lifecycle of the enclosing fragment or activity:
            // Glide walks up from this view toward the content view and takes the first fragment
            // whose root view it meets, else the activity. Off the main thread, or from a context
            // that leads to no activity, only the application-wide manager is used, so those loads
            // follow no screen lifecycle.
            requestManager = Glide.with(this);
        }

        // Inflating with this view as root attaches the layout's children here and returns this
        // view, so the lookups below search the new children.
        View rootView = inflate(getContext(), R.layout.contact_view, this);

        presenceView = rootView.findViewById(R.id.contact_view_presence);
        avatarView = rootView.findViewById(R.id.contact_view_image);
        nameHolder = rootView.findViewById(R.id.contact_view_name_holder);
        nameView = rootView.findViewById(R.id.contact_view_name);

        // attrs is null for the one-argument constructor. The defaults given to each getter below
        // then apply.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, AppStyleables.ContactView);

        loadPhotoEnabled = attributes.getBoolean(3, false);
        analyzePresence = attributes.getBoolean(4, false);
        nameHolderBackgroundRes = attributes.getResourceId(1,
                R.drawable.circle_blue_gradient_without_border);
        avatarBackgroundRes = attributes.getResourceId(0,
                nameHolderBackgroundRes);
        // Index 2 is read as a resource id and resolved to pixels two lines below.
        initialsSize = attributes.getResourceId(2, R.dimen.item_initials_size);

        attributes.recycle();

        nameHolder.setBackgroundResource(nameHolderBackgroundRes);

        // getDimension already converts to pixels, so the size is applied in raw pixel units.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(initialsSize));
    }

    public final void loadPhoto() {
        Logger.verbose("ContactView", ">> loadPhoto");
        Logger.verbose("ContactView", "loadPhoto isMainThread " + (Looper.getMainLooper().getThread() == Thread.currentThread()) + "");

        // Glide's into for an ImageView must run on the main thread.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            Logger.verbose("ContactView", ">> loadImage");

            // The contact id serves as cache signature, so the same photo value under two ids is
            // cached twice. Both the source and the circle-cropped result are kept on disk.
            RequestBuilder builder = requestManager
                    .load(contact.photo)
                    .apply(RequestOptions.circleCropTransform()
                            .signature(new ObjectKey(contact.id))
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .signature(new ObjectKey(contact.id)));
            builder.transition(GenericTransitionOptions.with(android.R.anim.fade_in));

            // Gets this view so it can react to the request's outcome.
            AvatarRequestListener listener = new AvatarRequestListener(this);
            builder.listener(listener);

            builder.into(avatarView);

            // Set from the photo field as soon as the request is queued, whether or not the load
            // later succeeds.
            setAvatarContentDescription(contact);

            Logger.verbose("ContactView", "<< loadImage");
        } else {
            // The posted task calls loadPhoto again. On the main thread it then takes the first
            // branch.
            ContactView.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.verbose("ContactView", ">> run, loadPhoto");
                    ContactView.loadPhotoOf(ContactView.this);
                    Logger.verbose("ContactView", "<< run, loadPhoto");
                }
            });
            Logger.verbose("ContactView", "<< loadPhoto");
        }
    }

    public static void loadPhotoOf(ContactView contactView) {
        contactView.loadPhoto();
    }

    private void setAvatarContentDescription(Contact2 contact) {
        Logger.debug("ContactView", "setAvatarContentDescription: id = " + contact.id + ", photo = " + contact.photo);
        // For example, a photo of "abc" gives "custom", while null, "" or "0" give "default".
        if(!TextUtils.isEmpty(contact.photo) && !contact.photo.equals("0")) {
            avatarView.setContentDescription("custom");
        } else {
            avatarView.setContentDescription("default");
        }
    }
}

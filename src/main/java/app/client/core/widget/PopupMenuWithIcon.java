package app.client.core.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A popup menu anchored to a view that shows its items' icons; the item with the selected id
 * takes selectedColor, the others color.
 */
public class PopupMenuWithIcon {
    public final Context context;
    public final MenuBuilder menu;
    public final MenuPopupHelper menuHelper;
    public int color;
    public int selectedColor;
    /** The subscriptions made for the menu's items, disposed when its host goes. */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public PopupMenuWithIcon(Context context, View anchor, int gravity) {
        this.context = context;
        menu = new MenuBuilder(context);
        menuHelper = new MenuPopupHelper(context, menu, anchor);
        menuHelper.setForceShowIcon(true);
        menuHelper.setGravity(gravity);
    }

    public void setSelectedId(int selectedId) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Drawable icon = item.getIcon();
            if (icon != null) {
                icon.mutate().setTint(item.getItemId() == selectedId ? selectedColor : color);
            }
        }
    }

    public void show() {
        menuHelper.show();
    }
}

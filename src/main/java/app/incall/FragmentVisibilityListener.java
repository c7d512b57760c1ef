/*
 * Hides the in-call content layout from accessibility services while a child fragment is visible
 * on top of it. On each back stack change it scans the in-call fragment's child fragments from
 * last to first. It looks for a visible one that is not a private chat notification and sets the
 * layout's accessibility importance from the result.
 */
package app.incall;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.binding.InCallBinding;
import app.chat3.PrivateChatNotificationsFragment;

import com.mibevo.neomobile.ui.conference.in_call.InCallFragment;

import java.util.List;
import java.util.ListIterator;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentVisibilityListener implements FragmentManager.OnBackStackChangedListener {
    public final InCallFragment fragment;
    public final InCallBinding binding;

    public FragmentVisibilityListener(InCallFragment fragment, InCallBinding inCallBinding) {
        this.fragment = fragment;
        this.binding = inCallBinding;
    }

    @Override
    public final void onBackStackChanged() {
        InCallFragment fragment = this.fragment;
        InCallBinding binding = this.binding;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(binding, "$binding");
        List<Fragment> fragments = fragment.getChildFragmentManager().getFragments();
        Intrinsics.checkNotNullExpressionValue(fragments, "childFragmentManager.fragments");
        // Last child fragment that covers the container; chat notifications do not count.
        Fragment matched = null;
        // Starting the iterator at size walks backwards from the most recently added fragment; an
        // empty list leaves matched null.
        ListIterator<Fragment> listIterator = fragments.listIterator(fragments.size());
        while (true) {
            if (listIterator.hasPrevious()) {
                Fragment it = listIterator.previous();
                if (it.isVisible() && !(it instanceof PrivateChatNotificationsFragment)) {
                    matched = it;
                    break;
                }
            } else {
                break;
            }
        }
        // 4 is IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS, which hides the layout and its
        // children while a child covers them; 1 is IMPORTANT_FOR_ACCESSIBILITY_YES, which restores
        // them.
        binding.contentLayout.setImportantForAccessibility(matched != null ? 4 : 1);
    }
}

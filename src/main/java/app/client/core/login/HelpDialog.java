package app.client.core.login;

import static org.koin.java.KoinJavaComponent.get;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.mibevo.neomobile.R;

import app.diagnostics.DiagnosticsManager;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * The help menu of the sign-in and guest screens, anchored at their help button: it sends the
 * diagnostics report.
 */
public class HelpDialog {
    public final PopupMenu popupHelper;
    /** The same menu, under the names other screens read it by. */
    public final PopupMenu popup;
    public final PopupMenu tooltip;

    public HelpDialog(Context context, View anchor, int gravity) {
        popupHelper = new PopupMenu(context, anchor, gravity);
        popupHelper.inflate(R.menu.help_btn_menu);
        popup = popupHelper;
        tooltip = popupHelper;
        popupHelper.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.send_report) {
                DiagnosticsManager diagnosticsManager = get(DiagnosticsManager.class);
                BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> diagnosticsManager.sendReport(context, continuation));
            }
            return true;
        });
    }
}

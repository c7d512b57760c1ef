/*
 * On each click, launches a coroutine in the fragment's lifecycle scope that has the diagnostics
 * manager send a report with the fragment's context.
 */
package com.client.app.diagnostics;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;

import org.koin.java.KoinJavaComponent;

import app.diagnostics.DiagnosticsManager;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * The support item: sends a diagnostics report through the current DiagnosticsManager while the
 * fragment lives.
 */
public class DiagnosticsClickListener implements View.OnClickListener {
    private final Fragment fragment;

    public DiagnosticsClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Looked up on every click, so the instance registered at that moment is used.
        DiagnosticsManager diagnostics = KoinJavaComponent.get(DiagnosticsManager.class);
        // Read before launching, so a click on a detached fragment throws here instead of inside
        // the coroutine.
        Context context = fragment.requireContext();
        // The suspend sendReport is called from Java by passing the coroutine's continuation. The
        // scope cancels the send when the fragment's lifecycle is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (scope, continuation) -> diagnostics.sendReport(context, continuation));
    }
}

package com.mibevo.neomobile.login.guest.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.koin.java.KoinJavaComponent;

import app.device.MibevoLocalViewRenderer;
import app.network.ViewProvider;

/**
 * The local camera's preview, as the app shows it (a local view renderer from ViewProvider on the
 * local camera). Tells its listener when the camera opened, or that none can be shown.
 */
public class CameraPreviewFragment extends Fragment {

    public interface CameraPreviewListener {
        void onCameraOpened();

        void onCameraError();
    }

    public CameraPreviewListener cameraPreviewListener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ViewProvider viewProvider = KoinJavaComponent.get(ViewProvider.class);
        MibevoLocalViewRenderer preview = viewProvider.createView((ViewGroup) view);
        if (preview == null) {
            if (cameraPreviewListener != null) {
                cameraPreviewListener.onCameraError();
            }
            return;
        }
        preview.getCameraFlow().setValue(preview.getLocalDevicesManager().getCameraFlow());
        if (cameraPreviewListener != null) {
            cameraPreviewListener.onCameraOpened();
        }
    }
}

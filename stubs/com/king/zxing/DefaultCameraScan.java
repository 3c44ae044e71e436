// Stand-in for zxing-lite's DefaultCameraScan (shadows the served class, whose camera needs CameraX, not served): this host has no camera, so scanning finds nothing.
package com.king.zxing;

import androidx.camera.view.PreviewView;
import androidx.fragment.app.FragmentActivity;

public class DefaultCameraScan extends CameraScan {

    public DefaultCameraScan(FragmentActivity activity, PreviewView previewView) {
    }

    /** No frame ever comes, so the callback is never called. */
    @Override
    public CameraScan setOnScanResultCallback(OnScanResultCallback callback) {
        return this;
    }

    @Override
    public void startCamera() {
    }

    @Override
    public void release() {
    }
}

// Stand-in for zxing-lite's CameraScan (shadows the served class, whose camera needs CameraX, not served).
package com.king.zxing;

import com.google.zxing.Result;

public abstract class CameraScan {

    public abstract CameraScan setOnScanResultCallback(OnScanResultCallback callback);

    public abstract void startCamera();

    public abstract void release();

    public interface OnScanResultCallback {

        boolean onScanResultCallback(Result result);
    }
}

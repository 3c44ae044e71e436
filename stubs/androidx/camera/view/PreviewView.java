// Stand-in for CameraX's PreviewView (androidx.camera:camera-view, not served): a plain view; there is no camera picture to show.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PreviewView extends View {

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for skin-support-appcompat's SkinAppCompatViewInflater: AppCompat widgets are built by AppCompat itself and read colours through SkinCompatResources.
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SkinAppCompatViewInflater implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        return null;
    }
}

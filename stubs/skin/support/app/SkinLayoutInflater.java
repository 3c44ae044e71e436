// Stand-in for skin-support's SkinLayoutInflater: a hook that may build a view for a layout tag (null = not handled).
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public interface SkinLayoutInflater {
    View createView(Context context, String name, AttributeSet attrs);
}

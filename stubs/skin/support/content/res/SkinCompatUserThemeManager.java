// Stand-in for skin-support's SkinCompatUserThemeManager: holds the colours and drawables the app sets over its resources.
package skin.support.content.res;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

public class SkinCompatUserThemeManager {

    private static final SkinCompatUserThemeManager INSTANCE = new SkinCompatUserThemeManager();

    private final Map<Integer, ColorStateList> colors = new HashMap<>();
    private final Map<Integer, Drawable> drawables = new HashMap<>();

    public static SkinCompatUserThemeManager get() {
        return INSTANCE;
    }

    /** colorDefault is a colour string such as "#FB5655". */
    public synchronized void addColorState(int colorRes, String colorDefault) {
        colors.put(colorRes, ColorStateList.valueOf(Color.parseColor(colorDefault)));
    }

    public synchronized void removeColorState(int colorRes) {
        colors.remove(colorRes);
    }

    public synchronized void addDrawable(int drawableRes, Drawable drawable) {
        drawables.put(drawableRes, drawable);
    }

    public synchronized void clearColors() {
        colors.clear();
    }

    public synchronized void clearDrawables() {
        drawables.clear();
    }

    /** Values take effect as they are added; views read them through SkinCompatResources. */
    public void apply() {
    }

    synchronized ColorStateList getColorStateList(int colorRes) {
        return colors.get(colorRes);
    }

    synchronized Drawable getDrawable(int drawableRes) {
        return drawables.get(drawableRes);
    }
}

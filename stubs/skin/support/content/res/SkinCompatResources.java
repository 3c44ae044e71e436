// Stand-in for skin-support's SkinCompatResources: app resources, overridden by user-theme values and by the loaded skin's "<name>_<skin>" resources.
package skin.support.content.res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import skin.support.SkinCompatManager;

public final class SkinCompatResources {

    private SkinCompatResources() {
    }

    public static int getColor(Context context, int resId) {
        return getColorStateList(context, resId).getDefaultColor();
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        ColorStateList user = SkinCompatUserThemeManager.get().getColorStateList(resId);
        if (user != null) {
            return user;
        }
        return AppCompatResources.getColorStateList(context, skinResId(context, resId));
    }

    public static Drawable getDrawable(Context context, int resId) {
        Drawable user = SkinCompatUserThemeManager.get().getDrawable(resId);
        if (user != null) {
            Drawable.ConstantState state = user.getConstantState();
            return state != null ? state.newDrawable(context.getResources()).mutate() : user;
        }
        return AppCompatResources.getDrawable(context, skinResId(context, resId));
    }

    /** The loaded skin's resource of the same type named "<name>_<skin>", or resId when there is none. */
    private static int skinResId(Context context, int resId) {
        String skin = SkinCompatManager.getInstance().getCurSkinName();
        if (skin == null || skin.isEmpty()) {
            return resId;
        }
        Resources res = context.getResources();
        try {
            int id = res.getIdentifier(res.getResourceEntryName(resId) + "_" + skin,
                    res.getResourceTypeName(resId), res.getResourcePackageName(resId));
            return id != 0 ? id : resId;
        } catch (Resources.NotFoundException e) {
            return resId;
        }
    }
}

// Stand-in for skin-support's SkinCompatManager: records which skin is loaded (resources then resolve to "<name>_<skin>") and the view inflaters.
package skin.support;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import skin.support.app.SkinLayoutInflater;
import skin.support.content.res.SkinCompatUserThemeManager;
import skin.support.utils.SkinPreference;

public class SkinCompatManager {

    public static final int SKIN_LOADER_STRATEGY_NONE = -1;
    public static final int SKIN_LOADER_STRATEGY_BUILD_IN = 1;

    private static volatile SkinCompatManager instance;

    private final Context application;
    private final List<SkinLayoutInflater> inflaters = new ArrayList<>();
    private volatile String curSkinName = "";

    private SkinCompatManager(Context application) {
        this.application = application;
    }

    /** One manager per application: a new application (a new process) starts with no skin, inflaters or user-theme values. */
    public static SkinCompatManager init(Context context) {
        Context app = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (SkinCompatManager.class) {
            if (instance == null || (app != null && app != instance.application)) {
                instance = new SkinCompatManager(app);
                SkinCompatUserThemeManager.get().clearColors();
                SkinCompatUserThemeManager.get().clearDrawables();
            }
        }
        SkinPreference.init(context);
        return instance;
    }

    public static SkinCompatManager getInstance() {
        return init(null);
    }

    public static SkinCompatManager withoutActivity(Application application) {
        return init(application);
    }

    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        inflaters.add(inflater);
        return this;
    }

    public List<SkinLayoutInflater> getInflaters() {
        return inflaters;
    }

    public String getCurSkinName() {
        return curSkinName;
    }

    public void restoreDefaultTheme() {
        loadSkin("", SKIN_LOADER_STRATEGY_NONE);
    }

    public void loadSkin(String skinName, int strategy) {
        loadSkin(skinName, null, strategy);
    }

    public void loadSkin(String skinName, SkinLoaderListener listener) {
        loadSkin(skinName, listener, SKIN_LOADER_STRATEGY_BUILD_IN);
    }

    /** Built-in skins only: with SKIN_LOADER_STRATEGY_NONE or an empty name the app's own resources are used. */
    public void loadSkin(String skinName, SkinLoaderListener listener, int strategy) {
        if (listener != null) {
            listener.onStart();
        }
        if (skinName == null || (strategy != SKIN_LOADER_STRATEGY_NONE && strategy != SKIN_LOADER_STRATEGY_BUILD_IN)) {
            if (listener != null) {
                listener.onFailed("unsupported skin: " + skinName + ", strategy " + strategy);
            }
            return;
        }
        curSkinName = strategy == SKIN_LOADER_STRATEGY_NONE ? "" : skinName;
        SkinPreference.getInstance().setSkinName(curSkinName).commitEditor();
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public interface SkinLoaderListener {
        void onStart();

        void onSuccess();

        void onFailed(String errMsg);
    }
}

// Stand-in for skin-support's SkinPreference: the skin name, kept in SharedPreferences once init(Context) has run.
package skin.support.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SkinPreference {

    private static final String FILE_NAME = "meta-data";
    private static final String KEY_SKIN_NAME = "skin-name";
    private static final SkinPreference INSTANCE = new SkinPreference();

    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private String skinName = "";

    /** Reads the skin name kept by this application; a new application (a new process) reads its own. */
    public static synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (INSTANCE.pref != pref) {
            INSTANCE.pref = pref;
            INSTANCE.editor = null;
            INSTANCE.skinName = pref.getString(KEY_SKIN_NAME, "");
        }
    }

    public static SkinPreference getInstance() {
        return INSTANCE;
    }

    public synchronized String getSkinName() {
        return skinName;
    }

    public synchronized SkinPreference setSkinName(String skinName) {
        this.skinName = skinName == null ? "" : skinName;
        if (pref != null) {
            if (editor == null) {
                editor = pref.edit();
            }
            editor.putString(KEY_SKIN_NAME, this.skinName);
        }
        return this;
    }

    public synchronized void commitEditor() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }
}

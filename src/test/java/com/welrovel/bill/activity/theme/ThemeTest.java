package com.welrovel.bill.activity.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.bill.Fragment.HomeFragment;
import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.MainActivity;
import com.welrovel.bill.activity.custom.CustomModuleManagerActivity;
import com.welrovel.bill.activity.theme.share.ThemeShareActivity;
import com.welrovel.bill.activity.theme.share.ThemeShareCodeActivity;
import com.welrovel.bill.activity.theme.share.ThemeShareInfoActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.CustomModuleAction;
import com.welrovel.bill.database.action.ThemeAction;
import com.welrovel.bill.database.action.ThemeCustomAction;
import com.welrovel.bill.database.action.ThemeSelfRepository;
import com.welrovel.bill.database.entity.ThemeCustom;
import com.welrovel.bill.http.entity.ThemeShare;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import skin.support.content.res.SkinCompatResources;
import skin.support.utils.SkinPreference;

/** Themes as the user picks, customises and shares them, and the launcher icon. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    @After
    public void tearDown() {
        TestApp.stopBackend();
    }

    private static void lay(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }

    /** Taps the item at position in the nested grid of the theme group at group. */
    private static void tapChild(RecyclerView outer, int innerId, int group, int position) {
        outer.scrollToPosition(group);
        TestApp.idle();
        lay(outer);
        RecyclerView inner = outer.findViewHolderForAdapterPosition(group).itemView.findViewById(innerId);
        lay(inner);
        inner.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestApp.idle();
    }

    @Test
    public void plainColourThemeIsAppliedAndKept() {
        TestApp.signIn();
        ThemeActivity activity = TestApp.open(ThemeActivity.class);
        RecyclerView list = activity.findViewById(R.id.theme_list);
        int group = list.getAdapter().getItemCount() - 1; // 纯色主题, last group
        tapChild(list, R.id.theme_list, group, 1); // 蓝色
        assertEquals("simpleblue", ThemeAction.getLastTheme());
        assertEquals(0xFF5AC5FC, SkinCompatResources.getColor(activity, R.color.colorPrimary));
    }

    /** Opens the theme list, taps the theme at position of group and applies it on its preview screen. */
    private static ThemePreviewActivity preview(int group, int position) {
        ThemeActivity themes = TestApp.open(ThemeActivity.class);
        tapChild(themes.findViewById(R.id.theme_list), R.id.theme_list, group, position);
        ThemePreviewActivity preview = TestApp.open(ThemePreviewActivity.class, TestApp.nextStarted());
        TestApp.click(preview.findViewById(R.id.apply_btn));
        return preview;
    }

    @Test
    public void nightThemeIsForMembersAndSwitchesColoursUntilTheDefaultIsChosen() {
        TestApp.signIn();
        Context app = RuntimeEnvironment.getApplication();
        // A new process starts on the app's own colours, whatever skin an earlier one had.
        assertEquals(app.getColor(R.color.colorPrimary), SkinCompatResources.getColor(app, R.color.colorPrimary));

        ThemePreviewActivity free = preview(1, 0); // 夜间主题: 萤火
        assertNotNull(free.getSupportFragmentManager().findFragmentByTag("open_vip"));
        assertEquals(app.getColor(R.color.colorPrimary), SkinCompatResources.getColor(app, R.color.colorPrimary));

        MyApplication.getInstance().getCurrentUser().vipType = 1; // paid, set by the test alone
        preview(1, 0);
        assertEquals("night", ThemeAction.getLastTheme());
        assertEquals(app.getColor(R.color.colorPrimary_night), SkinCompatResources.getColor(app, R.color.colorPrimary));

        preview(2, 0); // 默认主题: 一木
        assertEquals("default", ThemeAction.getLastTheme());
        assertEquals(app.getColor(R.color.colorPrimary), SkinCompatResources.getColor(app, R.color.colorPrimary));
    }

    @Test
    public void customThemeIsSavedOnlyForMembers() {
        TestApp.signIn();
        ThemeCustom theme = new ThemeCustom();
        theme.setHomePath("home.png");
        Bundle bundle = new Bundle();
        bundle.putParcelable(ThemeCustom.class.getSimpleName(), theme);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeCustomAssetActivity.class).putExtras(bundle);

        ThemeCustomAssetActivity free = TestApp.open(ThemeCustomAssetActivity.class, intent);
        free.findViewById(R.id.right_text).performClick();
        TestApp.idle();
        assertNotNull(free.getSupportFragmentManager().findFragmentByTag("open_vip"));
        assertEquals(0, ThemeCustomAction.listThemeCustoms().size());

        MyApplication.getInstance().getCurrentUser().vipType = 1; // paid, set by the test alone
        ThemeCustomAssetActivity paid = TestApp.open(ThemeCustomAssetActivity.class, intent);
        paid.findViewById(R.id.right_text).performClick();
        TestApp.idle();
        ThemeCustom saved = ThemeCustomAction.listThemeCustoms().get(0);
        assertEquals("home.png", saved.getHomePath());
        assertEquals(String.valueOf(saved.getThemeId()), ThemeAction.getLastTheme());
    }

    @Test
    public void launcherIconSwitchIsGatedThenEnablesTheAlias() {
        TestApp.signIn();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName alias = new ComponentName(RuntimeEnvironment.getApplication(), "com.welrovel.bill.ic_launcher_dark_one");
        ComponentName main = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);

        LogoActivity free = TestApp.open(LogoActivity.class);
        tapChild(free.findViewById(R.id.logo_list), R.id.logo_list, 1, 0);
        assertNotNull(free.getSupportFragmentManager().findFragmentByTag("open_vip"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getComponentEnabledSetting(alias));

        MyApplication.getInstance().getCurrentUser().vipType = 1; // paid, set by the test alone
        LogoActivity paid = TestApp.open(LogoActivity.class);
        tapChild(paid.findViewById(R.id.logo_list), R.id.logo_list, 1, 0);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(alias));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(main));
    }

    @Test
    public void themeSharedByCodeIsFoundByItsCode() throws Exception {
        TestApp.startBackend();
        TestApp.signInOnline("sharer@example.com");
        MyApplication.getInstance().getCurrentUser().vipType = 1; // paid, set by the test alone
        ThemeCustom theme = new ThemeCustom();
        theme.setThemeId(ThemeCustomAction.generateThemeCustomId());
        theme.setThemeName("海边");
        theme.setHomePath("home.png");
        ThemeCustomAction.saveThemeCustom(theme);

        ThemeShareActivity centre = TestApp.open(ThemeShareActivity.class);
        View header = ((RecyclerView) centre.findViewById(R.id.data_list)).getChildAt(0);
        header.findViewById(R.id.share_theme).performClick();
        TestApp.idle();
        DialogFragment choice = (DialogFragment) centre.getSupportFragmentManager().findFragmentByTag("share_theme");
        RecyclerView themes = choice.getView().findViewById(R.id.theme_list);
        lay(themes);
        themes.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestApp.idle();
        DialogFragment type = (DialogFragment) centre.getSupportFragmentManager().findFragmentByTag("share_type");
        type.getView().findViewById(R.id.share_to_friend).performClick();
        TestApp.idle();
        ((EditText) type.getView().findViewById(R.id.name)).setText("海边");
        type.getView().findViewById(R.id.confirm).performClick();
        TestApp.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent codeScreen = TestApp.nextStarted();
        assertEquals(ThemeShareCodeActivity.class.getName(), codeScreen.getComponent().getClassName());
        ThemeShare share = codeScreen.getExtras().getParcelable(ThemeShare.class.getSimpleName());

        header.findViewById(R.id.import_theme).performClick();
        TestApp.idle();
        RecyclerView options = ((DialogFragment) centre.getSupportFragmentManager().findFragmentByTag("import")).getView().findViewById(R.id.data_list);
        lay(options);
        options.findViewHolderForAdapterPosition(0).itemView.performClick(); // 输入分享码
        TestApp.idle();
        View input = ((DialogFragment) centre.getSupportFragmentManager().findFragmentByTag("tip")).getView();
        ((EditText) input.findViewById(R.id.input)).setText(String.valueOf(share.getShareCode()));
        input.findViewById(R.id.confirm).performClick();
        TestApp.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent info = TestApp.nextStarted();
        assertEquals(ThemeShareInfoActivity.class.getName(), info.getComponent().getClassName());
        ThemeShare found = info.getExtras().getParcelable(ThemeShare.class.getSimpleName());
        assertEquals("海边", found.getName());
        assertEquals(share.getShareCode(), found.getShareCode());
    }

    /** The main screen's 我的 tab, opened from the floating bar. */
    private static MainActivity mineTab() {
        MainActivity main = TestApp.open(MainActivity.class);
        Taps.tap(main.findViewById(R.id.floating_nav_items), "我的");
        TestApp.settle();
        return main;
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void mineHeaderOpensTheBackgroundChoiceWhoseFontColourOpensItsScreen() {
        TestApp.signIn();
        MainActivity main = mineTab();
        View window = main.getWindow().getDecorView();
        // The header the first commit's MyFragment binds by number (@OnClick(2131363658)), tapped beside the user's name.
        View header = main.findViewById(2131363658);
        int[] at = new int[2];
        header.getLocationInWindow(at);
        Taps.fingerTap(window, at[0] + header.getWidth() - 20, at[1] + header.getHeight() / 2f);
        assertNotNull("the background choice", ShadowDialog.getLatestDialog());
        View sheet = Taps.dialog();
        Taps.fingerTap(sheet, Taps.find(sheet, "字体颜色"));
        assertEquals(MyFontColorActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void customThemeCoverIsChosenAndNextGoesOnByFinger() throws Exception {
        TestApp.signIn();
        Taps.tap(mineTab().getWindow().getDecorView(), "主题装扮");
        ThemeActivity themes = TestApp.open(ThemeActivity.class, TestApp.nextStarted());
        Taps.tap(themes.getWindow().getDecorView(), "添加"); // 自定义主题's entry
        ThemeCustomHomeActivity custom = TestApp.open(ThemeCustomHomeActivity.class, TestApp.nextStarted());
        View window = custom.getWindow().getDecorView();
        Taps.fingerTap(window, Taps.find(window, "选择封面主图"));
        Taps.tap(Taps.dialog(), "本地上传");
        TestApp.pickPicture(custom);
        TestApp.waitFor(() -> Taps.find(window, "你可以重新选择主题色，并且设置与背景图兼容的文字颜色") != null);

        Taps.fingerTap(window, Taps.find(window, "下一步"));
        Intent next = TestApp.nextStarted();
        assertEquals(ThemeCustomAssetActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(((ThemeCustom) next.getExtras().getParcelable(ThemeCustom.class.getSimpleName())).getHomePath());
    }

    /** The header of the home tab's list, where its totals and cards are. */
    private static View homeHeader() {
        MainActivity main = TestApp.open(MainActivity.class);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                return ((BaseQuickAdapter<?, ?>) ((RecyclerView) fragment.getView().findViewById(R.id.data_list)).getAdapter()).getHeaderLayout();
            }
        }
        return null;
    }

    @Test
    public void homeFontColourIsKeptAndShownOnTheHomeScreen() {
        TestApp.signIn();
        homeHeader(); // the home screen is open beneath, as when the user starts from its header
        HomeFontColorActivity screen = TestApp.open(HomeFontColorActivity.class);
        screen.findViewById(R.id.one_color_layout).performClick();
        TestApp.idle();
        ColorPickerDialog picker = (ColorPickerDialog) screen.getSupportFragmentManager().findFragmentByTag("colorPicker");
        picker.onColorChanged(0xFF336699);
        ((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        screen.findViewById(R.id.right_text).performClick();
        TestApp.idle();
        assertEquals(0xFF336699, ThemeSelfRepository.getOrCreateThemeSelf(SkinPreference.getInstance().getSkinName()).getHomeFontOneColor());
        assertEquals(0xFF336699, ((TextView) homeHeader().findViewById(R.id.month_pay)).getCurrentTextColor());
    }

    @Test
    public void addedHomeModuleIsKeptAndShownOnTheHomeScreen() {
        TestApp.signIn();
        CustomModuleManagerActivity manager = TestApp.open(CustomModuleManagerActivity.class);
        manager.findViewById(R.id.right_text).performClick();
        TestApp.idle();
        RecyclerView choices = Taps.dialog().findViewById(R.id.data_list);
        lay(choices);
        choices.findViewHolderForAdapterPosition(0).itemView.performClick(); // first offered card, type 2
        TestApp.idle();
        assertEquals(2, CustomModuleAction.listCustomModules().get(0).getType());
        assertEquals(1, ((RecyclerView) manager.findViewById(R.id.data_list)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) homeHeader().findViewById(R.id.module_list)).getAdapter().getItemCount());
    }
}

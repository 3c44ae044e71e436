/*
 * Lists the user's custom themes in a two-column grid so one can be picked for sharing. Each
 * stored ThemeCustom is turned into a ThemeChild that the shared theme adapter can display.
 * Tapping an item opens ThemeShareTypeDialog for that theme and closes this dialog.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.ThemeChildAdapter;
import com.welrovel.bill.database.action.ThemeCustomAction;
import com.welrovel.bill.database.entity.ThemeCustom;
import com.welrovel.bill.entity.ThemeChild;
import com.welrovel.bill.view.MaxHeightRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择要分享的自定义主题的对话框
 */
public class ThemeShareChoiceDialog extends DialogFragment {
    @BindView(R.id.theme_list)
    MaxHeightRecyclerView themeList;

    /**
     * Its data list is the one that onThemeClick indexes into, so clicks map to the loaded themes
     * by position.
     */
    private ThemeChildAdapter adapter;

    public static ThemeShareChoiceDialog newInstance() {
        return new ThemeShareChoiceDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_theme_share_choice, container, false);
        ButterKnife.bind(this, view);
        setupList();
        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // The width is the screen width less 30 dp, with the height wrapping the content.
        lp.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(lp);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    private void setupList() {
        adapter = new ThemeChildAdapter(new ArrayList<>());
        // Two columns, so for example five themes fill three rows, with the last row holding one
        // item.
        themeList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        themeList.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> onThemeClick(quickAdapter, view, position));
        loadThemes();
    }

    private void loadThemes() {
        // A null or empty result shows an empty grid instead of failing.
        List<ThemeCustom> themeCustoms = ThemeCustomAction.listThemeCustoms();
        if (themeCustoms != null && themeCustoms.size() > 0) {
            List<ThemeChild> themeChildren = new ArrayList<>();
            for (ThemeCustom themeCustom : themeCustoms) {
                ThemeChild item = new ThemeChild();
                item.setName(themeCustom.getThemeName());
                // Custom themes are never marked VIP; the cover is the theme's home image path and
                // the theme string is left empty.
                item.setVip(false);
                item.setCover(themeCustom.getHomePath());
                item.setThemeId(themeCustom.getThemeId());
                item.setTheme("");
                themeChildren.add(item);
            }
            adapter.setList(themeChildren);
        } else {
            adapter.setList(new ArrayList<>());
        }
    }

    private void onThemeClick(BaseQuickAdapter adapter, View view, int position) {
        // Uses this.adapter because the parameter with the same name holds the click's adapter.
        ThemeChild themeChild = this.adapter.getData().get(position);
        // The next dialog is shown through the activity's fragment manager, so it stays open after
        // this one is dismissed on the next line.
        ThemeShareTypeDialog.newInstance()
                .setThemeChild(themeChild)
                .show(getActivity().getSupportFragmentManager(), "share_type");
        dismissDialog();
    }

    private void dismissDialog() {
        dismiss();
    }
}

/*
 * Shows a grid of category icons taken from a shared category set and hands the tapped category
 * back to the caller. The caller builds it with newInstance and then chains setShareData and
 * setOnIconSelectedListener before showing it. shareData must be set before the view is created,
 * because onCreateView starts parsing it at once. Parsing runs on a cached executor thread,
 * flattens parents and children into one list, and posts that list to the main thread for the
 * adapter. A tap records selectedCategory, and confirm passes it on only for users whose vipType
 * is not 0.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.Gson;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.CategoryIconAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.entity.CategoryInfo;
import com.welrovel.bill.http.entity.CategoryShare;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.utils.AppExecutors;

import java.util.ArrayList;
import java.util.List;

public class ChoiceShareIconDialog extends DialogFragment {

    @BindView(R.id.data_list)
    RecyclerView dataList;
    /**
     * Created in onCreateView with an empty list; it gets its rows only when the background parse
     * finishes.
     */
    private CategoryIconAdapter iconAdapter;
    private OnIconSelectedListener iconSelectedListener;
    private CategoryShare shareData;
    /**
     * Stays null until the user taps an icon. While it is null, confirm skips the listener call
     * but still dismisses.
     */
    private CategoryInfo selectedCategory;

    public static ChoiceShareIconDialog newInstance() {
        return new ChoiceShareIconDialog();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // A vipType of 0 blocks the choice: a VIP prompt is shown over the host activity, and the
        // dialog is neither dismissed nor notified. The cast requires the dialog's context to be
        // an AppCompatActivity.
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            VipManager.showVipTip(((AppCompatActivity) getContext()), "图标自定义", "为分类设置自定义图标，打造属于自己的图标库");
        } else {
            if (iconSelectedListener != null && selectedCategory != null) {
                iconSelectedListener.onIconSelected(selectedCategory);
            }
            dismiss();
        }
    }

    public ChoiceShareIconDialog setOnIconSelectedListener(OnIconSelectedListener listener) {
        this.iconSelectedListener = listener;
        return this;
    }

    public ChoiceShareIconDialog setShareData(CategoryShare shareData) {
        this.shareData = shareData;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_choice_share_icon, container, false);
        ButterKnife.bind(this, view);

        // Five icons per row.
        dataList.setLayoutManager(new GridLayoutManager(getContext(), 5));
        iconAdapter = new CategoryIconAdapter(new ArrayList<>());
        dataList.setAdapter(iconAdapter);
        // Stores the tapped category for confirm and marks its icon in the adapter. All rows are
        // then rebound so every cell reflects the new selection.
        iconAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            CategoryInfo categoryInfo = (CategoryInfo) adapter.getData().get(position);
            selectedCategory = categoryInfo;
            iconAdapter.setSelectedIcon(categoryInfo.getIcon());
            iconAdapter.notifyDataSetChanged();
        });

        loadIconsInBackground();
        return view;
    }

    private void loadIconsInBackground() {
        // Keeps the Gson parse off the main thread. Its result comes back through the post in
        // parseShareCategories.
        AppExecutors.executeCached(this::parseShareCategories);
    }

    // Parses the shared categories and flattens parents and their children into one list
    private void parseShareCategories() {
        // shareInfo is read as a JSON array of CategoryInfo. The anonymous TypeToken subclass
        // keeps the List element type that erasure would otherwise drop.
        List<CategoryInfo> categories = new Gson().fromJson(shareData.getShareInfo(), new com.google.gson.reflect.TypeToken<List<CategoryInfo>>() {
        }.getType());
        List<CategoryInfo> flattenedCategories = new ArrayList<>();
        // Only one level of children is flattened, and each parent is followed directly by its
        // children. For example, [A(a1, a2), B] becomes [A, a1, a2, B].
        for (CategoryInfo category : categories) {
            flattenedCategories.add(category);
            if (category.getChildList() != null && !category.getChildList().isEmpty()) {
                flattenedCategories.addAll(category.getChildList());
            }
        }
        // The adapter may only be updated on the main thread, so the finished list is handed back
        // there.
        AppExecutors.postToMain(() -> showIcons(flattenedCategories));
    }

    private void showIcons(List<CategoryInfo> categories) {
        // Replaces the empty list the adapter was created with.
        iconAdapter.setNewData(categories);
    }

    @Override
    public void onResume() {
        // The width is applied here, once the dialog window exists: screen width minus 20dp. For
        // example, a 1080px screen at density 3 gives 1080 − 60 = 1020px; the height follows the
        // content.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    /**
     * Receives the last tapped category when a user who passes the VIP check confirms.
     */
    public interface OnIconSelectedListener {
        void onIconSelected(CategoryInfo categoryInfo);
    }
}

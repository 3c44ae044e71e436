/*
 * Lists every AutoApp record and lets the user edit the tags attached to each one. onCreateView
 * builds the adapter from AutoAppActions.findAll() and registers showTagEditor with it. A tap
 * opens EditTagDialog preloaded with the app's current tags. Its result flows into saveTags, which
 * stores the new id list and calls adapter.y for that position. Cancel and confirm both just call
 * dismiss(), since tag changes are saved per app as they are made.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.AutoAppTagAdapter;
import com.welrovel.bill.database.action.AutoAppActions;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.AutoApp;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.view.MaxHeightRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AutoAppTagDialog extends DialogFragment {

    @BindView(R.id.data_list)
    MaxHeightRecyclerView dataList;

    /**
     * Created in onCreateView. saveTags relies on it to refresh the edited row.
     */
    private AutoAppTagAdapter adapter;

    public static AutoAppTagDialog newInstance() {
        return new AutoAppTagDialog();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_auto_app_tag, container, false);
        ButterKnife.bind(this, view);
        dataList.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new AutoAppTagAdapter(AutoAppActions.findAll());
        adapter.setOnItemClickListener(this::showTagEditor);
        dataList.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    /**
     * Tag ids with no matching Tag are skipped. An app holding ids 3 and 9 where only 3 still
     * exists opens the editor with tag 3 alone.
     */
    private void showTagEditor(BaseQuickAdapter<?, ?> adapter, View v, int position) {
        AutoApp autoApp = (AutoApp) adapter.getData().get(position);
        List<Tag> selectedTags = new ArrayList<>();
        if (autoApp.getTagList() != null) {
            for (Long tagId : autoApp.getTagList()) {
                Tag tag = TagRepository.findTagById(tagId);
                if (tag != null) {
                    selectedTags.add(tag);
                }
            }
        }
        // Uses the child fragment manager, so the editor is tied to this dialog's lifecycle. The
        // position is captured so the same row is refreshed after saving.
        EditTagDialog.newInstance(selectedTags)
                .setListener(newTags -> saveTags(autoApp, position, newTags))
                .show(getChildFragmentManager(), "edit_tag");
    }

    /**
     * Replaces the app's whole tag list with the editor's result. In the example above, keeping
     * tag 3 stores just [3], which drops the missing id 9.
     */
    private void saveTags(AutoApp autoApp, int position, List<Tag> tagList) {
        List<Long> newTagIds = new ArrayList<>();
        for (Tag tag : tagList) {
            newTagIds.add(tag.getTagId());
        }
        autoApp.setTagList(newTagIds);
        AutoAppActions.saveApp(autoApp);
        adapter.notifyItemChanged(position);
    }
}

/*
 * Shows a dialog for choosing tags: a full list with the caller's already-checked tags moved to
 * the top and, while the input box has text, a list of name matches shown in its place. Callers
 * build it with newInstance and the chained setters before it is shown, because initViews reads
 * parentId, showNoTag and showChoiceAll once, when the view is created. Typing drives
 * onTextChanged, which swaps the two lists and refills the match adapter through searchTags.
 * createTag saves a tag for the typed name and puts it, checked, at the top of the full list.
 * confirm merges the checked tags of both adapters, plus the typed name when nothing matched, and
 * hands them to the listener.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.TagSelectAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑标签
 */
public class EditTagDialog extends DialogFragment implements TextWatcher {

    @BindView(R.id.tag_list)
    RecyclerView tagRecycler;
    @BindView(R.id.match_list)
    RecyclerView matchList;
    @BindView(R.id.input_tag)
    EditText inputTag;
    @BindView(R.id.match_layout)
    LinearLayout matchLayout;
    @BindView(R.id.create_tag)
    TextView createTag;
    @BindView(R.id.choice_all)
    TextView choiceAll;

    /**
     * Adapter for the full list; initViews seeds its checked set from checkedTags, and confirm
     * reads it back.
     */
    private TagSelectAdapter tagAdapter;
    /**
     * Adapter for the search results shown inside matchLayout; confirm adds its checked tags to
     * the selection too.
     */
    private TagSelectAdapter matchAdapter;
    private OnTagsSelectedListener listener;
    private boolean showNoTag = false;
    private boolean showChoiceAll = false;
    /**
     * Tags checked when the dialog opens; set only through newInstance, which also sets each tag's
     * check flag.
     */
    private List<Tag> checkedTags;
    /**
     * 0 makes initViews load top-level tags; any other value loads the tags not hidden in that
     * book.
     */
    private long parentId = 0;
    /**
     * When true, confirm rejects a selection of more than one tag and leaves the dialog open.
     */
    private boolean singleChoice = false;

    /**
     * checkedTags must not be null, because setCheckedTags iterates over it at once.
     */
    public static EditTagDialog newInstance(List<Tag> checkedTags) {
        EditTagDialog dialog = new EditTagDialog();
        dialog.setCheckedTags(checkedTags);
        return dialog;
    }

    @OnClick(R.id.cancel)
    void cancel() {
        hideKeyboardAndDismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        if (listener != null) {
            // Copying keeps the adapter's own checked list unchanged when match tags and the typed
            // tag are added below.
            List<Tag> list = new ArrayList<>(tagAdapter.getCheckedTags());
            list.addAll(matchAdapter.getCheckedTags());
            // The typed text counts as a tag only when the match list is empty. A stored tag with
            // the same name is reused; otherwise a new tag is saved first.
            if (!TextUtils.isEmpty(inputTag.getText()) && matchAdapter.getItemCount() == 0) {
                String input = inputTag.getText().toString();
                Tag t = TagRepository.findTagByName(input);
                if (t == null) {
                    t = new Tag(input);
                    TagRepository.saveOrMergeTag(t);
                }
                list.add(t);
            }
            // Example: one tag checked in the full list plus a typed name with no match gives a
            // size of 2. With singleChoice the toast appears, the listener is not called, and the
            // dialog stays open.
            if (singleChoice && list.size() > 1) {
                ToastUtils.showShort("最多可选择1个标签");
                return;
            }
            listener.onTagsSelected(list);
        }
        // Also reached when no listener is set, so confirm always closes the dialog unless the
        // single-choice check returned early.
        hideKeyboardAndDismiss();
    }

    /**
     * Clickable only while the create_tag label is visible, which searchTags shows when the typed
     * name has no matches.
     */
    @OnClick(R.id.create_tag)
    void createTag() {
        String input = inputTag.getText().toString();
        Tag newTag = new Tag(input);
        TagRepository.saveOrMergeTag(newTag);
        newTag.setCheck(true);
        // Adding the tag to the checked list as well as to the data keeps it selected, so confirm
        // returns it.
        tagAdapter.getCheckedTags().add(newTag);
        tagAdapter.addData(0, newTag);
        tagRecycler.scrollToPosition(0);
        tagRecycler.setVisibility(View.VISIBLE);
        matchLayout.setVisibility(View.GONE);
        // Clearing the input fires onTextChanged with empty text, which also shows the full list
        // again.
        inputTag.setText("");
    }

    @OnClick(R.id.choice_all)
    void choiceAll() {
        // The button's label holds the toggle state. 全选 selects everything and changes the label
        // to 取消全选; any other label deselects everything and changes it back.
        if ("全选".equals(choiceAll.getText())) {
            tagAdapter.selectAll(true);
            choiceAll.setText("取消全选");
        } else {
            tagAdapter.selectAll(false);
            choiceAll.setText("全选");
        }
    }

    public EditTagDialog setParentId(long parentId) {
        this.parentId = parentId;
        return this;
    }

    public EditTagDialog setListener(OnTagsSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * When true, initViews adds a placeholder row with NO_TAG_ID to the full list.
     */
    public EditTagDialog setShowNoTag(boolean showNoTag) {
        this.showNoTag = showNoTag;
        return this;
    }

    public EditTagDialog setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
        return this;
    }

    public EditTagDialog setShowChoiceAll(boolean showChoiceAll) {
        this.showChoiceAll = showChoiceAll;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_edit_tag, container, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onResume() {
        // 设置大小
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Screen width minus 30 dp. For example, a 1080 px screen at density 3 gives 1080 - 90 =
        // 990 px.
        params.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s)) {
            // 有输入则显示搜索结果
            tagRecycler.setVisibility(View.GONE);
            matchLayout.setVisibility(View.VISIBLE);
            // searchTags also shows or hides the create_tag label, depending on whether anything
            // matched.
            matchAdapter.setNewData(searchTags(s.toString()));
        } else {
            // 无输入则显示所有标签
            tagRecycler.setVisibility(View.VISIBLE);
            matchLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void initViews() {
        if (showChoiceAll) {
            choiceAll.setVisibility(View.VISIBLE);
        } else {
            choiceAll.setVisibility(View.GONE);
        }
        List<Tag> tagList;
        if (parentId == 0) {
            tagList = TagRepository.getTopLevelTagsExcept(0);
        } else {
            tagList = TagRepository.getTagsNotHiddenInBook(parentId);
        }
        if (showNoTag) {
            Tag noTag = new Tag();
            noTag.setTagName("无标签");
            noTag.setTagId(NO_TAG_ID);
            tagList.add(0, noTag);
        }
        // Removing and then reinserting at the front moves the checked tags to the top without
        // duplicates; removeAll matches by Tag.equals. Example: [无标签, A, B, C] with C checked
        // becomes [C, 无标签, A, B].
        tagList.removeAll(checkedTags);
        tagList.addAll(0, checkedTags);
        tagAdapter = new TagSelectAdapter(new ArrayList<>());
        tagAdapter.setExpandable(true);
        tagAdapter.resetTags(checkedTags);
        tagAdapter.setCheckedTags(checkedTags);
        tagAdapter.setNewData(tagList);
        // A cache size of 9999 keeps almost every row's view alive instead of recycling it.
        tagRecycler.setItemViewCacheSize(9999);
        tagRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        tagRecycler.setAdapter(tagAdapter);
        matchAdapter = new TagSelectAdapter(new ArrayList<>());
        matchList.setItemViewCacheSize(9999);
        matchList.setLayoutManager(new LinearLayoutManager(getContext()));
        matchList.setAdapter(matchAdapter);
        // The listener is registered last, so a text change cannot reach matchAdapter before it
        // exists.
        inputTag.addTextChangedListener(this);
    }

    private List<Tag> searchTags (String text) {
        List<Tag> tags = TagRepository.searchTagsByName(text);
        // A null or empty result becomes an empty list, and the create label then shows the typed
        // text through the create_tag string.
        if (tags != null && tags.size() > 0) {
            createTag.setVisibility(View.GONE);
        } else {
            createTag.setVisibility(View.VISIBLE);
            String name = MyApplication.getInstance().getString(R.string.create_tag, text);
            createTag.setText(name);
            tags = new ArrayList<>();
        }
        return tags;
    }

    private void setCheckedTags(List<Tag> tags) {
        for (Tag tag : tags) {
            tag.setCheck(true);
        }
        // The caller's list object is kept, so the check flags set above stay on the caller's Tag
        // instances.
        this.checkedTags = tags;
    }

    private void hideKeyboardAndDismiss() {
        // The keyboard is hidden through inputTag while the view is still attached, before the
        // dialog goes away.
        KeyboardUtils.hideSoftInput(inputTag);
        dismiss();
    }

    /**
     * Called at most once per confirm, with the merged selection.
     */
    public interface OnTagsSelectedListener {
        void onTagsSelected(List<Tag> tags);
    }

    public static final int NO_TAG_ID = -99; // 无标签id
}

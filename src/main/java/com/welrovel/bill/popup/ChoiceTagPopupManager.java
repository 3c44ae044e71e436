/*
 * Lets the user pick tags for a book from a full-screen popup and hands them to TagSelectListener.
 * setTagData fills the main list with the book's visible tags, with the selected ones first and
 * checked. Typing hides that list and shows tags matching the text, or a create row when none
 * match. createTag saves the typed name as a checked tag. confirm collects the checked tags of
 * both lists, plus a tag for the typed text when nothing matched, reports them and dismisses.
 */
package com.welrovel.bill.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovel.bill.R;
import com.welrovel.bill.adapter.TagSelectAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择标签弹窗
 */
public class ChoiceTagPopupManager implements TextWatcher {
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

    private TagSelectListener listener;

    private Context context;

    private ViewGroup rootView;

    private PopupWindow popupWindow;

    private TagSelectAdapter selectedAdapter;

    private TagSelectAdapter matchAdapter;

    public ChoiceTagPopupManager(Context context) {
        init(context);
    }
    
    /**
     * Null or empty results turn on the create row with the keyword in its text and return an
     * empty list; any match hides that row. Example: typing "abc" with no saved match shows the
     * create row for "abc" and an empty match list.
     */
    private List<Tag> queryMatchingTags(String keyword) {
        List<Tag> matchingTags = TagRepository.searchTagsByName(keyword);
        if (matchingTags == null || matchingTags.size() <= 0) {
            createTag.setVisibility(View.VISIBLE);
            createTag.setText(MyApplication.getInstance().getString(R.string.create_tag, keyword));
            matchingTags = new ArrayList<>();
        } else {
            createTag.setVisibility(View.GONE);
        }
        return matchingTags;
    }

    private void init(Context context) {
        this.context = context;
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popup_choice_tag, null);
        // 绑定view
        ButterKnife.bind(this, rootView);
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置可触摸
        popupWindow.setTouchable(true);
        // 设置可以获取焦点
        popupWindow.setFocusable(true);
        // 设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.blackAlpha25)));
        // 设置可点击外部关闭
        popupWindow.setOutsideTouchable(true);
        // Lets the soft keyboard open for the tag input.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // These sizes replace the MATCH_PARENT by WRAP_CONTENT given to the constructor, so the
        // popup covers the whole window.
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // A panel window type is attached to the app's own window and needs no special permission.
        popupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        popupWindow.update();
        // 标签列表适配器
        selectedAdapter = new TagSelectAdapter(new ArrayList<>());
        // Keeps up to 9999 off-screen rows as views instead of rebinding them from the recycled
        // pool.
        tagRecycler.setItemViewCacheSize(9999);
        tagRecycler.setLayoutManager(new LinearLayoutManager(context));
        tagRecycler.setNestedScrollingEnabled(false);
        tagRecycler.setAdapter(selectedAdapter);
        matchAdapter = new TagSelectAdapter(new ArrayList<>());
        matchList.setItemViewCacheSize(9999);
        matchList.setLayoutManager(new LinearLayoutManager(context));
        matchList.setAdapter(matchAdapter);
        // 监听输入框
        inputTag.addTextChangedListener(this);
    }

    
    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }


    @OnClick(R.id.cancel)
    void cancel() {
       dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
       if (listener != null) {
           // Collects the tags checked in either list. The copy leaves the adapter's own checked
           // list unchanged.
           List<Tag> tagList = new ArrayList<>(selectedAdapter.getCheckedTags());
           tagList.addAll(matchAdapter.getCheckedTags());
           // The typed name becomes a tag only when text is present and the match list is empty.
           // An existing tag is reused by name; otherwise a new one is saved first. With no
           // listener, nothing is collected or saved and the popup just closes.
           if (!TextUtils.isEmpty(inputTag.getText()) && matchAdapter.getItemCount() == 0) {
               String tagName = inputTag.getText().toString();
               Tag tag = TagRepository.findTagByName(tagName);
               if (tag == null) {
                   tag = new Tag(tagName);
                   TagRepository.saveOrMergeTag(tag);
               }
               tagList.add(tag);
           } 
           listener.onTagsSelected(tagList);
       }
       dismiss();
    }

    /**
     * Saves the typed name as a new tag, marks it checked and inserts it at the top of the main
     * list. Clearing the input last fires onTextChanged with empty text, which shows the main list
     * again.
     */
    @OnClick(R.id.create_tag)
    void createTag() {
        String tagName = inputTag.getText().toString();
        Tag tag = new Tag(tagName);
        TagRepository.saveOrMergeTag(tag);
        tag.setCheck(true);
        selectedAdapter.getCheckedTags().add(tag);
        selectedAdapter.addData(0, tag);
        tagRecycler.scrollToPosition(0);
        matchLayout.setVisibility(View.GONE);
        inputTag.setText("");
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void setListener(TagSelectListener listener) {
        this.listener = listener;
    }

    public void show(View targetView) {
        if (targetView != null && targetView.isAttachedToWindow()) {
            popupWindow.showAtLocation(targetView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Replaces both lists for a book. removeAll followed by addAll(0, …) moves the selected tags
     * to the front without duplicates by equals: visible [A, B, C] with selected [C] becomes [C,
     * A, B]. Clearing the input returns the view to the main list.
     */
    public void setTagData(List<Tag> selectedTags, long bookId) {
        List<Tag> tagList = TagRepository.getTagsNotHiddenInBook(bookId);
        tagList.removeAll(selectedTags);
        tagList.addAll(0, selectedTags);
        selectedAdapter.setExpandable(true);
        selectedAdapter.resetTags(selectedTags);
        selectedAdapter.setCheckedTags(selectedTags);
        selectedAdapter.setList(tagList);

        matchAdapter.setList(new ArrayList<>());
        inputTag.setText("");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs on every edit, including the setText("") calls in createTag and setTagData. Non-empty
     * text queries TagRepository each time.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s)) {
            tagRecycler.setVisibility(View.GONE);
            matchLayout.setVisibility(View.VISIBLE);
            // 匹配列表
            List<Tag> matchingTags = queryMatchingTags(s.toString());
            matchAdapter.setList(matchingTags);
        } else {
            tagRecycler.setVisibility(View.VISIBLE);
            matchLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    public interface TagSelectListener {

        /**
         * 标签选中
         * @param selectedTags 标签列表
         */
        void onTagsSelected(List<Tag> selectedTags);

    }
}

/*
 * Builds a bottom-anchored plain Dialog for editing one line of text. A suggestion popup is shown
 * again on each edit, and an optional second field holds the rest of a full address. The
 * constructors store the inputs and call buildDialog, which inflates and binds the views, prefills
 * them, wires the editor actions and a text watcher, and configures the window; show and dismiss
 * then drive the Dialog. When a full address is given, the match mode and position found for the
 * initial text are kept and later passed to StringMergeUtils.mergeAt to rebuild the address from
 * both fields. Results go to the optional text and address listeners on save, and again on every
 * dismissal.
 */
package com.welrovel.bill.dialog;

import android.app.Dialog;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.popup.RemarkSelectPopup;
import com.welrovel.bill.utils.StringMergeUtils;
import com.welrovel.bill.utils.AppExecutors;

public class BottomAddressDialog {

    @BindView(R.id.word_edit)
    EditText wordEdit;

    @BindView(R.id.word_title)
    TextView wordTitle;

    @BindView(R.id.total_address_title)
    TextView totalAddressTitle;
    @BindView(R.id.total_address_layout)
    View totalAddressLayout;
    @BindView(R.id.total_address_edit)
    EditText totalAddressEdit;

    private Activity activity;

    private Dialog dialog;

    private AddressResultListener addressListener;
    private TextResultListener textListener;

    /**
     * initialText and totalAddress are read only while the dialog is being built. hasTotalAddress
     * selects the two-field layout and is true only with the three-argument constructor.
     */
    private String initialText;
    private String totalAddress;
    private boolean hasTotalAddress;

    /**
     * When true, dismiss hides the keyboard tied to wordEdit before closing.
     */
    private boolean hideKeyboardOnDismiss = true;

    /**
     * 联想词 弹窗
     */
    private RemarkSelectPopup suggestionPopup;

    /**
     * Match mode and index from StringMergeUtils. They are set only in initTotalAddress and passed
     * unchanged to mergeAt, and keep their defaults of 0 and -1 when there is no full address.
     */
    private int selectedIndex = 0;
    private int selectedSubIndex = -1;

    public BottomAddressDialog(Activity activity, String initialText) {
        this.activity = activity;
        this.initialText = initialText;
        hasTotalAddress = false;
        buildDialog();
    }

    public BottomAddressDialog(Activity activity, String initialText, String totalAddress) {
        this.activity = activity;
        this.initialText = initialText;
        this.totalAddress = totalAddress;
        hasTotalAddress = true;
        buildDialog();
    }

    /**
     * Replaces the whole word with the chosen suggestion and moves the caret to its end before
     * closing the popup.
     */
    private void onSuggestionSelected(String item) {
        wordEdit.setText(item);
        wordEdit.setSelection(wordEdit.getText().length());
        suggestionPopup.dismiss();
    }

    /**
     * Done saves. Next closes the popup and moves the caret to the end of the second field;
     * initTotalAddress sets Next only when that field is shown. Returning false lets the default
     * editor handling run as well.
     */
    private boolean onWordEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            save();
        } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
            suggestionPopup.dismiss();
            totalAddressEdit.requestFocus();
            totalAddressEdit.setSelection(totalAddressEdit.getText().length());
        }
        return false;
    }

    private boolean onTotalAddressEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            save();
        }
        return false;
    }

    private void onDialogShow(DialogInterface dialogInterface) {
        // The focus work is deferred 200 ms after the show callback, so the caret, keyboard and
        // popup act on a dialog that is already on screen.
        AppExecutors.postToMainDelayed(this::focusAndShowKeyboard, 200);
    }

    private void focusAndShowKeyboard() {
        // The caret goes after the prefilled text. With no initial text the field is empty and no
        // selection is needed.
        if (!TextUtils.isEmpty(initialText)) {
            wordEdit.setSelection(initialText.length());
        }
        KeyboardUtils.showSoftInput(wordEdit);
        suggestionPopup.show(wordEdit, wordEdit.getText().toString());
    }

    /**
     * Runs on every close, including the one started by save, so listeners get onDismiss after a
     * save too. The text listener receives the raw text, while the address listener receives the
     * trimmed text and the merged address.
     */
    private void onDialogDismiss(DialogInterface dialogInterface) {
        if (textListener != null) {
            textListener.onDismiss(wordEdit.getText().toString());
        }
        if (addressListener != null) {
            addressListener.onDismiss(wordEdit.getText().toString().trim(), buildAddress());
        }
    }

    private void initTotalAddress() {
        if (!hasTotalAddress) {
            // 没有总地址信息
            wordTitle.setVisibility(View.GONE);
            totalAddressTitle.setVisibility(View.GONE);
            totalAddressLayout.setVisibility(View.GONE);
        } else {
            // 有总地址信息
            wordTitle.setVisibility(View.VISIBLE);
            totalAddressTitle.setVisibility(View.VISIBLE);
            totalAddressLayout.setVisibility(View.VISIBLE);

            // 判断地址匹配模式
            selectedIndex = StringMergeUtils.matchMode(initialText, totalAddress);
            selectedSubIndex = StringMergeUtils.indexOfSafe(initialText, totalAddress);

            // 设置总地址编辑框数据
            String remainingText = StringMergeUtils.removeMatch(initialText, totalAddress);
            if (!TextUtils.isEmpty(remainingText)) {
                totalAddressEdit.setText(remainingText);
            }

            // Makes the keyboard offer Next, which onWordEditorAction uses to jump to the second
            // field. Done on that second field saves.
            wordEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            totalAddressEdit.setOnEditorActionListener(this::onTotalAddressEditorAction);
        }
    }

    /**
     * Recombines the trimmed word with the untrimmed second field, using the stored mode and
     * index. It is called from save and from the dismiss listener, including when the second field
     * is hidden.
     */
    private String buildAddress() {
        return StringMergeUtils.mergeAt(
                wordEdit.getText().toString().trim(),
                totalAddressEdit.getText().toString(),
                selectedIndex,
                selectedSubIndex);
    }

    public BottomAddressDialog buildDialog() {
        View wrapper = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_address, null);
        wrapper.setMinimumWidth(ScreenUtils.getScreenWidth());
        ButterKnife.bind(this, wrapper);

        suggestionPopup = new RemarkSelectPopup(activity);
        suggestionPopup.setOnRemarkSelectedListener(this::onSuggestionSelected);

        // The text is prefilled before the text watcher is added, so this setText does not show
        // the suggestion popup. The popup first appears from focusAndShowKeyboard.
        if (!TextUtils.isEmpty(initialText)) {
            wordEdit.setText(initialText);
        }

        // 初始化总地址
        initTotalAddress();

        wordEdit.setOnEditorActionListener(this::onWordEditorAction);

        wordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                suggestionPopup.show(wordEdit, wordEdit.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // A plain Dialog rather than a fragment, so the caller must keep this object to show and
        // dismiss it.
        dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.setContentView(wrapper);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(this::onDialogDismiss);
        dialog.setOnShowListener(this::onDialogShow);

        View dialogContainer = wrapper;
        // Forces the content to the full screen width. Together with the bottom gravity and the
        // zero offsets below, this pins the sheet to the bottom edge.
        dialogContainer.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT));

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParam = window.getAttributes();
        layoutParam.x = 0;
        layoutParam.y = 0;
        window.setAttributes(layoutParam);
        // ADJUST_RESIZE shrinks the window to fit above the keyboard so the fields stay visible.
        // STATE_VISIBLE asks for the keyboard when the window gains focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return this;
    }

    @OnClick(R.id.btn_clear)
    void btnClear() {
        wordEdit.setText("");
    }

    @OnClick(R.id.btn_clear_total)
    void btnClearTotal() {
        totalAddressEdit.setText("");
    }

    @OnClick(R.id.parent_layout)
    void parentLayout() {
        // Tapping parent_layout closes without calling onSave, though the dismiss listener still
        // reports the current text.
        dismiss();
    }

    @OnClick(R.id.save)
    void save() {
        // Closing first still leaves the fields bound, so the save callbacks below read the same
        // values the dismiss listener reports.
        dismiss();
        if (textListener != null) {
            textListener.onSave(wordEdit.getText().toString());
        }
        if (addressListener != null) {
            addressListener.onSave(wordEdit.getText().toString().trim(), buildAddress());
        }
    }

    public BottomAddressDialog setTextListener(TextResultListener textListener) {
        this.textListener = textListener;
        return this;
    }

    public BottomAddressDialog setAddressListener(AddressResultListener addressListener) {
        this.addressListener = addressListener;
        return this;
    }

    /**
     * Call this after construction, since it changes the field that was already built. Multi-line
     * mode sets IME_ACTION_NONE, which also overrides the Next set by initTotalAddress, so the
     * editor action then neither saves nor moves focus.
     */
    public BottomAddressDialog setSingleLine(boolean isSingleLine) {
        if (wordEdit != null) {
            wordEdit.setSingleLine(isSingleLine);
            if (!isSingleLine) {
                wordEdit.setImeOptions(EditorInfo.IME_ACTION_NONE);
            }
        }
        return this;
    }

    public BottomAddressDialog setHideKeyboardOnDismiss(boolean hideKeyboardOnDismiss) {
        this.hideKeyboardOnDismiss = hideKeyboardOnDismiss;
        return this;
    }

    public void dismiss() {
        if (hideKeyboardOnDismiss) {
            KeyboardUtils.hideSoftInput(wordEdit);
        }
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }

    public interface TextResultListener {
        void onSave(String text);

        void onDismiss(String text);
    }

    public interface AddressResultListener {
        void onSave(String text, String totalAddress);

        void onDismiss(String text, String totalAddress);
    }

}

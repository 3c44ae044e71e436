/*
 * Shows a full-width dialog pinned to the bottom of the screen with a title, one text field, a
 * save button and a clear button, and reports the text to a BottomEditListener. The constructor
 * calls createView at once, so the views and the Dialog already exist when the chained setters
 * run; setSaveVisible and setSingleLine change those views directly, and setCancelable changes the
 * Dialog. After show(), the show listener waits 100 ms on the main thread, then puts the cursor
 * after the initial text and raises the keyboard. Saving, by the button or the keyboard's Done
 * action, dismisses the dialog and then calls onSave. Every dismissal, saving included, also
 * reaches onDismiss through the dismiss listener.
 */
package com.welrovel.bill.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import com.welrovel.bill.utils.AppExecutors;

/**
 * 底部文字编辑弹窗
 */
public class BottomEditDialog {

    /**
     * Filled by ButterKnife.bind in createView through BottomEditDialog_ViewBinding, so it is null
     * until the constructor has run.
     */
    @BindView(R.id.word_edit)
    EditText wordEdit;

    @BindView(R.id.title)
    TextView titleView;

    @BindView(R.id.save)
    TextView saveBtn;

    private Dialog dialog;

    private Context context;

    /**
     * 初始数据
     */
    private String initialText;

    /**
     * 标题
     */
    private String title;

    /**
     * Bitmask passed unchanged to wordEdit.setInputType in createView; it is read only there, at
     * construction.
     */
    private int inputType;

    private String hint;

    /**
     * Optional; when null, saving and closing just dismiss without reporting the text.
     */
    private BottomEditListener callback;

    /**
     * 是否在关闭时隐藏键盘
     */
    private boolean hideKeyboardOnDismiss = true;

    private boolean saveVisible = true;

    private boolean singleLine;

    public BottomEditDialog(Context context, String title, String initialText, String hint, int inputType) {
        this.context = context;
        this.initialText = initialText;
        this.title = title;
        this.inputType = inputType;
        this.hint = hint;
        createView();
    }

    /**
     * Done from the keyboard goes through the same save() path as the save button. Returning false
     * leaves the event unconsumed, so the keyboard's default handling of the action still runs.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            save();
        }
        return false;
    }

    /**
     * Runs for every dismissal: back key, touch outside, a tap on parent_layout, or save. It
     * passes whatever the field holds at that moment, so the listener also gets unsaved edits.
     */
    private void onDismissed(DialogInterface dialog) {
        if (callback != null) {
            callback.onDismiss(wordEdit.getText().toString());
        }
    }

    /**
     * Puts the cursor after the initial text, e.g. "abc" gives selection 3; with no initial text
     * the cursor stays at 0 and only the keyboard is requested.
     */
    private void focusInput() {
        if (!TextUtils.isEmpty(initialText)) {
            wordEdit.setSelection(initialText.length());
        }
        KeyboardUtils.showSoftInput(wordEdit);
    }

    private void onShown(DialogInterface dialog) {
        // The focus and keyboard request is posted 100 ms after the show callback, so it runs once
        // the shown window is on screen rather than inside the callback.
        AppExecutors.postToMainDelayed(this::focusInput, 100L);
    }

    /**
     * Each call inflates a fresh view, rebinds the fields and builds a new Dialog that replaces
     * the one in dialog; the constructor already calls it once.
     */
    public BottomEditDialog createView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_edit, null);
        contentView.setMinimumWidth(ScreenUtils.getScreenWidth());
        ButterKnife.bind(this, contentView);
        // A null or empty initial text leaves the field empty, so only the hint shows.
        if (!TextUtils.isEmpty(initialText)) {
            wordEdit.setText(initialText);
        }
        wordEdit.setHint(hint);
        wordEdit.setOnEditorActionListener(this::onEditorAction);
        wordEdit.setInputType(inputType);
        titleView.setText(title);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(this::onDismissed);
        dialog.setOnShowListener(this::onShown);
        // Layout params are set after setContentView. The width is ScreenUtils.getScreenWidth(), the same as the
        // minimum width, and the height is -1, which is MATCH_PARENT.
        contentView.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(), -1));
        // Bottom gravity with x and y offsets of 0 places the window flush on the bottom edge.
        // ADJUST_RESIZE shrinks the window when the keyboard opens, which keeps the field above
        // it.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.x = 0;
        wlp.y = 0;
        window.setAttributes(wlp);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return this;
    }

    @OnClick(R.id.parent_layout)
    void parentLayout() {
        dismissDialog();
    }

    @OnClick(R.id.save)
    void save() {
        // The text is read after dismissDialog, but it still comes from the same field, so the
        // value is unchanged by the dismissal.
        dismissDialog();
        if (callback != null) {
            callback.onSave(wordEdit.getText().toString());
        }
    }

    @OnClick(R.id.btn_clear)
    void btnClear() {
        wordEdit.setText("");
    }

    public void dismissDialog() {
        // True by default, so the keyboard opened by focusInput is closed along with the dialog.
        if (hideKeyboardOnDismiss) {
            KeyboardUtils.hideSoftInput(wordEdit);
        }
        dialog.dismiss();
    }

    public BottomEditDialog setCallback(BottomEditListener callback) {
        this.callback = callback;
        return this;
    }

    public BottomEditDialog setHideKeyboardOnDismiss(boolean hideKeyboardOnDismiss) {
        this.hideKeyboardOnDismiss = hideKeyboardOnDismiss;
        return this;
    }

    public BottomEditDialog setSaveVisible(boolean saveVisible) {
        this.saveVisible = saveVisible;
        // Passing true sets only the field; a button already set to GONE is not shown again.
        if (!saveVisible) {
            saveBtn.setVisibility(View.GONE);
        }
        return this;
    }

    public BottomEditDialog setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
        // If singleLine is false, the keyboard action becomes NONE, so the Done action that
        // triggers save() in onEditorAction is no longer offered.
        if (wordEdit != null) {
            wordEdit.setSingleLine(singleLine);
            if (!singleLine) {
                wordEdit.setImeOptions(EditorInfo.IME_ACTION_NONE);
            }
        }
        return this;
    }

    /**
     * Overrides the cancelable defaults that createView sets for the back key and for touches
     * outside the dialog.
     */
    public BottomEditDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * onSave fires only on an explicit save. onDismiss fires on every close.
     */
    public interface BottomEditListener {
        void onSave(String text);

        void onDismiss(String text);
    }
}

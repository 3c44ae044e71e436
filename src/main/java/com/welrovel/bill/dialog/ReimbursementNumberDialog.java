/*
 * A bottom-anchored, screen-wide dialog where the user edits a text value, ticks a checkbox and
 * picks a date, then hands those three values to a ResultListener. The constructor builds the
 * dialog at once, so show, dismissDialog and the click handlers all rely on the views bound in
 * buildDialog. Choosing a date opens a ChoiceDateDialog whose callback writes back into dateMillis
 * and the date label. Saving closes the dialog and reports the values, and any close, saved or
 * not, also reaches the listener's dismiss.
 */
package com.welrovel.bill.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.utils.DateUtils;

import skin.support.content.res.SkinCompatResources;

public class ReimbursementNumberDialog {

    /**
     * Filled by ButterKnife.bind in buildDialog and cleared again by the binding's unbind, so
     * these are null outside that window.
     */
    @BindView(R.id.word_edit)
    EditText wordEdit;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.date)
    TextView date;

    private Context context;
    private Dialog contentDialog;

    /**
     * Starts as the constructor value and is replaced only by updateFields; it seeds the date
     * picker and is the date passed to onSave.
     */
    private long dateMillis;
    private String initialWord;
    private ResultListener listener;

    public ReimbursementNumberDialog(Context context, String initialWord, long dateMillis) {
        this.context = context;
        this.dateMillis = dateMillis;
        this.initialWord = initialWord;
        buildDialog();
    }

    /**
     * Date-picker callback: dateLayout hid the keyboard before opening the picker, so it is shown
     * again here after the label and millis change.
     */
    private void updateFields(String title, long dateMillis) {
        date.setText(title);
        this.dateMillis = dateMillis;
        KeyboardUtils.showSoftInput(wordEdit);
    }

    @OnClick(R.id.btn_clear)
    void btnClear() {
        wordEdit.setText("");
    }

    /**
     * Runs from the constructor; contentDialog and the bound views it creates are what show,
     * dismissDialog and save use later.
     */
    public ReimbursementNumberDialog buildDialog() {
        // 对话框布局
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_reimbursement_number, null);
        inflate.setMinimumWidth(ScreenUtils.getScreenWidth());
        // Must come before the date and wordEdit calls below, which would otherwise hit null
        // fields.
        ButterKnife.bind(this, inflate);
        date.setText(DateUtils.formatRelativeDate(context, dateMillis));
        if (!TextUtils.isEmpty(initialWord)) {
            wordEdit.setText(initialWord);
        }
        wordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return handleEditorAction(v, actionId, event);
            }
        });
        // 按夜间模式给复选框设置不同主题色
        if (skin.support.utils.SkinPreference.getInstance().getSkinName().equals("night")) {
            checkbox.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(context, R.color.colorPrimary_night)));
        } else {
            checkbox.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(context, R.color.textColorPrimary)));
        }

        // 创建对话框
        contentDialog = new Dialog(context, R.style.EditDialogStyle);
        contentDialog.setContentView(inflate);
        // 返回键支持取消
        contentDialog.setCancelable(true);
        // 点击外部支持取消
        contentDialog.setCanceledOnTouchOutside(true);
        // Fires on every close path (save, a tap on parent_layout, back key, touch outside), so
        // listeners get dismiss even after onSave.
        contentDialog.setOnDismissListener(this::onDismiss);

        // 宽度为屏幕宽度，高度铺满
        inflate.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(),
                FrameLayout.LayoutParams.MATCH_PARENT));
        Window window = contentDialog.getWindow();
        // 设置对话框在底部显示
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        // 设置对话框的位置
        window.setAttributes(params);

        // Resize keeps the bottom-anchored content above the keyboard, and STATE_VISIBLE asks for
        // the keyboard when the dialog window takes focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return this;
    }

    /**
     * Only the Done action saves; both branches return false, so the action is not reported as
     * consumed.
     */
    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            save();
            return false;
        }
        return false;
    }

    private void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            listener.dismiss();
        }
    }

    /**
     * Closes without calling onSave; the listener hears only dismiss.
     */
    @OnClick({R.id.parent_layout})
    void parentLayout() {
        dismissDialog();
    }

    @OnClick(R.id.date_layout)
    void dateLayout() {
        KeyboardUtils.hideSoftInput(wordEdit);
        ChoiceDateDialog choiceDateDialog = ChoiceDateDialog.newInstance(
                dateMillis, false, true);
        choiceDateDialog.setDateSelectListener((title, millis) -> updateFields(title, millis));
        // The picker is shown through a support FragmentManager, so this needs the constructor's
        // context to be an AppCompatActivity, or the cast throws ClassCastException.
        AppCompatActivity activity = (AppCompatActivity) context;
        choiceDateDialog.show(activity.getSupportFragmentManager(), "choiceDate");
    }

    @OnClick(R.id.save)
    void save() {
        // The dialog is closed first; the text, checkbox and date are read afterwards from views
        // that still hold their values.
        dismissDialog();
        if (listener != null) {
            listener.onSave(wordEdit.getText().toString(), checkbox.isChecked(), dateMillis);
        }
    }

    /**
     * 让对话框消失
     */
    public void dismissDialog() {
        KeyboardUtils.hideSoftInput(wordEdit);
        contentDialog.dismiss();
    }

    /**
     * 添加结果监听
     */
    public ReimbursementNumberDialog setListener(ResultListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 显示对话框
     */
    public void show() {
        KeyboardUtils.showSoftInput(wordEdit);
        contentDialog.show();
    }

    /**
     * onSave carries the edited text, the checkbox state and dateMillis; dismiss follows every
     * close of the dialog.
     */
    public interface ResultListener {
        /**
         * 保存
         *
         * @param number     输入的内容
         * @param satisfied  复选框是否勾选
         * @param dateMillis 日期
         */
        void onSave(String number, boolean satisfied, long dateMillis);

        /**
         * 对话框消失
         */
        void dismiss();
    }

}

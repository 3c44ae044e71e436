/*
 * Edits the markdown text of one yearly or monthly summary record, chosen by the year and month
 * extras, with a toolbar of formatting buttons and a rendered preview that can be toggled on and
 * off. onCreate loads or builds the StatisticsContent and binds the views. setupViews then fills
 * the editor and records the starting text as the baseline for the unsaved-changes check that both
 * back paths use. Toolbar clicks go to a MarkdownEditor that edits the same EditText, while
 * onTextChanged watches for a typed newline to continue "- " and "N. " lists or to add a markdown
 * line break. Saving works only for VIP users and then finishes the activity.
 */
package com.welrovel.bill.activity.markdown;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.github.imcloudfloating.markdown.MarkdownIt;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.StatisticsContentHelper;
import com.welrovel.bill.database.entity.StatisticsContent;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.CreateTableDialog;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.utils.AppExecutors;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import keyboard.GlobalLayoutListener;

import skin.support.content.res.SkinCompatResources;

public class MarkdownEditActivity extends BaseNotFullActivity implements TextWatcher {

    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.parent_layout)
    RelativeLayout parentLayout;
    @BindView(R.id.markdown_view)
    MarkdownIt markdownView;
    @BindView(R.id.markdown_edit)
    EditText markdownEdit;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.title)
    TextView title;

    /**
     * Matches a line that begins with digits, a dot and a space, and captures only the digits;
     * parseListNumber uses it to continue ordered lists.
     */
    String numberPattern = "^([0-9]+)\\. ";

    /**
     * Both come from the intent extras. Both being 0 means there is nothing to edit and the
     * activity closes; month 0 alone selects the yearly summary.
     */
    private int year = 0;
    private int month = 0;

    private MarkdownEditor formatter;

    /**
     * Holds the editor text right after loading, and hasUnsavedChanges compares against it. It is
     * not updated on save because saving finishes the activity.
     */
    private String originalText = "";

    /**
     * The record being edited. It is never null once onCreate passes its early return, since a
     * blank record carrying the year and month is created when none is found.
     */
    private StatisticsContent statistics;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_markdown_edit;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().getExtras() != null) {
            year = getIntent().getIntExtra("year", 0);
            month = getIntent().getIntExtra("month", 0);
        }
        // finish() alone does not stop onCreate, so the return is needed to skip binding and setup
        // when the request names no period.
        if (month == 0 && year == 0) {
            finish();
            return;
        }
        if (month == 0) {
            statistics = StatisticsContentHelper.getYearSummary(year);
        } else {
            statistics = StatisticsContentHelper.getMonthSummary(year, month);
        }
        if (statistics == null) {
            statistics = new StatisticsContent();
            statistics.setMonth(month);
            statistics.setYear(year);
        }
        // Binding must come before setupViews, which uses every bound view, and after loading,
        // because setupViews reads statistics.
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        // Keeps the bottom formatting bar above the soft keyboard by recomputing its margin on
        // each layout pass.
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(parentLayout, (isShowKeyboard, left, right, top) -> adjustBottomMargin(isShowKeyboard, left, right, top)));
        // 初始化格式化工具类
        formatter = new MarkdownEditor(this, markdownEdit);
        // 设置预定义文本
        if (!TextUtils.isEmpty(statistics.getContent())) {
            markdownEdit.setText(statistics.getContent());
        }
        // Taken after setText and before the watcher is attached, so the loaded content counts as
        // unchanged and never runs the newline handling.
        originalText = markdownEdit.getText().toString();
        // 监听输入
        markdownEdit.addTextChangedListener(this);

        markdownView.setUrlClickListener(MarkdownEditActivity::openLink);

        if (!VipManager.isVip()) {
            // Non-VIP users can still type, but the keyboard is not opened automatically and
            // rightIcon will refuse to save.
            CommonDialog.newInstance("提示", "当前为付费功能，您可以先编辑体验该功能", getString(R.string.confirm), getString(R.string.cancel)).show(getSupportFragmentManager(), "tip");
        } else {
            // The delay gives the window time to lay out before the keyboard is requested.
            AppExecutors.postToMainDelayed(this::focusEditor, 200L);
        }
        if (month == 0) {
            title.setText("年度总结");
        } else {
            title.setText("月度总结");
        }
    }

    /**
     * top is treated as the screen y coordinate of the keyboard edge and converted to the parent's
     * coordinates. Example: a parent at screen y 100 with height 1800 and top 1300 gives
     * bottomMargin 1800 - (1300 - 100) = 600, so the bar sits just above the keyboard. Hiding the
     * keyboard resets the margin to 0.
     */
    private void adjustBottomMargin(boolean isShowKeyboard, int left, int right, int top) {
        int[] location = new int[2];
        parentLayout.getLocationOnScreen(location);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        if (isShowKeyboard) {
            layoutParams.bottomMargin = parentLayout.getHeight() - (top - location[1]);
        } else {
            layoutParams.bottomMargin = 0;
        }
        bottomLayout.setLayoutParams(layoutParams);
    }

    private static Object openLink(Uri uri) {
        if (uri != null) {
            String url = uri.toString().replace("file:///android_asset/markdown-it/", "");
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "https://" + url;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Started from whatever activity is on top, because the method is static and has no
            // context of its own.
            ActivityUtils.getTopActivity().startActivity(intent);
        }
        return null;
    }

    @OnClick(R.id.btn_back)
    void btnBack() {
        confirmExit();
    }

    @OnClick(R.id.btn_help)
    void btnHelp() {
        ActivityUtils.startActivity(MarkdownHelpActivity.class);
    }

    /**
     * Shared by the back button and the system back key, so both ask before discarding edits; with
     * no changes the activity closes at once.
     */
    private void confirmExit() {
        boolean hasChanges = hasUnsavedChanges();
        if (hasChanges) {
            // The keyboard is hidden first so it does not cover the dialog.
            KeyboardUtils.hideSoftInput(markdownEdit);
            CommonDialog.newInstance("提示", "当前内容尚未保存，确定要退出吗？", getString(R.string.confirm), getString(R.string.cancel))
                    .setListener(new CommonDialog.DialogActionListener() {
                        @Override
                        public void onConfirm() {
                            MarkdownEditActivity.this.finish();
                        }

                        @Override
                        public void cancel() {

                        }
                    }).show(getSupportFragmentManager(), "exit_tip");
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * A plain text comparison, so typing and then deleting back to the original text counts as
     * unchanged.
     */
    private boolean hasUnsavedChanges() {
        String currentText = markdownEdit.getText().toString();
        return !originalText.equals(currentText);
    }

    @OnClick(R.id.btn_bold)
    void btnBold() {
        formatter.wrapBold();
    }

    @OnClick(R.id.btn_check)
    void btnCheck() {
        formatter.toggleUnorderedList();
    }

    @OnClick(R.id.btn_code)
    void btnCode() {
        formatter.insertCodeBlock();
    }

    @OnClick(R.id.btn_divider)
    void btnDivider() {
        formatter.insertDivider();
    }

    @OnClick(R.id.btn_image)
    void btnImage() {
        formatter.insertImage();
    }

    @OnClick(R.id.btn_italic)
    void btnItalic() {
        formatter.wrapItalic();
    }

    @OnClick(R.id.btn_line_code)
    void btnLineCode() {
        formatter.insertInlineCode();
    }

    @OnClick(R.id.btn_link)
    void btnLink() {
        formatter.insertLink();
    }

    @OnClick(R.id.btn_number)
    void btnNumber() {
        formatter.toggleOrderedList();
    }

    @OnClick(R.id.btn_quote)
    void btnQuote() {
        formatter.toggleQuote();
    }

    @OnClick(R.id.btn_strikethrough)
    void btnStrikethrough() {
        formatter.wrapStrikethrough();
    }

    /**
     * The table is inserted only when the dialog confirms with its row and column counts; cancel
     * leaves the text alone.
     */
    @OnClick(R.id.btn_table)
    void btnTable() {
        CreateTableDialog.newInstance().setListener(new CreateTableDialog.TableDialogListener() {
            @Override
            public void onConfirm(int row, int col) {
                formatter.insertTable(row, col);
            }

            @Override
            public void cancel() {

            }
        }).show(getSupportFragmentManager(), "create_table");
    }

    @OnClick(R.id.btn_title_four)
    void btnTitleFour() {
        formatter.setHeading(4);
    }

    @OnClick(R.id.btn_title_one)
    void btnTitleOne() {
        formatter.setHeading(1);
    }

    @OnClick(R.id.btn_title_three)
    void btnTitleThree() {
        formatter.setHeading(3);
    }

    @OnClick(R.id.btn_title_two)
    void btnTitleWwo() {
        formatter.setHeading(2);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 不适应系统主题
        markdownView.setFitSystemTheme(false);
        // Reapplied each time the activity becomes visible, so a night-mode switch made elsewhere
        // shows on return.
        markdownView.setDarkTheme(MyApplication.getInstance().isNightMode());
        markdownView.setBackgroundColor(SkinCompatResources.getColor(this, R.color.white));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Acts only when exactly one newline was just inserted at start, and that newline is already
     * in s. Example: if the line before is "3. milk", parseListNumber gives 3, and "\n4. " is
     * inserted at start ahead of the typed newline with the cursor placed after "4. ". A line
     * starting with "- " gets "\n- " the same way, with the cursor at start + 3.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (count > before && s.subSequence(start, count + start).toString().equals("\n")) {
            String lastText = s.toString().substring(0, start);
            int index = lastText.lastIndexOf("\n");
            if (index >= 0) {
                lastText = lastText.substring(lastText.lastIndexOf("\n") + 1);
            }
            if (!TextUtils.isEmpty(lastText)) {
                if (lastText.startsWith("- ")) {
                    // This insertion re-enters onTextChanged with three characters, which fails
                    // the single-newline test, so there is no loop even though the watcher stays
                    // attached.
                    markdownEdit.getText().insert(start, "\n" + "- ");
                    markdownEdit.setSelection(start + 3);
                    return;
                }
                // 解析列表
                int number = parseListNumber(lastText);
                if (number != -1) {
                    String prefix = "\n" + (number + 1) + ". ";
                    markdownEdit.getText().insert(start, prefix);
                    markdownEdit.setSelection(start + prefix.length());
                    return;
                }
            }
            // For any other line, two spaces go in before the typed newline, ending the previous
            // line with a markdown hard line break. The watcher is detached during the insert so
            // it does not react to its own edit.
            markdownEdit.removeTextChangedListener(this);
            markdownEdit.getText().insert(start, "  ");
            markdownEdit.addTextChangedListener(this);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Copies the editor text into the record and saves it with saveContent when its id is 0L, or
     * saveAndUpload otherwise. It then closes without the unsaved-changes prompt.
     */
    @OnClick(R.id.right_icon)
    void rightIcon() {
        if (VipManager.isVip()) {
            statistics.setContent(markdownEdit.getText().toString());
            if (statistics.getStatisticsContentId() == 0L) {
                StatisticsContentHelper.saveContent(statistics);
            } else {
                StatisticsContentHelper.saveAndUpload(statistics);
            }
            finish();
        } else {
            VipManager.showVipTip(this, "月/年总结", "解锁会员后可编辑月/年总结");
        }
    }

    /**
     * Returns the leading list number of the line, or -1 when the line does not start with
     * "digits. ". The matched group holds only digits, so the replace and trim leave it unchanged.
     */
    private int parseListNumber(String line) {
        Pattern pattern = Pattern.compile(numberPattern);
        Matcher matcher = pattern.matcher(line);
        if (matcher.find()) {
            return Integer.parseInt(matcher.group(1)
                    .replace(".", "").trim());
        }
        return -1;
    }

    /**
     * Places the cursor at the end of the loaded text and opens the keyboard.
     */
    private void focusEditor() {
        markdownEdit.setSelection(markdownEdit.getText().length());
        KeyboardUtils.showSoftInput(markdownEdit);
    }

    /**
     * Toggles between editing and preview. The preview is rendered from the current text only when
     * it is shown, so it is a snapshot, and the label names the mode a tap will switch to.
     */
    @OnClick(R.id.right_text)
    void rightText() {
        if (markdownView.getVisibility() == View.VISIBLE) {
            markdownView.setVisibility(View.GONE);
            rightText.setText("预览");
        } else {
            markdownView.setVisibility(View.VISIBLE);
            markdownView.setMarkdownString(markdownEdit.getText().toString());
            rightText.setText("编辑");
        }
    }
}

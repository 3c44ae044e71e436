/*
 * Shows a no-title dialog with two checkboxes that mark one stored bill as left out of the budget
 * and left out of the total. The bill is loaded by id in onCreate, the views are bound and the
 * boxes filled in onCreateView, and the window is sized in onResume. Tapping a checkbox changes
 * only the view. The bill is changed and saved only when confirm is tapped, after which the dialog
 * closes and the optional listener receives the same bill object. Cancel closes without writing
 * anything.
 */
package com.welrovel.bill.dialog;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.entity.Bill;

import skin.support.content.res.SkinCompatResources;

/**
 * 账单配置弹窗
 */
public class BillConfigDialog extends DialogFragment {

    @BindView(R.id.check_box_config_into_budget)
    CheckBox checkBoxConfigIntoBudget;
    @BindView(R.id.check_box_config_into_total)
    CheckBox checkBoxConfigIntoTotal;

    /**
     * Loaded in onCreate. refreshCheckBoxes and confirm use it without a null check, so the id
     * must resolve to a visible bill.
     */
    private Bill bill;

    private OnConfirmListener listener;

    /**
     * Keeps the id in the fragment arguments so it survives the fragment being recreated. The
     * dialog must be created this way, because onCreate reads getArguments() without a null check.
     */
    public static BillConfigDialog newInstance(long billId) {
        BillConfigDialog billConfigDialog = new BillConfigDialog();
        Bundle bundle = new Bundle();
        bundle.putLong("billId", billId);
        billConfigDialog.setArguments(bundle);
        return billConfigDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bill = BillDao.findVisibleBill(getArguments().getLong("billId"));

        // Style 1 is DialogFragment.STYLE_NO_TITLE, paired here with the app's alert dialog theme.
        setStyle(1, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bill_config, container, false);
        ButterKnife.bind(this, view);
        refreshCheckBoxes();
        return view;
    }

    /**
     * Tints both boxes black in night mode and with the primary colour otherwise. It then checks
     * each box when the bill is currently excluded, so a checked box means "not counted".
     */
    private void refreshCheckBoxes() {
        if (MyApplication.getInstance().isNightMode()) {
            checkBoxConfigIntoBudget.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
            checkBoxConfigIntoTotal.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
        } else {
            checkBoxConfigIntoBudget.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
            checkBoxConfigIntoTotal.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
        }
        checkBoxConfigIntoBudget.setChecked(bill.isNotIntoBudget());
        checkBoxConfigIntoTotal.setChecked(bill.isNotIntoTotal());
    }

    @Override
    public void onResume() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Leaves 30 dp on each side. For example, on a 1080 px wide screen at density 3, 60 dp is
        // 180 px, so the dialog is 900 px wide.
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    /**
     * 切换不计入预算
     */
    @OnClick(R.id.config_into_budget_layout)
    void configIntoBudgetLayout() {
        checkBoxConfigIntoBudget.setChecked(!checkBoxConfigIntoBudget.isChecked());
    }

    /**
     * 切换不计入总账
     */
    @OnClick(R.id.config_into_total_layout)
    void configIntoTotalLayout() {
        checkBoxConfigIntoTotal.setChecked(!checkBoxConfigIntoTotal.isChecked());
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // Checked boxes map directly to the two exclusion flags. saveBill is called before dismiss
        // and before the listener, so the listener gets the bill after it has been saved.
        bill.setNotIntoBudget(checkBoxConfigIntoBudget.isChecked());
        bill.setNotIntoTotal(checkBoxConfigIntoTotal.isChecked());
        BillDao.saveBill(bill,false);
        dismiss();
        if (listener != null) {
            listener.onConfirm(bill);
        }
    }

    /**
     * Returns this so it can be chained after newInstance. Without a listener, confirm still saves
     * and closes.
     */
    public BillConfigDialog setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnConfirmListener {
        void onConfirm(Bill bill);
    }
}

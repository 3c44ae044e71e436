package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.welrovel.bill.R;

/**
 * 批量编辑账单菜单：每一项关闭弹窗后调用监听中对应的修改操作。
 */
public class BillEditDialog extends DialogFragment {

    @BindView(R.id.modify_book)
    TextView modifyBook;

    private BillEditActions listener;

    public static BillEditDialog newInstance() {
        return new BillEditDialog();
    }

    public BillEditDialog setListener(BillEditActions listener) {
        this.listener = listener;
        return this;
    }

    @OnClick(R.id.modify_book)
    void modifyBook() {
        dismiss();
        if (listener != null) {
            listener.onEditBook();
        }
    }

    @OnClick(R.id.modify_asset)
    void modifyAsset() {
        dismiss();
        if (listener != null) {
            listener.onEditAsset();
        }
    }

    @OnClick(R.id.modify_category)
    void modifyCategory() {
        dismiss();
        if (listener != null) {
            listener.onEditCategory();
        }
    }

    @OnClick(R.id.modify_tag)
    void modifyTag() {
        dismiss();
        if (listener != null) {
            listener.onEditTags();
        }
    }

    @OnClick(R.id.modify_remark)
    void modifyRemark() {
        dismiss();
        if (listener != null) {
            listener.onEditRemark();
        }
    }

    @OnClick(R.id.modify_reimbursement)
    void modifyReimbursement() {
        dismiss();
        if (listener != null) {
            listener.onEditReimbursement();
        }
    }

    @OnClick(R.id.modify_not_reimbursement)
    void modifyNotReimbursement() {
        dismiss();
        if (listener != null) {
            listener.onCancelReimbursement();
        }
    }

    @OnClick(R.id.modify_date)
    void modifyDate() {
        dismiss();
        if (listener != null) {
            listener.onEditDate();
        }
    }

    @OnClick(R.id.modify_address)
    void modifyAddress() {
        dismiss();
        if (listener != null) {
            listener.onEditAddress();
        }
    }

    @OnClick(R.id.modify_config)
    void modifyConfig() {
        dismiss();
        if (listener != null) {
            listener.onEditConfig();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bill_edit, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    public interface BillEditActions {
        void onEditReimbursement();

        void onEditCategory();

        void onEditRemark();

        void onEditDate();

        void onEditAddress();

        void onEditTags();

        void onEditBook();

        void onEditConfig();

        void onEditAsset();

        void onCancelReimbursement();
    }
}

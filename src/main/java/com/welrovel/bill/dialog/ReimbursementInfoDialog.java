/*
 * Displays two strings from the fragment arguments in a read-only dialog with no buttons.
 * newInstance stores them, onCreate reads them back, and onCreateView puts them into the two
 * TextViews once ButterKnife has bound them. Back press or an outside touch closes the dialog;
 * onResume enables both after sizing the window.
 */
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

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;

public class ReimbursementInfoDialog extends DialogFragment {

    private String reimbursementText;
    private String reimbursementListText;
    @BindView(R.id.reimbursement)
    TextView reimbursement;

    @BindView(R.id.reimbursement_list)
    TextView reimbursementList;

    /**
     * The arguments are shown exactly as given; a null value shows empty text.
     */
    public static ReimbursementInfoDialog newInstance(String reimbursementId, String reimbursementListId) {
        ReimbursementInfoDialog dialog = new ReimbursementInfoDialog();
        Bundle args = new Bundle();
        args.putString("reimbursement", reimbursementId);
        args.putString("reimbursementList", reimbursementListId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reimbursementText = getArguments().getString("reimbursement");
        reimbursementListText = getArguments().getString("reimbursementList");
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_reimbursement_info, container, false);
        ButterKnife.bind(this, rootView);
        reimbursement.setText(reimbursementText);
        reimbursementList.setText(reimbursementListText);
        return rootView;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // Width is the screen width less dp2px(60): a 720 px screen at density 2 gives 720 - 120 =
        // 600 px.
        layoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);
        // With no buttons in this class, these two settings are the only way the user can dismiss
        // it.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }
}

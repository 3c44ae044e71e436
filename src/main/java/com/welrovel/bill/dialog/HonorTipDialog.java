/*
 * Shows a cancellable tip dialog built from the dialog_honor_tip layout. Both buttons call P, and
 * confirm then passes the host activity to AutoStartSettingsOpener.openForHonor. Window size and
 * cancel behaviour are applied again on every resume.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.utils.AutoStartSettingsOpener;

public class HonorTipDialog extends DialogFragment {

    public static HonorTipDialog newInstance() {
        return new HonorTipDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_honor_tip, container, false);
        // Binding here connects the @OnClick methods below to the cancel and confirm views of this
        // layout, so both ids must exist in dialog_honor_tip.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // P runs before openForHonor; the activity is read from getActivity() only after that
        // call.
        dismiss();
        AutoStartSettingsOpener.openForHonor(getActivity());
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Width is e() less w(40), and height follows content; these are set on every resume
        // rather than once at creation.
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        // Back press and a touch outside both close the dialog without running cancel(), which is
        // reached only through the cancel view.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}

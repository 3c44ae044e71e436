/*
 * Asks the user to type a displayed six-digit code before the caller's action may run, and reports
 * approval through ConfirmCallback. onCreateView shows a random code, counts the local bills
 * through BillDao and asks HttpManager for the server's count, so both numbers can appear in a
 * tip. confirm checks the typed code against the stored one. When there are no local bills it
 * first opens a CommonDialog warning and calls the callback only if that warning is confirmed;
 * without a callback, confirming just closes the dialog.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import retrofit2.Response;

public class DataSyncAllDialog extends DialogFragment {

    @BindView(R.id.code_input)
    EditText codeInput;
    @BindView(R.id.code)
    TextView code;
    @BindView(R.id.bill_count)
    TextView billCount;

    /**
     * Called only after the code matches, and when there are no local bills only after the second
     * warning is confirmed.
     */
    private ConfirmCallback callback;
    /**
     * Generated each time the view is created; confirm compares the typed text with its decimal
     * string.
     */
    private int verifyCode;
    /**
     * Local bill count; confirm uses it to decide whether the extra warning is needed.
     */
    private int localBillCount;

    public static DataSyncAllDialog newInstance() {
        return new DataSyncAllDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_data_sync_all, container, false);
        ButterKnife.bind(this, view);
        // Math.random() lies in [0, 1), so the factor lies in [1, 10) and the code always has six
        // digits, from 100000 to 999999; a random value of 0.5 gives 550000.
        verifyCode = (int) ((Math.random() * 9 + 1) * 100000);
        code.setText(verifyCode + "");
        localBillCount = BillDao.countBillsForUser();
        HttpManager.getInstance().getBillCount(MyApplication.getInstance().getCurrentUser().getId(), new MyCallback<CommonBaseJson<Integer>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<Integer>> response) {
                // A missing body or a nonzero result code leaves the tip text as the layout set
                // it.
                if (response.body() == null || response.body().getCode() != 0) {
                    return;
                }
                // The reply can arrive after the hosting activity has gone, so the views are not
                // touched in that case.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // localBillCount is read when the view is created; it is read again here so the
                // tip shows the current value.
                localBillCount = BillDao.countBillsForUser();

                billCount.setText(getString(R.string.bill_count_tip, localBillCount, response.body().getResult()));
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // Full screen width minus the size ConvertUtils.dp2px gives for 30.
        layoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30.0F);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        // Hides the keyboard before dismissing so it does not stay on screen over the activity.
        KeyboardUtils.hideSoftInput(codeInput);
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        String code = codeInput.getText().toString();
        // An empty entry and a wrong entry get different toasts, and both keep the dialog open.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入确认码");
            return;
        }
        if (!code.equals(verifyCode + "")) {
            ToastUtils.showShort("确认码不正确");
            return;
        }
        dismiss();
        KeyboardUtils.hideSoftInput(codeInput);

        // With no local bills the request goes through a second confirmation whose cancel does
        // nothing, so declining there drops the request; the warning is shown on the activity's
        // fragment manager because this dialog is already dismissed.
        if (localBillCount == 0) {
            CommonDialog.newInstance("重要提示", "当前本地不存在任何账单，操作后云备份数据将全部消失，请确定是否继续执行", "确定", "取消")
                    .setListener(new CommonDialog.DialogActionListener() {
                        @Override
                        public void onConfirm() {
                            if (callback != null) {
                                callback.onConfirm();
                            }
                        }
                        @Override
                        public void cancel() {

                        }
                    }).show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "tip");
            return;
        }

        if (callback != null) {
            callback.onConfirm();
        }
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public DataSyncAllDialog setCallback(ConfirmCallback callback) {
        this.callback = callback;
        return this;
    }

    public interface ConfirmCallback {
        void onConfirm();
    }
}

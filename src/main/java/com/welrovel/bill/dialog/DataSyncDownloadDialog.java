/*
 * Shows a confirmation dialog that compares the user's local bill count with the cloud bill count
 * before a sync step, and leaves the step itself to a ConfirmListener. When the view is created,
 * it binds the layout, asks the server for the cloud count and reads the local count from BillDao.
 * It then fills both text views and picks a tip. Confirm dismisses the dialog and calls the
 * listener, first showing a second warning dialog when the cloud count is zero. onResume sizes the
 * window to nearly the full screen width.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import retrofit2.Response;

public class DataSyncDownloadDialog extends androidx.fragment.app.DialogFragment {

    /**
     * Set by the binding class when onCreateView binds the layout; null before that and after
     * unbind.
     */
    @BindView(R.id.bill_count)
    TextView billCount;
    @BindView(R.id.tip_text)
    TextView tipText;

    /**
     * Both counts start at 0 and are set only by a successful response in onCreateView. Before
     * that response, or after a failure, cloudBillCount stays 0, so confirm treats the backup as
     * empty.
     */
    private int localBillCount;
    private int cloudBillCount;

    private ConfirmListener callback;

    public static DataSyncDownloadDialog newInstance() {
        return new DataSyncDownloadDialog();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        dismiss();
        // A zero cloud count asks for a second confirmation, and the listener runs only if the
        // user confirms that dialog.
        if (cloudBillCount == 0) {
            CommonDialog.newInstance("重要提示", "当前云备份不存在任何账单，请确定是否继续执行", "确定", "取消")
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
        } else {
            // With a non-empty backup the listener is called directly; with no callback set,
            // confirm only closes the dialog.
            if (callback != null) {
                callback.onConfirm();
            }
        }
    }

    /**
     * Returns this so it can be chained after newInstance(). The listener lives in a plain field,
     * so it is gone if the fragment is recreated.
     */
    public DataSyncDownloadDialog setCallback(ConfirmListener callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置DialogFragment的样式
        setStyle(1, R.style.AlertDialogStyle);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_data_sync_download, container, false);
        ButterKnife.bind(this, inflate);
        // The count request is sent on every view creation and needs a current user. A failure is
        // ignored, which leaves the layout's own texts and both counts at 0.
        HttpManager.getInstance().getBillCount(MyApplication.getInstance().getCurrentUser().getId(), new MyCallback<CommonBaseJson<Integer>>() {
            @Override
            public void onFailure(Throwable t) {

            }

            @Override
            public void onResponse(Response<CommonBaseJson<Integer>> response) {
                if (response.body() != null && response.body().getCode() == 0) {
                    // The response can arrive after the host activity has started finishing;
                    // returning here keeps the views of a closing screen untouched.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // Example: 120 local and 150 cloud bills give the "local bills missing,
                    // recommended" tip. 150 and 150, or 160 and 150, give the "local bills
                    // complete, not recommended" tip.
                    localBillCount = BillDao.countBillsForUser();
                    cloudBillCount = response.body().getResult();
                    billCount.setText(getString(R.string.bill_count_tip, localBillCount, cloudBillCount));
                    if (localBillCount < cloudBillCount) {
                        tipText.setText("当前本地账单缺失，建议执行此操作");
                    } else {
                        tipText.setText("当前本地账单完整，不建议执行此操作");
                    }
                }
            }
        });
        return inflate;
    }

    @Override
    public void onResume() {
        // Width is the screen width minus 30 dp. For example, a 1080 px screen at density 3 gives
        // 1080 − 90 = 990 px.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // 宽度为屏幕宽度减去两侧边距
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30.0F);
        // 使用ViewGroup.LayoutParams.WRAP_CONTENT自适应高度
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 重新设置Dialog的布局参数
        getDialog().getWindow().setAttributes(params);
        // Back and outside taps both close the dialog without calling the listener.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}

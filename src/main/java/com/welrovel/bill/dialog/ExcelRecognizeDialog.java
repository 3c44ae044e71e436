/*
 * Tells the user which source an imported spreadsheet was recognized as and asks whether to
 * continue. The type string goes through the arguments bundle from newInstance, is read in
 * onCreate, and selects the label and icon in onCreateView. An empty type turns the dialog into a
 * single-button notice. Both buttons call the listener first and then dismiss, and dismiss is
 * routed through dismissAllowingStateLoss.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.welrovel.bill.R;

import java.lang.reflect.Field;

/**
 * 识别Excel导入来自的app
 */
public class ExcelRecognizeDialog extends DialogFragment {

    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.left_btn)
    TextView leftBtn;
    @BindView(R.id.confirm)
    TextView confirm;

    /**
     * Restored from the arguments, so it survives fragment recreation; the listener field does not
     * and must be set again.
     */
    private String type;
    private OnExcelRecognizeListener listener;

    /**
     * type may be null, and onCreateView treats null the same as empty.
     */
    public static ExcelRecognizeDialog newInstance(String type) {
        ExcelRecognizeDialog dialog = new ExcelRecognizeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * With an empty type this button reads 取消 but still calls onConfirm.
     */
    @OnClick(R.id.confirm)
    void confirm() {
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    @OnClick(R.id.left_btn)
    void leftBtn() {
        if (listener != null) {
            listener.onLeftButtonClick();
        }
        dismiss();
    }

    public ExcelRecognizeDialog setListener(OnExcelRecognizeListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the dialog to be built through newInstance; otherwise getArguments returns null
        // here.
        type = getArguments().getString("type");
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_excel_recognize, container, false);
        ButterKnife.bind(this, view);
        // Any non-empty type gets two buttons, cancel and start import, before the switch picks
        // the label and icon.
        if (!TextUtils.isEmpty(type)) {
            leftBtn.setText("取消");
            leftBtn.setVisibility(View.VISIBLE);
            confirm.setText("开始导入");
            // Cases with no break between them share one label and icon. A non-empty type that
            // matches no case keeps the layout's default text and icon but still shows both
            // buttons.
            switch (type) {
                case "auto":
                    content.setText(getString(R.string.excel_from, "自动识别"));
                    icon.setImageResource(R.mipmap.ic_excel_recognize_null);
                    break;
                case "qianji":
                case "qianji_new":
                    content.setText(getString(R.string.excel_from, "钱迹"));
                    icon.setImageResource(R.mipmap.ic_excel_qianji);
                    break;
                case "wacai":
                    content.setText(getString(R.string.excel_from, "挖财"));
                    icon.setImageResource(R.mipmap.ic_excel_wacai);
                    break;
                case "yimu":
                case "yimu_export":
                case "yimu_transfer":
                    content.setText(getString(R.string.excel_from, "一木记账"));
                    icon.setImageResource(R.mipmap.ic_excel_yimu);
                    break;
                case "koudai":
                    content.setText(getString(R.string.excel_from, "口袋记账"));
                    icon.setImageResource(R.mipmap.ic_excel_koudai);
                    break;
                case "youqian":
                    content.setText(getString(R.string.excel_from, "网易有钱"));
                    icon.setImageResource(R.mipmap.ic_excel_youqian);
                    break;
                case "suishouji":
                case "suishouji2":
                    content.setText(getString(R.string.excel_from, "随手记"));
                    icon.setImageResource(R.mipmap.ic_excel_suishouji);
                    break;
                case "songshu":
                    content.setText(getString(R.string.excel_from, "松鼠记账"));
                    icon.setImageResource(R.mipmap.ic_excel_songshu);
                    break;
                case "bohe":
                    content.setText(getString(R.string.excel_from, "薄荷记账"));
                    icon.setImageResource(R.mipmap.ic_excel_bohe);
                    break;
                case "quanzi":
                    content.setText(getString(R.string.excel_from, "圈子记账"));
                    icon.setImageResource(R.mipmap.ic_excel_qzjz);
                    break;
                case "jizhangya":
                    content.setText(getString(R.string.excel_from, "记账鸭"));
                    icon.setImageResource(R.mipmap.ic_excel_jizhangya);
                    break;
                case "xiongmao":
                    content.setText(getString(R.string.excel_from, "熊猫记账"));
                    icon.setImageResource(R.mipmap.ic_excel_xiongmao);
                    break;
                case "miaomiao":
                    content.setText(getString(R.string.excel_from, "喵喵记账"));
                    icon.setImageResource(R.mipmap.ic_excel_miaomiao);
                    break;
                case "wechat":
                    content.setText(getString(R.string.excel_from, "微信"));
                    icon.setImageResource(R.mipmap.ic_excel_wechat);
                    break;
                case "mumu":
                    content.setText(getString(R.string.excel_from, "木木记账"));
                    icon.setImageResource(R.mipmap.ic_excel_mumu);
                    break;
                case "shayu":
                    content.setText(getString(R.string.excel_from, "鲨鱼记账"));
                    icon.setImageResource(R.mipmap.ic_excel_shayu);
                    break;
                case "timi":
                    content.setText(getString(R.string.excel_from, "Timi记账"));
                    icon.setImageResource(R.mipmap.ic_excel_timi);
                    break;
                case "youyu":
                    content.setText(getString(R.string.excel_from, "有鱼记账"));
                    icon.setImageResource(R.mipmap.ic_excel_youyu);
                    break;
                case "xiaoxing":
                    content.setText(getString(R.string.excel_from, "小星记账"));
                    icon.setImageResource(R.mipmap.ic_excel_xiaoxing);
                    break;
                case "alipay":
                case "alipay_mobile":
                case "alipay_mobile_two":
                    content.setText(getString(R.string.excel_from, "支付宝"));
                    icon.setImageResource(R.mipmap.ic_excel_alipay);
                    break;
                case "yiyu":
                    content.setText(getString(R.string.excel_from, "一羽记账"));
                    icon.setImageResource(R.mipmap.ic_excel_yiyu);
                    break;
                case "weijizhang":
                    content.setText(getString(R.string.excel_from, "微记账"));
                    icon.setImageResource(R.mipmap.ic_excel_wjz);
                    break;
                case "xiaoqing":
                    content.setText(getString(R.string.excel_from, "小青账"));
                    // This case reuses the generic icon that the auto-detect case also shows.
                    icon.setImageResource(R.mipmap.ic_excel_recognize_null);
                    break;
            }
        } else {
            // Empty type: an unknown-source label, and the confirm button becomes the only button,
            // relabelled 取消.
            content.setText(getString(R.string.excel_from, "未知"));
            icon.setImageResource(R.mipmap.ic_excel_recognize_null);
            leftBtn.setVisibility(View.GONE);
            confirm.setText("取消");
        }
        return view;
    }

    @Override
    public void onResume() {
        // 设置大小
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Screen width minus 60 dp. For example, 1080 px at density 3 gives 900 px.
        params.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(60);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(true);
        // Back and outside touches close the dialog without calling either listener method.
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    @Override
    public void dismiss() {
        // Allowing state loss lets the button handlers close the dialog even after the host has
        // saved its state, where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    /**
     * Adds the fragment through a plain commit instead of the base show. The reflection block resets
     * this dialog's dismissal flags, and any error there is printed and ignored.
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            Field mDismissedField = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissedField.setAccessible(true);
            mDismissedField.set(this, false);
            Field mShownByMeField = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMeField.setAccessible(true);
            mShownByMeField.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // commit schedules the add, so the dialog appears after the current main-thread work
        // finishes rather than inside show.
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.add(this, tag);
        fragmentTransaction.commit();
    }

    /**
     * onConfirm fires from the right button in both layouts; onLeftButtonClick fires only when the
     * left button is visible.
     */
    public interface OnExcelRecognizeListener {
        void onConfirm();
        void onLeftButtonClick();
    }
}

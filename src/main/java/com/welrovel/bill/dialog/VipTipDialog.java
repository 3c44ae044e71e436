/*
 * Shows a cancelable tip whose title and content come from the arguments set in newInstance.
 * Confirm closes the tip and opens OpenVipActivity. A tap on the background view only closes it.
 * onCreate reads the texts from the arguments and onCreateView writes them into the bound views,
 * so a recreated dialog shows the same texts.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.vip.OpenVipActivity;

public class VipTipDialog extends DialogFragment {

    /**
     * The texts go into the arguments bundle, which the framework restores on recreation, rather
     * than into fields.
     */
    public static VipTipDialog newInstance(String title, String content) {
        VipTipDialog vipTipDialog = new VipTipDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putString("content",content);
        vipTipDialog.setArguments(bundle);
        return vipTipDialog;
    }

    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.title)
    TextView title;

    /**
     * Filled in onCreate and applied in onCreateView, which runs after it.
     */
    String contentText;
    String titleText;

    @OnClick(R.id.background)
    void background() {
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        dismiss();
        // getActivity is read after dismiss, which is still valid while the fragment is attached.
        ActivityUtils.startActivity(getActivity(), OpenVipActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creation must go through newInstance: without arguments this bundle is null and the
        // reads below fail.
        Bundle bundle = getArguments();
        contentText = bundle.getString("content");
        titleText = bundle.getString("title");
        setStyle(STYLE_NO_TITLE, R.style.LoadingDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_vip_tip, container, false);
        ButterKnife.bind(this, view);
        content.setText(contentText);
        title.setText(titleText);
        return view;
    }

    @Override
    public void onResume() {
        // Both back press and an outside tap close the tip. The settings are made on the Dialog,
        // which exists by onResume.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }
}

/*
 * Shows a titled list of checkable rows with an optional description, and reports the rows to the
 * caller on confirm. newInstance stores the title, the description and copies of the checkboxes in
 * the fragment arguments. onCreate reads them back, and onCreateView fills the views and hands the
 * list to CheckboxAdapter. confirm passes that same list to the listener together with the dialog
 * and does not dismiss, so the listener decides when to close it.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.CheckboxAdapter;
import com.welrovel.bill.entity.CheckboxBean;
import com.welrovel.bill.view.MaxHeightRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CommonCheckListDialog extends DialogFragment {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.data_list)
    MaxHeightRecyclerView dataList;

    private CheckboxAdapter checkListAdapter;
    private OnCheckListConfirmListener confirmListener;
    /**
     * The same list object is given to the adapter and passed to the listener on confirm.
     */
    List<CheckboxBean> checkboxes;
    String titleText;
    String descText;

    public interface OnCheckListConfirmListener {
        void onConfirm(CommonCheckListDialog dialog, List<CheckboxBean> checkboxes);
    }

    /**
     * Builds a new bean from each bean's content and check flag, so the caller's own bean objects
     * are not the ones placed in the arguments and shown in the list.
     */
    private static ArrayList<CheckboxBean> copyCheckboxes(ArrayList<CheckboxBean> checkboxes) {
        ArrayList<CheckboxBean> copies = new ArrayList<>();
        for (CheckboxBean checkboxBean : checkboxes) {
            copies.add(new CheckboxBean(checkboxBean.getContent(), checkboxBean.isCheck()));
        }
        return copies;
    }

    public static CommonCheckListDialog newInstance(String title, String desc, ArrayList<CheckboxBean> checkboxes) {
        CommonCheckListDialog dialog = new CommonCheckListDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("desc", desc);
        // Values go into the fragment arguments rather than fields, so they are still there when
        // the fragment is recreated.
        bundle.putParcelableArrayList("content", copyCheckboxes(checkboxes));
        dialog.setArguments(bundle);
        return dialog;
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // With no listener set, a confirm click does nothing and the dialog stays open.
        if (confirmListener != null) {
            confirmListener.onConfirm(this, checkboxes);
        }
    }

    public CommonCheckListDialog setOnConfirmListener(OnCheckListConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Requires the arguments set by newInstance; a dialog built another way has none.
        checkboxes = bundle.getParcelableArrayList("content");
        titleText = bundle.getString("title");
        descText = bundle.getString("desc");
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_common_checkbox, container, false);
        ButterKnife.bind(this, view);
        title.setText(titleText);
        // TextUtils.isEmpty covers both null and "", and either one hides the description row.
        if (TextUtils.isEmpty(descText)) {
            desc.setVisibility(View.GONE);
        } else {
            desc.setText(descText);
        }
        dataList.setLayoutManager(new LinearLayoutManager(getContext()));
        checkListAdapter = new CheckboxAdapter(checkboxes);
        dataList.setAdapter(checkListAdapter);
        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Width is the screen width minus 60dp; height follows the content.
        params.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(60);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }
}

/*
 * Top-anchored message dialog showing a title and a body passed to newInstance. The two strings
 * travel in the fragment arguments, are read back in onCreate, and are put into the bound text
 * views in onCreateView. onResume disables back and outside touches, and no method here dismisses
 * the dialog, so the code that shows it must also dismiss it.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.Gravity;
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

public class TopInfoDialog extends DialogFragment {

    @BindView(R.id.content)
    TextView content;
    String contentText;

    @BindView(R.id.title)
    TextView title;
    String titleText;

    private boolean cancelable = true;

    /**
     * Storing the strings as arguments lets them be read again when the fragment is recreated.
     */
    public static TopInfoDialog newInstance(String title, String content) {
        TopInfoDialog dialog = new TopInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Only newInstance sets arguments; a dialog made through the constructor has none, and
        // this call throws.
        contentText = bundle.getString("content");
        titleText = bundle.getString("title");
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_top_info, container, false);
        ButterKnife.bind(this, view);
        content.setText(contentText);
        title.setText(titleText);
        return view;

    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // Leaves a 20dp margin, narrower than the 60dp the other dialogs use.
        layoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20.0F);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Pins the window to the top of the screen.
        layoutParams.gravity = Gravity.TOP;
        getDialog().getWindow().setAttributes(layoutParams);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        super.onResume();
    }
}

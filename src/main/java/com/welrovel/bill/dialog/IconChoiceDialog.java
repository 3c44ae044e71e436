/*
 * Lets the user pick an icon. A horizontal grid is filled with icon paths fetched through
 * HttpManager, and tapping one dismisses the dialog and reports the path to the optional
 * IconPickListener. The other buttons report an empty string, close the dialog, or launch the
 * gallery or icon search with request code 11 on the host activity and then close. The listener is
 * read at each pick, so it can be set with the chainable setPickListener any time before the first
 * tap.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.GalleryActivity;
import com.welrovel.bill.activity.search.IconSearchActivity;
import com.welrovel.bill.adapter.AccountBookIconAdapter;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * @Description :图标选择
 */
public class IconChoiceDialog extends SwitchColorDialog {

    @BindView(R.id.icon_list)
    RecyclerView iconList;
    @BindView(R.id.local_icon)
    TextView localIcon;
    @BindView(R.id.upload_icon)
    TextView uploadIcon;
    /**
     * Created empty in setupIconList and filled later by the network response.
     */
    private AccountBookIconAdapter iconAdapter;
    private IconChoiceDialog.IconPickListener pickListener;

    /** 图标选择监听 */
    public interface IconPickListener {
        void onIconPicked(String iconPath);
    }

    public static IconChoiceDialog newInstance() {
        return new IconChoiceDialog();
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
        View view = inflater.inflate(R.layout.dialog_icon_choice, container, false);
        ButterKnife.bind(this, view);

        setupIconList();

        return view;
    }

    private void setupIconList() {
        // Three spans with HORIZONTAL orientation give three rows that scroll sideways.
        iconList.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.HORIZONTAL, false));
        ((SimpleItemAnimator) iconList.getItemAnimator()).setSupportsChangeAnimations(false);
        // Starting with an empty list lets the grid be attached before the request returns.
        iconAdapter = new AccountBookIconAdapter(new ArrayList<>());
        iconList.setAdapter(iconAdapter);
        // Each icon tap goes through onIconPicked, so adapter picks and this dialog share the same
        // dismiss-then-notify path.
        iconAdapter.setOnIconSelectedListener(this::onIconPicked);
        HttpManager.getInstance().getBookIcon(new MyCallback<CommonBaseJson<List<String>>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<List<String>>> response) {
                // Only a non-null body with code 0 replaces the list; any other code, a null body
                // or a failure leaves the grid empty and says so.
                if (response.body() != null && response.body().getCode() == 0) {
                    List<String> strings = response.body().getResult();
                    iconAdapter.setList(strings);
                } else {
                    ToastUtils.showShort("获取图标失败，请检查网络后重试");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showShort("获取图标失败，请检查网络后重试");
            }
        });
    }

    /**
     * Dismisses first and then notifies; with no listener set, a pick only closes the dialog.
     */
    private void onIconPicked(String info) {
        dismissIfShowing();
        if (pickListener != null) {
            pickListener.onIconPicked(info);
        }
    }

    /**
     * The listener receives "" instead of a path, and dismissal comes after the notification, the
     * reverse of onIconPicked.
     */
    @OnClick(R.id.set_default)
    void setDefault() {
        if (pickListener != null) {
            pickListener.onIconPicked("");
        }
        dismissIfShowing();
    }

    @OnClick(R.id.btn_close)
    void cancel() {
        dismissIfShowing();
    }

    @OnClick(R.id.local_icon)
    void localIcon() {
        // The extras ask the gallery for a single image (maxChoiceNum 1), with crop on and preview
        // off; requestInfo carries explanatory text for it.
        Bundle bundle = new Bundle();
        bundle.putBoolean("crop", true);
        bundle.putBoolean("preview", false);
        bundle.putInt("maxChoiceNum", 1);
        bundle.putString("requestInfo", "获取相册中的图片，设置账本账户分类图标，其他场景下，将用于添加账单附件、识别本地二维码、主题设置、头像设置、识别图片账单");
        // The result for code 11 goes to the host activity, not to this dialog, which is dismissed
        // right after launching; uploadIcon uses the same code, so the receiver cannot tell the
        // two sources apart by code alone.
        ActivityLauncher.startActivityForResultWithExtras(getActivity(), GalleryActivity.class, bundle, 11);
        dismissIfShowing();
    }

    @OnClick(R.id.upload_icon)
    void uploadIcon() {
        // Same request code 11 as localIcon, with no extras.
        ActivityLauncher.startActivityForResult(getActivity(), IconSearchActivity.class, 11);
        dismissIfShowing();
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Subtracts w(60) here, where the tip dialogs subtract w(40).
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    /**
     * Returns this so the call can be chained after newInstance(); with null, picks become plain
     * dismissals.
     */
    public IconChoiceDialog setPickListener(IconPickListener pickListener) {
        this.pickListener = pickListener;
        return this;
    }

    /**
     * Calls dismiss only while getDialog() reports isShowing, so calling this after the dialog has closed does
     * nothing.
     */
    private void dismissIfShowing() {
        if (getDialog().isShowing()) {
            dismiss();
        }
    }
}

/*
 * Dialog that names a custom theme share, chooses between sharing with friends only and sharing
 * with everyone, and sends the result to the server. The caller passes either an existing
 * ThemeShare, which makes confirm update that share, or a ThemeChild, which makes confirm create a
 * new share from the locally stored custom theme. When both are set, the ThemeShare wins. The
 * share_to_friend and share_to_all handlers keep the two check images and the shareAll flag in
 * step, and confirm sends that flag. Each successful request dismisses the dialog and posts
 * ShareDeletedEvent.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.google.gson.Gson;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.theme.share.ThemeShareCodeActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.ThemeCustomAction;
import com.welrovel.bill.database.action.ThemeShareSelfAction;
import com.welrovel.bill.database.entity.ThemeCustom;
import com.welrovel.bill.entity.ThemeChild;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.ThemeShare;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.ActivityLauncher;

import com.welrovel.bill.event.ShareDeletedEvent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class ThemeShareTypeDialog extends DialogFragment {

    @BindView(R.id.share_to_friend_check)
    ImageView shareToFriendCheck;
    @BindView(R.id.share_to_all_check)
    ImageView shareToAllCheck;
    @BindView(R.id.name)
    EditText nameText;
    @BindView(R.id.tip_text)
    TextView tipText;

    /**
     * Called only after a successful update; creating a new share never calls it.
     */
    private UpdateListener updateListener;

    /**
     * Scope chosen in the dialog; false means friends only. It starts false, is copied from an
     * existing share in onCreateView, and is what confirm sends.
     */
    private boolean shareAll = false;

    /**
     * When non-null, confirm updates this share on the server instead of creating one, and it
     * changes this same object.
     */
    private ThemeShare themeShare;

    /**
     * Source of the prefilled name and of the theme id used to look up the custom theme when
     * creating a share; it must be set whenever themeShare is null.
     */
    ThemeChild themeChild;

    public static ThemeShareTypeDialog newInstance() {
        return new ThemeShareTypeDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_theme_share_type, container, false);
        ButterKnife.bind(this, view);
        // An existing share prefills both the scope images and the name. A theme child only
        // prefills the name and leaves the scope at friends only.
        if (themeShare != null) {
            shareAll = themeShare.isShareAll();
            if (shareAll) {
                shareToFriendCheck.setImageResource(R.mipmap.ic_not_check);
                shareToAllCheck.setImageResource(R.mipmap.ic_check);
            } else {
                shareToFriendCheck.setImageResource(R.mipmap.ic_check);
                shareToAllCheck.setImageResource(R.mipmap.ic_not_check);
            }
            nameText.setText(themeShare.getName());
            nameText.setSelection(nameText.getText().length());
        } else if (themeChild != null) {
            // A name longer than 10 characters is cut to its first 9. For example, a 12-character
            // theme name is prefilled with 9 characters, which passes the 10-character check in
            // confirm.
            if (themeChild.getName().length() > 10) {
                 nameText.setText(themeChild.getName().substring(0, 9));
            } else {
                nameText.setText(themeChild.getName());
            }
            nameText.setSelection(nameText.getText().length());
        }

        return view;
    }

    @Override
    public void onResume() {
        // The window is sized here rather than in onCreateView because the dialog window is only
        // ready to take layout params by this point; width is the value from ScreenUtils.getScreenWidth() minus 60
        // from ConvertUtils.dp2px.
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60.0F);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);
        // Back and an outside touch both close the dialog, but neither hides the keyboard as
        // cancel does.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    @OnClick(R.id.share_to_friend)
    void shareToFriend() {
        shareToFriendCheck.setImageResource(R.mipmap.ic_check);
        shareToAllCheck.setImageResource(R.mipmap.ic_not_check);
        shareAll = false;
        // The tip is hidden whenever friends only is picked and shown when everyone is picked.
        tipText.setVisibility(View.GONE);
    }

    @OnClick(R.id.share_to_all)
    void shareToAll() {
        shareToFriendCheck.setImageResource(R.mipmap.ic_not_check);
        shareToAllCheck.setImageResource(R.mipmap.ic_check);
        shareAll = true;
        tipText.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.cancel)
    void cancel() {
        // Hides the keyboard first so it does not stay open over the host screen after the dialog
        // goes away.
        KeyboardUtils.hideSoftInput(nameText);
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // One fixed account email is refused before any input is checked, with a toast saying
        // trial accounts cannot share themes.
        if ("trial@account.example".equals(MyApplication.getInstance().getCurrentUser().getEmail())) {
            ToastUtils.showShort("体验账号无法共享主题");
            return;
        }
        String name = nameText.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入名称");
            return;
        }
        // Ten characters are allowed; eleven or more are refused with a toast.
        if (name.length() > 10) {
            ToastUtils.showShort("名称长度不超过10");
            return;
        }

        KeyboardUtils.hideSoftInput(nameText);

        if (themeShare == null) {
            // Needs themeChild. The share is built from the custom theme stored under its theme
            // id, and a missing theme stops here with a "theme does not exist" toast.
            ThemeCustom themeCustom = ThemeCustomAction.findThemeCustom(themeChild.getThemeId());
            if (themeCustom == null) {
                ToastUtils.showShort("主题不存在");
                return;
            }
            // This local share shadows the field, so the callback below reads the object that was
            // sent. The dialog's themeShare field stays null.
            ThemeShare themeShare = new ThemeShare();
            themeShare.setName(name);
            themeShare.setShareAll(shareAll);
            themeShare.setUserId(MyApplication.getInstance().getCurrentUser().getId());
            // The whole custom theme is serialized to JSON with Gson and sent as the share info.
            themeShare.setShareInfo(new Gson().toJson(themeCustom));
            // 分享
            HttpManager.getInstance().addThemeShare(themeShare, new MyCallback<CommonBaseJson<ThemeShare>>() {
                @Override
                public void onFailure(Throwable t) {
                    ToastUtils.showShort("分享失败，请检查网络后重试");
                }

                @Override
                public void onResponse(Response<CommonBaseJson<ThemeShare>> response) {
                    // On an unsuccessful HTTP response body() may be null, so the status message
                    // is shown then.
                    if (!response.isSuccessful() || response.body().getCode() != 0) {
                        ToastUtils.showShort("分享失败:" + (response.body() != null ? response.body().getMsg() : response.message()));
                        return;
                    }
                    // The returned share, carrying its share code, is handed to
                    // ThemeShareCodeActivity under the key of ThemeShare's simple class name.
                    ThemeShare share = response.body().getResult();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(ThemeShare.class.getSimpleName(), share);
                    ActivityLauncher.startActivityWithExtras(getActivity(), ThemeShareCodeActivity.class, bundle);
                    // 仅分享给好友时，在本地记录分享码
                    if (!themeShare.isShareAll()) {
                        // The stored entry pairs the local theme id with the code the server
                        // returned.
                        ThemeShareSelfAction.addThemeShare(themeCustom.getThemeId(), share.getShareCode());
                    }

                    dismiss();
                    // The same event is posted after an update below.
                    EventBus.getDefault().post(new ShareDeletedEvent());

                    // Reads the dialog's current flag rather than the sent share; public shares
                    // get a toast saying to wait for review.
                    if (shareAll) {
                        ToastUtils.showShort("分享成功，请等待审核");
                    }
                }
            });
        } else {
            // 修改
            themeShare.setName(name);
            // The caller's object is changed before the request, so it holds the new name and
            // scope even if the update fails.
            themeShare.setShareAll(shareAll);
            HttpManager.getInstance().updateThemeShare(themeShare, new MyCallback<CommonBaseJson<ThemeShare>>() {
                @Override
                public void onFailure(Throwable t) {
                    ToastUtils.showShort("设置失败，请检查网络后重试");
                }

                @Override
                public void onResponse(Response<CommonBaseJson<ThemeShare>> response) {
                    // Same failure handling as the create path, with a "setting failed" prefix.
                    if (!response.isSuccessful() || response.body().getCode() != 0) {
                        ToastUtils.showShort("设置失败:" + (response.body() != null ? response.body().getMsg() : response.message()));
                        return;
                    }
                    // The listener runs only after the server accepted the change, and before
                    // dismissal.
                    if (updateListener != null) {
                        updateListener.update();
                    }
                    dismiss();
                    EventBus.getDefault().post(new ShareDeletedEvent());
                }
            });
        }

    }

    public interface UpdateListener {
        void update();
    }

    /**
     * Setters return the dialog so calls can be chained before show. They must run before
     * onCreateView to affect the prefill.
     */
    public ThemeShareTypeDialog setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
        return this;
    }

    public ThemeShareTypeDialog setThemeChild(ThemeChild themeChild) {
        this.themeChild = themeChild;
        return this;
    }

    public ThemeShareTypeDialog setThemeShare(ThemeShare themeShare) {
        this.themeShare = themeShare;
        return this;
    }
}

/*
 * Lists the members of an account book, each row with an edit button that opens a popup menu. The
 * menu offered depends on removable and on whether the row is the current user: remove, exit, or
 * remark. Remove and exit each confirm in a dialog and then call removeMember, which reports
 * success through MemberRemovedListener. Remarks are saved locally through UserInfoActions.
 * setAccountBook must be called before either confirmation dialog runs, because both read the
 * book.
 */
package com.welrovel.bill.adapter;

import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.UserInfoActions;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.UserInfo;
import com.welrovel.bill.dialog.BottomEditDialog;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.popup.CustomMenuPopupManager;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.view.RoundImage.RoundedImageView;

import androidx.annotation.NonNull;

import java.util.List;

import retrofit2.Response;

public class MemberListAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    /**
     * When true, every row offers the remove menu, including the current user's own row. When
     * false, the current user gets the exit menu and everyone else gets the remark menu.
     */
    private boolean removable;
    private AccountBook accountBook;
    /**
     * Optional; removeMember checks it for null before notifying.
     */
    private MemberRemovedListener listener;

    public MemberListAdapter(List<UserInfo> data, boolean removable) {
        super(R.layout.item_member, data);
        this.removable = removable;
    }

    private boolean onMenuItemClick(UserInfo user, MenuItem item) {
        // Sends the chosen menu id to its dialog and always returns true, consuming the click; any
        // other id does nothing.
        switch (item.getItemId()) {
            case R.id.member_remove:
                showRemoveDialog(user);
                break;
            case R.id.member_remark:
                showRemarkDialog(user);
                break;
            case R.id.member_exit:
                showExitDialog(user);
                break;
        }
        return true;
    }

    private void showExitDialog(UserInfo user) {
        // Reads the book name, so accountBook must already be set. The fragment manager comes from
        // casting the context, so it must be an AppCompatActivity.
        CommonDialog.newInstance("提示", "确认退出账本：" + accountBook.getBookName(), "退出", "取消")
                .setListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        // 退出账本
                        removeMember(user);
                    }

                    @Override
                    public void cancel() {

                    }
                }).show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "tip");
    }

    private void showRemarkDialog(UserInfo user) {
        // The editor opens pre-filled with the member's current remark.
        BottomEditDialog bottomEditDialog = new BottomEditDialog(getContext(), "添加备注", user.getRemark(),
                "请输入备注", InputType.TYPE_CLASS_TEXT);
        bottomEditDialog.setCallback(new BottomEditDialog.BottomEditListener() {
            @Override
            public void onSave(String text) {
                // Empty text and text longer than 20 characters are rejected with a toast and the
                // remark stays unchanged; 20 characters pass and 21 fail.
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showShort("备注不能为空");
                    return;
                }
                if (text.length() > 20) {
                    ToastUtils.showShort("备注长度不能超过20");
                    return;
                }
                // The remark is saved and the whole list is redrawn, so the name reappears as
                // name(remark).
                user.setRemark(text);
                // 更新用户备注
                UserInfoActions.saveUser(user);
                notifyDataSetChanged();
            }

            @Override
            public void onDismiss(String flag) {

            }
        }).show();
    }

    private void showRemoveDialog(UserInfo user) {
        CommonDialog.newInstance("提示", "确认移除用户：" + user.getName(), "移除", "取消")
                .setListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        // 移除用户
                        removeMember(user);
                    }

                    @Override
                    public void cancel() {

                    }
                }).show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "tip");
    }

    /**
     * Both removal and leaving the book go through this one deletion request. The listener fires
     * only when the server replies with code 0. Failures and other codes show a short toast.
     */
    private void removeMember(UserInfo user) {
        // Sends the book's user id, the book id and the target member's id. In the exit case the
        // target is the current user.
        HttpManager.getInstance().deleteAccountMember(accountBook.getUserId(), accountBook.getAccountBookId(),
                user.getUserId(), new MyCallback<CommonBaseJson<String>>() {

                    @Override
                    public void onFailure(Throwable t) {
                        ToastUtils.showShort("操作失败，请重试");
                    }

                    @Override
                    public void onResponse(Response<CommonBaseJson<String>> response) {
                        // A missing body counts as failure, and so does any code other than 0.
                        if (response.body() != null && response.body().getCode() == 0) {
                            if (listener != null) {
                                listener.onMemberRemoved(user);
                            }
                        } else {
                            ToastUtils.showShort("操作失败，请重试");
                        }
                    }
                });
    }

    private void showPopupMenu(View view, UserInfo user) {
        CustomMenuPopupManager popupManager = new CustomMenuPopupManager(getContext());
        if (removable) {
            popupManager.inflateMenu(R.menu.member_menu_remove);
        } else {
            // The row's user id is compared with the logged-in user's id from MyApplication.
            if (user.getUserId() == MyApplication.getInstance().getCurrentUser().getId()) {
                popupManager.inflateMenu(R.menu.member_menu_exit);
            } else {
                popupManager.inflateMenu(R.menu.member_menu_remark);
            }
        }
        popupManager.setListener(item -> onMenuItemClick(user, item));
        popupManager.showAt(view);
    }

    private void onEditClick(UserInfo user, View view) {
        showPopupMenu(view, user);
    }

    public void setAccountBook(AccountBook accountBook) {
        this.accountBook = accountBook;
    }

    public void setListener(MemberRemovedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull UserInfo user) {
        // The current user's row gets the (我) suffix and never shows a remark. Other rows show
        // name(remark) when a remark exists and the bare name otherwise.
        if (user.getUserId() == MyApplication.getInstance().getCurrentUser().getId()) {
            holder.setText(R.id.name, user.getName() + "(我)");
        } else {
            if (TextUtils.isEmpty(user.getRemark())) {
                holder.setText(R.id.name, user.getName());
            } else {
                holder.setText(R.id.name, user.getName() + "(" + user.getRemark() + ")");
            }
        }
        AppHelper.loadRoundImage(getContext(), user.getHeadImg(), (RoundedImageView) holder.findView(R.id.photo));

        // 显示编辑按钮
        holder.setVisible(R.id.user_edit, true);
        // The listener is rebound on each bind so it acts on the member the row currently shows.
        holder.findView(R.id.user_edit).setOnClickListener(v -> onEditClick(user, v));
    }

    public interface MemberRemovedListener {
        void onMemberRemoved(UserInfo user);
    }
}

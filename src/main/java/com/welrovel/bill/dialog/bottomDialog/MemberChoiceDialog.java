/*
 * Shows a bottom sheet of members from UserInfoActions.getMyUsers plus the current user, and
 * reports the tapped member to a listener. The sheet is kept in a field so that the item click
 * handler can close it.
 */
package com.welrovel.bill.dialog.bottomDialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.MemberChoiceAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.UserInfoActions;
import com.welrovel.bill.database.entity.UserInfo;
import com.welrovel.bill.http.entity.User;
import com.welrovel.bill.view.SheetDialog;

import java.util.ArrayList;
import java.util.List;

public class MemberChoiceDialog {

    public interface OnMemberSelectedListener {
        void onMemberSelected(UserInfo userInfo);
    }

    private MemberChoiceAdapter adapter;

    /**
     * Overwritten on each showMemberDialog call, so a click dismisses the sheet shown most
     * recently.
     */
    private BottomSheetDialog dialog;

    public void showMemberDialog(Context context, OnMemberSelectedListener listener) {
        SheetDialog sheetDialog;
        if (MyApplication.getInstance().isNightMode()) {
            sheetDialog = new SheetDialog(context, R.style.SheetDialogStyleNight);
        } else {
            sheetDialog = new SheetDialog(context, R.style.SheetDialogStyle);
        }
        dialog = sheetDialog;
        View bottomView = View.inflate(context, R.layout.dialog_choice_member, null);
        RecyclerView memberList = bottomView.findViewById(R.id.member_list);
        memberList.setLayoutManager(new LinearLayoutManager(context));
        // A null result becomes an empty list, so the current user can still be listed.
        List<UserInfo> myUsers = UserInfoActions.getMyUsers();
        if (myUsers == null) {
            myUsers = new ArrayList<>();
        }
        User user = MyApplication.getInstance().getCurrentUser();
        // Builds a UserInfo from the signed-in user, which is appended at the end unless
        // myUsers.contains reports a match.
        UserInfo userInfo = new UserInfo();
        userInfo.setName(user.getName());
        userInfo.setHeadImg(user.getHeadImg());
        userInfo.setUserId(user.getId());
        if (!myUsers.contains(userInfo)) {
            myUsers.add(userInfo);
        }
        adapter = new MemberChoiceAdapter(myUsers);
        memberList.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> onMemberClick(listener, quickAdapter, view, position));

        sheetDialog.setContentView(bottomView);
        final float expanded = 0.5f;
        BottomSheetBehavior.from((View) bottomView.getParent()).setPeekHeight((int)(ScreenUtils.getScreenHeight() * expanded));
        sheetDialog.setCancelable(true);
        sheetDialog.setCanceledOnTouchOutside(true);
        sheetDialog.show();
    }

    /**
     * Dismisses first and then reports the item at the position in the adapter's data; with a null
     * listener the tap only closes the sheet.
     */
    private void onMemberClick(OnMemberSelectedListener listener, BaseQuickAdapter quickAdapter, View view, int position) {
        dialog.dismiss();
        if (listener != null) {
            listener.onMemberSelected((UserInfo) quickAdapter.getData().get(position));
        }
    }
}

/*
 * Handles the answer to the delete-category dialog. A checked box deletes the category's bills;
 * otherwise a category chooser opens so the bills can be moved before the category is deleted. It
 * holds the activity and the bill list, which the pick listeners reach through it.
 */
package com.welrovel.bill.activity.category;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.dialog.CategoryChoiceDialog;
import com.welrovel.bill.dialog.CommonCheckboxDialog;

import java.util.List;

class BillMoveCheckListener implements CommonCheckboxDialog.CheckboxDialogListener {

    final AddChildCategoryActivity activity;
    final List billList;

    BillMoveCheckListener(AddChildCategoryActivity activity, List billList) {
        this.activity = activity;
        this.billList = billList;
    }

    @Override
    public void onConfirm(boolean isChecked) {
        if (isChecked) {
            activity.deleteBillsInBackground(billList);
        } else {
            // Under the income parent, the chooser opens with one flag set and is answered by
            // ParentCategoryPickListener; elsewhere it opens with another flag set and
            // ChildCategoryPickListener answers.
            if (activity.parentCategory.getCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                CategoryChoiceDialog.newInstance(true, false, false, MyApplication.getInstance().getAccountBook().getAccountBookId())
                        .setListener(new ParentCategoryPickListener(this))
                        .show(activity.getSupportFragmentManager(), "category_choice");
            } else {
                CategoryChoiceDialog.newInstance(false, true, false, MyApplication.getInstance().getAccountBook().getAccountBookId())
                        .setListener(new ChildCategoryPickListener(this))
                        .show(activity.getSupportFragmentManager(), "category_choice");
            }
        }
    }

    @Override
    public void cancel() {
    }
}

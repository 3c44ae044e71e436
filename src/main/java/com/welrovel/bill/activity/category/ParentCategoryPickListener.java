/*
 * Receives the chooser's answer when the category being deleted sits under the income parent. The
 * chosen parent, or parent and child, becomes the bills' new category before the background move
 * and the deletion that follows it.
 */
package com.welrovel.bill.activity.category;

import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.dialog.CategoryChoiceDialog;

class ParentCategoryPickListener implements CategoryChoiceDialog.CategoryChoiceListener {

    final BillMoveCheckListener checkListener;

    ParentCategoryPickListener(BillMoveCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public void onParentCategorySelected(int categoryId) {
        checkListener.activity.moveBillsInBackground(
                checkListener.billList,
                ParentCategoryActions.findCategoryById(categoryId),
                null
        );
    }

    @Override
    public void onChildCategorySelected(int categoryId, int childCategoryId) {
        // Choosing the category that is about to be deleted only shows a toast, so the bills are
        // never moved into it.
        if (childCategoryId == checkListener.activity.editingCategory.getCategoryId()) {
            ToastUtils.showShort("请选择一个不同的分类");
            return;
        }
        checkListener.activity.moveBillsInBackground(
                checkListener.billList,
                ParentCategoryActions.findCategoryById(categoryId),
                ChildCategoryHelper.findByCategoryId(childCategoryId)
        );
    }
}

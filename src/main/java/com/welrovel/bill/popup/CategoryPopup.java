/*
 * Shows a centred popup for picking a category, with a pay tab (type 0) and an income tab (type
 * 1). The pay tab lists parent category ids from ParentCategoryActions, and the income tab lists
 * ids from ChildCategoryHelper under INCOME_CATEGORY_ID. Both tabs drop the ids hidden for the
 * current bookId. When the selected item has children, a -1 entry is put into the id list at the
 * end of the selected item's row, in rows of six for pay and five for income. The choice is
 * reported through CategorySelectListener as a (parentId, childId) pair, where the income tab
 * always reports INCOME_CATEGORY_ID as the parent, and the popup is then dismissed.
 */
package com.welrovel.bill.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.bill.R;
import com.welrovel.bill.adapter.auto.AutoCategoryPagerAdapter;
import com.welrovel.bill.adapter.auto.AutoCategoryMultiAdapter;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.ChildCategoryHelper;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class CategoryPopup {

    /**
     * Defaults to 0 until setBookId is called. Every hidden-id lookup uses it.
     */
    private long bookId;
    private PopupWindow popupWindow;

    private ViewGroup view;

    private AutoCategoryMultiAdapter adapter;

    /**
     * -1 means nothing is selected. In the income tab this holds the tapped income id, not a true
     * parent.
     */
    private int selectCategoryId = -1;
    private int subCategoryId = -1;
    private CategorySelectListener categorySelectListener;

    /**
     * Set to 0 by the pay button and 1 by the income button. It decides which list is built and
     * which parent id gets reported.
     */
    private int type = 0;

    TextView payBtn;
    TextView incomeBtn;

    public CategoryPopup(Context mContext) {
        initPop(mContext);
    }

    private void initPop(Context mContext) {
        // ITEM_SCALE is static, so this setting applies to the AutoCategoryPagerAdapter class
        // across the process, not only to this popup.
        AutoCategoryPagerAdapter.ITEM_SCALE = 1f;
        view = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.popup_choice_category, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        RecyclerView categoryList = view.findViewById(R.id.category_list);
        payBtn = view.findViewById(R.id.pay_btn);
        incomeBtn = view.findViewById(R.id.income_btn);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 6);
        categoryList.setLayoutManager(gridLayoutManager);
        // The adapter calls this with a child id. It is stored, reported with the current parent
        // (or INCOME_CATEGORY_ID in the income tab), and the popup then closes without waiting for
        // confirm.
        adapter = new AutoCategoryMultiAdapter(false, categoryId -> {
            subCategoryId = categoryId;
            if (categorySelectListener != null) {
                if (type == 0) {
                    categorySelectListener.onCategorySelected(selectCategoryId, subCategoryId);
                } else {
                    categorySelectListener.onCategorySelected(CategoryDefaults.INCOME_CATEGORY_ID, subCategoryId);
                }
            }
            dismiss();
        });
        // Items whose type is 1 take one of the six columns. Any other item type fills the whole
        // row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemType(adapter.getData(), position) == 1) {
                    return 1;
                } else {
                    return 6;
                }
            }
        });
        // The data holds Integer ids. In the pay tab a parent tap clears the child. In the income
        // tab the tapped id also becomes the child, so confirming right away still reports a real
        // id. The list is then rebuilt so the -1 entry moves to the new selection's row.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            int parentId = (int) baseQuickAdapter.getData().get(position);
            selectCategoryId = parentId;
            if (type == 0) {
                subCategoryId = -1;
            } else {
                subCategoryId = parentId;
            }
            adapter.setSelectedParentId(selectCategoryId);
            adapter.setSelectedChildId(-1);
            if (type == 0) {
                refreshTopCategories();
            } else {
                refreshSubCategories();
            }
        });
        categoryList.setAdapter(adapter);
        // Each tab restyles both buttons, switches type and then resetSelection picks the first
        // visible item of the new tab.
        payBtn.setOnClickListener(v -> {
            payBtn.setTextColor(SkinCompatResources.getColor(mContext, R.color.black));
            payBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            payBtn.getPaint().setFakeBoldText(true);
            incomeBtn.setTextColor(SkinCompatResources.getColor(mContext, R.color.grey));
            incomeBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            incomeBtn.getPaint().setFakeBoldText(false);
            type = 0;
            resetSelection();
        });
        incomeBtn.setOnClickListener(v -> {
            payBtn.setTextColor(SkinCompatResources.getColor(mContext, R.color.grey));
            payBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            payBtn.getPaint().setFakeBoldText(false);
            incomeBtn.setTextColor(SkinCompatResources.getColor(mContext, R.color.black));
            incomeBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            incomeBtn.getPaint().setFakeBoldText(true);

            type = 1;
            resetSelection();
        });

        // Reports whatever is selected right now. In the pay tab, confirming just after a parent
        // tap reports childId -1.
        view.findViewById(R.id.confirm_btn).setOnClickListener(v -> {
            if (categorySelectListener != null) {
                if (type == 0) {
                    categorySelectListener.onCategorySelected(selectCategoryId, subCategoryId);
                } else {
                    categorySelectListener.onCategorySelected(CategoryDefaults.INCOME_CATEGORY_ID, subCategoryId);
                }
            }
            dismiss();
        });
    }

    private void resetSelection() {
        // Needs at least one visible id in the chosen tab, because get(0) is called on the
        // filtered list.
        if (type == 0) {
            adapter.setExpense(false);
            // 收支一级分类
            List<Integer> categories = new ArrayList<>(ParentCategoryActions.categoryIds);
            // Hidden ids are removed from the copy made above, so the shared
            // ParentCategoryActions.categoryIds list is left unchanged.
            if (ParentCategoryActions.categoryIdsByHideBook.get(bookId) != null) {
                categories.removeAll(ParentCategoryActions.categoryIdsByHideBook.get(bookId));
            }
            selectCategoryId = categories.get(0);
            subCategoryId = -1;
            adapter.setSelectedParentId(selectCategoryId);
            adapter.setSelectedChildId(subCategoryId);
            refreshTopCategories();
        } else {
            adapter.setExpense(true);
            List<Integer> categoryIds = ChildCategoryHelper.listAvailableIds(bookId, CategoryDefaults.INCOME_CATEGORY_ID);
            // The hidden-id key is the book id with the digit 9 appended; for example, bookId 12
            // gives "129".
            String map = bookId + "" + 9;
            if (ChildCategoryHelper.hideBookKeyToIds.get(map) != null) {
                categoryIds.removeAll(ChildCategoryHelper.hideBookKeyToIds.get(map));
            }

            selectCategoryId = categoryIds.get(0);
            // Setting the child equal to the parent means the income tab always has an id to
            // report, even before a child is tapped.
            subCategoryId = selectCategoryId;
            adapter.setSelectedParentId(selectCategoryId);
            adapter.setSelectedChildId(-1);
            refreshSubCategories();
        }
    }

    private void refreshSubCategories() {
        // Same filtering as the income branch of resetSelection, but done on a copy of the id
        // list.
        List<Integer> categories = new ArrayList<>(ChildCategoryHelper.listAvailableIds(bookId, CategoryDefaults.INCOME_CATEGORY_ID));
        String map = bookId + "" + 9;
        if (ChildCategoryHelper.hideBookKeyToIds.get(map) != null) {
            categories.removeAll(ChildCategoryHelper.hideBookKeyToIds.get(map));
        }
        // With no selection in the list, or a selection that has no children, the plain list is
        // shown and no -1 entry is added.
        if (!categories.contains(selectCategoryId)) {
            adapter.setList(categories);
            return;
        }
        if (ChildCategoryHelper.listAvailableChildIds(bookId, selectCategoryId).isEmpty()) {
            adapter.setList(categories);
            return;
        }
        int size = categories.size();
        // Rounds the selection's 1-based position up to a multiple of five and caps it at the list
        // size. Example: with 8 ids and the selection at index 2, 3/5 rounds up to 1, giving
        // position 5. With the selection at index 6, 7/5 rounds up to 2, so 10 is capped at 8 and
        // the entry is appended.
        int index = categories.indexOf(selectCategoryId) + 1;
        double p = (double) index / 5;
        int position = (int) Math.ceil(p) * 5;
        categories.add(Math.min(position, size), -1);
        adapter.setList(categories);
    }

    /**
     * 刷新顶部
     */
    private void refreshTopCategories() {
        List<Integer> categories = new ArrayList<>(ParentCategoryActions.categoryIds);
        if (ParentCategoryActions.categoryIdsByHideBook.get(bookId) != null) {
            categories.removeAll(ParentCategoryActions.categoryIdsByHideBook.get(bookId));
        }
        // No -1 entry is added when the selection is not visible, has no name in
        // ChildCategoryHelper.nameById, or has no available children for this book.
        if (!categories.contains(selectCategoryId) || !ChildCategoryHelper.nameById.containsKey(selectCategoryId) || ChildCategoryHelper.listAvailableIds(bookId, selectCategoryId).isEmpty()) {
            adapter.setList(categories);
            return;
        }
        int size = categories.size();
        // Same rounding with rows of six. Example: with 10 ids and the selection at index 0,
        // position 6 puts the entry after the first row. With the selection at index 7, 8/6 rounds
        // up to 2, so 12 is capped at 10 and the entry is appended.
        int index = categories.indexOf(selectCategoryId) + 1;
        double p = (double) index / 6;
        int position = (int) Math.ceil(p) * 6;
        categories.add(Math.min(position, size), -1);
        adapter.setList(categories);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void showAtCenter(View anchorView) {
        dismiss();
        // The anchor only supplies the window; the popup is centred in that window whatever the
        // anchor's position.
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }

    public void setSelectListener(CategorySelectListener selectListener) {
        this.categorySelectListener = selectListener;
    }

    public void setSelection(int selectCategoryId, int selectSubCategoryId) {
        // For an income selection, the child is mapped to its parent through parentChildIdById,
        // falling back to the child id itself. This does not change type or the tab styling, and
        // it does not push the ids into the adapter; setBookId does that.
        if (selectCategoryId == CategoryDefaults.INCOME_CATEGORY_ID) {
            this.selectCategoryId = ChildCategoryHelper.parentChildIdById.getOrDefault(selectSubCategoryId, selectSubCategoryId);
            this.subCategoryId = selectSubCategoryId;
            refreshSubCategories();
        } else {
            this.selectCategoryId = selectCategoryId;
            this.subCategoryId = selectSubCategoryId;
            refreshTopCategories();
        }
    }

    /**
     * Besides storing the book, this copies the current selection into the adapter and rebuilds
     * the list for the active tab.
     */
    public void setBookId(long bookId) {
        this.bookId = bookId;
        adapter.setSelectedParentId(selectCategoryId);
        adapter.setSelectedChildId(subCategoryId);
        if (type == 0) {
            refreshTopCategories();
        } else {
            refreshSubCategories();
        }
    }

    public interface CategorySelectListener {
        void onCategorySelected(int parentId, int childId);
    }
}

/*
 * Drives a list of category ids in which each -1 entry marks the expanded child-grid row and every
 * other entry is a parent tile, rendered by two item providers. The selected parent and child ids,
 * the book id and the expense flag live here, and both providers read them back through
 * getAdapter() while binding, so callers set them before refreshing the list.
 */
package com.welrovel.bill.adapter.auto;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class AutoCategoryMultiAdapter extends BaseProviderMultiAdapter<Integer> {

    private int selectedParentId;
    private int selectedChildId;

    private long bookId;

    private boolean isExpense;

    public AutoCategoryMultiAdapter(boolean isExpense, AutoChildCategoryProvider.OnChildSelectListener onChildSelectListener) {
        this.isExpense = isExpense;
        addItemProvider(new AutoParentCategoryProvider());
        AutoChildCategoryProvider childCategoryProvider = new AutoChildCategoryProvider();
        childCategoryProvider.setOnChildSelectListener(onChildSelectListener);
        addItemProvider(childCategoryProvider);
    }

    public long getBookId() {
        return bookId;
    }

    public int getSelectedChildId() {
        return selectedChildId;
    }

    public int getSelectedParentId() {
        return selectedParentId;
    }

    public boolean isExpense() {
        return isExpense;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setSelectedChildId(int selectedChildId) {
        this.selectedChildId = selectedChildId;
    }

    public void setSelectedParentId(int selectedParentId) {
        this.selectedParentId = selectedParentId;
    }

    public void setExpense(boolean expense) {
        isExpense = expense;
    }

    @Override
    public int getItemType(@NotNull List<? extends Integer> data, int position) {
        // The entry is unboxed, so a null entry throws NullPointerException. The values 2 and 1
        // match the view types declared by the child and parent providers.
        if (data.get(position) == -1) {
            return 2;
        } else {
            return 1;
        }
    }
}

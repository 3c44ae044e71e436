/*
 * Shows account books as a list where tapping a row adds or removes that book from a selection,
 * marked by a tick icon. convert draws the name and bill count and shows the tick only for books
 * already in selectedBooks. The click handler changes the tick and the list together, so they stay
 * in step. Callers read the result with getSelectedBooks or preset it with setSelectedBooks.
 */
package com.welrovel.bill.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.AccountBookManager;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class AccountBookChoiceAdapter2 extends BaseQuickAdapter<AccountBookManager, BaseViewHolder> {

    private List<AccountBookManager> selectedBooks = new ArrayList<>();

    public AccountBookChoiceAdapter2(List<AccountBookManager> data) {
        super(R.layout.item_export_choice_book, data);
    }

    /**
     * 处理账本选择的逻辑
     */
    private void toggleBookSelection(BaseViewHolder helper, AccountBookManager item, View view) {
        // The tick's current visibility decides which way the tap goes: a ticked row loses its
        // book, an unticked row gains it, and the tick is flipped directly without a rebind.
        if (helper.findView(R.id.tick).getVisibility() == View.VISIBLE) {
            selectedBooks.remove(item);
            helper.setGone(R.id.tick, true);
        } else {
            selectedBooks.add(item);
            helper.setVisible(R.id.tick, true);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull AccountBookManager item) {
        helper.setText(R.id.name, item.getAccountBookName());
        helper.setText(R.id.num, "共" + item.getBillNum() + "条账单");
        // Lookup uses the list's contains, so a match depends on how AccountBookManager defines
        // equality.
        if (selectedBooks.contains(item)) {
            helper.setVisible(R.id.tick, true);
        } else {
            helper.setGone(R.id.tick, true);
        }
        helper.findView(R.id.total_layout).setOnClickListener(view -> toggleBookSelection(helper, item, view));
    }

    public List<AccountBookManager> getSelectedBooks() {
        return selectedBooks;
    }

    /**
     * Keeps the passed list itself, then rebinds every row so the ticks match it.
     */
    public void setSelectedBooks(List<AccountBookManager> selectedBooks) {
        this.selectedBooks = selectedBooks;
        this.notifyDataSetChanged();
    }
}

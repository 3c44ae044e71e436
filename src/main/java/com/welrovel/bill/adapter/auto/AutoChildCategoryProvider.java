/*
 * Binds the -1 row of AutoCategoryMultiAdapter as a six-column grid of child categories under the
 * selected parent. Each bind reads the book id, expense flag, selected parent and selected child
 * from the outer adapter and builds a fresh AutoChildTypeAdapter over the ids it looks up. A click
 * in that grid updates the inner adapter's highlight, writes the chosen id back to the outer
 * adapter as selectedChildId, and then notifies the optional OnChildSelectListener.
 */
package com.welrovel.bill.adapter.auto;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.ChildCategoryHelper;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class AutoChildCategoryProvider extends BaseItemProvider<Integer> {

    private OnChildSelectListener listener;

    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_auto_all_child_category;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, Integer data) {
        if (MyApplication.getInstance().isNightMode()) {
            holder.findView(R.id.background).setBackground(SkinCompatResources.getDrawable(getContext(), R.drawable.shape_bg_dark_grey));
        } else {
            holder.findView(R.id.background).setBackground(SkinCompatResources.getDrawable(getContext(), R.drawable.shape_bg_gray));
        }

        RecyclerView recyclerView = (RecyclerView)holder.findView(R.id.data_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
        // With no item animator, the two notifyItemChanged calls made on a click redraw the old
        // and new cells in place instead of animating the change.
        recyclerView.setItemAnimator(null);

        List<Integer> ids;
        if (((AutoCategoryMultiAdapter) getAdapter()).isExpense()) {
            ids = ChildCategoryHelper.listAvailableChildIds(((AutoCategoryMultiAdapter) getAdapter()).getBookId(), ((AutoCategoryMultiAdapter) getAdapter()).getSelectedParentId());
        } else {
            ids = ChildCategoryHelper.listAvailableIds(((AutoCategoryMultiAdapter) getAdapter()).getBookId(), ((AutoCategoryMultiAdapter) getAdapter()).getSelectedParentId());
        }
        AutoChildTypeAdapter adapter = new AutoChildTypeAdapter(ids);
        adapter.setSelectedType(((AutoCategoryMultiAdapter) getAdapter()).getSelectedChildId());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter1, view, position) -> onChildClick(adapter, adapter1, view, position));
    }

    /**
     * The old selected index must be notified before setSelectedPosition overwrites it. Notifying
     * both the old and the new index makes the previously highlighted cell drop its selected style
     * and the clicked cell take it on.
     */
    private void onChildClick(AutoChildTypeAdapter adapter, BaseQuickAdapter adapter1, View view, int position) {
        Integer categoryId = (Integer) adapter1.getData().get(position);
        adapter.setSelectedType(categoryId);
        // 刷新旧的选中项和新的选中项
        adapter.notifyItemChanged(adapter.getSelectedPosition());
        adapter.notifyItemChanged(position);
        adapter.setSelectedPosition(position);
        ((AutoCategoryMultiAdapter) getAdapter()).setSelectedChildId(categoryId);
        if (listener != null) {
            listener.onChildSelect(categoryId);
        }
    }

    public interface OnChildSelectListener {
        void onChildSelect(int childId);
    }

    public void setOnChildSelectListener(OnChildSelectListener listener) {
        this.listener = listener;
    }
}

package provider;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.BillChildTypeAdapter;
import com.welrovel.bill.adapter.CategoryPagerAdapter;
import com.welrovel.bill.adapter.MultiTypeSortAdapter;
import com.welrovel.bill.database.action.ChildCategoryHelper;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类网格中的二级分类展开行（view type 2，数据为 -1）：选中一级分类的二级分类，末尾为新增格（-998）
 */
public class SortItemProvider extends BaseItemProvider<Integer> {

    /**
     * categoryId 为点中的二级分类或新增格，count 为该一级分类下的二级分类数
     */
    public interface ClickListener {
        void onClick(int categoryId, int count);
    }

    private ClickListener clickListener;

    private boolean checkable;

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
        MultiTypeSortAdapter adapter = (MultiTypeSortAdapter) getAdapter();
        RecyclerView recyclerView = holder.getView(R.id.data_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.setItemAnimator(null);
        List<Integer> ids;
        if (adapter.isMultiSelect()) {
            ids = new ArrayList<>(ChildCategoryHelper.listAvailableChildIds(adapter.getTimestamp(), adapter.getDataType()));
        } else {
            ids = new ArrayList<>(ChildCategoryHelper.listAvailableIds(adapter.getTimestamp(), adapter.getDataType()));
        }
        int count = ids.size();
        ids.add(CategoryPagerAdapter.ADD_CHILD_ITEM);
        BillChildTypeAdapter childAdapter = new BillChildTypeAdapter(ids);
        childAdapter.setSelectedTypeId(adapter.getLayoutType());
        recyclerView.setAdapter(childAdapter);
        childAdapter.setOnItemClickListener((quickAdapter, view, position) -> {
            int categoryId = ids.get(position);
            if (categoryId != CategoryPagerAdapter.ADD_CHILD_ITEM) {
                // 移动选中标记：旧格与新格各刷新一次
                adapter.setLayoutType(categoryId);
                childAdapter.setSelectedTypeId(categoryId);
                childAdapter.notifyItemChanged(childAdapter.getSelectedPosition());
                childAdapter.notifyItemChanged(position);
                childAdapter.setSelectedPosition(position);
            }
            if (clickListener != null) {
                clickListener.onClick(categoryId, count);
            }
        });
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }
}

package provider;

import android.view.View;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.utils.ImageUtils;

import org.jetbrains.annotations.NotNull;

import java.util.HashSet;
import java.util.Set;

/**
 * 排序列表中的分类项（view type 1）：分类名称和图标，可选中
 */
public class SortItemProvider extends BaseItemProvider<Integer> {

    public interface ClickListener {
        void onClick(int categoryId);
    }

    private ClickListener clickListener;

    private boolean checkable;

    private final Set<Integer> checkedIds = new HashSet<>();

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_category_share_icon_choice;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, Integer data) {
        holder.setText(R.id.name, ParentCategoryActions.categoryNames.get(data));
        ImageUtils.setCategoryImage(getContext(), holder.getView(R.id.icon), ParentCategoryActions.getCurrentIconUrl(data));
        holder.setBackgroundResource(R.id.icon, checkable && checkedIds.contains(data) ? R.drawable.shape_type_select : R.drawable.shape_type_normal);
    }

    @Override
    public void onClick(@NotNull BaseViewHolder helper, @NotNull View view, Integer data, int position) {
        if (checkable) {
            if (!checkedIds.remove(data)) {
                checkedIds.add(data);
            }
            getAdapter().notifyItemChanged(position);
        }
        if (clickListener != null) {
            clickListener.onClick(data);
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }
}

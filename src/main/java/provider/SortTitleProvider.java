package provider;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.CategoryPagerAdapter;
import com.welrovel.bill.adapter.MultiTypeSortAdapter;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.utils.ImageUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * 分类网格中的一级分类格（view type 1）：名称、图标、选中状态，有二级分类时显示展开标记；
 * -999 为添加、-997 为编辑格。type 大于 0 时为图标边长（px）
 */
public class SortTitleProvider extends BaseItemProvider<Integer> {

    private final int type;

    public SortTitleProvider() {
        this(0);
    }

    public SortTitleProvider(int type) {
        this.type = type;
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_auto_parent_category;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, Integer data) {
        MultiTypeSortAdapter adapter = (MultiTypeSortAdapter) getAdapter();
        ImageView icon = holder.getView(R.id.icon);
        if (type > 0) {
            ViewGroup.LayoutParams params = icon.getLayoutParams();
            params.width = type;
            params.height = type;
            icon.setLayoutParams(params);
        }
        holder.setGone(R.id.icon_more, true);
        holder.setBackgroundResource(R.id.icon, R.drawable.shape_type_normal);
        holder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.textColorBlack));
        if (data == CategoryPagerAdapter.ADD_PARENT_ITEM) {
            holder.setText(R.id.name, "添加");
            ImageUtils.setIconImageForVip(getContext(), icon, "ic_add_asset");
            return;
        }
        if (data == CategoryPagerAdapter.EDIT_ITEM) {
            holder.setText(R.id.name, "编辑");
            ImageUtils.setIconImageForVip(getContext(), icon, "ic_more_setting");
            return;
        }
        // 收入分类为 9 的二级分类，支出分类为一级分类
        List<Integer> childIds;
        if (adapter.isMultiSelect()) {
            holder.setText(R.id.name, ChildCategoryHelper.nameById.get(data));
            ImageUtils.setIconImageForVip(getContext(), icon, ChildCategoryHelper.getIconUrlById(data));
            childIds = ChildCategoryHelper.listAvailableChildIds(adapter.getTimestamp(), data);
        } else {
            holder.setText(R.id.name, ParentCategoryActions.categoryNames.get(data));
            ImageUtils.setIconImageForVip(getContext(), icon, ParentCategoryActions.getCurrentIconUrl(data));
            childIds = ChildCategoryHelper.listAvailableIds(adapter.getTimestamp(), data);
        }
        if (data == adapter.getDataType()) {
            holder.setBackgroundResource(R.id.icon, R.drawable.shape_type_select);
            holder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.colorPrimaryText));
        }
        holder.setGone(R.id.icon_more, childIds.isEmpty());
    }
}

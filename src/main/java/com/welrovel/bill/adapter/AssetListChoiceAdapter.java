/*
 * Binds asset-list groups as collapsible rows, each with a header and a vertical child list driven
 * by AssetChoiceAdapter3. The group's type, 1 to 4, picks which of four externally set selection
 * lists the child adapter receives. The getters return those same list objects, so callers can
 * read the selections back. Expanding and collapsing work by setting the row's own height: 40dp
 * for the header alone, or 40dp plus the measured child list.
 */
package com.welrovel.bill.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.AssetListInfo;
import com.welrovel.bill.entity.AssetListParent;
import com.welrovel.bill.utils.HeightAnimation;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class AssetListChoiceAdapter extends BaseQuickAdapter<AssetListParent, BaseViewHolder> {

    // 选中的数据
    private List<AssetListInfo> type1Items;
    private List<AssetListInfo> type3Items;
    private List<AssetListInfo> type2Items;
    private List<AssetListInfo> type4Items;

    public AssetListChoiceAdapter(List<AssetListParent> data) {
        super(R.layout.item_asset_list_choice, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull AssetListParent item) {
        holder.setText(R.id.group_name, item.getName());
        RecyclerView childList = (RecyclerView) holder.findView(R.id.child_list);
        childList.setLayoutManager(new LinearLayoutManager(getContext()));
        AssetChoiceAdapter3 childAdapter = new AssetChoiceAdapter3(new ArrayList<>());
        childList.setAdapter(childAdapter);

        // A type outside 1–4 leaves the child adapter without a selection list.
        switch (item.getType()) {
            case 1:
                childAdapter.setSelectedItems(type1Items);
                break;
            case 2:
                childAdapter.setSelectedItems(type2Items);
                break;
            case 3:
                childAdapter.setSelectedItems(type3Items);
                break;
            case 4:
                childAdapter.setSelectedItems(type4Items);
                break;
        }

        childAdapter.setList(item.getAssetListInfoList());
        // 设置点击事件，点击时动画显示或移除数据
        holder.findView(R.id.total_layout).setOnClickListener(v -> {
            // The clicked view is ignored. Each tap runs the same toggle, so taps alternate
            // between expanding and collapsing based on the current height.
            onTotalLayoutClick(holder, childList, v);
        });
        // Called once on bind; the height is first reset to the header height so every bind
        // starts from the same collapsed state.
        holder.getView(R.id.total_layout).getLayoutParams().height = ConvertUtils.dp2px(40);
        // The height was just set to 40dp, which is under the 50dp threshold, so this call always
        // takes the expand branch. A freshly bound group therefore shows its child list and the
        // down arrow.
        toggleChildList(holder.getView(R.id.total_layout), childList, holder.getView(R.id.arrow));
    }

    private void onTotalLayoutClick(BaseViewHolder holder, RecyclerView childList, View v) {
        toggleChildList(holder.getView(R.id.total_layout), childList, holder.getView(R.id.arrow));
    }

    private void toggleChildList(View totalLayout, View childList, ImageView arrow) {
        HeightAnimation animation = new HeightAnimation(totalLayout);
        // A zero duration makes the height jump to the target instead of changing over time.
        animation.setDuration(0);
        // The cast needs total_layout's params to be RecyclerView.LayoutParams, which holds when
        // it is the row's root view.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) totalLayout.getLayoutParams();
        // The 50dp threshold sits above the 40dp collapsed height. Any height up to it counts as
        // collapsed, and anything larger counts as expanded.
        if (layoutParams.height <= ConvertUtils.dp2px(50)) {
            // Measures the child list at most screen-wide with unbounded height to get its full
            // content height. At 3x density, a 360px list gives a target of 120 + 360 = 480px.
            childList.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            animation.setHeightRange(layoutParams.height, ConvertUtils.dp2px(40) + childList.getMeasuredHeight());
            arrow.setImageResource(R.mipmap.ic_more_down);
        } else {
            animation.setHeightRange(layoutParams.height, ConvertUtils.dp2px(40));
            arrow.setImageResource(R.mipmap.ic_more);
        }
        totalLayout.startAnimation(animation);
    }

    public void setType1Items(List<AssetListInfo> type1Items) {
        this.type1Items = type1Items;
    }

    public void setType3Items(List<AssetListInfo> type3Items) {
        this.type3Items = type3Items;
    }

    public void setType2Items(List<AssetListInfo> type2Items) {
        this.type2Items = type2Items;
    }

    public void setType4Items(List<AssetListInfo> type4Items) {
        this.type4Items = type4Items;
    }

    public List<AssetListInfo> getType1Items() {
        return type1Items;
    }

    public List<AssetListInfo> getType3Items() {
        return type3Items;
    }

    public List<AssetListInfo> getType2Items() {
        return type2Items;
    }

    public List<AssetListInfo> getType4Items() {
        return type4Items;
    }
}

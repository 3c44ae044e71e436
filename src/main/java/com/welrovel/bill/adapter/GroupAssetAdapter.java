/*
 * Shows asset groups as collapsible rows, each holding a nested list of its assets. A tap on a
 * group animates its height between a fixed collapsed height and that height plus the nested
 * list's full height, then reports the new height to an ExpandListener. The assetId set through
 * setAssetId is passed to every nested adapter as its book id.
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
import com.welrovel.bill.entity.AssetParent;
import com.welrovel.bill.entity.StockAssetParent;
import com.welrovel.bill.utils.HeightAnimation;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class GroupAssetAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    /**
     * Passed to each child adapter as its book id during convert.
     */
    private long assetId;
    private ExpandListener expandListener;

    public GroupAssetAdapter(List<Object> data) {
        super(R.layout.item_group_asset_show, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull Object assetParent) {
        // Each bind builds a new layout manager and a new child adapter, so a recycled row never
        // shows the previous group's children.
        RecyclerView childList = holder.findView(R.id.child_list);
        childList.setLayoutManager(new LinearLayoutManager(getContext()));
        AssetChoiceAdapter5 assetChoiceAdapter = new AssetChoiceAdapter5(new ArrayList<>());
        assetChoiceAdapter.setBookId(assetId);
        childList.setAdapter(assetChoiceAdapter);
        // Items must be AssetParent or StockAssetParent. Anything else reaches the cast in the
        // else branch and throws ClassCastException.
        if (assetParent instanceof AssetParent) {
            AssetParent parent = (AssetParent) assetParent;
            holder.setText(R.id.group_name, parent.getName());
            assetChoiceAdapter.setList(new ArrayList<>(parent.getAssetList()));
        } else {
            StockAssetParent parent = (StockAssetParent) assetParent;
            holder.setText(R.id.group_name, parent.getName());
            assetChoiceAdapter.setList(new ArrayList<>(parent.getStockList()));
        }
        // The listener captures this bind's childList so that the measurement uses the current
        // children.
        holder.findView(R.id.total_layout).setOnClickListener(v -> onGroupClick(holder, childList, v));
    }

    private void onGroupClick(BaseViewHolder holder, RecyclerView childList, View v) {
        View totalView = holder.getView(R.id.total_layout);
        ImageView arrow = holder.getView(R.id.arrow);
        toggleExpand(totalView, childList, arrow);
    }

    /**
     * The collapsed height is ConvertUtils.dp2px(35); at or below it the group expands by the child list's
     * measured height, otherwise it collapses back.
     */
    private void toggleExpand(View totalView, View childList, ImageView arrow) {

        HeightAnimation heightAnimation = new HeightAnimation(totalView);
        // A zero duration applies the target height at once rather than over time.
        heightAnimation.setDuration(0L);
        int height;
        // The current height decides the direction. For example, at density 3, dp2px(35) is 105
        // px; a collapsed row of 105 px with children measuring 300 px expands to 405 px.
        if (totalView.getHeight() <= ConvertUtils.dp2px(35)) {
            // The child list is measured AT_MOST against ScreenUtils.getScreenWidth() with unbounded height, giving
            // its full content height.
            childList.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            heightAnimation.setHeightRange(totalView.getHeight(), ConvertUtils.dp2px(35) + childList.getMeasuredHeight());
            arrow.setImageResource(R.mipmap.ic_more_down);
            // The listener receives the target height, not the height at the start of the
            // animation.
            height = ConvertUtils.dp2px(35) + childList.getMeasuredHeight();
        } else {
            // Any height above the collapsed height, including a partly expanded one, collapses to
            // exactly dp2px(35).
            heightAnimation.setHeightRange(totalView.getHeight(), ConvertUtils.dp2px(35));
            arrow.setImageResource(R.mipmap.ic_more);
            height = ConvertUtils.dp2px(35);
        }
        totalView.startAnimation(heightAnimation);
        if (expandListener != null) {
            expandListener.onHeightChanged(height);
        }
    }

    public long getAssetId() {
        return assetId;
    }

    /**
     * Changing the id rebinds every row through notifyDataSetChanged(), which passes it to each child adapter as its
     * book id.
     */
    public void setAssetId(long assetId) {
        this.assetId = assetId;
        notifyDataSetChanged();
    }

    public void setExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    public interface ExpandListener {
        void onHeightChanged(int height);
    }
}

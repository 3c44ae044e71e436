/*
 * Shows asset groups as rows that the user can expand, each holding a nested list of its assets.
 * Every bind builds a fresh GroupAssetAdapter for the group's asset list and hands it the
 * adapter's bookId. Tapping a row toggles its total_layout between a 35dp header and the header
 * plus the measured child list. The child adapter can also report a new content height through its
 * expand listener, which resizes the row. setBookId rebinds all rows so that every nested adapter
 * receives the new id.
 */
package com.welrovel.bill.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.AssetShowParent;
import com.welrovel.bill.utils.HeightAnimation;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class AssetGroupAdapter extends BaseQuickAdapter<AssetShowParent, BaseViewHolder> {

    /**
     * Passed to each nested GroupAssetAdapter via setAssetId; changing it only takes effect
     * through setBookId, which triggers a rebind.
     */
    private long bookId;

    public AssetGroupAdapter(List<AssetShowParent> assetShowParentList) {
        super(R.layout.item_asset_list_show, assetShowParentList);
    }

    private void onExpandClick(BaseViewHolder holder, RecyclerView childList, View v) {
        animateExpand(holder.getView(R.id.total_layout), childList, holder.getView(R.id.arrow));
    }

    /**
     * A row is treated as collapsed when its current height is at most 35dp. The child list is
     * measured first (width capped at the screen width, height unbounded) to learn its full
     * height. For example, at density 3 a child list measuring 240px expands the row from 105px to
     * 105 + 240 = 345px. Otherwise the row shrinks back to 35dp. The arrow icon is swapped to
     * match the new state.
     */
    private void animateExpand(View totalLayoutView, View childListView, ImageView arrowImageView) {
        HeightAnimation expandAni = new HeightAnimation(totalLayoutView);
        // A zero duration makes the height change happen at once instead of gliding.
        expandAni.setDuration(0);
        if (totalLayoutView.getHeight() <= SizeUtils.dp2px(35)) {
            childListView.measure(
                    View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            expandAni.setHeightRange(totalLayoutView.getHeight(), SizeUtils.dp2px(35) + childListView.getMeasuredHeight());
            arrowImageView.setImageResource(R.mipmap.ic_more_down);
        }else {
            expandAni.setHeightRange(totalLayoutView.getHeight(), SizeUtils.dp2px(35));
            arrowImageView.setImageResource(R.mipmap.ic_more);
        }
        totalLayoutView.startAnimation(expandAni);
    }

    /**
     * Resizes the row to the 35dp header plus the height the nested adapter reports, starting from
     * the row's current height.
     */
    private void animateHeight(View totalLayoutView, int height) {
        HeightAnimation expandAni = new HeightAnimation(totalLayoutView);
        expandAni.setDuration(0);
        expandAni.setHeightRange(totalLayoutView.getHeight(), SizeUtils.dp2px(35) + height);
        totalLayoutView.startAnimation(expandAni);
    }

    private void onChildHeightChanged(BaseViewHolder viewHolder, int height) {
        animateHeight(viewHolder.getView(R.id.total_layout), height);
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
        notifyDataSetChanged();
    }

    public long getBookId() {
        return bookId;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull AssetShowParent assetShowParent) {
        baseViewHolder.setText(R.id.group_name, assetShowParent.getName());
        RecyclerView childList = baseViewHolder.findView(R.id.child_list);
        childList.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new nested adapter per bind keeps one group's assets and listener from leaking into a
        // recycled row; the id is set before data arrives so the rows bind with it.
        GroupAssetAdapter adapter = new GroupAssetAdapter(new ArrayList<>());
        adapter.setAssetId(bookId);
        childList.setAdapter(adapter);
        // The listener captures this holder, so height reports from the nested list resize this
        // row's total_layout.
        adapter.setExpandListener(height -> onChildHeightChanged(baseViewHolder, height));
        adapter.setNewData(assetShowParent.getAssetListInfoList());
        baseViewHolder.findView(R.id.total_layout).setOnClickListener(v -> onExpandClick(baseViewHolder, childList, v));
    }
}

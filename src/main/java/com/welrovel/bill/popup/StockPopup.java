/*
 * Shows stock search results in a dropdown under an anchor view and reports the tapped
 * StockSearchInfo through StockSelectListener. showStocks can be called again with each new result
 * list: an empty list hides the popup, a new anchor dismisses it first, and otherwise the list is
 * replaced and the popup shown. The popup is not focusable, so input focus stays with the window
 * underneath while the results are showing.
 */
package com.welrovel.bill.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.bill.R;
import com.welrovel.bill.adapter.StockSearchAdapter;
import com.welrovel.bill.entity.StockSearchInfo;
import com.welrovel.bill.view.MaxHeightRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class StockPopup {

    private PopupWindow popupWindow;

    private StockSearchAdapter adapter;

    private StockSelectListener selectListener;

    private View anchorView;

    public StockPopup(Activity mContext) {
        initPop(mContext);
    }

    private void initPop(Activity mContext) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.popup_select_stock, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // Because it is not focusable, the popup does not take focus or key input away from the
        // view the user is working with.
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        RecyclerView recyclerView = (MaxHeightRecyclerView) view.findViewById(R.id.data_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new StockSearchAdapter(new ArrayList<>());
        // A tap reports the item, if a listener is set, and always dismisses the popup.
        adapter.setOnItemClickListener((baseQuickAdapter, itemView, position) -> {
            if (selectListener != null) {
                selectListener.onStockSelected((StockSearchInfo) baseQuickAdapter.getData().get(position));
            }
            popupWindow.dismiss();
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 在控件下方显示
     */
    private void showDropDown() {
        if (anchorView == null) {
            return;
        }
        // PopupWindow ignores showAsDropDown while it is already showing, so repeated calls with
        // the same anchor only update the list in place.
        popupWindow.showAsDropDown(anchorView);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void showStocks(View anchorView, List<StockSearchInfo> datas) {
        // The datas list must not be null. An empty list hides the popup instead of showing an
        // empty dropdown.
        if (datas.size() == 0) {
            dismiss();
        } else {
            // A showing popup does not move, so it is dismissed when the anchor changes, letting
            // showDropDown open it under the new anchor.
            if (anchorView != this.anchorView) {
                dismiss();
                this.anchorView = anchorView;
            }
            adapter.setList(datas);
            showDropDown();
        }
    }


    public void setSelectListener(StockSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface StockSelectListener {

        void onStockSelected(StockSearchInfo selectStock);
    }
}

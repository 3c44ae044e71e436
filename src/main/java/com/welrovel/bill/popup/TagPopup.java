/*
 * Shows a suggestion popup of past remarks taken from bills, transfers or lends, and reports the
 * tapped item's remark through RemarkListener. Every public show method does nothing unless
 * SettingAction.isRemarkTipEnabled() is true. Each one reloads remarkObjects from the DAOs and
 * then opens the popup either as a dropdown under the anchor or at the window's bottom-start
 * corner with offsets. showForType and showForCategory store the anchor, keyboard height and
 * vertical offset that showAllLends, showAllTransfers, showCategoryItems and showItemsOfType use
 * later. Both placement paths dismiss first and stay hidden when the list is empty.
 */
package com.welrovel.bill.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.RemarkAdapter;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Lend;
import com.welrovel.bill.database.entity.Transfer;
import com.welrovel.bill.view.MaxHeightRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TagPopup {

    private PopupWindow popupWindow;

    private ViewGroup view;

    private RelativeLayout root;

    private RemarkAdapter remarkAdapter;

    private RemarkListener remarkListener;

    private View anchorView;
    /**
     * Kept together with verticalOffset so the later show methods can place the popup without
     * being passed the values again.
     */
    private int keyboardHeight;
    private int verticalOffset;
    /**
     * Replaced with a new list on each load, and the same list is handed to the adapter.
     */
    private List<Object> remarkObjects = new ArrayList<>();

    public TagPopup(Activity mContext) {
        initPop(mContext);
    }

    private void initPop(Activity mContext) {
        view = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.popup_select_tag, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // Not focusable, so the keyboard and focus stay with the field the user is typing into.
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // Only showLendOptions and showTransferOptions set this background, and nothing resets it,
        // so later bottom-anchored shows keep it.
        root = view.findViewById(R.id.background);
        RecyclerView recyclerView = (MaxHeightRecyclerView) view.findViewById(R.id.tag_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        remarkAdapter = new RemarkAdapter(new ArrayList<>());
        remarkAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            if (remarkListener != null) {
                // Bill, Transfer and Lend each give their remark. Any other item reports nothing,
                // but the popup still dismisses.
                Object object = baseQuickAdapter.getData().get(position);
                if (object instanceof Bill) {
                    remarkListener.onRemarkSelected(((Bill) object).getRemark());
                } else if (object instanceof Transfer) {
                    remarkListener.onRemarkSelected(((Transfer) object).getRemark());
                } else if (object instanceof Lend) {
                    remarkListener.onRemarkSelected(((Lend) object).getRemark());
                }
            }
            popupWindow.dismiss();
        });
        recyclerView.setAdapter(remarkAdapter);
    }

    /**
     * 在控件下方显示
     */
    private void showDropDown() {
        // Dismissing before the check means an empty result hides a popup that is already showing.
        dismiss();
        if (anchorView == null || remarkObjects == null || remarkObjects.size() <= 0) {
            return;
        }
        // 获取自身展开的高度
        view.measure(0, 0);
        popupWindow.showAsDropDown(anchorView);
    }

    /**
     * 在左下角按偏移显示
     */
    private void showAtAnchor(boolean isCenter) {
        // Gravity BOTTOM measures y upward from the window's bottom edge, so the popup sits above
        // the keyboard and the anchor. Example: a keyboard of 800px, a vertical offset of 20px and
        // a 120px anchor put the popup's bottom 940px up. The x offset is 70dp when centred and
        // 10dp otherwise.
        dismiss();
        if (anchorView == null || remarkObjects == null || remarkObjects.size() <= 0) {
            return;
        }
        // 获取自身展开的高度
        view.measure(0, 0);
        // 在控件上方显示
        popupWindow.showAtLocation(anchorView, Gravity.START | Gravity.BOTTOM, ConvertUtils.dp2px(isCenter ? 70.0F : 10.0F), verticalOffset + keyboardHeight + anchorView.getHeight());
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void loadItemsForCategory(int categoryId, int childCategoryId) {
        // The bill remarks for the category and child category replace the previous list entirely.
        remarkObjects = new ArrayList<>();
        remarkObjects.addAll(BillDao.findRecentRemarks(categoryId, childCategoryId));
        remarkAdapter.setList(remarkObjects);
    }

    public void loadItems(int type, String remark, long bookId) {
        remarkObjects = new ArrayList<>();
        // With an empty remark, only types 3 and 4 load anything. Types 1 and 2 get an empty list,
        // which keeps the popup hidden.
        if (TextUtils.isEmpty(remark)) {
            if (type == 3) {
                List<Transfer> transfers = TransferDao.searchRecentRemarks(remark);
                remarkObjects.addAll(transfers);
            } else if (type == 4) {
                List<Lend> lends = LendDao.findRemarkSuggestions(remark);
                remarkObjects.addAll(lends);
            }
        } else {
            // bookId narrows only the bill search. Types other than 1 to 4 load nothing.
            if (type == 1 || type == 2) {
                List<Bill> bills = BillDao.searchRemarks(remark, bookId);
                remarkObjects.addAll(bills);
            } else if (type == 3) {
                List<Transfer> transfers = TransferDao.searchRecentRemarks(remark);
                remarkObjects.addAll(transfers);
            } else if (type == 4) {
                List<Lend> lends = LendDao.findRemarkSuggestions(remark);
                remarkObjects.addAll(lends);
            }
        }
        remarkAdapter.setList(remarkObjects);
    }

    public void setRemarkListener(RemarkListener remarkListener) {
        this.remarkListener = remarkListener;
    }

    public interface RemarkListener {
        void onRemarkSelected(String remark);
    }

    public void showForType(int type, View anchorView, String remark, int keyboardHeight, int verticalOffset, long bookId) {
        if (SettingAction.isRemarkTipEnabled()) {
            loadItems(type, remark, bookId);
            this.anchorView = anchorView;
            this.keyboardHeight = keyboardHeight;
            this.verticalOffset = verticalOffset;
            // The state is stored before showing, because showAtAnchor reads it. Types 1 and 2 use
            // the 70dp horizontal offset.
            showAtAnchor(type == 1 || type == 2);
        }
    }

    public void showForCategory(View anchorView, int categoryId, int childCategoryId, int keyboardHeight, int verticalOffset) {
        if (SettingAction.isRemarkTipEnabled()) {
            loadItemsForCategory(categoryId, childCategoryId);
            this.anchorView = anchorView;
            this.keyboardHeight = keyboardHeight;
            this.verticalOffset = verticalOffset;
            showAtAnchor(true);
        }
    }
    /**
     * Loads lends. It uses the anchor, offsets and keyboard height left over from the last show
     * call.
     */
    public void showAllLends(){
        if (SettingAction.isRemarkTipEnabled()) {
            remarkObjects = new ArrayList<>();
            // Passes null as the search text and shows the result with the centred 70dp offset.
            List<Lend> lends = LendDao.findRemarkSuggestions(null);
            remarkObjects.addAll(lends);
            remarkAdapter.setList(remarkObjects);
            showAtAnchor(true);
        }
    }



    /**
     * Loads transfers.
     */
    public void showAllTransfers() {
        if (SettingAction.isRemarkTipEnabled()) {
            remarkObjects = new ArrayList<>();
            // Like showAllLends, it reuses the stored anchor and offsets.
            List<Transfer> transfers = TransferDao.searchRecentRemarks(null);
            remarkObjects.addAll(transfers);
            remarkAdapter.setList(remarkObjects);
            showAtAnchor(true);
        }
    }

    public void showLendOptions(View anchor, String remark) {
        if (SettingAction.isRemarkTipEnabled()) {
            // Uses the dropdown placement, so the stored keyboard height and offset are neither
            // used nor changed. bookId 0 does not matter for type 4.
            anchorView = anchor;
            root.setBackgroundResource(R.drawable.background_translate_view);
            loadItems(4, remark, 0);
            showDropDown();
        }
    }

    public void showCategoryItems(int categoryId, int childCategoryId) {
        if (SettingAction.isRemarkTipEnabled()) {
            // Relies on an anchor from an earlier show call; if none has been stored, showAtAnchor
            // returns without showing.
            loadItemsForCategory(categoryId, childCategoryId);
            showAtAnchor(true);
        }
    }

    public void showItemsOfType(int type, String remark, long bookId) {
        if (SettingAction.isRemarkTipEnabled()) {
            loadItems(type, remark, bookId);
            // Reuses the stored anchor and offsets; only the items and the horizontal offset
            // depend on the arguments.
            showAtAnchor(type == 1 || type == 2);
        }
    }

    public void showTransferOptions(View anchor, String keyword) {
        if (SettingAction.isRemarkTipEnabled()) {
            // Like showLendOptions, but for transfers (type 3), filtered by the given keyword.
            anchorView = anchor;
            root.setBackgroundResource(R.drawable.background_translate_view);
            loadItems(3, keyword, 0);
            showDropDown();
        }
    }

}

/*
 * Suggests earlier remarks while the user types. show checks the remark-tip setting, fetches
 * matching bills through loadRemarks and opens a list above the anchor if any remain. Tapping a
 * row passes that bill's remark to OnRemarkSelectedListener and closes the popup.
 */
package com.welrovel.bill.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.RemarkAdapter;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.view.MaxHeightRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RemarkSelectPopup {

    private PopupWindow popupWindow;
    private ViewGroup container;

    private View anchor;
    private RelativeLayout backgroundLayout;

    private List<Object> items;

    private RemarkAdapter remarkAdapter;

    private OnRemarkSelectedListener remarkListener;

    public RemarkSelectPopup(Activity activity) {
        items = new ArrayList<>();
        initView(activity);
    }

    private void initView(Activity activity) {
        container = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.popup_select_tag, null);
        popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true); // 设置popupWindow可触摸
        // Not focusable, so the window behind, such as a text field being typed into, keeps input
        // focus while the list is open.
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        backgroundLayout = container.findViewById(R.id.background);

        MaxHeightRecyclerView tagList = container.findViewById(R.id.tag_list);
        tagList.setLayoutManager(new LinearLayoutManager(activity));
        remarkAdapter = new RemarkAdapter(new ArrayList<>());
        remarkAdapter.setOnItemClickListener(this::onItemClicked);
        tagList.setAdapter(remarkAdapter);
    }

    /**
     * Only Bill rows report a remark; the popup closes on any tap, whether or not a listener is
     * set.
     */
    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        if (remarkListener != null) {
            Object obj = adapter.getData().get(position);
            if (obj instanceof Bill) {
                remarkListener.onRemarkSelected(((Bill) obj).getRemark());
            }
        }
        popupWindow.dismiss();
    }

    /**
     * Estimates the list height as 40 dp per row, capped at 300 dp, and lifts the popup by that
     * height plus the anchor height and a 20 dp gap so it sits above the anchor. Example: 3 rows
     * give 120 dp, while 12 rows hit the 300 dp cap. A missing anchor or an empty list leaves it
     * closed.
     */
    private void showIfHasItems() {
        dismiss();

        if (anchor == null) {
            return;
        }

        if (items != null && items.size() > 0) {

            container.measure(0, 0);
            int height = items.size() * ConvertUtils.dp2px(40.0F);
            if (height > ConvertUtils.dp2px(300.0F)) {
                height = ConvertUtils.dp2px(300.0F);
            }

            // 获取 view 在当前屏幕位置
            int[] localtion = new int[2];
            anchor.getLocationOnScreen(localtion);
            popupWindow.showAsDropDown(anchor, 0, 0 - height - anchor.getHeight() - ConvertUtils.dp2px(20.0F));
        }
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Replaces items with the bills from BillDao.searchPoiAddresses(key) whose remark is non-empty
     * and differs, once trimmed, from the trimmed key. Example: key " lunch " drops a remark
     * "lunch " but keeps "lunch box". A null or blank key drops only empty remarks, and the DAO
     * receives the key untrimmed.
     */
    public void loadRemarks(String key) {
        items = new ArrayList<>();
        String searchText = key == null ? "" : key.trim();
        List<Bill> remarks = BillDao.searchPoiAddresses(key);
        for (Bill r : remarks) {
            String remark = r.getRemark();
            if (TextUtils.isEmpty(remark)) {
                continue;
            }
            if (!TextUtils.isEmpty(searchText) && remark.trim().equals(searchText)) {
                continue;
            }
            items.add(r);
        }
        remarkAdapter.setList(items);
    }

    public void setOnRemarkSelectedListener(OnRemarkSelectedListener remarkSelectedListener) {
        this.remarkListener = remarkSelectedListener;
    }

    /**
     * 展示备注候选
     *
     * @param anchorView 锚点
     */
    public void show(View anchorView, String key) {
        // With the setting off, nothing is loaded or shown, and a popup that is already open is
        // left as it is.
        if (SettingAction.isRemarkTipEnabled()) {
            this.anchor = anchorView;
            backgroundLayout.setBackgroundResource(R.drawable.background_translate_view);
            loadRemarks(key);
            showIfHasItems();
        }
    }

    public interface OnRemarkSelectedListener {

        void onRemarkSelected(String remark);

    }

}

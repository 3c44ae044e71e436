/*
 * Shows a non-focusable list of suggestions above an input view, filled by
 * AddBillTipAction.searchTips for the typed word. loadTips must return true before showAsDropDown
 * is called, because showAsDropDown reads tips, and the close-hint handler reads both tips and
 * anchorView. Tapping a row passes that tip to the listener and closes the popup. A hint row can
 * be closed for good through SettingAction, which makes the popup recompute its height and move.
 */
package com.welrovel.bill.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.BillTipPopupAdapter;
import com.welrovel.bill.database.action.AddBillTipAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.AddBillTip;
import com.welrovel.bill.view.MaxHeightRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AddBillWordTipPopup {

    private PopupWindow popupWindow;

    private ViewGroup popupView;

    private BillTipPopupAdapter adapter;

    @BindView(R.id.tip_layout)
    LinearLayout tipLayout;

    private OnTipSelectListener listener;

    private List<AddBillTip> tips;

    /**
     * Set by showAsDropDown. btnCloseTip needs it to move the popup after the hint row is hidden.
     */
    private View anchorView; // 记录当前锚点视图

    public interface OnTipSelectListener {
        void onTipSelected(AddBillTip tip);
    }

    public AddBillWordTipPopup(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        popupView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popup_add_bill_word_tip, null);
        ButterKnife.bind(this, popupView);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // Not focusable, so the anchor's edit field keeps focus and the keyboard while the user
        // types.
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        RecyclerView tipList = (MaxHeightRecyclerView) popupView.findViewById(R.id.tip_list);
        // Reverse layout puts position 0 at the bottom, which is the row nearest the anchor
        // because the popup sits above it.
        tipList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true));
        adapter = new BillTipPopupAdapter(new ArrayList<>());
        adapter.setOnItemClickListener(this::onTipClick);
        tipList.setAdapter(adapter);
        // The hint row's visibility follows the persisted setting, so a closed hint stays closed
        // in every later popup.
        if (SettingAction.isBillWordTipClosed()) {
            tipLayout.setVisibility(View.GONE);
        } else {
            tipLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The popup closes after a row tap even when no listener is set.
     */
    private void onTipClick(BaseQuickAdapter adapter, View view, int position) {
        if (listener != null) {
            listener.onTipSelected((AddBillTip) adapter.getData().get(position));
        }
        popupWindow.dismiss();
    }

    /**
     * 关闭悬浮窗
     */
    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @OnClick(R.id.btn_close_tip)
    void btnCloseTip() {
        SettingAction.setBillWordTipClosed(true);
        tipLayout.setVisibility(View.GONE);
        // A measure spec of 0 is UNSPECIFIED in both directions. This gives the wrapped size that
        // is passed to update below.
        popupView.measure(0, 0);
        int height;
        // Height estimate: 48dp for a single tip, otherwise 35dp per tip, capped at 300dp. For
        // example, 4 tips give 140dp and 10 tips give 350dp, capped to 300dp. The 25dp hint row is
        // left out because it has just been hidden.
        if (tips.size() == 1) {
            height = ConvertUtils.dp2px(48);
        } else {
            height = tips.size() * ConvertUtils.dp2px(35);
        }
        if (height > ConvertUtils.dp2px(300)) {
            height = ConvertUtils.dp2px(300);
        }
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // showAsDropDown offsets from the anchor's bottom edge. A negative offset of the estimated
        // height plus the anchor height plus 10dp lifts the popup so it sits above the anchor with
        // a gap.
        int yOffset = -height - anchorView.getHeight() - ConvertUtils.dp2px(10);
        // 更新弹窗位置和大小
        popupWindow.update(anchorView, 0, yOffset, popupView.getMeasuredWidth(), popupView.getMeasuredHeight());
    }

    /**
     * 根据输入加载提示列表
     */
    public boolean loadTips(String word) {
        // On a null or empty result this returns false and leaves the adapter's previous list in
        // place. The caller then decides whether to show or hide the popup.
        tips = AddBillTipAction.searchTips(word);
        if (tips == null || tips.isEmpty()) {
            return false;
        } else {
            adapter.setList(tips);
            return true;
        }
    }

    /**
     * 判断悬浮窗的状态
     */
    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void setOnTipSelectListener(OnTipSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 让悬浮窗显示在控件的上方
     */
    public void showAsDropDown(View anchorView) {
        // Despite the name, this places the popup above the anchor. With the hint row visible,
        // 25dp is added before the 300dp cap; for example, 3 tips give 105 + 25 = 130dp.
        this.anchorView = anchorView;
        popupView.measure(0, 0);
        int height = 0;
        if (tips.size() == 1) {
            height = ConvertUtils.dp2px(48);
        } else {
            height = tips.size() * ConvertUtils.dp2px(35);
        }
        if (tipLayout.getVisibility() == View.VISIBLE) {
            height += ConvertUtils.dp2px(25);
        }
        if (height > ConvertUtils.dp2px(300)) {
            height = ConvertUtils.dp2px(300);
        }
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int y = -height - anchorView.getHeight() - ConvertUtils.dp2px(10); // 自定义y偏移量
        // If the popup is already showing, update moves and resizes it in place, so each keystroke
        // can call this method without reopening the popup.
        if (isShowing()) {
            popupWindow.update(anchorView, 0, y, popupView.getMeasuredWidth(), popupView.getMeasuredHeight());
            return;
        }
        popupWindow.showAsDropDown(anchorView, 0, y);

    }

}

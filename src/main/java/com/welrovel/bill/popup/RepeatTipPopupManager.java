/*
 * Shows a centered, full-screen popup listing the bills that BillDao.findBillsByAmount returns for
 * the given time, amount and isRepeat flag. The constructor runs that query once and builds
 * everything. When exactly one bill matches, a check row appears, and ticking it makes confirm()
 * pass that bill to BillDao.deleteBillSilently before calling the OnConfirmListener. cancel() only
 * dismisses, so the listener is not called in that case. The checked flag lives on the manager and
 * is flipped by taps on the check row.
 */
package com.welrovel.bill.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovel.bill.R;
import com.welrovel.bill.adapter.bill.BillListAdapter;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.entity.Bill;

public class RepeatTipPopupManager {

    @BindView(R.id.bill_list)
    RecyclerView billList;

    @BindView(R.id.check_btn)
    ImageView checkBtn;

    @BindView(R.id.check_layout)
    LinearLayout checkLayout;

    private BillListAdapter billAdapter;

    private ViewGroup contentView;

    private PopupWindow popupWindow;

    /**
     * time, amount and isRepeat serve only as the query arguments for the bill list, and they are
     * read once in setupPopup.
     */
    private long time;

    private double amount;

    private boolean isRepeat;

    private RepeatTipPopupManager.OnConfirmListener listener;

    /**
     * This starts false. updateCheckState() is not called at construction, so the first image
     * shown is whatever the layout declares.
     */
    private boolean checked = false;

    public RepeatTipPopupManager(Context context, long time, double amount, boolean isRepeat) {
        this.time = time;
        this.amount = amount;
        this.isRepeat = isRepeat;
        setupPopup(context);
    }

    private void setupPopup(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = (ViewGroup) inflater.inflate(R.layout.popup_repeat_tip, null);
        ButterKnife.bind(this, contentView);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // The blackAlpha25 background covers the whole screen behind the content, because the
        // window is resized to MATCH_PARENT on both axes just below.
        popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.blackAlpha25)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        popupWindow.update();

        billList.setLayoutManager(new LinearLayoutManager(context));
        // The query result is fixed here, so later changes to bills are not reflected in this
        // popup.
        billAdapter = new BillListAdapter(BillDao.findBillsByAmount(time, amount, isRepeat));
        billAdapter.setShowFullTime(true);
        billAdapter.setItemClickEnabled(false);
        billAdapter.setShowDateHeader(false);
        billList.setAdapter(billAdapter);

        // The check row appears only when the list holds exactly one bill, which matches the size
        // test in confirm(). With zero or several matches, confirm() never deletes anything.
        if (billAdapter.getData().size() == 1) {
            checkLayout.setVisibility(View.VISIBLE);
        } else {
            checkLayout.setVisibility(View.GONE);
        }
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void show(View anchor) {
        // Nothing is shown when the anchor is null or detached, because showAtLocation uses the
        // anchor only to reach its window. isShowing() tells a caller whether the popup appeared.
        if (anchor != null && anchor.isAttachedToWindow()) {
            popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }
    }

    public void setOnConfirmListener(RepeatTipPopupManager.OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * This reads checked and never changes it; checkLayout() flips the flag first and then calls
     * this method.
     */
    public void updateCheckState() {
        if (checked) {
            checkBtn.setImageResource(R.mipmap.ic_check);
        } else {
            checkBtn.setImageResource(R.mipmap.ic_not_check);
        }
    }

    @OnClick(R.id.check_layout)
    void checkLayout() {
        checked = !checked;
        updateCheckState();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // When ticked and exactly one similar bill exists, remove that bill
        if (checked && billAdapter.getData().size() == 1) {
            // Index 0 is the single match, and the null check covers a null entry in the adapter
            // data.
            Bill bill = billAdapter.getData().get(0);
            if (bill != null) {
                BillDao.deleteBillSilently(bill);
            }
        }
        // The listener runs after any deletion, so it sees the bill already removed, and it runs
        // before the popup is dismissed.
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}

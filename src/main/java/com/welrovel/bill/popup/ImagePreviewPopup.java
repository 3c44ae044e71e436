/*
 * Shows the files attached to a bill, bill group or transfer in a paged popup with a page counter.
 * show looks up the files for the given object, loads them into the pager adapter and resets to
 * the first page. It then opens the window at screen coordinates from calculateAnchorPosition:
 * below the anchor when the popup fits there, otherwise above it.
 */
package com.welrovel.bill.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.ScreenUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.BillFilePreviewAdapter;
import com.welrovel.bill.adapter.auto.AutoCategoryPagerAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.database.entity.BillGroup;
import com.welrovel.bill.entity.TransferInfo;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewPopup {

    private PopupWindow popupWindow;
    private ViewGroup container;

    private BillFilePreviewAdapter adapter;

    private TextView pageIndexText;

    public ImagePreviewPopup(Context context) {
        initView(context);
    }

    /**
     * Keeps the popup's left edge on the anchor's left edge. Example: with screen height 2000,
     * anchor top 1500 and anchor height 100, there are 400 px below; a 600 px popup does not fit,
     * so y = 1500 - 600 = 900.
     */
    private static int[] calculateAnchorPosition(View anchorView, View contentView) {
        int[] result = new int[2];

        // 获取anchorView在屏幕中的位置
        int[] anchorLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);
        int anchorX = anchorLocation[0];
        int anchorY = anchorLocation[1];

        // 获取anchorView的高度
        int anchorHeight = anchorView.getHeight();

        // 获取屏幕高度
        int screenHeight = ScreenUtils.getScreenHeight();
        int screenWidth = ScreenUtils.getScreenWidth();

        // 测量contentView的尺寸
        contentView.measure(0, 0);
        int contentHeight = contentView.getMeasuredHeight();
        int contentWidth = contentView.getMeasuredWidth();

        // 计算弹窗显示在上方的Y坐标
        int topY = anchorY - contentHeight;
        // 计算底部剩余空间
        int bottomSpace = screenHeight - (anchorY + anchorHeight);

        // 判断是否超出屏幕范围
        if (bottomSpace < contentHeight) {
            // 超出屏幕范围，显示在上方
            result[0] = anchorX;
            result[1] = topY;
        } else {
            // 未超出屏幕范围，显示在下方
            result[0] = anchorX;
            result[1] = anchorY + anchorHeight;
        }

        return result;
    }

    private void initView(Context context) {
        // ITEM_SCALE is static, so building any preview popup resets the scale value shared by
        // every reader of that field.
        AutoCategoryPagerAdapter.ITEM_SCALE = 1f;

        container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popup_image_preview, null);

        popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true); // 设置popupWindow可触摸
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        ViewPager2 viewPager2 = container.findViewById(R.id.file_pager);
        pageIndexText = container.findViewById(R.id.image_index);
        adapter = new BillFilePreviewAdapter(context);
        viewPager2.setAdapter(adapter);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The counter is 1-based: page 0 of 3 reads 1/3.
                pageIndexText.setText((position + 1) + "/" + adapter.getItemCount());
            }
        });

        // Night mode draws a backdrop behind the pager; otherwise the pager stays transparent over
        // the popup's clear background.
        if (MyApplication.getInstance().isNightMode()) {
            viewPager2.setBackgroundResource(R.drawable.shape_bg_black);
        } else {
            viewPager2.setBackground(null);
        }
    }

    /**
     * Objects of any other type, and lookups that find no files, return without opening. For a
     * group, ids whose file is not found are skipped, and a group with no ids returns early.
     */
    public void show(Object obj, View anchor) {
        List<BillFile> files = null;
        if (obj instanceof Bill) {
            // 账单图片
            Bill bill = (Bill) obj;
            files = BillFileAction.findByBillId(bill.getBillId());
        } else if (obj instanceof BillGroup) {
            files = new ArrayList<>();
            // 账单分组图片
            BillGroup billGroup = (BillGroup) obj;
            if (billGroup.getFileList() == null || billGroup.getFileList().isEmpty()) {
                return;
            }
            for (Long fileId : billGroup.getFileList()) {
                BillFile file = BillFileAction.findById(fileId);
                if (file != null) {
                    files.add(file);
                }
            }
        } else if (obj instanceof TransferInfo) {
            // 转账图片
            TransferInfo transferInfo = (TransferInfo) obj;
            // Type 1 selects transfer files; any other type looks up the same id as a lend.
            if (transferInfo.getType() == 1) {
                files = BillFileAction.findByTransferId(transferInfo.getTransferId());
            } else {
                files = BillFileAction.findByLendId(transferInfo.getTransferId());
            }

        }
        if (files == null || files.isEmpty()) {
            return;
        }

        adapter.setFiles(files);
        ((ViewPager2) container.findViewById(R.id.file_pager)).setCurrentItem(0, false);
        pageIndexText.setText("1/" + adapter.getItemCount());

        int[] location = calculateAnchorPosition(anchor, container);
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, location[0], location[1]);

    }


}

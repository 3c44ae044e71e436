/*
 * Shows a bottom sheet from which the user picks one custom module. show builds the sheet, fills a
 * wrapping flex grid with a fixed list of modules and routes item taps to onModuleItemClick. That
 * method hands the tapped module to the caller's listener and closes the sheet. Nothing is kept
 * between calls, and each show creates a new dialog and adapter.
 */
package com.welrovel.bill.dialog.module;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.custom.CustomModuleAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.view.SheetDialog;

public class CustomModuleSelectDialog {

	/**
	 * Callback that receives the module the user tapped; it runs before the sheet is dismissed.
	 */
	public interface OnModuleSelectListener {
		void onModuleSelected(CustomModule module);
	}

	/**
	 * context is used for the dialog, for inflation and for the layout manager. listener may be
	 * null, in which case a tap only closes the sheet.
	 */
	public void show(Context context, OnModuleSelectListener listener) {
		int styleRes = MyApplication.getInstance().isNightMode() ? R.style.SheetDialogStyleNight : R.style.SheetDialogStyle;
		SheetDialog dialog = new SheetDialog(context, styleRes);
		View view = View.inflate(context, R.layout.dialog_bottom_custom_module, null);
		RecyclerView recyclerView = view.findViewById(R.id.data_list);
		// ROW direction with WRAP lets items flow left to right and break onto new lines when a
		// row is full.
		recyclerView.setLayoutManager(new FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP));
		CustomModuleAdapter adapter = new CustomModuleAdapter();
		adapter.setClickMode(0);
		recyclerView.setAdapter(adapter);
		// The lambda captures this call's dialog and listener, so each shown sheet reports only to
		// its own caller.
		adapter.setOnItemClickListener((baseQuickAdapter, itemView, position) -> onModuleItemClick(listener, dialog, baseQuickAdapter, itemView, position));
		// Seventeen modules are added one by one, and the order of these calls is the order shown
		// in the grid.
		adapter.addData(new CustomModule(2, "1"));
		adapter.addData(new CustomModule(1, "2/3"));
		adapter.addData(new CustomModule(14, "1/3"));
		adapter.addData(new CustomModule(5, "1/2"));
		adapter.addData(new CustomModule(15, "1/2"));
		adapter.addData(new CustomModule(4, "2/3"));
		adapter.addData(new CustomModule(12, "1/3"));
		adapter.addData(new CustomModule(3, "2/3"));
		adapter.addData(new CustomModule(6, "1/3"));
		adapter.addData(new CustomModule(16, "1/2"));
		adapter.addData(new CustomModule(17, "1/2"));
		adapter.addData(new CustomModule(7, "1/3"));
		adapter.addData(new CustomModule(9, "1/3"));
		adapter.addData(new CustomModule(11, "1/3"));
		adapter.addData(new CustomModule(13, "1/2"));
		adapter.addData(new CustomModule(8, "1/2"));
		adapter.addData(new CustomModule(18, "2/3"));
		dialog.setContentView(view);
		// The inflated view has no parent until setContentView attaches it, so this lookup and the
		// behavior setup must stay after that call.
		View parent = (View) view.getParent();
		BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
		// Worked example: an ScreenUtils.getScreenHeight() value of 2000 gives a sheet height of 1600.
		int height = (int) ((float) ScreenUtils.getScreenHeight() * 0.8f);
		behavior.setPeekHeight(height);
		// Because the sheet is not hideable, dragging it down cannot hide it; it still closes by
		// back press or an outside touch through the two cancel settings below.
		behavior.setHideable(false);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private static void onModuleItemClick(OnModuleSelectListener listener, SheetDialog dialog,
			BaseQuickAdapter baseQuickAdapter, View view, int position) {
		// The module is read from the adapter's current data at the tapped position.
		CustomModule module = (CustomModule) baseQuickAdapter.getData().get(position);
		if (listener != null) {
			listener.onModuleSelected(module);
		}
		// The sheet is dismissed whether or not a listener was given.
		dialog.dismiss();
	}
}

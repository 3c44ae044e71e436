/*
 * Connects ModuleManagerActivity's annotated fields and click handlers to views in its layout, and
 * undoes that wiring on unbind. The constructor looks up each required view by id. It assigns
 * three of them to the activity's fields and attaches debounced click listeners that call back,
 * tipClose, tip and rightText. The clicked views are kept so unbind can detach their listeners,
 * and unbind may run only once.
 */
package com.welrovel.bill.activity.module;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class ModuleManagerActivity_ViewBinding implements Unbinder {

	private ModuleManagerActivity target;

	private View viewBack;

	private View viewTipClose;

	private View viewTip;

	private View viewRightText;

	@UiThread
	public ModuleManagerActivity_ViewBinding(ModuleManagerActivity target) {
		// With only the activity given, views are searched for under the window's decor view, so
		// the layout must already be set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ModuleManagerActivity_ViewBinding(final ModuleManagerActivity target, View source) {
		this.target = target;

		View view;
		// A missing id or a view of the wrong type makes this throw, and the quoted field name is
		// used in that error message.
		target.moduleBillList = Utils.findRequiredViewAsType(source, R.id.module_bill_list, "field 'moduleBillList'",SwipeRecyclerView.class);
		target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'",LinearLayout.class);
		target.textTipLayout = Utils.findRequiredViewAsType(source, R.id.text_tip_layout, "field 'textTipLayout'",RelativeLayout.class);
		 view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
		viewBack =view;
		// The debouncing listener suppresses clicks that arrive in quick succession, so a double
		// tap won't call back twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.back();
			}
		});

		 view = Utils.findRequiredView(source, R.id.tip_close, "method 'tipClose'");
		viewTipClose =view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.tipClose();
			}
		});

		 view = Utils.findRequiredView(source, R.id.tip, "method 'tip'");
		viewTip =view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.tip();
			}
		});

		 view = Utils.findRequiredView(source, R.id.right_text, "method 'rightText'");
		viewRightText =view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.rightText();
			}
		});
	}

	@Override
    @CallSuper
	public void unbind() {
		ModuleManagerActivity target = this .target;
		// A second call throws because the first one nulled target.
		if (target== null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target= null;

		target.moduleBillList= null;
		target.noDataLayout= null;
		target.textTipLayout= null;
		// Clearing the listeners drops the anonymous classes' references to target, so the
		// activity isn't held by these views after unbinding.
		this.viewBack.setOnClickListener(null);
		this.viewBack = null;
		this.viewTipClose.setOnClickListener(null);
		this.viewTipClose = null;
		this.viewTip.setOnClickListener(null);
		this.viewTip = null;
		this.viewRightText.setOnClickListener(null);
		this.viewRightText = null;
	}
}

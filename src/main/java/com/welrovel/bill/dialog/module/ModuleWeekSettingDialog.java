/*
 * Settings sheet for the weekly chart module. It shows the module's time mode label, its pay and
 * income colors and a live CustomWeekLineView preview, and writes the user's choices straight onto
 * the module object. setup must run first: it picks the layout, runs the base setup, sizes the
 * chart, syncs labels and colors, and then shows the sheet. Taps on the mode row and on the two
 * color rows open pickers, and each result changes the module and refreshes only the matching part
 * of the view.
 */
package com.welrovel.bill.dialog.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.CustomModuleSettingAction;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.view.CustomWeekLineView;

import java.util.ArrayList;

import skin.support.content.res.SkinCompatResources;

public class ModuleWeekSettingDialog extends BaseModuleSettingDialog {

	@BindView(R.id.pay_color)
	View payColor;
	@BindView(R.id.income_color)
	View incomeColor;
	@BindView(R.id.mode_name)
	TextView modeName;
	@BindView(R.id.week_info_view)
	CustomWeekLineView weekInfoView;
	@BindView(R.id.icon)
	ImageView icon;

	/**
	 * Maps timeMode 0 to 3 to a last-7-days or this-week label, for pay or income, and writes it
	 * to both the row label and the sheet title. Any other value leaves both texts unchanged.
	 */
	private void updateModeName() {
		if (module.getTimeMode() == 0) {
			modeName.setText("近7日支出");
			title.setText("近7日支出");
		} else if (module.getTimeMode() == 1) {
			modeName.setText("近7日收入");
			title.setText("近7日收入");
		} else if (module.getTimeMode() == 2) {
			modeName.setText("本周支出");
			title.setText("本周支出");
		} else if (module.getTimeMode() == 3) {
			modeName.setText("本周收入");
			title.setText("本周收入");
		}
	}

	/**
	 * A stored income color of 0 means no color was chosen, so the skin's moneyIncome color is
	 * used for both the swatch and the chart. The swatch is drawn with a corner value of 5.
	 */
	private void updateIncomeColor() {
		incomeColor.setBackground(createRoundedBackground(module.getContentTwoColor() != 0 ? module.getContentTwoColor() : SkinCompatResources.getColor(context, R.color.moneyIncome), 5));
		if (module.getContentTwoColor() != 0) {
			weekInfoView.setIncomeColor(module.getContentTwoColor());
		} else {
			weekInfoView.setIncomeColor(SkinCompatResources.getColor(context, R.color.moneyIncome));
		}
	}

	/**
	 * Follows the same rule as the income color, using contentOneColor with the skin's moneyPay
	 * color as the fallback.
	 */
	private void updatePayColor() {
		payColor.setBackground(createRoundedBackground(module.getContentOneColor() != 0 ? module.getContentOneColor() : SkinCompatResources.getColor(context, R.color.moneyPay), 5));
		if (module.getContentOneColor() != 0) {
			weekInfoView.setPayColor(module.getContentOneColor());
		} else {
			weekInfoView.setPayColor(SkinCompatResources.getColor(context, R.color.moneyPay));
		}
	}

	/**
	 * Position 0 gives mode 0 and every other position gives mode 2, so this dialog never sets
	 * modes 1 or 3 itself. Only the labels are refreshed here; the chart is not re-queried.
	 */
	private void switchTimeMode(int position) {
		if (position == 0) {
			module.setTimeMode(0);
		} else {
			module.setTimeMode(2);
		}
		updateModeName();
	}

	@Override
	public void setup(Context context, CustomModule module, DismissCallback dismissCallback) {
		// The layout resource is set before super.setup, and the bound views are used only after
		// it; keep that order.
		setLayoutRes(R.layout.dialog_bottom_module_week);
		super.setup(context, module, dismissCallback);

		ViewGroup.LayoutParams layoutParams = weekInfoView.getLayoutParams();
		// The chart height is the item width minus 30 units passed through ConvertUtils.dp2px.
		layoutParams.height = getItemWidth() - ConvertUtils.dp2px(30.0F);
		weekInfoView.setLayoutParams(layoutParams);
		// The chart is filled for the module's current time mode right after its height is set.
		weekInfoView.refreshData(module.getTimeMode());

		// isLineIcon2 chooses between two icons. The line icon gets a black tint from the skin,
		// while the other icon has its tint cleared first so an earlier tint does not carry over.
		if (CustomModuleSettingAction.isLineIcon2()) {
			icon.setImageResource(R.mipmap.ic_custom_module_week_line);
			icon.setImageTintList(SkinCompatResources.getColorStateList(context, R.color.black));
		} else {
			icon.setImageTintList(null);
			icon.setImageResource(R.mipmap.ic_custom_module_week);
		}

		updateModeName();

		updateIncomeColor();

		updatePayColor();

		show();
	}

	@Override
	public void updateWidgetLayout() {
		super.updateWidgetLayout();
		weekInfoView.refreshData(module.getTimeMode());
	}

	@OnClick({R.id.pay_color_layout})
	void payColorLayout() {
		ColorPickerDialog colorPicker = ColorPickerDialog.newBuilder()
				.setDialogType(0)
				.create();
		colorPicker.setColorPickerDialogListener(new ColorPickerDialogListener() {
			@Override
			public void onColorSelected(int dialogId, int color) {
				module.setContentOneColor(color);
				updatePayColor();
			}

			@Override
			public void onDialogDismissed(int dialogId) {

			}
		});
		colorPicker.show(((AppCompatActivity) context).getSupportFragmentManager(), "colorPicker");
	}

	@OnClick({R.id.income_color_layout})
	void incomeColorLayout() {
		ColorPickerDialog colorPicker = ColorPickerDialog.newBuilder()
				.setDialogType(0)
				.create();
		colorPicker.setColorPickerDialogListener(new ColorPickerDialogListener() {
			@Override
			public void onColorSelected(int dialogId, int color) {
				module.setContentTwoColor(color);
				updateIncomeColor();
			}

			@Override
			public void onDialogDismissed(int dialogId) {

			}
		});
		colorPicker.show(((AppCompatActivity) context).getSupportFragmentManager(), "colorPicker");
	}

	@OnClick(R.id.mode_layout)
	void modeLayout() {
		ArrayList<String> list = new ArrayList<>();
		list.add("近7日收支");
		list.add("本周收支");
		CommonListDialog.newInstance(list)
				.setListener(this::switchTimeMode)
				.show(((AppCompatActivity) context).getSupportFragmentManager(), "widget_layout");
	}
}

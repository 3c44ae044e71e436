/*
 * Shows a bottom settings dialog for a ranking module, with a preview list of top bills and a
 * time-range selector. setup chooses the layout and icon style, then fills the list once from the
 * current calendar year's range and sets the titles from the module's time mode. Tapping the mode
 * row opens a four-item list, and the chosen position is turned into a time-mode value on the
 * shared CustomModule. The titles are then refreshed from that value.
 */
package com.welrovel.bill.dialog.module;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrovel.bill.R;
import com.welrovel.bill.adapter.BillSimpleAdapter;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.CustomModuleSettingAction;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class ModuleRankSettingDialog extends BaseModuleSettingDialog {

    @BindView(R.id.mode_name)
    TextView modeName;
    @BindView(R.id.icon)
    ImageView icon;
    /**
     * Although the field is named billList, it is bound to the rank_list view.
     */
    @BindView(R.id.rank_list)
    RecyclerView billList;

    @Override
    public void setup(Context context, CustomModule module, DismissCallback dismissCallback) {
        setLayoutRes(R.layout.dialog_bottom_module_rank);
        super.setup(context, module, dismissCallback);

        if (CustomModuleSettingAction.isLineIcon2()) {
            icon.setImageResource(R.mipmap.ic_custom_module_rank_line);
            icon.setImageTintList(SkinCompatResources.getColorStateList(context, R.color.black));
        } else {
            icon.setImageTintList(null);
            icon.setImageResource(R.mipmap.ic_custom_module_rank);
        }

        // The preview list is built once, from the start to the end of the year that contains the
        // current time. Changing the mode later updates only the titles, not this list.
        billList.setLayoutManager(new LinearLayoutManager(context));
        BillSimpleAdapter billSimpleAdapter = new BillSimpleAdapter(BillDao.findTopBills(DateUtils.getStartOfYear(System.currentTimeMillis()), DateUtils.getEndOfYearOf(System.currentTimeMillis()), false));
        billList.setAdapter(billSimpleAdapter);

        updateModeTitle();

        show();
    }

    /**
     * Only delegates to the base implementation.
     */
    @Override
    public void updateWidgetLayout() {
        super.updateWidgetLayout();
    }

    /**
     * Each label covers a pair of time-mode values (0/1, 2/3, 4/5, 6/7), and both modeName and the
     * base title get the same text. For example, timeMode 3 shows the year label. A value outside
     * 0 to 7 leaves both texts as they were.
     */
    private void updateModeTitle() {
        if (module.getTimeMode() == 0 || module.getTimeMode() == 1) {
            modeName.setText("本月收支");
            title.setText("本月收支");
        } else if (module.getTimeMode() == 2 || module.getTimeMode() == 3) {
            modeName.setText("本年收支");
            title.setText("本年收支");
        } else if (module.getTimeMode() == 4 || module.getTimeMode() == 5) {
            modeName.setText("本周收支");
            title.setText("本周收支");
        } else if (module.getTimeMode() == 6 || module.getTimeMode() == 7) {
            modeName.setText("近30天收支");
            title.setText("近30天收支");
        }
    }

    /**
     * The order of this list must match the position checks in selectMode; reordering either one
     * changes which time mode a label sets.
     */
    @OnClick(R.id.mode_layout)
    void modeLayout() {
        List<String> list = new ArrayList<>();
        list.add("本月收支");
        list.add("本年收支");
        list.add("本周收支");
        list.add("近30天收支");
        // The listener receives the tapped index in the list above. The same activity cast as in
        // the colour dialogs applies here.
        CommonListDialog.newInstance(list).setListener(position -> {
            selectMode(position);
        }).show(((AppCompatActivity) context).getSupportFragmentManager(), "widget_layout");
    }

    /**
     * Positions 0 to 3 map to the even time modes 0, 2, 4 and 6, so position 2 stores 4 and
     * updateModeTitle then shows the week label. Any other position leaves the time mode unchanged
     * but still refreshes the titles.
     */
    private void selectMode(int position) {
        if (position == 0) {
            module.setTimeMode(0);
        } else if (position == 1) {
            module.setTimeMode(2);
        } else if (position == 2) {
            module.setTimeMode(4);
        } else if (position == 3) {
            module.setTimeMode(6);
        }
        updateModeTitle();
    }
}

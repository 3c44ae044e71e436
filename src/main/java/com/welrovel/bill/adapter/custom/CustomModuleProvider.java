/*
 * Base provider for custom home modules. It sizes each card from the screen width and the module's
 * weight, sets margins from the click mode and a card setting, and shows or hides an optional
 * background image. Subclasses call this convert first and then fill their own views; the type 0
 * and layout 0 here are values they override.
 */
package com.welrovel.bill.adapter.custom;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.CustomModuleSettingAction;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.utils.ImageUtils;

import org.jetbrains.annotations.NotNull;

public class CustomModuleProvider extends BaseItemProvider<CustomModule> {

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull CustomModule customModule) {
        int itemHeight = getItemHeight();
        int itemWidth = getItemWidth(customModule.getWeight());
        // The cast requires parent_layout to be the item's root view, because only a direct
        // RecyclerView child carries RecyclerView.LayoutParams; any other parent makes it throw
        // ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) baseViewHolder.findView(R.id.parent_layout).getLayoutParams();
        layoutParams.height = itemHeight;
        layoutParams.width = itemWidth;
        // In mode 2 with isHideCard2 set, the card gets an 8dp top margin and a 7dp bottom margin
        // instead of 15dp and 0. The right margin is 15dp either way.
        if (((CustomModuleAdapter) getAdapter()).getClickMode() == 2 && CustomModuleSettingAction.isHideCard2()) {
            layoutParams.setMargins(0, com.blankj.utilcode.util.ConvertUtils.dp2px(8.0F), com.blankj.utilcode.util.ConvertUtils.dp2px(15.0F), com.blankj.utilcode.util.ConvertUtils.dp2px(7.0F));
        } else {
            layoutParams.setMargins(0, com.blankj.utilcode.util.ConvertUtils.dp2px(15.0F), com.blankj.utilcode.util.ConvertUtils.dp2px(15.0F), 0);
        }
        baseViewHolder.findView(R.id.parent_layout).setLayoutParams(layoutParams);
        // Both branches set visibility, so a recycled holder never keeps an earlier module's
        // image.
        if (!TextUtils.isEmpty(customModule.getBackground())) {
            baseViewHolder.setVisible(R.id.background, true);
            // An alpha of 0 counts as 100, and the percent is scaled to 0–255 with integer math,
            // so 50 gives 50*255/100 = 127.
            ImageUtils.loadDreamImage(context, (ImageView) baseViewHolder.findView(R.id.background), customModule.getBackground());
            ((ImageView) baseViewHolder.findView(R.id.background)).setAlpha((customModule.getBackgroundAlpha() == 0 ? 100 : customModule.getBackgroundAlpha()) * 255 / 100);
        } else {
            baseViewHolder.setGone(R.id.background, true);
        }
    }

    public int getItemHeight() {
        // Example: a 1080 px screen at 3 px per dp gives (1080-180)/3 = 300 px, which is the same
        // unit as a 1/3 card plus one pixel.
        return (com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - com.blankj.utilcode.util.ConvertUtils.dp2px(60.0F)) / 3;
    }

    // The weight is the module's share of a row, e.g. "1/2"; anything else takes the full row
    public int getItemWidth(String weight) {
        // On the same screen, full width is 1080-90 = 990, 2/3 is 300*2+45-1 = 644, 1/2 is
        // (1080-135)/2-1 = 471, and 1/3 is 299. A null or empty weight takes the full width, like
        // the default.
        if (TextUtils.isEmpty(weight)) {
            return com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - com.blankj.utilcode.util.ConvertUtils.dp2px(30.0F);
        } else {
            switch (weight) {
                case "2/3":
                    return (com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - com.blankj.utilcode.util.ConvertUtils.dp2px(60.0F)) / 3 * 2 + com.blankj.utilcode.util.ConvertUtils.dp2px(15.0F) - 1;
                case "1/2":
                    return (com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - com.blankj.utilcode.util.ConvertUtils.dp2px(45.0F)) / 2 - 1;
                case "1/3":
                    return (com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - com.blankj.utilcode.util.ConvertUtils.dp2px(60.0F)) / 3 - 1;
                default:
                    return com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - com.blankj.utilcode.util.ConvertUtils.dp2px(30.0F);
            }
        }
    }
}

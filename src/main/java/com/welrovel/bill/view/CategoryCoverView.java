/*
 * Shows up to nine category icons in a fixed grid taken from an inflated layout. Each constructor
 * inflates that layout into the view itself and binds the nine ImageView fields, so the slots
 * exist before setData is called. setData parses a JSON array of categories and hands each icon
 * name to loadIcon, parents first and then their children in order. loadIcon maps a running slot
 * number to one of the fields and lets ImageUtils load the picture.
 */
package com.welrovel.bill.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.CategoryInfo;
import com.welrovel.bill.utils.ImageUtils;

import java.util.List;

public class CategoryCoverView extends LinearLayout {

    /**
     * Filled by ButterKnife.bind in initView. In loadIcon, slot 0 is imageOne, running in order
     * through slot 8, which is imageNine.
     */
    @BindView(R.id.image_one)
    ImageView imageOne;
    @BindView(R.id.image_two)
    ImageView imageTwo;
    @BindView(R.id.image_three)
    ImageView imageThree;
    @BindView(R.id.image_four)
    ImageView imageFour;
    @BindView(R.id.image_five)
    ImageView imageFive;
    @BindView(R.id.image_six)
    ImageView imageSix;
    @BindView(R.id.image_seven)
    ImageView imageSeven;
    @BindView(R.id.image_eight)
    ImageView imageEight;
    @BindView(R.id.image_nine)
    ImageView imageNine;

    public CategoryCoverView(Context context) {
        super(context);
        initView();
    }

    public CategoryCoverView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CategoryCoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater =
                (LayoutInflater)getContext().
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children to this LinearLayout, which is
        // why ButterKnife can then find the image ids inside the view itself.
        layoutInflater.inflate(R.layout.layout_category_cover,this);
        ButterKnife.bind(this);
    }

    /**
     * An index from 0 to 8 picks a slot; any other index matches no case and nothing is loaded.
     */
    private void loadIcon(int index, String name) {
        switch (index) {
            case 0:
                ImageUtils.setCategoryImage(getContext(), imageOne, name);
                break;
            case 1:
                ImageUtils.setCategoryImage(getContext(), imageTwo, name);
                break;
            case 2:
                ImageUtils.setCategoryImage(getContext(), imageThree, name);
                break;
            case 3:
                ImageUtils.setCategoryImage(getContext(), imageFour, name);
                break;
            case 4:
                ImageUtils.setCategoryImage(getContext(), imageFive, name);
                break;
            case 5:
                ImageUtils.setCategoryImage(getContext(), imageSix, name);
                break;
            case 6:
                ImageUtils.setCategoryImage(getContext(), imageSeven, name);
                break;
            case 7:
                ImageUtils.setCategoryImage(getContext(), imageEight, name);
                break;
            case 8:
                ImageUtils.setCategoryImage(getContext(), imageNine, name);
                break;
        }
    }

    public void setData(String categoryJson) {
        List<CategoryInfo> categoryInfos = new Gson().fromJson(categoryJson, new TypeToken<List<CategoryInfo>>() {
        }.getType());
        // A null or empty list returns before any slot is touched, so icons from an earlier call
        // stay as they were.
        if (categoryInfos == null || categoryInfos.size() <= 0) {
            return;
        }
        int index = 0;
        // Slots are filled depth-first. For parents A (children a1, a2) and B, the order is A, a1,
        // a2, B in slots 0 to 3. Slots past the last icon keep their previous image.
        for (CategoryInfo categoryInfo : categoryInfos) {
            if (index < 9) {
                loadIcon(index, categoryInfo.getShowIcon());
                index++;
                if (categoryInfo.getChildList() != null) {
                    for (CategoryInfo childInfo : categoryInfo.getChildList()) {
                        if (index < 9) {
                            loadIcon(index, childInfo.getShowIcon());
                            index++;
                        } else {
                            // Leaves the whole method, not just the inner loop, once nine icons
                            // are placed.
                            return;
                        }
                    }
                }
            } else {
                return;
            }
        }
    }
}

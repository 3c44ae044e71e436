/*
 * Colour arithmetic plus binding of bill tag names and colours onto a fixed row of TextViews.
 * bindTagsFromIds looks tag ids up in TagRepository's name and colour maps and passes the
 * resulting parallel lists to bindTagsThree; bindTagsFour applies the same layout to four views.
 * With N views, up to N tags are shown, or N-1 tags plus "..." when there are more, and unused
 * views are hidden. Custom colours are used only outside night mode and only when the colour
 * list's size fits the name count. Otherwise applyTagColor gets 0, which selects the skin's
 * default tag style.
 */
package com.welrovel.bill.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.TagRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单标签处理类
 */
public class TagViews {

    /**
     * 颜色加深
     */
    public static int darken(int color, int coefficient) {
        //分别获得a r g b的值
        int a = Color.alpha(color);
        // Subtracts the same amount from each RGB channel, clamps at 0 and keeps alpha. With
        // 0xFF4CAF50 and 100, red 76 and blue 80 fall below 0 and clamp to 0, and green 175
        // becomes 75, giving 0xFF004B00.
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        //三基色数值减少
        r -= coefficient;
        g -= coefficient;
        b -= coefficient;
        // 三基色若小于0 则赋最小值0
        if (r < 0)
            r = 0;
        if (g < 0)
            g = 0;
        if (b < 0)
            b = 0;
        return Color.argb(a, r, g, b);
    }

    /**
     * 颜色给定比例
     *
     * @param color 颜色
     * @param ratio 比例
     */
    public static int tint(int color, float ratio) {
        // Moves each channel toward 255 by the fraction 1 - ratio, keeping alpha; ratio 1 keeps
        // the colour and ratio 0 gives white. With red 100 and ratio 0.5, red becomes 100 + 155 *
        // 0.5 = 177.5, and the compound assignment truncates it to 177.
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        float f = 1 - ratio;
        red += (255 - red) * f;
        green += (255 - green) * f;
        blue += (255 - blue) * f;
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * 颜色亮度
     */
    public static int brighten(int color, int amount) {
        // Adds amount to each channel and caps at 255, keeping alpha. Green 200 with amount 80
        // gives 280, which is capped to 255.
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        red += amount;
        green += amount;
        blue += amount;
        red = red > 255 ? 255 : red;
        green = green > 255 ? 255 : green;
        blue = blue > 255 ? 255 : blue;
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * 四个标签视图
     */
    public static void bindTagsFour(TextView tagView1, TextView tagView2, TextView tagView3, TextView tagView4, List<String> tagNames, List<Integer> tagColors) {
        // Both lists must be non-null. Names decide which views show; colours are read from
        // tagColors by position.
        if (tagNames.size() > 0) {
            // Every call resets all views to a 60 dp maximum width before any branch runs. A
            // recycled view that showed a lone 100 dp tag earlier therefore shrinks back when it
            // later shows several tags.
            tagView1.setMaxWidth(ConvertUtils.dp2px(60));
            tagView2.setMaxWidth(ConvertUtils.dp2px(60));
            tagView3.setMaxWidth(ConvertUtils.dp2px(60));
            tagView4.setMaxWidth(ConvertUtils.dp2px(60));
            if (tagNames.size() == 1) {
                // 只有一个标签名
                tagView1.setVisibility(View.VISIBLE);
                tagView2.setVisibility(View.GONE);
                tagView3.setVisibility(View.GONE);
                tagView4.setVisibility(View.GONE);
                tagView1.setText(tagNames.get(0));
                tagView1.setMaxWidth(ConvertUtils.dp2px(100));
                // Uses the supplied colour only when exactly one colour came with the one name and
                // night mode is off; otherwise 0 selects the default style.
                if (tagColors.size() == 1 && !MyApplication.getInstance().isNightMode()) {
                    applyTagColor(tagView1, tagColors.get(0));
                } else {
                    applyTagColor(tagView1, 0);
                }
            } else if (tagNames.size() == 2) {
                // 有两个标签名
                tagView1.setVisibility(View.VISIBLE);
                tagView2.setVisibility(View.VISIBLE);
                tagView3.setVisibility(View.GONE);
                tagView4.setVisibility(View.GONE);
                tagView1.setText(tagNames.get(0));
                tagView2.setText(tagNames.get(1));

                if (tagColors.size() == 2 && !MyApplication.getInstance().isNightMode()) {
                    applyTagColor(tagView1, tagColors.get(0));
                    applyTagColor(tagView2, tagColors.get(1));
                } else {
                    applyTagColor(tagView1, 0);
                    applyTagColor(tagView2, 0);
                }
            } else if (tagNames.size() == 3) {
                // 有三个标签名
                tagView1.setVisibility(View.VISIBLE);
                tagView2.setVisibility(View.VISIBLE);
                tagView3.setVisibility(View.VISIBLE);
                tagView4.setVisibility(View.GONE);
                tagView1.setText(tagNames.get(0));
                tagView2.setText(tagNames.get(1));
                tagView3.setText(tagNames.get(2));

                if (tagColors.size() == 3 && !MyApplication.getInstance().isNightMode()) {
                    applyTagColor(tagView1, tagColors.get(0));
                    applyTagColor(tagView2, tagColors.get(1));
                    applyTagColor(tagView3, tagColors.get(2));
                } else {
                    applyTagColor(tagView1, 0);
                    applyTagColor(tagView2, 0);
                    applyTagColor(tagView3, 0);
                }
            } else if (tagNames.size() == 4) {
                // 有四个标签名
                tagView1.setVisibility(View.VISIBLE);
                tagView2.setVisibility(View.VISIBLE);
                tagView3.setVisibility(View.VISIBLE);
                tagView4.setVisibility(View.VISIBLE);
                tagView1.setText(tagNames.get(0));
                tagView2.setText(tagNames.get(1));
                tagView3.setText(tagNames.get(2));
                tagView4.setText(tagNames.get(3));

                if (tagColors.size() == 4 && !MyApplication.getInstance().isNightMode()) {
                    applyTagColor(tagView1, tagColors.get(0));
                    applyTagColor(tagView2, tagColors.get(1));
                    applyTagColor(tagView3, tagColors.get(2));
                    applyTagColor(tagView4, tagColors.get(3));
                } else {
                    applyTagColor(tagView1, 0);
                    applyTagColor(tagView2, 0);
                    applyTagColor(tagView3, 0);
                    applyTagColor(tagView4, 0);
                }
            } else {
                // 超过四个
                tagView1.setVisibility(View.VISIBLE);
                tagView2.setVisibility(View.VISIBLE);
                tagView3.setVisibility(View.VISIBLE);
                tagView4.setVisibility(View.VISIBLE);
                tagView1.setText(tagNames.get(0));
                tagView2.setText(tagNames.get(1));
                tagView3.setText(tagNames.get(2));
                tagView4.setText("...");

                // With five or more names, views 1 to 3 show the first three names and view 4
                // shows "...". Those three are coloured only when more than four colours were
                // supplied, so 6 names with 6 colours colours views 1 to 3.
                if (tagColors.size() > 4 && !MyApplication.getInstance().isNightMode()) {
                    applyTagColor(tagView1, tagColors.get(0));
                    applyTagColor(tagView2, tagColors.get(1));
                    applyTagColor(tagView3, tagColors.get(2));
                } else {
                    applyTagColor(tagView1, 0);
                    applyTagColor(tagView2, 0);
                    applyTagColor(tagView3, 0);
                }
                // The "..." view always gets the default style, whatever colours were passed.
                applyTagColor(tagView4, 0);
            }
        } else {
            // No names hides every view. Text and background from an earlier bind stay on the
            // hidden views.
            tagView1.setVisibility(View.GONE);
            tagView2.setVisibility(View.GONE);
            tagView3.setVisibility(View.GONE);
            tagView4.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定标签
     */
    public static void bindTagsFromIds(TextView tagView1, TextView tagView2, TextView tagView3, List<Long> tagIds) {
        // A null or empty id list hides all three views.
        if (tagIds != null && tagIds.size() > 0) {
            List<String> tagNames = new ArrayList<>();
            List<Integer> tagColors = new ArrayList<>();
            for (Long tagId : tagIds) {
                // Ids missing from the name map, or mapped to an empty name, are skipped together
                // with their colour, so both lists stay index-aligned. A known tag with no colour
                // entry gets 0, the default style.
                String tagName = TagRepository.getTagNameMap().get(tagId);
                if (!TextUtils.isEmpty(tagName)) {
                    tagNames.add(tagName);
                    if (TagRepository.tagColors.containsKey(tagId)) {
                        tagColors.add(TagRepository.tagColors.get(tagId));
                    } else {
                        tagColors.add(0);
                    }
                }
            }
            // Both lists always have equal length, so bindTagsThree's colour-size checks pass
            // whenever night mode is off. If every id was skipped, the empty name list hides all
            // views.
            bindTagsThree(tagView1, tagView2, tagView3, tagNames, tagColors);
        } else {
            tagView1.setVisibility(View.GONE);
            tagView2.setVisibility(View.GONE);
            tagView3.setVisibility(View.GONE);
        }
    }

    /**
     * 三个标签视图
     */
    public static void bindTagsThree(TextView tagView1, TextView tagView2, TextView tagView3, List<String> tagNames, List<Integer> tagColors) {
        // Same layout rules as bindTagsFour with three views: one to three names are shown as
        // given, and more than three show the first two plus "...".
        if (tagNames.size() > 0) {
            tagView1.setMaxWidth(ConvertUtils.dp2px(60));
            tagView2.setMaxWidth(ConvertUtils.dp2px(60));
            tagView3.setMaxWidth(ConvertUtils.dp2px(60));
            if (tagNames.size() == 1) {
                // 只有一个标签名
                tagView1.setVisibility(View.VISIBLE);
                tagView2.setVisibility(View.GONE);
                tagView3.setVisibility(View.GONE);
                tagView1.setText(tagNames.get(0));
                // Set after the shared 60 dp limit, so a lone tag can grow to 100 dp.
                tagView1.setMaxWidth(ConvertUtils.dp2px(100));
                if (tagColors.size() == 1 && !MyApplication.getInstance().isNightMode()) {
                    applyTagColor(tagView1, tagColors.get(0));
                } else {
                    applyTagColor(tagView1, 0);
                }
            } else if (tagNames.size() == 2) {
                // 有两个标签名
                tagView1.setVisibility(View.VISIBLE);
                tagView2.setVisibility(View.VISIBLE);
                tagView3.setVisibility(View.GONE);
                tagView1.setText(tagNames.get(0));
                tagView2.setText(tagNames.get(1));

                if (tagColors.size() == 2 && !MyApplication.getInstance().isNightMode()) {
                    applyTagColor(tagView1, tagColors.get(0));
                    applyTagColor(tagView2, tagColors.get(1));
                } else {
                    applyTagColor(tagView1, 0);
                    applyTagColor(tagView2, 0);
                }
            } else if (tagNames.size() == 3) {
                // 有三个标签名
                tagView1.setVisibility(View.VISIBLE);
                tagView2.setVisibility(View.VISIBLE);
                tagView3.setVisibility(View.VISIBLE);
                tagView1.setText(tagNames.get(0));
                tagView2.setText(tagNames.get(1));
                tagView3.setText(tagNames.get(2));

                if (tagColors.size() == 3 && !MyApplication.getInstance().isNightMode()) {
                    applyTagColor(tagView1, tagColors.get(0));
                    applyTagColor(tagView2, tagColors.get(1));
                    applyTagColor(tagView3, tagColors.get(2));
                }  else {
                    applyTagColor(tagView1, 0);
                    applyTagColor(tagView2, 0);
                    applyTagColor(tagView3, 0);
                }
            } else {
                // 超过三个
                tagView1.setVisibility(View.VISIBLE);
                tagView2.setVisibility(View.VISIBLE);
                tagView3.setVisibility(View.VISIBLE);
                tagView1.setText(tagNames.get(0));
                tagView2.setText(tagNames.get(1));
                tagView3.setText("...");

                // With four or more names, views 1 and 2 are coloured only when more than three
                // colours came in. Five names with five colours colours the first two; five names
                // with two colours falls back to the default style.
                if (tagColors.size() > 3 && !MyApplication.getInstance().isNightMode()) {
                    applyTagColor(tagView1, tagColors.get(0));
                    applyTagColor(tagView2, tagColors.get(1));
                } else {
                    applyTagColor(tagView1, 0);
                    applyTagColor(tagView2, 0);
                }
                // The "..." view always takes the default style.
                applyTagColor(tagView3, 0);
            }
        } else {
            // An empty name list hides all three views and leaves their old content in place.
            tagView1.setVisibility(View.GONE);
            tagView2.setVisibility(View.GONE);
            tagView3.setVisibility(View.GONE);
        }
    }

    /**
     * A colour of 0 means no custom colour. The background drawable and text colour come from
     * SkinCompatResources, so they follow the active skin. A colour value of exactly 0,
     * transparent black, is therefore styled as the default.
     */
    public static void applyTagColor(TextView view, int color) {
        if (color == 0) {
            view.setBackground(skin.support.content.res.SkinCompatResources.getDrawable(MyApplication.getInstance(), R.drawable.bg_tag));
            view.setTextColor(skin.support.content.res.SkinCompatResources.getColor(MyApplication.getInstance(), R.color.colorPrimaryDark));
        } else {
            // Builds a background with 10 dp rounded corners in the tag colour, drawn at alpha 40
            // of 255 (about 16 %). The text uses the same colour darkened by 100 per channel.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(ConvertUtils.dp2px(10));
            drawable.setColor(color);
            drawable.setAlpha(40);
            view.setBackground(drawable);
            view.setTextColor(darken(color, 100));
        }
    }

}

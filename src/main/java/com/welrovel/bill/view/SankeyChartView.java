/*
 * Draws a two-sided flow chart of bill amounts. Income categories sit on the left and feed an
 * income total node, a bridge links it to an expense total node, and expense categories fan out on
 * the right. A hatched bar shows the surplus or overspend when the totals differ. setData copies
 * and sorts the lists, then asks for a new measure and redraw. onMeasure and onDraw use the same
 * scale, node-height and gap helpers, so the measured height matches the drawn layout. Each onDraw
 * rebuilds the hit boxes that the gesture detector checks to report a tapped category to the
 * callback.
 */
package com.welrovel.bill.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.welrovel.bill.R;
import com.welrovel.bill.entity.BillParentType;
import com.welrovel.bill.utils.TagViews;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class SankeyChartView extends View {

    private static final int LINK_ALPHA = 95;             // 连接部分透明度 (0-255)

    private static final float FULL_PERCENT = 100f;       // 金额较大一侧的总高度 (dp)

    private static final float BAR_SCALE = 0.55F;       // 节点条长按金额占比分配的比重，其余部分均分

    private static final float TEXT_SIZE_DP = 9f;         // 标签文字大小 (dp)

    private static final float MIN_TEXT_SIZE_DP = 6.5f;   // 标签字号自适应的下限 (dp)，过长时逐步缩小也不低于该值

    private static final float MIN_BAR_DP = 22f;          // 节点命中区的最小高度 (dp)

    private static final float LABEL_GAP_DP = 2.5f;       // 节点之间的最小间隙 (dp)，防止标签拥挤

    // —— 颜色（默认取主题收支色，可由 setter 覆盖）——
    private int incomeColor = Color.parseColor("#5BC5BB");

    private int incomeLinkColor = Color.parseColor("#B5E4E0");

    private int incomeTextColor = Color.parseColor("#5BC5BB");

    private int expenseColor = Color.parseColor("#D4726A");

    private int expenseLinkColor = Color.parseColor("#EBBCB8");

    private int expenseTextColor = Color.parseColor("#D4726A");

    /**
     * Expense categories, kept as a sorted copy of setData's first argument.
     */
    private List<BillParentType> rightList = new ArrayList<>();

    /**
     * Income categories, kept as a sorted copy of setData's second argument.
     */
    private List<BillParentType> leftList = new ArrayList<>();

    /**
     * 是否显示标签上的金额（默认显示）。
     */
    private boolean showAmounts = true;

    /**
     * 金额格式（千分位 + 2 位小数）。
     */
    private final DecimalFormat amountFormat = new DecimalFormat("#,##0.00");

    /**
     * 节点命中区（每个节点一个矩形），点击时区分点击了哪个节点。
     */
    private final List<RectF> hitBoxes = new ArrayList<>();

    /**
     * Parallel to hitBoxes, so box i belongs to item i; both lists are refilled on every onDraw.
     */
    private final List<BillParentType> hitItems = new ArrayList<>();

    private Paint fillPaint, linkPaint, textPaint, titlePaint;

    private Paint hatchPaint;   // 结余 / 超支斜线填充

    private GestureDetector gestureDetector;    // 点击命中支持

    public interface BillTypeClickListener {
        void onBillTypeClick(BillParentType type);
    }

    private BillTypeClickListener callback;

    private float density;      // 屏幕像素密度，用于 dp ↔ px 的换算

    public SankeyChartView(Context context) {
        super(context);
        init();
    }

    public SankeyChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SankeyChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        density = getResources().getDisplayMetrics().density;
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        linkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linkPaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        hatchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hatchPaint.setStyle(Paint.Style.STROKE);
        // 默认使用主题收支颜色，可被 setter 覆盖；连接带颜色由主色派生
        incomeColor = SkinCompatResources.getColor(getContext(), R.color.moneyIncome);
        incomeTextColor = incomeColor;
        incomeLinkColor = TagViews.brighten(incomeColor, 80);
        expenseColor = SkinCompatResources.getColor(getContext(), R.color.moneyPay);
        expenseTextColor = expenseColor;
        expenseLinkColor = TagViews.brighten(expenseColor, 80);
        // —— 点击命中：点击节点时回调 ——
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true; // 必须消费 DOWN，后续 UP 才会送达
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (callback != null) {
                    // 按顺序查找第一个包含点击位置的节点
                    for (int i = 0; i < hitBoxes.size(); i++) {
                        if (hitBoxes.get(i).contains(e.getX(), e.getY())) {
                            callback.onBillTypeClick(hitItems.get(i));
                            // Also runs View's normal click handling, such as any OnClickListener
                            // and the accessibility click event.
                            performClick();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    // —— 公开设置 ——
    public void setIncomeColors(int fill, int link, int label) {
        incomeColor = fill;
        incomeLinkColor = link;
        incomeTextColor = label;
        // Only a redraw is requested, because colors do not affect the measured height.
        invalidate();
    }

    public void setExpenseColors(int fill, int link, int label) {
        expenseColor = fill;
        expenseLinkColor = link;
        expenseTextColor = label;
        invalidate();
    }

    /**
     * 设置收支数据并触发重绘。
     *
     * @param rightData 支出数据（每个元素为一级分类，金额）
     * @param leftData  收入数据（每个元素为一级分类，金额）
     * @param showAmounts 是否在标签上显示金额（true=显示，false=隐藏）
     */
    public void setData(List<BillParentType> rightData, List<BillParentType> leftData, boolean showAmounts) {
        // Copies the lists so later changes by the caller cannot reorder or resize the drawn data;
        // a null list becomes empty.
        rightList = rightData != null ? new ArrayList<>(rightData) : new ArrayList<>();
        leftList = leftData != null ? new ArrayList<>(leftData) : new ArrayList<>();
        // 按 BillParentType 的自然顺序排序
        Collections.sort(rightList);
        Collections.sort(leftList);
        this.showAmounts = showAmounts;
        // requestLayout is needed because the view's height depends on the totals and the number
        // of categories.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h;
        // For example, at density 2 with L=300 and R=200, the scale is 200/300, so lN=200px and
        // rN≈133px; the 100 surplus adds a max(67px, 12px) zone plus a gap to the right column.
        double L = sumAbsCost(leftList);
        double R = sumAbsCost(rightList);
        if (L > 0 || R > 0) {
            double S = computeScale(L, R);
            float lN = (float) (L * S), rN = (float) (R * S);
            float[] lH = computeNodeHeights(leftList, lN, L);
            float[] rH = computeNodeHeights(rightList, rN, R);
            double surplus = L - R;
            // Differences within 0.001 count as balanced, so rounding noise draws no surplus or
            // overspend bar.
            boolean hasSurplus = surplus > 0.001;
            boolean hasDeficit = surplus < -0.001;
            float gap = computeLabelGap();
            // 每列高度 = 节点排布高度 + 对侧多出部分的占位区
            float leftColH = totalNodeHeight(lH, gap) + (hasDeficit ? gap + Math.max(rN - lN, 6 * density) : 0);
            float rightColH = totalNodeHeight(rH, gap) + (hasSurplus ? Math.max(lN - rN, 6 * density) + gap : 0);
            float flowH = Math.max(lN, rN);
            // Adds an 18dp title strip above and a 16dp margin below the tallest of the two
            // columns and the flow.
            h = (int) (18 * density + Math.max(Math.max(leftColH, rightColH), flowH) + 16 * density);
        } else {
            // With no data the height is 134dp, which the 150dp floor below raises.
            h = (int) (18 * density + 100 * density + 16 * density);
        }
        // The width is taken from the spec size in every mode; only the height is derived.
        h = Math.max(h, (int) (150 * density));

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            h = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            h = Math.min(h, heightSize);
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cleared before any early return, so taps never match boxes left over from an earlier
        // draw with different data.
        hitBoxes.clear();
        hitItems.clear();
        double L = sumAbsCost(leftList);
        double R = sumAbsCost(rightList);
        if (L <= 0 && R <= 0) {
            return;
        }

        float vw = getWidth();
        float vh = getHeight();
        float pl = getPaddingLeft(), pr = getPaddingRight(), pt = getPaddingTop(), pb = getPaddingBottom();
        float cw = vw - pl - pr;
        float ch = vh - pt - pb;
        if (cw <= 0 || ch <= 0) return;

        // —— 占位判定：收支差额决定显示结余还是超支占位 ——
        double diff = L - R;
        boolean incomeIsBigger = diff > 0.001;
        boolean expenseIsBigger = diff < -0.001;

        titlePaint.setTextSize(11.5f * density);
        int lN = leftList.size(), rN = rightList.size();

        // —— 标签栏宽度与各段宽度 ——
        float leftColW = 0.24f * cw;
        float nodeW = 8f * density, bandW = 10f * density;
        float bridgeW = Math.max(cw * 0.09f, 30f * density);
        // 连接带过窄时收窄标签栏（不低于内容宽度的 12%）
        float widthFlow = (cw - leftColW * 2 - nodeW * 2 - bandW * 2 - bridgeW) / 2;
        if (widthFlow < 28 * density) {
            // Narrowing each label column by x widens each flow by x, so this restores a 28dp flow
            // unless the 12% floor applies. For example, at density 1 with cw=200 the flow is 19,
            // so leftColW goes from 48 to 39 and the flow becomes 28.
            leftColW = Math.max(0.12f * cw, leftColW - (28 * density - widthFlow) * 2 / 2);
            widthFlow = (cw - leftColW * 2 - nodeW * 2 - bandW * 2 - bridgeW) / 2;
        }

        // —— X 轨道：[libL]收入分节点 libR → [nodeL]收入总节点 bridgeL → 桥段 → [bridgeR]支出总节点 nodeR → [rightBarLeft]支出分节点 ——
        float libL = pl + leftColW, libR = libL + nodeW;
        float nodeL = libR + widthFlow;
        float bridgeL = nodeL + bandW, bridgeR = bridgeL + bridgeW;
        float nodeR = bridgeR + bandW;
        float rightBarLeft = nodeR + widthFlow;

        // —— 标题区 + Y 居中布局 ——
        float titleH = 18 * density, bottomGap = 14 * density;
        float top = pt + titleH;
        float usable = ch - titleH - bottomGap;
        if (usable <= 0) return;

        float axisBottom = top + usable;
        double S = computeScale(L, R);
        float lN_total = (float) (L * S), rN_total = (float) (R * S);
        float[] lH = computeNodeHeights(leftList, lN_total, L);
        float[] rH = computeNodeHeights(rightList, rN_total, R);

        float gap = computeLabelGap();
        float surH = incomeIsBigger ? lN_total - rN_total : 0;
        float defH = expenseIsBigger ? rN_total - lN_total : 0;
        // Centers the taller total node in the usable height; both total nodes share this top
        // edge, so the bridge is level.
        float anchorTop = top + (usable - Math.max(lN_total, rN_total)) / 2;
        if (anchorTop < top) anchorTop = top;
        float leftAnchorY = anchorTop + lN_total / 2;
        float rightAnchorY = anchorTop + rN_total / 2;

        // Gives the overspend or surplus bar at least 6dp, so a tiny difference is still visible
        // and tappable as a label row.
        float defZone = expenseIsBigger ? Math.max(defH, 6 * density) : 0;
        float surZone = incomeIsBigger ? Math.max(surH, 6 * density) : 0;
        // Reserves the overspend zone plus a gap at the bottom of the income column, so income
        // category nodes stop above the hatched bar.
        float leftEnd = expenseIsBigger ? axisBottom - (gap + defZone) : axisBottom;
        float rightEnd = incomeIsBigger ? axisBottom - (gap + surZone) : axisBottom;

        float[] leftCtrs = computeNodeCenters(lH, leftAnchorY, top, leftEnd, gap);
        float[] rightCtrs = computeNodeCenters(rH, rightAnchorY, top, rightEnd, gap);

        float surYeff = 0, defYeff = 0;
        // The surplus and overspend bars sit at the bottom of the usable area; these are their
        // center Y values.
        if (incomeIsBigger) surYeff = axisBottom - surZone / 2;
        if (expenseIsBigger) defYeff = axisBottom - defZone / 2;

        float rndW = 2 * density, minBarH = MIN_BAR_DP * density;

        // —— Pass 1：连接带 ——
        if (L > 0 && R > 0) {
            // The bridge carries the matched part of both totals, min(lN_total, rN_total), from
            // the shared top edge.
            float bridgeH = Math.min(lN_total, rN_total);
            linkPaint.setColor(expenseLinkColor);
            // Paint.setColor also sets alpha from the color, so the alpha must be applied after
            // every setColor.
            linkPaint.setAlpha(LINK_ALPHA);
            drawFlow(canvas, bridgeL, anchorTop, bridgeH, bridgeR, anchorTop, bridgeH);
        }
        if (incomeIsBigger) {
            linkPaint.setColor(incomeLinkColor);
            linkPaint.setAlpha(LINK_ALPHA);
            // The surplus leaves the income total below the part the bridge covers (starting at
            // anchorTop + rN_total) and flows to the hatched bar in the expense column.
            drawFlow(canvas, bridgeL, anchorTop + rN_total, surH, rightBarLeft, surYeff - surH / 2, surH);
        }
        if (expenseIsBigger) {
            linkPaint.setColor(expenseLinkColor);
            linkPaint.setAlpha(LINK_ALPHA);
            // The overspend comes from the hatched bar in the income column and enters the expense
            // total below the part the income total covers.
            drawFlow(canvas, libR, defYeff - defH / 2, defH, bridgeR, anchorTop + lN_total, defH);
        }
        // 收入分节点带
        linkPaint.setColor(incomeLinkColor);
        float yL = anchorTop; // 节点带从总节点顶部沿轨道排布
        for (int i = 0; i < lN; i++) {
            float h2 = lH[i];
            linkPaint.setAlpha(LINK_ALPHA);
            drawFlow(canvas, libR, leftCtrs[i] - h2 / 2, h2, nodeL, yL, h2);
            // The category heights sum to lN_total, so the stacked bands exactly fill the income
            // total node in list order.
            yL += h2;
        }
        // 支出分节点带
        linkPaint.setColor(expenseLinkColor);
        float yR = anchorTop; // 节点带从总节点顶部沿轨道排布
        for (int i = 0; i < rN; i++) {
            float h2 = rH[i];
            linkPaint.setAlpha(LINK_ALPHA);
            drawFlow(canvas, nodeR, yR, h2, rightBarLeft, rightCtrs[i] - h2 / 2, h2);
            yR += h2;
        }

        // —— Pass 2：节点（收入总节点、支出总节点、各分类节点）——
        // 收入列：一个 收 节点（总高 lN_total）
        if (L > 0) {
            fillPaint.setColor(incomeColor);
            // Income total node between nodeL and bridgeL, with 2dp rounded corners.
            canvas.drawRoundRect(new RectF(nodeL, anchorTop, bridgeL, anchorTop + lN_total), rndW, rndW, fillPaint);
        }
        // 支出列：一个 支 节点（总高 rN_total）
        if (R > 0) {
            fillPaint.setColor(this.expenseColor);
            canvas.drawRoundRect(new RectF(bridgeR, anchorTop, nodeR, anchorTop + rN_total), rndW, rndW, fillPaint);
        }

        // 收分节点（实心）
        fillPaint.setColor(incomeColor);
        for (int i = 0; i < lN; i++) {
            float y = leftCtrs[i] - lH[i] / 2;
            canvas.drawRoundRect(new RectF(libL, y, libR, y + lH[i]), density, density, fillPaint);
        }
        // 支分节点（实心）
        fillPaint.setColor(this.expenseColor);
        for (int i = 0; i < rN; i++) {
            float y = rightCtrs[i] - rH[i] / 2;
            canvas.drawRoundRect(new RectF(rightBarLeft, y, rightBarLeft + nodeW, y + rH[i]), density, density, fillPaint);
        }

        // 结余 / 超支占位：斜线（收/支各自主色）
        if (incomeIsBigger) {
            drawHatchedBar(canvas, rightBarLeft, surYeff - surZone / 2, nodeW, surZone, incomeColor);
        }
        if (expenseIsBigger) {
            drawHatchedBar(canvas, libL, defYeff - defZone / 2, nodeW, defZone, expenseColor);
        }

        // —— Pass 3：字标（放节点外侧，自适应字号）——
        titlePaint.setColor(incomeTextColor);
        if (L > 0) {
            // The titles sit centered over each total node, 5dp above the node area.
            canvas.drawText("收入", nodeL + bandW / 2, top - 5 * density, titlePaint);
        }
        titlePaint.setColor(this.expenseTextColor);
        if (R > 0) {
            canvas.drawText("支出", bridgeR + bandW / 2, top - 5 * density, titlePaint);
        }
        // The same cap is used for both the left and right label columns.
        float labelCap = leftColW - 5 * density; // 标签最大宽度
        // —— 收分类标签（节点左侧，可点）——
        for (int i = 0; i < lN; i++) {
            String label1 = stripCodePrefix(leftList.get(i).getParentCategoryName());
            if (showAmounts) {
                String amount1 = amountFormat.format(Math.abs(leftList.get(i).getCost()));
                label1 = amount1 + "  " + label1;
            }
            // The amount is placed before the name here because the text is right-aligned against
            // the node, unlike the expense side.
            drawFittedText(canvas, label1, libL - 5 * density, leftCtrs[i], Paint.Align.RIGHT, labelCap, incomeTextColor);
            // 命中区高度取节点高度与最小可点高度的较大值
            float nodeBox = Math.max(lH[i], minBarH);
            float cyBox = leftCtrs[i];
            // The box spans from the left padding to the total node, covering the label, bar and
            // band, and is at least 22dp tall. Income boxes are added first, so on overlap the tap
            // handler picks the income item.
            hitBoxes.add(new RectF(pl, cyBox - nodeBox / 2, nodeL, cyBox + nodeBox / 2));
            hitItems.add(leftList.get(i));
        }
        // —— 支分类标签（节点右侧，可点）——
        for (int i = 0; i < rN; i++) {
            String label2 = stripCodePrefix(rightList.get(i).getParentCategoryName());
            if (showAmounts) {
                String amount2 = amountFormat.format(Math.abs(rightList.get(i).getCost()));
                label2 = label2 + "  " + amount2;
            }
            drawFittedText(canvas, label2, rightBarLeft + nodeW + 5 * density, rightCtrs[i], Paint.Align.LEFT, labelCap, this.expenseTextColor);
            float nodeBox = Math.max(rH[i], minBarH);
            float cyBox = rightCtrs[i];
            // Expense boxes run from the expense total node's right edge to the right padding.
            hitBoxes.add(new RectF(nodeR, cyBox - nodeBox / 2, vw - pr, cyBox + nodeBox / 2));
            hitItems.add(rightList.get(i));
        }
        // 结余 / 超支标签（金额仅在显示开关开启时附带）
        String surLabel = "", defLabel = "";
        if (incomeIsBigger) {
            // Shows diff as positive surplus; the overspend label below negates diff for the same
            // reason.
            surLabel = "结余" + (showAmounts ? "  " + amountFormat.format(diff) : "");
            drawFittedText(canvas, surLabel, rightBarLeft + nodeW + 5 * density, surYeff, Paint.Align.LEFT, labelCap, incomeTextColor);
        }
        if (expenseIsBigger) {
            defLabel = "超支" + (showAmounts ? "  " + amountFormat.format(-diff) : "");
            drawFittedText(canvas, defLabel, libL - 5 * density, defYeff, Paint.Align.RIGHT, labelCap, expenseTextColor);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * 设置节点点击回调。点击时回传被点节点的一级分类；收入/支出均可响应。
     */
    public void setCallback(BillTypeClickListener callback) {
        this.callback = callback;
    }

    // —— 内部工具 ——

    /**
     * 等比例缩放倍率：金额较大一侧的合计映射为 FULL_PERCENT dp 的像素高度。
     */
    private float computeScale(double L, double R) {
        double max = Math.max(L, R);
        return (float) ((FULL_PERCENT * density) / (max > 0 ? max : 1));
    }

    /**
     * 节点高度：总高 block 中 45% 均分，其余按金额占比分配（total 为 0 时均分）。
     */
    private float[] computeNodeHeights(List<BillParentType> list, float block, double total) {
        int n = list.size();
        float[] h = new float[n];
        if (n == 0) return h;
        for (int i = 0; i < n; i++) {
            // When total is 0, each item's share is 1/n, so every node gets the same height.
            double r = total > 0 ? Math.abs(list.get(i).getCost()) / total : 1.0 / n;
            h[i] = (float) (block * (0.45f / n + BAR_SCALE * r));
        }
        return h;
    }

    /**
     * 绘制单行标签，超宽时逐步缩小字号，仍超宽则截断加省略号。
     */
    private void drawFittedText(Canvas canvas, String text, float x, float cy, Paint.Align align, float maxWidth, int color) {
        textPaint.setColor(color);
        textPaint.setTextAlign(align);
        float size = TEXT_SIZE_DP * density;
        float minSize = MIN_TEXT_SIZE_DP * density;
        textPaint.setTextSize(size);
        while (size > minSize && textPaint.measureText(text) > maxWidth) {
            size -= 0.5f * density;
            textPaint.setTextSize(size);
        }
        if (textPaint.measureText(text) > maxWidth) {
            text = ellipsize(text, textPaint, maxWidth);
        }
        // Adding a third of the text size to cy roughly centers the baseline on the node center.
        canvas.drawText(text, x, cy + size / 3, textPaint);
    }

    /**
     * 按像素宽度截断加省略号。
     */
    private String ellipsize(String text, Paint p, float maxWidth) {
        if (maxWidth <= 0 || p.measureText(text) <= maxWidth) {
            return text;
        }
        float ellW = p.measureText("…");
        int i = text.length();
        while (i > 0 && p.measureText(text, 0, i) + ellW > maxWidth) {
            i--;
        }
        return text.substring(0, i) + "…";
    }

    /** 分类名去掉编码前缀（如 “R-主食” → “主食”），无前缀则原样返回 */
    private static String stripCodePrefix(String name) {
        if (name == null) {
            return "";
        }
        int idx = name.indexOf('-');
        // Splits at the first dash, so "A-B-C" becomes "B-C"; a name whose only dash is the last
        // character is returned unchanged.
        return (idx >= 0 && idx < name.length() - 1) ? name.substring(idx + 1) : name;
    }

    /**
     * 带最小间距的节点中心 Y 布局：相邻节点中心间距至少为 minGap。
     * 整体以锚点居中，超出下界时上移，再钳位到上界。
     */
    private float[] computeNodeCenters(float[] hArr, float anchorY, float surTop, float safeBottom, float minGap) {
        float padDp = 2.5f * density;
        float bH = 0;
        for (float v : hArr) {
            bH += v;
        }
        float[] centers = new float[hArr.length];
        int n = hArr.length;
        if (n == 0) {
            return centers;
        }
        float[] gaps = new float[Math.max(n - 1, 0)];
        for (int j = 0; j < n - 1; j++) {
            gaps[j] = Math.max(minGap, (hArr[j] + hArr[j + 1]) / 2 + padDp) - (hArr[j] + hArr[j + 1]) / 2;
            bH += gaps[j];
        }
        float y = anchorY - bH / 2;
        // Shifts the block up to end at safeBottom first; the top clamp below runs last, so it
        // wins when the block is taller than the range.
        if (y + bH > safeBottom) {
            y = safeBottom - bH;
        }
        if (y < surTop) {
            y = surTop;
        }
        for (int j = 0; j < n; j++) {
            centers[j] = y + hArr[j] / 2;
            if (j < n - 1) {
                y += hArr[j] + gaps[j];
            }
        }
        return centers;
    }

    /**
     * 节点带总高（含间隙分配）。
     */
    private float totalNodeHeight(float[] hArr, float minGap) {
        float padDp = 2.5f * density;
        float bH = 0;
        for (float v : hArr) {
            bH += v;
        }
        for (int j = 0; j < hArr.length - 1; j++) {
            bH += Math.max(minGap, (hArr[j] + hArr[j + 1]) / 2 + padDp) - (hArr[j] + hArr[j + 1]) / 2;
        }
        return bH;
    }

    /**
     * 标签行高加上下间隔，作为相邻节点中心的最小间距。
     */
    private float computeLabelGap() {
        return 4 * density + TEXT_SIZE_DP * density * 1.15f;
    }

    /**
     * 金额绝对值之和。
     */
    private static double sumAbsCost(List<BillParentType> list) {
        double sum = 0;
        for (BillParentType d : list) {
            sum += Math.abs(d.getCost());
        }
        return sum;
    }

    /**
     * 结余 / 超支的斜线占位条。
     */
    private void drawHatchedBar(Canvas canvas, float l, float top, float w, float h, int color) {
        RectF r = new RectF(l, top, l + w, top + h);
        fillPaint.setColor(color);
        fillPaint.setAlpha(45);
        canvas.drawRoundRect(r, density, density, fillPaint);
        // Resets the shared fillPaint to opaque for later fills.
        fillPaint.setAlpha(255);
        hatchPaint.setColor(color);
        hatchPaint.setAlpha(160);
        hatchPaint.setStrokeWidth(0.9f * density);
        canvas.save();
        canvas.clipRect(r);
        float step = 3 * density;
        // Starting one width above the bar and ending one width below it lets the slanted stripes
        // also cover the corners.
        for (float y = top - w; y < r.bottom + w; y += step) {
            canvas.drawLine(l, y + w, r.right, y, hatchPaint);
        }
        canvas.restore();
    }

    /**
     * sankey 连接带（三次贝塞尔）。
     */
    private void drawFlow(Canvas canvas, float l, float lc, float lh, float r, float rc, float rh) {
        float mx = (l + r) / 2;
        Path p = new Path();
        p.moveTo(l, lc);
        p.cubicTo(mx, lc, mx, rc, r, rc);
        p.lineTo(r, rc + rh);
        p.cubicTo(mx, rc + rh, mx, lc + lh, l, lc + lh);
        p.close();
        canvas.drawPath(p, linkPaint);
    }
}

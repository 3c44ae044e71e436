/*
 * Draws a zoomable, pannable flow chart of assets and liabilities. Liability items on the left
 * merge into one liability bar, which, together with a net-asset bar, feeds a total bar; the total
 * bar then splits into category bars and finally into each category's entries on the right.
 * setData sorts the caller's lists in place and marks the layout stale, and computeContentHeight
 * sizes the content for onMeasure and fitToView. Each onDraw rebuilds bar heights with
 * buildLayout, then drawChart paints ribbons, then bars, then labels. Pinch and drag change only
 * scale and offsetX/offsetY, which onDraw applies as a canvas transform around the unscaled chart.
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
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.Nullable;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.utils.TagViews;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AssetSankeyChartView extends View {

    /**
     * One bar. value sets its height and its sort order by magnitude, while amount is the number
     * printed in its label after suffix. The two-argument constructor uses value for both and an
     * empty suffix.
     */
    public static class Entry2 {
        public final String name;
        public final double value;
        public final double amount;
        public final String suffix;

        public Entry2(String name, double value) {
            this(name, value, value, "");
        }

        public Entry2(String name, double value, double amount, String suffix) {
            this.name = name;
            this.value = value;
            this.amount = amount;
            // A null suffix becomes empty so label concatenation never prints "null".
            this.suffix = suffix == null ? "" : suffix;
        }
    }

    /**
     * A category bar with its entries. total is the sum of absolute entry values, taken once at
     * construction. It drives sorting, the category label and the asset total, and nothing here
     * recomputes it if entries changes later.
     */
    public static class Category {
        public final String name;
        public final List<Entry2> entries;
        public double total;

        public Category(String name, List<Entry2> entries) {
            this.name = name;
            // A null list becomes empty, so later loops need no null checks; such a category still
            // gets the minimum stack height in buildLayout.
            this.entries = entries == null ? new ArrayList<>() : entries;
            double sum = 0d;
            for (Entry2 entry : this.entries) {
                sum += Math.abs(entry.value);
            }
            this.total = sum;
        }
    }

    /**
     * These sizes are in dp, and every use multiplies them by density. SMALL_GAP, MEDIUM_GAP and
     * BASE_GAP also serve as the widths of the bar columns.
     */
    private static final float SMALL_GAP = 6f;
    private static final float MEDIUM_GAP = 10f;
    private static final float STROKE_WIDTH = 2f;
    private static final int DEFAULT_HEIGHT = 120;
    /**
     * The asset total maps to this many dp of bar height before minimum sizes are applied.
     */
    private static final float BASE_NODE_SCALE = 230f;
    /**
     * MIN_NODE_HEIGHT is the smallest stack a category may have. MIN_BAR_HEIGHT is the smallest
     * single bar, and it also serves as a multiplier in the net-label threshold.
     */
    private static final float MIN_NODE_HEIGHT = 20f;
    private static final float MIN_BAR_HEIGHT = 1.4f;
    private static final float BASE_GAP = 8f;

    private Paint linkPaint;
    private Paint fillPaint;
    private Paint labelPaint;
    private Paint titlePaint;
    /**
     * Formats amounts with grouping and two decimals, e.g. 12345.6 becomes "12,345.60", using the
     * default locale's symbols.
     */
    private final DecimalFormat amountFormat = new DecimalFormat("#,##0.00");

    /**
     * items feed the liability side; groups feed the asset side. Both are replaced and sorted by
     * setData.
     */
    private List<Entry2> items = new ArrayList<>();
    private List<Category> groups = new ArrayList<>();

    private int totalColor;
    private int profitColor;
    private int profitLinkColor;
    private int textColor;
    private int linkColor;

    private float density;
    /**
     * Canvas transform: a chart point (x, y) is shown at (offsetX + x*scale, offsetY + y*scale).
     */
    private float scale = 1f;
    private float offsetX = 0f;
    private float offsetY = 0f;
    /**
     * minScale is the fit scale set by fitToView, and pinch zoom never goes below it.
     */
    private float minScale = 1f;
    /**
     * Unscaled chart height from computeContentHeight. The chart width is the view width.
     */
    private float contentHeight = 0f;
    /**
     * When false, the next onDraw calls fitToView. setData and onSizeChanged clear it.
     */
    private boolean layoutValid = false;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public AssetSankeyChartView(Context context) {
        super(context);
        init();
    }

    public AssetSankeyChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AssetSankeyChartView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        density = getResources().getDisplayMetrics().density;
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        linkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linkPaint.setStyle(Paint.Style.FILL);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextAlign(Paint.Align.CENTER);

        totalColor = Color.parseColor("#7E6FCF");
        profitColor = Color.parseColor("#36B37E");
        profitLinkColor = toLinkColor(profitColor);
        // Night mode is read once here, so text and ribbon greys stay as they were at
        // construction, while categoryColor rereads it on every call.
        boolean nightMode = MyApplication.getInstance().isNightMode();
        textColor = nightMode ? Color.parseColor("#B6B6B6") : Color.parseColor("#8C8C8C");
        linkColor = nightMode ? Color.parseColor("#6E6E6E") : Color.parseColor("#D8D8D8");

        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Zoom is limited to minScale up to the larger of 4 and 4×minScale; e.g. minScale
                // 0.5 allows 0.5..4, and minScale 2 allows 2..8.
                float newScale = scale * detector.getScaleFactor();
                float maxScale = Math.max(4f, minScale * 4f);
                newScale = Math.max(minScale, Math.min(maxScale, newScale));
                float focusX = detector.getFocusX();
                float focusY = detector.getFocusY();
                // Keeps the chart point under the focus fixed. For example, with focus 100, offset
                // 0 and scale going 1→2, the new offset is 100 − 100×2 = −100, and chart x 100
                // still lands at −100 + 100×2 = 100.
                offsetX = focusX - (focusX - offsetX) * (newScale / scale);
                offsetY = focusY - (focusY - offsetY) * (newScale / scale);
                scale = newScale;
                clampOffsets();
                invalidate();
                return true;
            }
        });

        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are the previous minus the current position, so subtracting them
                // moves the content with the finger; clampOffsets then keeps it in range.
                offsetX -= distanceX;
                offsetY -= distanceY;
                clampOffsets();
                invalidate();
                return true;
            }
        });
    }

    /**
     * Keeps the given lists without copying and sorts them in place, so the caller's lists are
     * reordered: items and each category's entries by descending absolute value, and groups by
     * descending total. Null lists become empty.
     */
    public void setData(List<Entry2> items, List<Category> groups) {
        this.items = items == null ? new ArrayList<>() : items;
        this.groups = groups == null ? new ArrayList<>() : groups;
        this.items.sort(AssetSankeyChartView::compareItemValues);
        this.groups.sort(AssetSankeyChartView::compareGroupTotals);
        for (Category category : this.groups) {
            category.entries.sort(AssetSankeyChartView::compareChildValues);
        }
        // 下次绘制时重新计算缩放与偏移
        this.layoutValid = false;
        // Content height depends on the data, so the view must be measured again.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double totalAssets = sumGroupTotals();
        double totalLiabilities = sumItemValues();
        // Both totals are sums of absolute values, so nothing is drawn only when there is no data
        // or every value is zero.
        if (totalAssets <= 0 && totalLiabilities <= 0) return;
        if (getWidth() <= 0 || getHeight() <= 0) return;
        // Fitting is done lazily here because fitToView needs the real width and height.
        if (!layoutValid) {
            fitToView();
        }
        canvas.save();
        canvas.translate(offsetX, offsetY);
        // Translating before scaling keeps the offsets in screen pixels, while drawChart works in
        // unscaled chart coordinates.
        canvas.scale(scale, scale);
        drawChart(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // Height comes from the content only when the parent imposes no limit; under EXACTLY or
        // AT_MOST the spec size is used as given. Width always comes from the spec.
        if (mode == MeasureSpec.UNSPECIFIED) {
            height = (int) computeContentHeight();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size forces a refit on the next draw, which resets zoom and pan.
        layoutValid = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event. Drags go to the gesture detector only while no
        // pinch is in progress, so two fingers don't also pan. Returning true keeps the whole
        // gesture stream coming to this view.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * The arguments are swapped inside compare, which gives descending order by magnitude.
     */
    private static int compareItemValues(Entry2 a, Entry2 b) {
        return Double.compare(Math.abs(b.value), Math.abs(a.value));
    }

    private static int compareGroupTotals(Category a, Category b) {
        return Double.compare(b.total, a.total);
    }

    private static int compareChildValues(Entry2 a, Entry2 b) {
        return Double.compare(Math.abs(b.value), Math.abs(a.value));
    }

    /**
     * Ribbons use a brightened variant of the bar color; callers then override its alpha with
     * setAlpha(120).
     */
    private int toLinkColor(int baseColor) {
        return TagViews.brighten(baseColor, 95);
    }

    /**
     * Minimum centre-to-centre distance between neighbouring spread bars; at density 2 it is
     * 8×2×1.3 + 8 = 28.8 px.
     */
    private float computeLinkGap() {
        return BASE_GAP * density * 1.3f + density * 4f;
    }

    /**
     * Pixel heights from buildLayout. entryHeights is indexed [group][entry] in the sorted order,
     * and itemHeights is parallel to items.
     */
    private static class Layout {
        float[] groupHeights;
        float[][] entryHeights;
        float totalHeight;
        float[] itemHeights;
        float itemsHeight;
        float netAssetHeight;
    }

    private double sumGroupTotals() {
        double sum = 0d;
        for (Category category : groups) {
            sum += category.total;
        }
        return sum;
    }

    private double sumItemValues() {
        double sum = 0d;
        for (Entry2 item : items) {
            sum += Math.abs(item.value);
        }
        return sum;
    }

    /**
     * The number of entries over all categories, used to size the flattened entry arrays.
     */
    private int countChildItems() {
        int count = 0;
        for (Category category : groups) {
            count += category.entries.size();
        }
        return count;
    }

    /**
     * At scale 1 the content is exactly the view width. When the content is no larger than the
     * view it is centred on that axis; otherwise the offset is kept within [view − content, 0] so
     * no empty space shows past an edge. For example, a view of 400 at scale 2 gives content 800,
     * so offsetX is held within −400..0.
     */
    private void clampOffsets() {
        float contentWidth = getWidth() * scale;
        float contentHeight = this.contentHeight * scale;

        if (contentWidth <= getWidth()) {
            offsetX = (getWidth() - contentWidth) / 2f;
        } else {
            if (offsetX > 0) offsetX = 0;
            if (offsetX < getWidth() - contentWidth) {
                offsetX = getWidth() - contentWidth;
            }
        }

        if (contentHeight <= getHeight()) {
            offsetY = (getHeight() - contentHeight) / 2f;
        } else {
            if (offsetY > 0) offsetY = 0;
            if (offsetY < getHeight() - contentHeight) {
                offsetY = getHeight() - contentHeight;
            }
        }
    }

    /**
     * Picks a light/night color pair by the first keyword the name contains, checked in the order
     * below. A null name or no match gives the same default pair.
     */
    private int categoryColor(String category) {
        boolean nightMode = MyApplication.getInstance().isNightMode();
        if (category == null) {
            return Color.parseColor(nightMode ? "#B39DDB" : "#7E57C2");
        }
        if (category.contains("流动")) {
            return Color.parseColor(nightMode ? "#8C9EFF" : "#5C6BC0");
        }
        if (category.contains("理财")) {
            return Color.parseColor(nightMode ? "#4DD0C4" : "#1E9E91");
        }
        if (category.contains("应收")) {
            return Color.parseColor(nightMode ? "#FFB066" : "#E8740C");
        }
        if (category.contains("报销")) {
            return Color.parseColor(nightMode ? "#FF7BA6" : "#C2185B");
        }
        if (category.contains("固定")) {
            return Color.parseColor(nightMode ? "#B39DDB" : "#8E7CC3");
        }
        return Color.parseColor(nightMode ? "#B39DDB" : "#7E57C2");
    }

    /**
     * Scales the content to fit the view height but never enlarges it; e.g. content 1200 tall in a
     * 600 view gives 0.5, which also becomes the zoom floor.
     */
    private void fitToView() {
        contentHeight = computeContentHeight();
        float baseScale = Math.min(1f, getHeight() / contentHeight);
        // Guards a non-positive content height, where the division above gives no usable scale.
        if (contentHeight <= 0f) baseScale = 1f;
        minScale = baseScale;
        scale = baseScale;
        clampOffsets();
        float scaledWidth = getWidth() * scale;
        float scaledHeight = contentHeight * scale;
        // After clamping, the offsets are set again to centre the content, and offsetY is floored
        // at 0 so the chart's top stays visible.
        offsetX = (getWidth() - scaledWidth) / 2f;
        offsetY = (getHeight() - scaledHeight) / 2f;
        if (offsetY < 0) offsetY = 0;
        layoutValid = true;
    }


    /**
     * Sums the heights plus the extra space that makes each neighbouring centre distance
     * max(combinedGap, halfSum + 2dp). For example, heights 10 and 10 with gap 28.8 and spacing 4
     * give 20 + (28.8 − 10) = 38.8.
     */
    private float measureStackHeight(float[] heights, float combinedGap) {
        float spacing = 2f * density;
        float total = 0f;
        for (float h : heights) total += h;
        // 相邻两条的中心距至少为 combinedGap
        for (int i = 0; i < heights.length - 1; i++) {
            float halfSum = (heights[i] + heights[i + 1]) / 2f;
            total += Math.max(combinedGap, halfSum + spacing) - halfSum;
        }
        return total;
    }

    /**
     * Returns bar centres using the same spacing rule as measureStackHeight, with the stack
     * centred in [yMin, yMax]. An empty input gives an empty array.
     */
    private float[] distributeCenters(float[] heights, float yMin, float yMax, float combinedGap) {
        float spacing = 2f * density;
        int n = heights.length;
        float[] centers = new float[n];
        if (n == 0) return centers;

        float[] gaps = new float[Math.max(n - 1, 0)];
        float total = 0f;
        for (float h : heights) total += h;

        for (int i = 0; i < n - 1; i++) {
            float halfSum = (heights[i] + heights[i + 1]) / 2f;
            gaps[i] = Math.max(combinedGap, halfSum + spacing) - halfSum;
            total += gaps[i];
        }

        // If the stack would overrun yMax it is moved up. yMin still wins afterwards, so a stack
        // taller than the range starts at yMin and runs past yMax.
        float start = yMin + (yMax - yMin - total) / 2f;
        if (start + total > yMax) {
            start = yMax - total;
        }
        if (start < yMin) {
            start = yMin;
        }
        for (int i = 0; i < n; i++) {
            centers[i] = start + heights[i] / 2f;
            if (i < n - 1) {
                start += heights[i] + gaps[i];
            }
        }
        return centers;
    }

    /**
     * Turns values into pixel heights with one factor, so the asset total maps to 230dp before
     * minimums apply. For example, at density 2 an asset total of 1000 gives 0.46 px per unit, so
     * an entry of 500 is 230 px tall.
     */
    private Layout buildLayout() {
        Layout layout = new Layout();
        double totalAssets = sumGroupTotals();
        sumItemValues();
        float minBarHeight = MIN_BAR_HEIGHT * density;
        float minStackHeight = MIN_NODE_HEIGHT * density;

        // With no assets the factor is 0, so every bar falls back to its minimum height.
        float factor = totalAssets > 0 ? BASE_NODE_SCALE * density / (float) totalAssets : 0f;

        layout.groupHeights = new float[groups.size()];
        layout.entryHeights = new float[groups.size()][];
        float totalGroupHeight = 0f;
        for (int g = 0; g < groups.size(); g++) {
            List<Entry2> entries = groups.get(g).entries;
            float[] entryHeights = new float[entries.size()];
            float rawTotal = 0f;
            for (int i = 0; i < entries.size(); i++) {
                float h = (float) (Math.abs(entries.get(i).value) * factor);
                entryHeights[i] = Math.max(h, minBarHeight);
                rawTotal += entryHeights[i];
            }
            // Small categories are stretched to the minimum stack. At density 2, entries of 4.6
            // and 9.2 px sum to 13.8, so the group becomes 40 px and each entry is scaled by
            // 40/13.8, giving about 13.3 and 26.7 px.
            float groupHeight = Math.max(rawTotal, minStackHeight);
            float scaleToGroup = rawTotal > 0 ? groupHeight / rawTotal : 1f;
            layout.entryHeights[g] = new float[entries.size()];
            for (int i = 0; i < entries.size(); i++) {
                layout.entryHeights[g][i] = Math.max(entryHeights[i] * scaleToGroup, minBarHeight);
            }
            layout.groupHeights[g] = groupHeight;
            totalGroupHeight += groupHeight;
        }
        if (totalGroupHeight <= 0) {
            // Fallback total height used when there are no categories.
            totalGroupHeight = 230f * density;
        }
        layout.totalHeight = totalGroupHeight;

        layout.itemHeights = new float[items.size()];
        float liabilityTotal = 0f;
        for (int i = 0; i < items.size(); i++) {
            // Items use the asset factor, so liability bars are comparable with asset bars; they
            // get no group stretching.
            layout.itemHeights[i] = Math.max((float) (Math.abs(items.get(i).value) * factor), minBarHeight);
            liabilityTotal += layout.itemHeights[i];
        }
        layout.itemsHeight = liabilityTotal;

        // The net bar is the part of the total bar not covered by item bars. It is never negative,
        // so it disappears when items exceed assets.
        // With no assets the total bar is only the fallback size, so there is no net bar.
        layout.netAssetHeight = totalAssets > 0 ? Math.max(totalGroupHeight - liabilityTotal, 0f) : 0f;

        return layout;
    }

    private void drawChart(Canvas canvas) {
        double totalAssets = sumGroupTotals();
        double totalLiabilities = sumItemValues();
        double netAssets = totalAssets - totalLiabilities;

        float width = getWidth();
        // Uses the unscaled content height rather than the view height because onDraw has already
        // scaled the canvas.
        float height = contentHeight;
        float marginLeft = getPaddingLeft();
        float marginRight = getPaddingRight();
        float marginTop = getPaddingTop();
        float marginBottom = getPaddingBottom();

        float availableWidth = width - marginLeft - marginRight;
        float availableHeight = height - marginTop - marginBottom;
        if (availableWidth <= 0f || availableHeight <= 0f) return;

        Layout layout = buildLayout();
        float linkGap = computeLinkGap();

        int groupCount = groups.size();
        // Width budget: 15% for left labels, 22% for right labels, and five bar columns, with the
        // rest split among the ribbons. For example, at density 2 with 1000 px available, the bar
        // columns take 80 px and the ribbon area is 1000 − 150 − 220 − 80 = 550, floored at 300.
        float leftLabelWidth = availableWidth * 0.15f;
        float nodeWidth = STROKE_WIDTH * 2.5f * density;
        float linkGapShort = SMALL_GAP * density;
        float linkGapMedium = MEDIUM_GAP * density;
        float linkGapLong = BASE_GAP * density;
        float gapBlockWidth = linkGapShort + linkGapMedium + linkGapMedium + linkGapLong + linkGapShort;
        float chartArea = availableWidth - leftLabelWidth - availableWidth * 0.22f - gapBlockWidth;
        float minChartArea = availableWidth * 0.3f;
        if (chartArea < minChartArea) {
            chartArea = minChartArea;
        }
        float chartStart = marginLeft + leftLabelWidth;

        // The four ribbon spans sum to the whole chartArea.
        float wUpper = chartArea * 0.22f;
        float wSub = chartArea * 0.16f;
        float wTotal = chartArea * 0.30f;
        float wGroup = chartArea * 0.32f;

        // Each x…End is a bar column's right edge, and the ribbon then runs from it to the next
        // column.
        float xItem = chartStart;
        float xItemEnd = xItem + linkGapShort;
        float xLiability = xItemEnd + wUpper;
        float xLiabilityEnd = xLiability + linkGapMedium;
        float xTotal = xLiabilityEnd + wSub;
        float xTotalEnd = xTotal + linkGapMedium;
        float xGroup = xTotalEnd + wTotal;
        float xGroupEnd = xGroup + linkGapLong;
        float xEntry = xGroupEnd + wGroup;
        float xEntryEnd = xEntry + linkGapShort;
        float rightLabelWidth = width - marginRight - xEntryEnd;

        // Leaves 30dp above the stacks for the titles and 8dp at the bottom.
        float chartTop = marginTop + SMALL_GAP * 5 * density;
        float availableStackHeight = availableHeight - SMALL_GAP * 5 * density - BASE_GAP * density;

        if (availableStackHeight <= 0f) return;

        float chartBottom = chartTop + availableStackHeight;

        // The total and category stack is centred vertically but never starts above chartTop, so a
        // tall stack extends past chartBottom.
        float centerStartGroup = chartTop + (availableStackHeight - layout.totalHeight) / 2f;
        float startGroupY = centerStartGroup < chartTop ? chartTop : centerStartGroup;

        // Items are spread in their own band starting at chartTop, whose bottom is capped at
        // chartBottom.
        float itemGroupBottom = Math.min(chartTop + measureStackHeight(layout.itemHeights, linkGap), chartBottom);
        float[] itemCenters = distributeCenters(layout.itemHeights, chartTop, itemGroupBottom, linkGap);

        float netHeight = layout.netAssetHeight;
        float netCenter = chartBottom - netHeight / 2f;
        // The net bar sits at the bottom but is pushed to at least 6dp below the item band, so it
        // can extend below chartBottom.
        if (netCenter - netHeight / 2f < itemGroupBottom + 6f * density) {
            netCenter = itemGroupBottom + 6f * density + netHeight / 2f;
        }
        float netTop = netCenter - netHeight / 2f;

        // Flattens entries in category order, matching the order that globalEntryIdx and
        // labelEntryIdx walk later.
        float[] allEntryHeights = new float[countChildItems()];
        int childIdx = 0;
        for (float[] entryArr : layout.entryHeights) {
            for (float eh : entryArr) allEntryHeights[childIdx++] = eh;
        }
        float[] allEntryCenters = distributeCenters(allEntryHeights, chartTop, chartBottom, linkGap);

        float cornerRadius = 2f * density;

        // Ribbons are painted before any bar so the bars drawn afterwards cover the ribbon ends.
        float liabYCursor = startGroupY;
        for (int i = 0; i < layout.itemHeights.length; i++) {
            linkPaint.setColor(linkColor);
            linkPaint.setAlpha(120);
            float liabHeight = layout.itemHeights[i];
            // Each item bar links to its own slice of the liability bar, stacked from startGroupY
            // in item order, with equal heights at both ends.
            drawRibbon(canvas, xItemEnd, itemCenters[i] - liabHeight / 2f, liabHeight, xLiability, liabYCursor, liabHeight);
            liabYCursor += layout.itemHeights[i];
        }

        if (layout.itemsHeight > 0f) {
            linkPaint.setColor(linkColor);
            linkPaint.setAlpha(120);
            // The whole liability bar feeds the top segment of the total bar.
            drawRibbon(canvas, xLiabilityEnd, startGroupY, layout.itemsHeight, xTotal, startGroupY, layout.itemsHeight);
        }

        if (layout.netAssetHeight > 0f) {
            linkPaint.setColor(profitLinkColor);
            linkPaint.setAlpha(120);
            // The net ribbon starts at the net bar's right edge, which is nodeWidth wide, and
            // joins the total bar just below the liability segment.
            drawRibbon(canvas, xItem + nodeWidth, netTop, layout.netAssetHeight, xTotal, startGroupY + layout.itemsHeight, layout.netAssetHeight);
        }

        float[] groupLeftY = new float[groupCount];
        float yCursor = startGroupY;
        for (int g = 0; g < groupCount; g++) {
            groupLeftY[g] = yCursor;
            int color = categoryColor(groups.get(g).name);
            linkPaint.setColor(toLinkColor(color));
            linkPaint.setAlpha(120);
            // Category ribbons are horizontal bands because the total bar and the category bars
            // stack from the same startGroupY.
            drawRibbon(canvas, xTotalEnd, yCursor, layout.groupHeights[g], xGroup, yCursor, layout.groupHeights[g]);
            yCursor += layout.groupHeights[g];
        }

        int globalEntryIdx = 0;
        for (int g = 0; g < groupCount; g++) {
            float groupYCursor = groupLeftY[g];
            int groupColor = categoryColor(groups.get(g).name);
            for (int e = 0; e < layout.entryHeights[g].length; e++) {
                float entryHeight = layout.entryHeights[g][e];
                linkPaint.setColor(toLinkColor(groupColor));
                linkPaint.setAlpha(120);
                // Links each entry's slice of its category bar to that entry's spread-out position
                // in the right column.
                drawRibbon(canvas, xGroupEnd, groupYCursor, entryHeight, xEntry, allEntryCenters[globalEntryIdx] - entryHeight / 2f, entryHeight);
                groupYCursor += entryHeight;
                globalEntryIdx++;
            }
        }

        for (int i = 0; i < layout.itemHeights.length; i++) {
            fillPaint.setColor(textColor);
            float barHeight = layout.itemHeights[i];
            RectF bar = new RectF(xItem, itemCenters[i] - barHeight / 2f, xItemEnd, itemCenters[i] - barHeight / 2f + barHeight);
            canvas.drawRoundRect(bar, density, density, fillPaint);
        }

        if (layout.itemsHeight > 0f) {
            fillPaint.setColor(textColor);
            RectF bar = new RectF(xLiability, startGroupY, xLiabilityEnd, startGroupY + layout.itemsHeight);
            canvas.drawRoundRect(bar, cornerRadius, cornerRadius, fillPaint);
        }

        if (layout.netAssetHeight > 0f) {
            fillPaint.setColor(profitColor);
            RectF bar = new RectF(xItem, netTop, xItem + nodeWidth, netTop + netHeight);
            canvas.drawRoundRect(bar, cornerRadius, cornerRadius, fillPaint);
        }

        fillPaint.setColor(totalColor);
        // The total bar's height is the sum of the category heights. Its liability and net
        // segments fill it exactly only while the item heights don't exceed that sum.
        RectF totalBar = new RectF(xTotal, startGroupY, xTotalEnd, startGroupY + layout.totalHeight);
        canvas.drawRoundRect(totalBar, cornerRadius, cornerRadius, fillPaint);

        for (int g = 0; g < groupCount; g++) {
            fillPaint.setColor(categoryColor(groups.get(g).name));
            RectF subBar = new RectF(xGroup, groupLeftY[g], xGroupEnd, groupLeftY[g] + layout.groupHeights[g]);
            canvas.drawRoundRect(subBar, density, density, fillPaint);
        }

        globalEntryIdx = 0;
        for (int g = 0; g < groupCount; g++) {
            int groupColor = categoryColor(groups.get(g).name);
            for (int e = 0; e < layout.entryHeights[g].length; e++) {
                fillPaint.setColor(groupColor);
                float entryHeight = layout.entryHeights[g][e];
                RectF detailBar = new RectF(xEntry, allEntryCenters[globalEntryIdx] - entryHeight / 2f, xEntryEnd, allEntryCenters[globalEntryIdx] - entryHeight / 2f + entryHeight);
                canvas.drawRoundRect(detailBar, density, density, fillPaint);
                globalEntryIdx++;
            }
        }

        titlePaint.setTextSize(10f * density);
        // The liability title appears only when items have nonzero values; the total title is
        // always drawn.
        if (totalLiabilities > 0) {
            titlePaint.setColor(textColor);
            float liabCenter = linkGapMedium / 2f + xLiability;
            canvas.drawText("负债", liabCenter, startGroupY - 15f * density, titlePaint);
            canvas.drawText("-" + formatAmount(totalLiabilities), liabCenter, startGroupY - 4f * density, titlePaint);
        }
        titlePaint.setColor(totalColor);
        float assetCenter = xTotal + linkGapMedium / 2f;
        canvas.drawText("总资产", assetCenter, startGroupY - 15f * density, titlePaint);
        canvas.drawText(formatAmount(totalAssets), assetCenter, startGroupY - 4f * density, titlePaint);

        float labelRight = chartStart - 4f * density;
        float labelWidth = leftLabelWidth - 4f * density;
        for (int i = 0; i < items.size(); i++) {
            Entry2 e = items.get(i);
            // Item labels print amount, not value, after a minus sign and the suffix.
            String label = e.name + " -" + e.suffix + formatAmount(Math.abs(e.amount));
            drawLabel(canvas, label, labelRight, itemCenters[i], Paint.Align.RIGHT, labelWidth, textColor);
        }

        if (layout.netAssetHeight > 0f) {
            // Net assets come from the value totals, not from bar heights.
            String netLabel = "净资产 " + formatAmount(netAssets);
            // The threshold is 8 × 1.4 = 11.2dp. A taller net bar gets its label beside it in the
            // ribbon area, limited to wUpper; a shorter one is labelled in the left label column.
            if (layout.netAssetHeight >= BASE_GAP * density * MIN_BAR_HEIGHT) {
                drawLabel(canvas, netLabel, xItem + nodeWidth + SMALL_GAP * density, netCenter, Paint.Align.LEFT, wUpper, darkenColor(profitColor));
            } else {
                drawLabel(canvas, netLabel, labelRight, netCenter, Paint.Align.RIGHT, labelWidth, darkenColor(profitColor));
            }
        }

        // Category labels are right-aligned half a small gap left of the category bars, over the
        // ribbon area, within wTotal + wSub.
        float groupLabelRight = xGroup - SMALL_GAP * 0.5f * density;
        float groupLabelWidth = wTotal + wSub;
        for (int g = 0; g < groupCount; g++) {
            Category category = groups.get(g);
            String label = category.name + " " + formatAmount(category.total);
            float centerY = groupLeftY[g] + layout.groupHeights[g] / 2f;
            drawLabel(canvas, label, groupLabelRight, centerY, Paint.Align.RIGHT, groupLabelWidth, categoryColor(category.name));
        }

        int labelEntryIdx = 0;
        for (int g = 0; g < groupCount; g++) {
            int groupColor = categoryColor(groups.get(g).name);
            for (int e = 0; e < groups.get(g).entries.size(); e++) {
                Entry2 entry = groups.get(g).entries.get(e);
                String label = entry.name + " " + entry.suffix + formatAmount(Math.abs(entry.amount));
                // Entry labels sit 4dp right of the entry bars and use whatever width is left up
                // to the right padding.
                drawLabel(canvas, label, xEntryEnd + 4f * density, allEntryCenters[labelEntryIdx], Paint.Align.LEFT, rightLabelWidth - 4f * density, groupColor);
                labelEntryIdx++;
            }
        }
    }

    /**
     * Fills a band from the left span [y1, y1+h1] to the right span [y2, y2+h2]. Both curves put
     * their control points at the mid x, so the edges leave and arrive horizontally. It paints
     * with whatever color the caller last set on linkPaint.
     */
    private void drawRibbon(Canvas canvas, float x1, float y1, float h1, float x2, float y2, float h2) {
        float mid = (x1 + x2) / 2f;
        Path path = new Path();
        path.moveTo(x1, y1);
        path.cubicTo(mid, y1, mid, y2, x2, y2);
        path.lineTo(x2, y2 + h2);
        path.cubicTo(mid, y2 + h2, mid, y1 + h1, x1, y1 + h1);
        path.close();
        canvas.drawPath(path, linkPaint);
    }

    /**
     * Starts at 8dp and shrinks in 0.5dp steps down to 6dp until the text fits; e.g. at density 2
     * that is 16 px down to 12 px in at most four steps. If it still doesn't fit, the text is
     * ellipsized.
     */
    private void drawLabel(Canvas canvas, String text, float anchorX, float centerY, Paint.Align align, float maxWidth, int color) {
        labelPaint.setColor(color);
        labelPaint.setTextAlign(align);
        float maxSize = 8f * density;
        float minSize = 6f * density;
        float size = maxSize;
        labelPaint.setTextSize(size);
        while (size > minSize && labelPaint.measureText(text) > maxWidth) {
            size -= 0.5f * density;
            labelPaint.setTextSize(size);
        }
        if (labelPaint.measureText(text) > maxWidth) {
            text = ellipsize(text, labelPaint, maxWidth);
        }
        // Adding a third of the text size to the baseline roughly centres the glyphs on centerY.
        float baseline = centerY + size / 3f;
        canvas.drawText(text, anchorX, baseline, labelPaint);
    }

    /**
     * Drops characters from the end until the prefix plus "…" fits, returning "…" alone if nothing
     * fits. A non-positive width returns the text unchanged.
     */
    private String ellipsize(String text, Paint paint, float maxWidth) {
        if (maxWidth <= 0 || paint.measureText(text) <= maxWidth) return text;
        String suffix = "…";
        float suffixWidth = paint.measureText(suffix);
        int end = text.length();
        while (end > 0 && paint.measureText(text, 0, end) + suffixWidth > maxWidth) {
            end--;
        }
        return text.substring(0, end) + suffix;
    }

    /**
     * Keeps hue and saturation and scales brightness by 0.78, e.g. 0.7 becomes 0.546.
     */
    private int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = Math.max(0f, hsv[2] * 0.78f);
        return Color.HSVToColor(hsv);
    }

    /**
     * With no data, the height is 30dp + 120dp. Otherwise it is the tallest of three stacks, plus
     * the same 30dp top and 8dp bottom reserves that drawChart uses and 10dp of slack.
     */
    private float computeContentHeight() {
        float margin = density * 30f;
        if (sumGroupTotals() <= 0 && sumItemValues() <= 0) {
            return margin + density * DEFAULT_HEIGHT;
        }
        Layout layout = buildLayout();
        float linkGap = computeLinkGap();
        float[] allEntryHeights = new float[countChildItems()];
        int childIdx = 0;
        for (float[] ea : layout.entryHeights) {
            for (float eh : ea) allEntryHeights[childIdx++] = eh;
        }
        float entryStackHeight = measureStackHeight(allEntryHeights, linkGap);
        float liabStackHeight = measureStackHeight(layout.itemHeights, linkGap);
        // The liability side needs its spread stack, a 16dp allowance and the net bar below it.
        float heightEstimate = Math.max(entryStackHeight, liabStackHeight + 16f * density + layout.netAssetHeight);
        heightEstimate = Math.max(heightEstimate, layout.totalHeight);
        return margin + (heightEstimate + MEDIUM_GAP * density) + BASE_GAP * density;
    }

    private String formatAmount(double amount) {
        return amountFormat.format(amount);
    }
}

/*
 * Plots net assets as a smooth line. setMode starts buildPoints on a background executor.
 * buildPoints sums balances, remaining reimbursements and stock into a current total. In mode 0 it
 * then walks back about thirty days, undoing each day's income and spending to rebuild earlier
 * totals, scales them to pixel points and posts a redraw, which onDraw turns into a curve. Daily
 * figures come from the static billNumberCache shared with HomeFragment, which this view fills for
 * days it lacks.
 */
package com.welrovel.bill.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.welrovel.bill.Fragment.HomeFragment;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.entity.BillNumber;
import com.welrovel.bill.entity.ReimbursementAmount;
import com.welrovel.bill.entity.StockNum;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.AppExecutors;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class CustomAssetLineView extends View {

    private int itemWidth = 0;
    private int chartHeight = 0;
    private int gap = ConvertUtils.dp2px(2f);
    /**
     * Asset totals in time order, oldest first; the last entry is the current total.
     */
    private List<Double> values = new ArrayList<>();
    private List<PointF> points = new ArrayList<>();
    private Paint linePaint = new Paint();
    private TextPaint textPaint;
    private Path linePath;


    private int startX, offsetY;

    public CustomAssetLineView(Context context) {
        this(context, null);
    }

    public CustomAssetLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomAssetLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(5);
        linePaint.setAntiAlias(true);
        linePaint.setColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
        textPaint = new TextPaint();
        textPaint.setTextSize(ConvertUtils.dp2px(9f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.grey));
        textPaint.setAntiAlias(true);
        linePath = new Path();
    }

    private void refreshData(int mode) {
        AppExecutors.executeCached(() -> buildPoints(mode));
    }

    private void buildPoints(int mode) {
        double reimbursePay = 0;
        // 待报销资产
        List<Asset> payAssets =
                AssetRepository.listReimburseAssetsOfCurrentBook();

        for (Asset asset : payAssets) {
            ReimbursementAmount reimbursementAmount = new ReimbursementAmount(asset.getAssetId());
            reimbursementAmount.getAlreadyNum();
            reimbursementAmount.getRemindNum();
            // Only assets counted in the total add their remaining amount.
            if (asset.isIntoTotalAsset()) {
                reimbursePay += reimbursementAmount.getRemindNum();
            }
        }

        StockNum settingStockNum = AssetManager.getTotalStockNum();
        double needRepayNum = AssetRepository.sumNegativeBalanceOfCurrentBook();
        // Total = balances + outstanding reimbursements + stock counted in total − the sum of
        // negative balances. Either middle term drops to 0 when its setting hides it.
        double totalAsset =
                AssetRepository.sumBalanceOfCurrentBook() +
                        (SettingAction.isReimbursementHidden() ? 0 : reimbursePay) +
                        (SettingAction.isStockHidden() ? 0 : settingStockNum.getIntoTotalNum()) -
                        needRepayNum;

        values.clear();

        values.add(totalAsset);
        // Any other mode keeps only the current value, which gives one point. onDraw needs two
        // points, so nothing is drawn.
        if (mode == 0) {
            long start = DateUtils.getDayEndTime(System.currentTimeMillis());
            double currentAsset = totalAsset;
            while (start > DateUtils.shiftDays(System.currentTimeMillis(), -30)) {
                String key = TimeUtils.millis2String(start, "yyyy-MM-dd");
                if (!HomeFragment.billNumberCache.containsKey(key)) {
                    double totalIncome = BillDao.getBookPeriodIncome(start);
                    double totalPay = BillDao.sumDailyExpense(start);
                    BillNumber billNumber = new BillNumber();
                    billNumber.addIncome(totalIncome);
                    billNumber.addPay(totalPay);
                    HomeFragment.billNumberCache.put(key, billNumber);
                }
                BillNumber billNumber = HomeFragment.billNumberCache.get(key);
                // Going back in time reverses the day: money spent is added back and income is
                // taken out. If today had 50 spent and 200 earned on a total of 1000, the
                // start-of-day total is 1000 + 50 − 200 = 850.
                currentAsset = currentAsset + billNumber.getPay() - billNumber.getIncome();
                // Inserting at the front keeps the list oldest first.
                values.add(0, currentAsset);

                // 取最大值作为纵向比例
                if (totalAsset < currentAsset) {
                    totalAsset = currentAsset;
                }
                start = start - 86400000L;
            }
        }

        points = new ArrayList<>();
        // The width follows the point count of this build's mode; the height is computed once,
        // from the first build that has data, and reused after that.
        if (!values.isEmpty()) {
            itemWidth = (getWidth() - ConvertUtils.dp2px(10)) / values.size() - gap;
        }
        if (chartHeight == 0 && !values.isEmpty()) {
            chartHeight = getHeight() - ConvertUtils.dp2px(40f);
        }

        startX = ConvertUtils.dp2px(5f);
        offsetY = ConvertUtils.dp2px(15f);

        // Here totalAsset holds the largest value and serves as the divisor. At 0, points stays
        // empty and the redraw clears the line.
        if (totalAsset == 0) {
            postInvalidate();
            return;
        }

        for (int i = 0; i < values.size(); i++) {
            double asset = values.get(i);
            // The largest value sits at offsetY and zero sits at offsetY + chartHeight. With
            // chartHeight 300, offsetY 45, max 1000 and asset 400, y = 45 + 300 − 120 = 225.
            // Values below zero land under the chart base.
            PointF point = new PointF(startX,
                    offsetY + (float) (chartHeight - asset * chartHeight / totalAsset));
            points.add(point);
            startX = startX + gap + itemWidth;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (points.size() < 2) {
            return;
        }

        linePath.reset();
        linePath.moveTo(points.get(0).x, points.get(0).y);

        // 遍历所有点
        for (int i = 1; i < points.size() - 1; i++) {
            PointF prev = points.get(i);
            PointF next = points.get(i + 1);
            float x = prev.x;
            float y = prev.y;
            float controlX = (x + next.x) / 2;
            float controlY = (y + next.y) / 2;
            linePath.quadTo(x, y, controlX, controlY);
        }

        // 添加最后一个点
        PointF lastPoint = points.get(points.size() - 1);
        linePath.lineTo(lastPoint.x, lastPoint.y);

        // 绘制曲线
        canvas.drawPath(linePath, linePaint);
    }

    public void setColor(int color) {
        linePaint.setColor(color);
        // postInvalidate lets this be called from any thread.
        postInvalidate();
    }

    public void setMode(int mode) {
        refreshData(mode);
    }
}

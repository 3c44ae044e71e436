/*
 * Shows one investment account (a fund or a stock-like holding) with a header of holding figures
 * over a list of its buy and sell records. The stored account is re-read on every onStart. Quotes
 * are then loaded: the fund path (type 20) uses loadFundQuote and refreshViews, and the stock path
 * uses loadStockQuote and refreshStockViews. Both paths show cached prices first, then parse a
 * quote response that is split on "var" and overwrite the shared price fields before redrawing.
 * Header taps switch between amount and rate, rebase the cumulative income, open buy, sell or edit
 * screens, or show an annualized-return sheet built from automatic income records.
 */
package com.welrovel.bill.activity.stock;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.activity.cycle.CycleStockManagerActivity;
import com.welrovel.bill.adapter.StockInfoAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.action.StockInfoDb;
import com.welrovel.bill.database.action.StockPriceAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.database.entity.StockPrice;
import com.welrovel.bill.dialog.BottomEditDialog;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.entity.StockTTInfo;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.manager.StockCostFetcher;
import com.welrovel.bill.popup.CustomMenuPopupManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.view.SheetDialog;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StockInfoActivity extends BaseNotFullActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_icon)
    ImageView rightIcon;
    @BindView(R.id.data_list)
    RecyclerView dataList;
    /**
     * These header views are filled by initViews from the inflated header, not by ButterKnife.
     * Which ones get set depends on the header layout chosen, and the rest stay null, so a refresh
     * method must only touch views its own path binds.
     */
    TextView totalNumber;
    TextView lastDayIncome;
    TextView primeCost;
    TextView primeNum;
    TextView totalIncome;
    TextView incomeNow;
    TextView currentNumber;
    TextView primeTotal;
    TextView totalIncomeTitle;
    TextView incomeNowTitle;
    TextView primeNumTitle;
    TextView currentNumberTitle;
    TextView totalNumberTitle;
    TextView lastDayIncomeTitle;
    TextView fundPrice;
    TextView fundPriceTitle;
    LinearLayout totalIncomeLayout;
    private LinearLayout annualizedLayout;
    private TextView annualizedReturn;
    @BindView(R.id.tip_layout)
    LinearLayout tipLayout;
    LinearLayout sectionLayout;

    private StockAsset stockAsset;
    private StockInfoAdapter stockInfoAdapter;

    /**
     * Its meaning depends on the path. For funds it is the latest net value, or the per-10000
     * yield for monetary funds. For stocks it holds the reference price that today's change is
     * measured against, and marketPrice holds the latest price.
     */
    private double currentPrice = 0;
    /**
     * Previous fund net value. It is zero when the quote's fourth field is empty, which is how
     * refreshViews recognises a per-10000 yield quote.
     */
    private double lastPrice = 0;
    /**
     * Latest stock price. Zero means no price has been obtained yet, and refreshStockViews then
     * falls back to the stored price.
     */
    private double marketPrice = 0;
    /**
     * Set from whichever quote field parses as a date. refreshViews compares it to today and
     * yesterday to word the daily-income title.
     */
    private String quoteDate; // 当前基金净值日期
    private double cachedValue;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stock_asset_info;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id comes from the launching intent, with -1 as the default when it is absent. A
        // lookup miss ends the activity before binding, so onStart never runs with a null account,
        // because finish() inside onCreate skips the rest of the lifecycle.
        stockAsset = StockAssetAction.findByStockAssetId(getIntent().getLongExtra("stockAssetId", -1));
        if (stockAsset == null) {
            ToastUtils.showShort("无效的账户");
            finish();
            return;
        }
        // Binding must come before initViews, which uses tipLayout and dataList.
        ButterKnife.bind(this);
        initViews();
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.more)
    void more() {
        showMoreMenu(rightIcon);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every return to the screen, so records added or removed by the buy, sell
        // and edit pages show up without extra signalling.
        reloadStockAsset();
        loadRecords();
        // For monetary funds the stored income is brought up to date first, and the whole screen
        // is reloaded again once that callback fires.
        if (stockAsset != null && stockAsset.getAssetType() == 20 && stockAsset.isMonetary()) {
            AssetManager.syncMonetaryStock(stockAsset, () -> AppExecutors.postToMain(this::reloadAll));
        }
    }

    private void reloadAll() {
        reloadStockAsset();
        loadRecords();
    }

    /**
     * 重新加载资产信息
     */
    private void reloadStockAsset() {
        if (stockAsset == null) {
            return;
        }
        // Re-read from the database so that edits, hide flags or monetary marks saved elsewhere
        // are picked up before the quotes are computed.
        stockAsset = StockAssetAction.findByStockAssetId(stockAsset.getStockAssetId());
        if (stockAsset == null) {
            ToastUtils.showShort("账户不存在");
            finish();
            return;
        }
        // Both branches set the same title. Only the quote loader differs, and each loader ends by
        // redrawing its own header layout.
        if (stockAsset.getAssetType() == 20) {
            // 加载基金
            title.setText(stockAsset.getName());
            loadFundQuote();
        } else {
            // 加载股票
            title.setText(stockAsset.getName());
            loadStockQuote();
        }
    }

    private void initViews() {
        View header;
        // One of three headers is chosen: monetary fund, ordinary fund, or stock. Each binds a
        // different subset of the view fields, and the refresh methods rely on exactly those being
        // present.
        if (stockAsset.getAssetType() == 20) {
            if (stockAsset.isMonetary()) {
                header = LayoutInflater.from(this).inflate(R.layout.item_monetary_stock_asset_info_fund, null);
                annualizedReturn = header.findViewById(R.id.annualized_return);
                annualizedLayout = header.findViewById(R.id.annualized_layout);
                annualizedLayout.setOnClickListener(this::onAnnualizedClick);
            } else {
                header = LayoutInflater.from(this).inflate(R.layout.item_stock_asset_info_fund, null);
                incomeNow = header.findViewById(R.id.income_now);
                incomeNowTitle = header.findViewById(R.id.income_now_title);
                primeCost = header.findViewById(R.id.prime_cost);
                primeNum = header.findViewById(R.id.prime_num);
                fundPriceTitle = header.findViewById(R.id.fund_price_title);
                // 持有收益点击
                header.findViewById(R.id.income_now_layout).setOnClickListener(incomeNowListener);
            }
            // These views exist in both fund headers. The views bound only in the ordinary-fund
            // branch stay null for monetary funds.
            totalIncomeLayout = header.findViewById(R.id.total_income_layout);
            totalIncomeLayout.setOnClickListener(totalIncomeListener);
            totalNumber = header.findViewById(R.id.total_number);
            lastDayIncome = header.findViewById(R.id.last_day_income);
            totalIncome = header.findViewById(R.id.total_income);
            lastDayIncomeTitle = header.findViewById(R.id.last_day_income_title);
            fundPrice = header.findViewById(R.id.fund_price);
            // 买入
            header.findViewById(R.id.add_fund).setOnClickListener(addListener);
            // 卖出
            header.findViewById(R.id.sell_fund).setOnClickListener(sellListener);
            // 隐藏空视图
            tipLayout.setVisibility(View.GONE);
        } else {
            header = LayoutInflater.from(this).inflate(R.layout.item_stock_asset_info_stock, null);
            totalNumber = header.findViewById(R.id.total_number);
            lastDayIncome = header.findViewById(R.id.last_day_income);
            primeCost = header.findViewById(R.id.prime_cost);
            primeNum = header.findViewById(R.id.prime_num);
            totalIncome = header.findViewById(R.id.total_income);
            incomeNow = header.findViewById(R.id.income_now);
            currentNumber = header.findViewById(R.id.current_number);
            primeTotal = header.findViewById(R.id.prime_total);
            primeNumTitle = header.findViewById(R.id.prime_num_title);
            currentNumberTitle = header.findViewById(R.id.current_number_title);
            totalNumberTitle = header.findViewById(R.id.total_number_title);
            lastDayIncomeTitle = header.findViewById(R.id.last_day_income_title);
            totalIncomeTitle = header.findViewById(R.id.total_income_title);
            incomeNowTitle = header.findViewById(R.id.income_now_title);
            // 买入
            header.findViewById(R.id.add_stock).setOnClickListener(addListener);
            // 卖出
            header.findViewById(R.id.sell_stock).setOnClickListener(sellListener);
            // 持有收益点击
            header.findViewById(R.id.income_now_layout).setOnClickListener(incomeNowListener);
            // 累计盈亏点击
            totalIncomeLayout = header.findViewById(R.id.total_income_layout);
            totalIncomeLayout.setOnClickListener(totalIncomeListener);
            // 隐藏空视图
            tipLayout.setVisibility(View.GONE);
            // Type 24 keeps the stock header but relabels the quantity title as holding shares.
            if (stockAsset.getAssetType() == 24) {
                primeNumTitle.setText("持有份额");
            }
            // Hong Kong and US holdings only change the currency marker in the titles. The values
            // themselves are shown as fetched, without conversion.
            if (AssetManager.isHkStock(stockAsset)) {
                currentNumberTitle.setText("当前价格(HK$)");
                totalNumberTitle.setText("当前总市值(HK$)");
                lastDayIncomeTitle.setText("今日收益(HK$)");
                totalIncomeTitle.setText("累计盈亏(HK$)");
                incomeNowTitle.setText("持有收益(HK$)");
            } else if (AssetManager.isUsStock(stockAsset)) {
                currentNumberTitle.setText("当前价格($)");
                totalNumberTitle.setText("当前总市值($)");
                lastDayIncomeTitle.setText("今日收益($)");
                totalIncomeTitle.setText("累计盈亏($)");
                incomeNowTitle.setText("持有收益($)");
            }
        }
        // The adapter starts empty. loadRecords fills it in onStart.
        stockInfoAdapter = new StockInfoAdapter(new ArrayList<>());
        stockInfoAdapter.addHeaderView(header);
        dataList.setLayoutManager(new LinearLayoutManager(this));
        dataList.setAdapter(stockInfoAdapter);
    }

    private void loadRecords() {
        // A holding gone since the last start has already closed the screen in reloadStockAsset.
        if (stockAsset == null) {
            return;
        }
        // 加载数据
        List<StockInfo> stockInfos = com.welrovel.bill.database.action.StockInfoDb.getInfosByStockAssetDesc(stockAsset.getStockAssetId());
        if (stockInfos.isEmpty()) {
            tipLayout.setVisibility(View.VISIBLE);
            stockInfoAdapter.setList(new ArrayList<>());
        } else {
            stockInfoAdapter.setList(stockInfos);
            tipLayout.setVisibility(View.GONE);
        }
    }

    private void loadFundQuote() {
        // The price is reset, then at once replaced by the stored fund price, so the header shows
        // cached numbers before the network answers.
        currentPrice = 0;

        StockPrice stockPrice = StockPriceAction.findStockPriceByCode(stockAsset.getCurrentCode());
        currentPrice = stockPrice.getPrice();
        lastPrice = stockPrice.getLastPrice();
        refreshViews();

        List<StockAsset> stockAssets = new ArrayList<>();
        stockAssets.add(stockAsset);
        // Whether the request succeeds or fails, it ends in refreshViews, so the header always
        // settles on either fresh or cached values.
        HttpManager.getInstance().stockQueryInfo(stockAssets, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A holding gone since the request was sent has already closed the screen in
                // reloadStockAsset; the same holds for the other quote answers below.
                if (stockAsset == null) {
                    return;
                }
                String data = response.body();
                if (TextUtils.isEmpty(data)) {
                    refreshViews();
                    return;
                }
                // Each "var" piece describes one code. For a piece str_X="a,1.5,b,1.4,c" followed
                // by one trailing character, infoCode is X, and the values are a, 1.5, b, 1.4, c,
                // giving a current value of 1.5 and a previous value of 1.4.
                String[] stockInfos = data.split("var");
                for (String info : stockInfos) {
                    // Pieces that are too short, or that lack the str_ name or the =" opener, are
                    // skipped rather than parsed. This keeps substring from failing on stray text.
                    if (info == null || info.length() <= 10 || !info.contains("str_") || !info.contains("=\"")) {
                        continue;
                    }
                    String infoCode = info.substring(info.indexOf("str_") + 4, info.indexOf("=\""));
                    String[] stockValue = info.substring(info.indexOf("=\"") + 2, info.length() - 1).split(",");
                    // A quote with fewer than five fields cannot be read here. The code is instead
                    // handed to fetchQuotesByCode, which redraws on its own.
                    if (stockValue.length < 5) {
                        List<String> codes = new ArrayList<>();
                        codes.add(infoCode);
                        fetchQuotesByCode(codes);
                        continue;
                    }
                    boolean monetary = false;
                    String current = stockValue[1];
                    String last = stockValue[3];
                    // An empty previous-value field marks the fund as monetary. That flag is saved
                    // only once, and the previous value is treated as 0 from then on.
                    if (TextUtils.isEmpty(last)) {
                        monetary = true;
                        if (!stockAsset.isMonetary()) {
                            stockAsset.setMonetary(true);
                            com.welrovel.bill.database.action.StockAssetAction.saveAndNotify(stockAsset);
                        }
                        last = "0";
                    }
                    // Any field that looks like a date becomes quoteDate, and the last such field
                    // in the piece wins.
                    for (String v : stockValue) {
                        if (MoneyFormatUtils.isDateString(v)) {
                            quoteDate = v;
                        }
                    }
                    // Only the piece whose code equals the account's current code changes the
                    // shown prices. Other pieces can still be saved below with whatever
                    // currentPrice holds at that point.
                    if (MoneyFormatUtils.isNumeric(current) && infoCode.equals(stockAsset.getCurrentCode())) {
                        currentPrice = MoneyFormatUtils.parseDoubleSafe(current);
                    }
                    if (MoneyFormatUtils.isNumeric(last) && infoCode.equals(stockAsset.getCurrentCode())) {
                        lastPrice = MoneyFormatUtils.parseDoubleSafe(last);
                    }
                    if (currentPrice != 0) {
                        StockPriceAction.saveStockPriceWithCoin(infoCode, currentPrice, lastPrice, monetary);
                    }
                }
                refreshViews();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (stockAsset == null) {
                    return;
                }
                refreshViews();
            }
        });
    }

    private void loadStockQuote() {
        List<StockAsset> stockAssets = new ArrayList<>();
        // A stored price is reused only if it has a code and was updated today. Otherwise the
        // account is added to the request list. The stored price becomes the latest price and its
        // stored last price becomes the reference.
        StockPrice stockPrice = StockPriceAction.findStockPriceByCode(stockAsset.getCurrentCode());
        if (TextUtils.isEmpty(stockPrice.getCode()) || !TimeUtils.isToday(stockPrice.getUpdateTime())) {
            stockAssets.add(stockAsset);
        } else {
            marketPrice = stockPrice.getPrice();
            currentPrice = stockPrice.getLastPrice();
        }
        LogUtils.e("getStockInfo", stockAssets.size());
        // With nothing to request, the header is drawn straight from the cached prices.
        if (stockAssets.isEmpty()) {
            refreshStockViews();
        } else {
            HttpManager.getInstance().stockQueryInfo(stockAssets, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (stockAsset == null) {
                        return;
                    }
                    String data = response.body();
                    if (!TextUtils.isEmpty(data)) {
                        String[] strings = data.split("var");
                        if (strings != null && strings.length > 0) {
                            for (String info : strings) {
                                if (info == null || info.length() <= 10 || !info.contains("str_") || !info.contains("=\"")) {
                                    continue;
                                }
                                String infoCode = info.substring(info.indexOf("str_") + 4, info.indexOf("=\""));
                                String[] stockValue = info.substring(info.indexOf("=\"") + 2, info.length() - 1).split(",");
                                if (stockValue == null || stockValue.length < 5) {
                                    continue;
                                }
                                // Despite its name, code ends up holding the latest price for the
                                // piece, which is later copied into marketPrice. Which field holds
                                // that price and which holds the reference depends on the code
                                // prefix.
                                String code;

                                // rt_hk: the latest price is in field 6 and the reference in field
                                // 3. The prefix is kept, so the match below only succeeds if the
                                // stored code carries it too.
                                if (infoCode.startsWith("rt_hk")) {
                                    code = stockValue[6];
                                    if (MoneyFormatUtils.isNumeric(stockValue[3])) {
                                        currentPrice = MoneyFormatUtils.parseDoubleSafe(stockValue[3]);
                                    }
                                } else if (infoCode.startsWith("gb_")) {
                                    code = stockValue[1];
                                    if (MoneyFormatUtils.isNumeric(stockValue[5])) {
                                        currentPrice = MoneyFormatUtils.parseDoubleSafe(stockValue[5]);
                                    }
                                } else if (infoCode.startsWith("hf_")) {
                                    infoCode = infoCode.replace("hf_", "");
                                    code = stockValue[0];
                                    if (stockValue.length > 7 && MoneyFormatUtils.isNumeric(stockValue[7])) {
                                        currentPrice = MoneyFormatUtils.parseDoubleSafe(stockValue[7]);
                                    }
                                } else if (infoCode.startsWith("nf_")) {
                                    infoCode = infoCode.replace("nf_", "");
                                    if (MoneyFormatUtils.isNumeric(stockValue[0])) {
                                        code = stockValue[3];
                                        if (MoneyFormatUtils.isNumeric(stockValue[0])) {
                                            currentPrice = MoneyFormatUtils.parseDoubleSafe(stockValue[0]);
                                        }
                                    } else {
                                        code = stockValue[6];
                                        if (stockValue.length > 10 && MoneyFormatUtils.isNumeric(stockValue[10])) {
                                            currentPrice = MoneyFormatUtils.parseDoubleSafe(stockValue[10]);
                                        }
                                    }
                                } else {
                                    // Any other prefix: the latest price is field 3 and the
                                    // reference is field 2.
                                    code = stockValue[3];
                                    if (MoneyFormatUtils.isNumeric(stockValue[2])) {
                                        currentPrice = MoneyFormatUtils.parseDoubleSafe(stockValue[2]);
                                    }
                                }
                                // A latest price of zero is replaced by the reference, so
                                // marketPrice equals currentPrice and today's change shows as zero
                                // instead of a total loss.
                                if (MoneyFormatUtils.isNumeric(code) && MoneyFormatUtils.parseDoubleSafe(code) == 0) {
                                    code = currentPrice + "";
                                }
                                // Only a nonzero price for the account's own code is shown and
                                // cached together with its reference price.
                                if (MoneyFormatUtils.isNumeric(code) && MoneyFormatUtils.parseDoubleSafe(code) != 0 && infoCode.equals(stockAsset.getCurrentCode())) {
                                    marketPrice = MoneyFormatUtils.parseDoubleSafe(code);
                                    StockPriceAction.saveStockPrice(infoCode, marketPrice, currentPrice);
                                }
                            }
                        }
                    }
                    refreshStockViews();
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (stockAsset == null) {
                        return;
                    }
                    refreshStockViews();
                }
            });
        }
    }

    private void refreshViews() {
        // Monetary funds shown with their own header are handled first. Their currentPrice is a
        // per-10000 yield, so value and income come from the record totals rather than from price
        // times shares. A fund first marked monetary while this page shows the ordinary-fund header
        // stays on that header's path below.
        if (annualizedReturn != null) {
            if (currentPrice != 0) {
                // Cumulative income is the stored history income plus the sum of recorded
                // automatic income. This is the same pair that totalIncomeListener rebases
                // against.
                double income = stockAsset.getHistoryIncome() + StockInfoDb.getTotalIncome(stockAsset.getStockAssetId());
                // Daily income is the yield times the balance divided by 10000. For example, a
                // yield of 0.6 on a balance of 50000 gives 3.00.
                double earn = currentPrice * stockAsset.getPrimeNum() / 10000.0d;
                totalIncome.setText(MoneyFormatUtils.formatMoney(income));
                fundPrice.setText(MoneyFormatUtils.formatDecimal2(currentPrice));
                lastDayIncome.setText(MoneyFormatUtils.formatMoney(earn));
                // The balance shown is the base amount plus all buys minus all sells from the
                // records.
                totalNumber.setText(MoneyFormatUtils.formatDecimal2(stockAsset.getPrimeNum() +
                        com.welrovel.bill.database.action.StockInfoDb.getBoughtTotalCost(stockAsset.getStockAssetId()) -
                        com.welrovel.bill.database.action.StockInfoDb.getSoldTotalCost(stockAsset.getStockAssetId())));
                double value = computeAnnualReturn();
                annualizedReturn.setText((value >= 0 ? "+" : "") + MoneyFormatUtils.formatDecimal( value * 100, 2) + "%");
            } else {
                lastDayIncome.setText("获取失败");
                totalNumber.setText("获取失败");
                totalIncome.setText("获取失败");
            }
        } else {
            if (currentPrice != 0) {
                // Example: 1000 shares at a net value of 1.25 give 1250. At a cost of 1.1 the
                // total cost is 1100, so the holding income is 150 plus the offset, and the
                // cumulative income also adds the history income.
                double marketValue = stockAsset.getPrimeNum() * currentPrice;
                double totalCost = stockAsset.getPrimeNum() * stockAsset.getPrimeCost();
                totalNumber.setText(MoneyFormatUtils.formatMoney(marketValue + com.welrovel.bill.database.action.StockInfoDb.getBoughtTotalCost(stockAsset.getStockAssetId()) - com.welrovel.bill.database.action.StockInfoDb.getSoldTotalCost(stockAsset.getStockAssetId())));
                totalIncome.setText(MoneyFormatUtils.formatMoney(marketValue - totalCost + stockAsset.getOffsetNum() + stockAsset.getHistoryIncome()));
                incomeNow.setText(MoneyFormatUtils.formatMoney(marketValue - totalCost + stockAsset.getOffsetNum()));
                fundPrice.setText(MoneyFormatUtils.formatDecimal2(currentPrice));
                // A nonzero previous value means a priced fund, so the daily income is shares
                // times the change. With a previous value of 1.2, that is 1000 × 0.05 = 50.
                if (lastPrice != 0) {
                    fundPriceTitle.setText("基金净值");
                    lastDayIncome.setText(MoneyFormatUtils.formatMoney(stockAsset.getPrimeNum() * (currentPrice - lastPrice)));
                } else {
                    fundPriceTitle.setText("万份收益");
                    lastDayIncome.setText(MoneyFormatUtils.formatMoney(stockAsset.getPrimeNum() * (currentPrice - lastPrice) / 10000.0d));
                    totalNumber.setText(MoneyFormatUtils.formatDecimal2(stockAsset.getPrimeNum() +
                            com.welrovel.bill.database.action.StockInfoDb.getBoughtTotalCost(stockAsset.getStockAssetId()) -
                            com.welrovel.bill.database.action.StockInfoDb.getSoldTotalCost(stockAsset.getStockAssetId())));
                    totalIncome.setText("暂不支持");
                    incomeNow.setText("暂不支持");
                }
            } else {
                lastDayIncome.setText("获取失败");
                totalNumber.setText("获取失败");
                totalIncome.setText("获取失败");
                incomeNow.setText("获取失败");
            }
            // Cost and quantity come from the stored account and are shown even when no quote was
            // obtained.
            primeCost.setText(MoneyFormatUtils.formatDecimal2(stockAsset.getPrimeCost()));
            primeNum.setText(MoneyFormatUtils.formatDecimal2(stockAsset.getPrimeNum()));
        }

        // The title names yesterday or today when quoteDate matches, or else shows the quote's
        // month and day. If quoteDate was never set, the title is left as it is.
        if (TimeUtils.millis2String(DateUtils.shiftDays(System.currentTimeMillis(), -1), "yyyy-MM-dd").equals(quoteDate)) {
            lastDayIncomeTitle.setText("昨日收益");
        } else if (TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd").equals(quoteDate)) {
            lastDayIncomeTitle.setText("今日收益");
        } else if (!TextUtils.isEmpty(quoteDate)) {
            long time = TimeUtils.string2Millis(quoteDate, "yyyy-MM-dd");
            lastDayIncomeTitle.setText(TimeUtils.millis2String(time, "MM月dd日") + "收益");
        }

    }

    private void refreshStockViews() {

        // If no fresh price was parsed, the stored price is used. Only when that is also zero do
        // the fields show the fetch-failed text.
        if (marketPrice == 0) {
            marketPrice = StockPriceAction.findStockPriceByCode(stockAsset.getCurrentCode()).getPrice();
        }
        if (marketPrice != 0) {
            double marketValue = stockAsset.getPrimeNum() * marketPrice;
            double totalCost = stockAsset.getPrimeNum() * stockAsset.getPrimeCost();
            currentNumber.setText(MoneyFormatUtils.formatDecimal2(marketPrice));
            totalNumber.setText(MoneyFormatUtils.formatMoney(marketValue));
            totalIncome.setText(MoneyFormatUtils.formatMoney(marketValue - totalCost + stockAsset.getOffsetNum() + stockAsset.getHistoryIncome()));
            incomeNow.setText(MoneyFormatUtils.formatMoney(marketValue - totalCost + stockAsset.getOffsetNum()));
            // Today's income is shares times (latest minus reference). For example, 200 shares
            // moving from 9.5 to 10 give 100.
            lastDayIncome.setText(MoneyFormatUtils.formatMoney(stockAsset.getPrimeNum() * (marketPrice - currentPrice)));
        } else {
            totalNumber.setText("获取失败");
            totalIncome.setText("获取失败");
            incomeNow.setText("获取失败");
            currentNumber.setText("获取失败");
        }

        primeCost.setText(MoneyFormatUtils.formatDecimal2(stockAsset.getPrimeCost()));
        primeNum.setText(MoneyFormatUtils.formatDecimal2(stockAsset.getPrimeNum()));

        // Total cost is always shown as cost times quantity, whatever the quote outcome.
        primeTotal.setText(MoneyFormatUtils.formatMoney(stockAsset.getPrimeCost() * stockAsset.getPrimeNum()));
    }

    /**
     * Each tap flips the holding-income cell between an amount and a rate. The current title text
     * decides which way to flip, so the title strings must stay in step with initViews.
     */
    View.OnClickListener incomeNowListener = view -> {
        if (incomeNowTitle.getText().toString().startsWith("持有收益率")) {
            if (AssetManager.isHkStock(stockAsset)) {
                incomeNowTitle.setText("持有收益(HK$)");
            } else if (AssetManager.isUsStock(stockAsset)) {
                incomeNowTitle.setText("持有收益($)");
            } else {
                incomeNowTitle.setText("持有收益");
            }
            double totalCost = stockAsset.getPrimeNum() * stockAsset.getPrimeCost();
            double marketValue;
            // Funds value the holding at currentPrice, and stocks value it at marketPrice, which
            // matches the field meanings of the two refresh paths.
            if (stockAsset.getAssetType() == 20) {
                marketValue = stockAsset.getPrimeNum() * currentPrice;
            } else {
                marketValue = stockAsset.getPrimeNum() * marketPrice;
            }
            incomeNow.setText(MoneyFormatUtils.formatMoney(marketValue - totalCost + stockAsset.getOffsetNum()));
        } else {
            incomeNowTitle.setText("持有收益率");
            double totalCost = stockAsset.getPrimeNum() * stockAsset.getPrimeCost();
            double marketValue;
            if (stockAsset.getAssetType() == 20) {
                marketValue = stockAsset.getPrimeNum() * currentPrice;
            } else {
                marketValue = stockAsset.getPrimeNum() * marketPrice;
            }
            // The rate is the holding income over the absolute total cost. For example, 150 × 100
            // / 1100 shows about 13.64%.
            incomeNow.setText(MoneyFormatUtils.formatDecimal2((marketValue - totalCost + stockAsset.getOffsetNum()) * 100 / Math.abs(totalCost)) + "%");
        }
    };

    /**
     * The user enters a target cumulative income. History income is stored as the difference from
     * what the code computes, so the next refresh reproduces the entered figure.
     */
    View.OnClickListener totalIncomeListener = view -> {
        new BottomEditDialog(StockInfoActivity.this,
                "累计收益",
                "",
                "请输入累计收益",
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .setSaveVisible(true)
                .setCallback(new BottomEditDialog.BottomEditListener() {
                    @Override
                    public void onSave(String content) {
                        if (MoneyFormatUtils.isNumeric(content)) {
                            double totalIncomeNum = MoneyFormatUtils.parseDoubleSafe(content);
                            if (stockAsset.isMonetary()) {
                                // For monetary funds the recorded income sum is subtracted. For
                                // example, entering 500 with 120 recorded stores 380.
                                stockAsset.setHistoryIncome(totalIncomeNum - StockInfoDb.getTotalIncome(stockAsset.getStockAssetId()));
                            } else {
                                double marketValue = 0;
                                double totalCost = stockAsset.getPrimeNum() * stockAsset.getPrimeCost();
                                if (stockAsset.getAssetType() == 20) {
                                    marketValue = stockAsset.getPrimeNum() * currentPrice;
                                } else {
                                    marketValue = stockAsset.getPrimeNum() * marketPrice;
                                }
                                stockAsset.setHistoryIncome(totalIncomeNum - (marketValue - totalCost + stockAsset.getOffsetNum()));
                            }
                            com.welrovel.bill.database.action.StockAssetAction.saveAndNotify(stockAsset);
                            totalIncome.setText(MoneyFormatUtils.formatMoney(totalIncomeNum));
                        }
                    }

                    @Override
                    public void onDismiss(String content) {

                    }
                }).show();
    };

    /**
     * 买入
     */
    View.OnClickListener addListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Buying passes type 2 to the next screen. Monetary funds get their own entry page,
            // ordinary funds first choose between entering shares × net value or total × fee, and
            // stocks go straight to AddStockInfoActivity.
            if (stockAsset.getAssetType() == 20) {
                if (stockAsset.isMonetary()) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("stockAssetId", stockAsset.getStockAssetId());
                    bundle.putInt("type", 2);
                    ActivityLauncher.startActivityWithExtras(StockInfoActivity.this, AddMonetaryStockInfoActivity.class, bundle);
                } else {
                    List<String> stringList = new ArrayList<>();
                    stringList.add("通过份额x净值添加");
                    stringList.add("通过总额x手续费添加");
                    CommonListDialog.newInstance(stringList)
                            .setListener(this::openAddPage)
                            .show(getSupportFragmentManager(), "cycleTime");
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putLong("stockAssetId", stockAsset.getStockAssetId());
                bundle.putInt("type", 2);
                ActivityLauncher.startActivityWithExtras(StockInfoActivity.this, AddStockInfoActivity.class, bundle);
            }
        }

        // The index is the position in the two-item list shown above: 0 opens the shares × net
        // value page, and 1 opens the total-amount page. Any other index does nothing.
        private void openAddPage(int index) {
            Bundle bundle = new Bundle();
            bundle.putLong("stockAssetId", stockAsset.getStockAssetId());
            bundle.putInt("type", 2);
            if (index == 0) {
                ActivityLauncher.startActivityWithExtras(StockInfoActivity.this, AddStockInfoActivity.class, bundle);
            } else if (index == 1) {
                ActivityLauncher.startActivityWithExtras(StockInfoActivity.this, AddFundInfoTotalActivity.class, bundle);
            }
        }
    };

    /**
     * 卖出
     */
    View.OnClickListener sellListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Selling mirrors the buy listener with type 1, and has its own openAddPage so that
            // the choice dialog keeps the sell type.
            if (stockAsset.getAssetType() == 20) {
                if (stockAsset.isMonetary()) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("stockAssetId", stockAsset.getStockAssetId());
                    bundle.putInt("type", 1);
                    ActivityLauncher.startActivityWithExtras(StockInfoActivity.this, AddMonetaryStockInfoActivity.class, bundle);
                } else {
                    List<String> stringList = new ArrayList<>();
                    stringList.add("通过份额x净值添加");
                    stringList.add("通过总额x手续费添加");
                    CommonListDialog.newInstance(stringList)
                            .setListener(this::openAddPage)
                            .show(getSupportFragmentManager(), "cycleTime");
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putLong("stockAssetId", stockAsset.getStockAssetId());
                bundle.putInt("type", 1);
                ActivityLauncher.startActivityWithExtras(StockInfoActivity.this, AddStockInfoActivity.class, bundle);
            }
        }

        private void openAddPage(int index) {
            Bundle bundle = new Bundle();
            bundle.putLong("stockAssetId", stockAsset.getStockAssetId());
            bundle.putInt("type", 1);
            if (index == 0) {
                ActivityLauncher.startActivityWithExtras(StockInfoActivity.this, AddStockInfoActivity.class, bundle);
            } else if (index == 1) {
                ActivityLauncher.startActivityWithExtras(StockInfoActivity.this, AddFundInfoTotalActivity.class, bundle);
            }
        }
    };

    /**
     * 行情数据不完整时按代码重新获取
     */
    private void fetchQuotesByCode(List<String> codes) {
        // The fetched results are delivered to handleTradeInfos, which saves and redraws on its
        // own, separately from the main response loop.
        StockCostFetcher.getInstance().queryStockInfos(codes, this::handleTradeInfos);
    }

    private void handleTradeInfos(List<StockTTInfo> stockTTInfos) {
        // Every result overwrites the shared prices, so with several codes the last one is what
        // refreshViews shows. A zero price is shown but not saved.
        for (StockTTInfo stockInfo : stockTTInfos) {
            currentPrice = stockInfo.getLastCost();
            lastPrice = stockInfo.getLastTwoDayCost();
            if (currentPrice != 0) {
                StockPriceAction.saveStockPriceWithCoin(stockInfo.getCode(), currentPrice, lastPrice, stockAsset.isMonetary());
            }
        }
        refreshViews();
    }

    private void onAnnualizedClick(View v) {
        showAnnualizedDialog();
    }

    private void showAnnualizedDialog() {
        int style = MyApplication.getInstance().isNightMode() ? R.style.SheetDialogStyleNight : R.style.SheetDialogStyle;
        SheetDialog dialog = new SheetDialog(this, style);
        View view = View.inflate(this, R.layout.dialog_bottom_annualized, null);
        view.findViewById(R.id.btn_close).setOnClickListener(v -> dialog.dismiss());
        LinearLayout listLayout = view.findViewById(R.id.annualized_list);
        // Records arrive oldest first, so the first one dates the start of the automatic income
        // history.
        List<StockInfo> infos = queryStockInfos();
        if (infos.isEmpty()) {
            addAnnualizedRow(listLayout, "近1个月", "", "--");
            addAnnualizedRow(listLayout, "近3个月", "", "--");
            addAnnualizedRow(listLayout, "近6个月", "", "--");
            addAnnualizedRow(listLayout, "近1年", "", "--");
        } else {
            long lastTime = infos.get(0).getEndTime();
            long now = System.currentTimeMillis();
            // Whole days from the first record to now. A period row is only computed when the
            // history covers it. For example, 45 days fills the one-month row and leaves the
            // longer rows as "--".
            long days = (now - lastTime) / (1000L * 60 * 60 * 24);
            addPeriodRow(listLayout, "近1个月", 30, days, infos, now);
            addPeriodRow(listLayout, "近3个月", 90, days, infos, now);
            addPeriodRow(listLayout, "近6个月", 180, days, infos, now);
            addPeriodRow(listLayout, "近1年", 365, days, infos, now);
            addYearRow(listLayout, infos);
        }
        dialog.setContentView(view);
        BottomSheetBehavior.from((View) view.getParent()).setPeekHeight((int) (ScreenUtils.getScreenHeight() * 0.5f));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void addPeriodRow(LinearLayout layout, String name, int days, long lastDays, List<StockInfo> allInfos, long now) {
        if (lastDays < days) {
            addAnnualizedRow(layout, name, "", "--");
            return;
        }
        // The window runs from the start of the day that many days back to the end of today.
        long start = DateUtils.getStartOfDayOf(now - days * 86400000L);
        long end = DateUtils.getDayEndTime(now);
        addPeriodRow(layout, name, days, start, end, allInfos);
    }

    private void addPeriodRow(LinearLayout layout, String name, int days, long start, long end, List<StockInfo> allInfos) {
        double totalIncome = 0;
        int count = 0;
        long lastDay = 0;
        // The records are summed inside the window. count tracks distinct calendar days, which
        // works because the list is in time order, but it only decides whether any data exists.
        for (StockInfo info : allInfos) {
            if (info.getEndTime() < start || info.getEndTime() > end) {
                continue;
            }
            totalIncome += info.getNum();
            if (lastDay == 0 || DateUtils.getStartOfDayOf(info.getEndTime()) != DateUtils.getStartOfDayOf(lastDay)) {
                count ++;
            }
            lastDay = info.getEndTime();
        }

        if (count == 0) {
            addAnnualizedRow(layout, name, formatPeriod(start, end), "--");
            return;
        }

        double annual;
        if (stockAsset.getPrimeNum() > 0) {
            // The annualization divides by the full window length, not by the days that have data.
            // For example, income of 12 on 10000 over 30 days gives 12 / 10000 / 30 × 365 ≈
            // 0.0146, shown as +1.46%.
            annual = totalIncome / stockAsset.getPrimeNum() / days * 365;
        } else {
            addAnnualizedRow(layout, name, formatPeriod(start, end), "--");
            return;
        }

        double percent = annual * 100;
        String value = (percent >= 0 ? "+" : "") + MoneyFormatUtils.formatDecimal(percent, 2) + "%";
        addAnnualizedRow(layout, name, formatPeriod(start, end), value);
    }

    private void addAnnualizedRow(LinearLayout layout, String name, String period, String value) {
        View row = LayoutInflater.from(this).inflate(R.layout.item_annualized_row, layout, false);
        ((TextView) row.findViewById(R.id.period_name)).setText(name);
        TextView periodText = row.findViewById(R.id.period_range);
        // An empty period hides the range text, as used by the rows for records that are missing
        // entirely.
        if (TextUtils.isEmpty(period)) {
            periodText.setVisibility(View.GONE);
        } else {
            periodText.setText(period);
        }
        TextView valueText = row.findViewById(R.id.period_value);
        valueText.setText(value);
        // "--" rows are grey, and computed rows use the money colour whatever their sign.
        if ("--".equals(value)) {
            valueText.setTextColor(getResources().getColor(R.color.darkGrey));
        } else {
            valueText.setTextColor(getResources().getColor(R.color.moneyPay));
        }
        layout.addView(row);
    }

    private void addYearRow(LinearLayout layout, List<StockInfo> allInfos) {
        // Covers the whole previous calendar year, from its first second to its last.
        int year = DateUtils.getYear(System.currentTimeMillis()) - 1;
        long start = TimeUtils.string2Millis(year + "-01-01", "yyyy-MM-dd");
        long end = TimeUtils.string2Millis(year + "-12-31 23:59:59", "yyyy-MM-dd HH:mm:ss");

        double totalIncome = 0;
        boolean hasData = false;
        for (StockInfo info : allInfos) {
            if (info.getEndTime() >= start && info.getEndTime() <= end) {
                totalIncome += info.getNum();
                hasData = true;
            }
        }

        if (!hasData) {
            addAnnualizedRow(layout, year + "年", formatPeriod(start, end), "--");
            return;
        }

        double annual;
        if (stockAsset.getPrimeNum() > 0) {
            // end − start is one second short of a full year, so the integer division gives 364
            // and the +1 restores 365, or 366 in a leap year. Unlike addPeriodRow, the result here
            // is already in percent.
            int totalDays = (int) ((end - start) / 86400000L) + 1;
            annual = (totalIncome / stockAsset.getPrimeNum() / totalDays * 365) * 100;
        } else {
            addAnnualizedRow(layout, year + "年", formatPeriod(start, end), "--");
            return;
        }

        String value = (annual >= 0 ? "+" : "") + MoneyFormatUtils.formatDecimal(annual, 2) + "%";
        addAnnualizedRow(layout, year + "年", formatPeriod(start, end), value);
    }

    private String formatPeriod(long start, long end) {
        // Both ends use the year.month.day pattern without zero padding, joined by a hyphen.
        String s = TimeUtils.millis2String(start, "yyyy.M.d");
        String e = TimeUtils.millis2String(end, "yyyy.M.d");
        return s + "-" + e;
    }

    private double computeAnnualReturn() {
        List<StockInfo> allInfo = queryStockInfos();
        // The window starts at the beginning of the day seven days ago. The product fits in an
        // int, because 7 days in milliseconds is about 6.05e8.
        long startTime = DateUtils.getStartOfDayOf(System.currentTimeMillis() - 7 * 1000 * 60 * 60 * 24);
        int days = 0;
        double totalIncome = 0;
        long time = 0;
        // The loop walks from the newest record to the oldest. Because the order is by time, a
        // change of day start means a new distinct day, so days counts the calendar days that have
        // income.
        for (int i = allInfo.size() - 1; i >= 0; i--) {
            StockInfo stockInfo = allInfo.get(i);
            if (stockInfo.getEndTime() >= startTime) {
                totalIncome += stockInfo.getNum();
                long endTime = DateUtils.getStartOfDayOf(stockInfo.getEndTime());
                if (endTime != time) {
                    days ++;
                    time = endTime;
                }
            }
        }
        if (stockAsset.getPrimeNum() <= 0) {
            return 0;
        }
        if (days > 0) {
            // Average daily income per unit of balance, scaled to a year. For example, 21 of
            // income over 7 days on 50000 gives 21 / 50000 / 7 × 365 ≈ 0.0219.
            return totalIncome / stockAsset.getPrimeNum() / days * 365;
        }
        // 近7天无收益记录，按当前万份收益估算
        return currentPrice * 365 / 10000;
    }

    private List<StockInfo> queryStockInfos() {
        // Only automatic income entries with type 2 are counted, restricted to the signed-in user
        // and this account, and ordered by ascending end time. Every annualized figure relies on
        // that order.
        return LitePal.where("userId = ? and stockAssetId = ? and autoIncome = 1 and type = 2",
                MyApplication.getInstance().getCurrentUser().getId() + "", stockAsset.getStockAssetId() + "")
                .order("endTime asc").find(StockInfo.class);
    }

    private void openEditPage() {
        Bundle bundle = new Bundle();
        bundle.putLong("stockAssetId", stockAsset.getStockAssetId());
        ActivityLauncher.startActivityWithExtras(this, AddStockActivity.class, bundle);
    }

    private void showMoreMenu(View anchor) {
        CustomMenuPopupManager popupMenu = new CustomMenuPopupManager(this);
        // Type 20 accounts get the fund menu, and all others get the stock menu.
        if (stockAsset.getAssetType() == 20) {
            popupMenu.inflateMenu(R.menu.fund_stock_menu);
        } else {
            popupMenu.inflateMenu(R.menu.stock_menu);
        }
        popupMenu.setListener(this::handleMenuItem);
        popupMenu.showAt(anchor);
    }

    private boolean handleMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.cycle_manager:
                ActivityLauncher.startActivity(this, CycleStockManagerActivity.class);
                break;
            case R.id.assets_edit:
                // Editing routes to one of three screens: monetary funds to AddMonetaryActivity,
                // type 25 to AddSelfStockActivity, and everything else to AddStockActivity through
                // openEditPage.
                if (stockAsset.getAssetType() == 20 && stockAsset.isMonetary()) {
                    // 货币基金
                    Bundle bundle = new Bundle();
                    bundle.putLong("stockAssetId", stockAsset.getStockAssetId());
                    ActivityLauncher.startActivityWithExtras(this, AddMonetaryActivity.class, bundle);
                } else if (stockAsset.getAssetType() == 25) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("stockAssetId", stockAsset.getStockAssetId());
                    ActivityLauncher.startActivityWithExtras(this, AddSelfStockActivity.class, bundle);
                } else {
                    openEditPage();
                }
                break;
            case R.id.assets_delete:
                confirmDelete();
                break;
            case R.id.assets_hide:
                // Hiding only flags and saves the account. The screen stays open.
                stockAsset.setHide(true);
                com.welrovel.bill.database.action.StockAssetAction.saveAndNotify(stockAsset);
                ToastUtils.showShort("已隐藏当前账户");

                break;
        }
        // Every item counts as handled, including ids not listed here.
        return true;
    }

    private void confirmDelete() {
        CommonDialog.newInstance("删除理财账户", "是否删除该理财账户并清空相关的买卖记录？", getString(R.string.confirm), getString(R.string.cancel))
                .setListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        // Deleting walks every record before removing the account itself, so that
                        // linked asset balances and bills are reversed first.
                        List<StockInfo> stockInfos = com.welrovel.bill.database.action.StockInfoDb.getInfosByStockAssetDesc(stockAsset.getStockAssetId());
                        if (stockInfos != null && stockInfos.size() > 0) {
                            for (StockInfo stockInfo : stockInfos) {
                                Asset asset = AssetRepository.findAssetById(stockInfo.getAssetId());
                                if (asset != null) {
                                    stockInfo.setAssetId(asset.getAssetId());
                                    // Deleting a buy (type 2) gives the money back to the linked
                                    // asset, and deleting a sell takes it away again, unless the
                                    // sell is pending or failed and so was never credited. The
                                    // amount is the stored total if nonzero, or else quantity ×
                                    // cost plus or minus the fee. For example, 100 × 2 with a fee
                                    // of 5 is 205 for a buy and 195 for a sell.
                                    if (stockInfo.getType() == 2) {
                                        AssetRepository.increaseAssetBalance(Math.abs(stockInfo.getTotalCost() != 0 ? stockInfo.getTotalCost() : stockInfo.getNum() * stockInfo.getCost() + stockInfo.getServiceCharge()),
                                                asset, "删除理财买入记录-" + stockAsset.getName());
                                    } else if (stockInfo.getInfoStatus() != 1 && stockInfo.getInfoStatus() != 2) {
                                        AssetRepository.decreaseAssetBalance(Math.abs(stockInfo.getTotalCost() != 0 ? stockInfo.getTotalCost() : stockInfo.getNum() * stockInfo.getCost() - stockInfo.getServiceCharge()),
                                                asset, "删除理财卖出记录-" + stockAsset.getName());
                                    }
                                }
                                // A record with a bill id also removes that bill, if it still
                                // exists, so the ledger does not keep a trade that is gone.
                                if (stockInfo.getBillId() != 0) {
                                    // 删除账单
                                    Bill bill = BillDao.findBillByBillId(stockInfo.getBillId());
                                    if (bill != null) {
                                        // 账单存在，删除账单
                                        com.welrovel.bill.database.action.BillDao.deleteBill2(bill);
                                    }
                                }
                                com.welrovel.bill.database.action.StockInfoDb.deleteInfo(stockInfo);
                            }
                        }
                        // The account is removed only after all of its records, and the screen
                        // closes right away.
                        StockAssetAction.delete(stockAsset);
                        finish();
                    }

                    @Override
                    public void cancel() {

                    }
                })
                .show(getSupportFragmentManager(), "tip");
    }

}

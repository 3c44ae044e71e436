/*
 * Stores currencies fetched from the server and answers rate and symbol lookups, partly from the
 * database and partly from two in-memory maps keyed by currency code. syncFromServer fetches at
 * most once per daily time mark and hands the list to saveCurrencies on a background executor. The
 * caches are filled lazily by the getters, rebuilt wholesale by the refresh methods and patched
 * per currency by saveCurrency. Writers build a fresh map and swap the volatile field, so readers
 * see either the old map or the new one.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.utils.AppExecutors;
import android.text.TextUtils;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.Currency;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.DateUtils;

import java.util.HashMap;
import java.util.List;

import org.litepal.LitePal;

import retrofit2.Response;

public class CurrencyAction {

    /**
     * Currency code to the reciprocal of its stored rate: a stored rate of 4 is cached as 0.25. An
     * empty map counts as not loaded and triggers a refresh on the next read.
     */
    public static volatile HashMap<String, Double> rateMap = new HashMap<>();
    /**
     * Currency code to display symbol, loaded on first read like rateMap.
     */
    public static volatile HashMap<String, String> symbolMap = new HashMap<>();

    public static void syncFromServer() {
        // The fetch runs only while the saved stamp is below the current daily mark.
        if (SettingAction.getCurrencyUpdateTime() < DateUtils.getDailyReminderTime()) {
            HttpManager.getInstance().getCurrencyData(MyApplication.getInstance().getCurrentUser().getId(), new MyCallback<CommonBaseJson<List<Currency>>>() {
                @Override
                public void onResponse(Response<CommonBaseJson<List<Currency>>> response) {
                    if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                        return;
                    }
                    // The stamp moves past the mark only after a successful response. Later calls
                    // skip the fetch while the mark stays the same, and a failed or rejected call
                    // leaves the stamp alone so the next call tries again.
                    SettingAction.setCurrencyUpdateTime(DateUtils.getDailyReminderTime() + 1L);
                    List<Currency> currencies = response.body().getResult();
                    // Saving one row per currency runs on a cached executor instead of the
                    // callback thread.
                    AppExecutors.executeCached(() -> saveCurrencies(currencies));
                }

                @Override
                public void onFailure(Throwable e) {

                }
            });
        }
    }

    /**
     * A null list is ignored.
     */
    public static void saveCurrencies(List<Currency> currencies) {
        if (currencies == null) {
            return;
        }
        for (Currency currency : currencies) {
            saveCurrency(currency);
        }
    }

    public static void saveCurrency(Currency currency) {
        // Currencies are matched by code alone, not by user.
        Currency c = LitePal.where("currencyCode = ?", currency.getCurrencyCode()).findFirst(Currency.class);
        if (c == null) {
            currency.save();
        } else {
            // The server copy overwrites the stored row but keeps its local id and position
            // weight, so a user's ordering survives a sync.
            currency.assignBaseObjId(c.getId());
            currency.setPositionWeight(c.getPositionWeight());
            currency.save();
            // The caches are updated only for currencies that already existed. Newly inserted
            // currencies appear only after a cache refresh. A cache not loaded yet is loaded
            // first, so that it does not hold this currency alone.
            synchronized (CurrencyAction.class) {
                HashMap<String, String> symbols = new HashMap<>(getSymbolMap());
                symbols.put(currency.getCurrencyCode(), currency.getSymbol());
                symbolMap = symbols;
                HashMap<String, Double> rates = new HashMap<>(getRateMap());
                rates.put(currency.getCurrencyCode(), 1 / currency.getRate());
                rateMap = rates;
            }
        }
    }

    /**
     * An empty code falls back to the configured default currency. This reads the stored rate as
     * is, unlike convertToCny, which returns the cached reciprocal.
     */
    public static double getRate(String code) {
        if (TextUtils.isEmpty(code)) {
            code = SettingAction.getCurrencyCode();
        }
        Currency currency = LitePal.where("currencyCode = ?", code).findFirst(Currency.class);
        if (currency != null) {
            return currency.getRate();
        }
        // The default currency is the base of the rates (1); 0 means another code is unknown.
        return code.equals(SettingAction.getCurrencyCode()) ? 1 : 0;
    }

    public static Currency findByCode(String code) {
        return LitePal.where("currencyCode = ?", code).findFirst(Currency.class);
    }

    public static Currency findBySymbolOrCode(String symbolOrCode) {
        // One argument is tested against both the symbol and the code columns, and the first
        // matching row wins.
        return LitePal.where("symbol = ? or currencyCode = ?", symbolOrCode, symbolOrCode).findFirst(Currency.class);
    }

    public static List<Currency> listAll() {
        return LitePal.order("currencyCode").find(Currency.class);
    }

    public static List<Currency> searchCurrencies(String keyWords) {
        // Substring match on either code or name, ordered by code.
        return LitePal.where("currencyCode like ? or currencyName like ?", "%" + keyWords + "%", "%" + keyWords + "%").order("currencyCode").find(Currency.class);
    }

    public static void addCurrency(Currency currency) {
        // Max plus one puts the new currency after every existing one in position weight.
        currency.setPositionWeight(getMaxPositionWeight() + 1);
        currency.save();
    }

    /**
     * Rebuilds the rate cache from all stored currencies and then swaps it in. It is synchronized
     * on the class, like the patch in saveCurrency, so the two do not interleave.
     */
    public static synchronized void refreshRateCache() {
        HashMap<String, Double> map = new HashMap<>();
        List<Currency> currencies = listAll();
        if (currencies != null) {
            for (Currency currency : currencies) {
                map.put(currency.getCurrencyCode(), 1 / currency.getRate());
            }
        }
        rateMap = map;
    }

    public static synchronized void refreshSymbolCache() {
        HashMap<String, String> map = new HashMap<>();
        List<Currency> currencies = listAll();
        if (currencies != null) {
            for (Currency currency : currencies) {
                map.put(currency.getCurrencyCode(), currency.getSymbol());
            }
        }
        symbolMap = map;
    }

    /**
     * Returns the cached reciprocal rate. An empty code is resolved through the default currency
     * code, and an unknown code gives 1. Example: stored rate 8 for a code gives 0.125.
     */
    public static double convertToCny(String code) {
        if (rateMap == null || rateMap.isEmpty()) {
            refreshRateCache();
        }
        if (TextUtils.isEmpty(code)) {
            return convertToCny(SettingAction.getCurrencyCode());
        }
        if (rateMap.containsKey(code)) {
            return rateMap.get(code);
        }
        return 1;
    }

    public static HashMap<String, Double> getRateMap() {
        if (rateMap == null || rateMap.isEmpty()) {
            refreshRateCache();
        }
        return rateMap;
    }

    /**
     * Codes with no cached symbol are returned unchanged, so the caller always gets some text to
     * display.
     */
    public static String getSymbol(String code) {
        if (symbolMap == null || symbolMap.isEmpty()) {
            refreshSymbolCache();
        }
        if (TextUtils.isEmpty(code)) {
            code = SettingAction.getCurrencyCode();
        }
        return symbolMap.getOrDefault(code, code);
    }

    public static HashMap<String, String> getSymbolMap() {
        if (symbolMap == null || symbolMap.isEmpty()) {
            refreshSymbolCache();
        }
        return symbolMap;
    }

    /**
     * Maximum position weight over every stored currency.
     */
    public static int getMaxPositionWeight() {
        return LitePal.max(Currency.class, "positionWeight", int.class);
    }
}

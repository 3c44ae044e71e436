/*
 * Fetches quotes for the metal codes AU0 and AG0 over HTTP and stores each quote's price field in
 * the disk cache under its code. getFundPrice later reads that value back. Until a fetch has
 * succeeded, getFundPrice returns whatever parseDoubleSafe gives for a missing cache entry.
 */
package com.welrovel.bill.manager;

import android.text.TextUtils;

import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.utils.MoneyFormatUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FundManager {

    /**
     * Only "AU0" and "AG0" have names; null, empty or any other code yields "".
     */
    public static String getMetalName(String metalCode) {
        if (TextUtils.isEmpty(metalCode)) {
            return "";
        }
        if (metalCode.equals("AU0")) {
            return "黄金";
        }
        if (metalCode.equals("AG0")) {
            return "白银";
        }
        return "";
    }

    /**
     * 获取缓存的贵金属价格
     *
     * @param metalCode 贵金属代码
     * @return 价格
     */
    public static double getFundPrice(String metalCode) {
        String price = com.blankj.utilcode.util.CacheDiskUtils.getInstance().getString(metalCode);
        double fundPrice = MoneyFormatUtils.parseDoubleSafe(price);
        if ("AG0".equals(metalCode)) {
            // Only the value read for silver is divided by 1000, and the cache keeps the raw
            // quote; for example, a cached "5000" returns 5.0.
            fundPrice = fundPrice / 1000;
        }
        return fundPrice;
    }

    /**
     * 查询并缓存贵金属价格
     */
    public static void fetchFundPrices() {
        HttpManager.getInstance().fundQuery("nf_AU0,nf_AG0", new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result = response.body();
                if (!TextUtils.isEmpty(result)) {
                    // The response is split on "var". A chunk qualifies when it is longer than 10
                    // characters and contains both str_ and =". The code is the text between str_
                    // and =", and the values are the text after =" with the chunk's last character
                    // dropped. The values are split on commas, and index 6, the seventh field, is
                    // cached under the code with "nf_" removed, so nf_AU0 is stored as AU0.
                    String[] fundResults = result.split("var");
                    for (String fundResult : fundResults) {
                        if (fundResult != null && fundResult.length() > 10 && fundResult.contains("str_") && fundResult.contains("=\"")) {
                            String metalCode = fundResult.substring(fundResult.indexOf("str_") + 4, fundResult.indexOf("=\""));
                            String resultValue = fundResult.substring(fundResult.indexOf("=\"") + 2, fundResult.length() - 1);
                            String[] fundValues = resultValue.split(",");
                            // Chunks with seven or fewer fields are skipped, and the cached value
                            // for that code stays as it was.
                            if (fundValues.length > 6) {
                                String price = fundValues[6];
                                com.blankj.utilcode.util.CacheDiskUtils.getInstance().put(metalCode.replace("nf_", ""), price);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

}

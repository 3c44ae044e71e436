/*
 * Manages the home-screen banner: a HomeBanner record holds four label slots, each a Chinese item
 * name such as "总资产", stored per user and per account book through LitePal. Saving stamps the
 * record with the current user, book and time, persists it, then posts it to the server
 * asynchronously; a failed post is recorded as a CurdHistory entry instead. Lookup prefers the
 * current book's banner, falls back to a copy of any banner of the user, and returns a blank
 * HomeBanner when vipType is 0. The is...Item predicates sort labels into categories, while
 * getItemValue and bindItemView turn the same labels into a number or into text in a TextView,
 * reading figures from a HomeBannerData.
 */
package com.welrovel.bill.database.action;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.database.entity.HomeBanner;
import com.welrovel.bill.entity.HomeBannerData;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.List;

import org.litepal.LitePal;

import retrofit2.Response;

/**
 * Holds no state: every member is static, and those that need the user or book read them from
 * MyApplication at call time, so results follow whichever user and book are current when called.
 */
public class HomeBannerHelper {

    /**
     * Returns at once and lets the callback decide later; a successful response leaves nothing
     * behind, while a network failure or a rejected response queues a CurdHistory entry for the
     * banner's book.
     */
    public static void uploadBanner(HomeBanner banner) {
        HttpManager.getInstance().addOrUpdateHomeBanner(banner, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                // Network-level failure such as no connection; when reached through saveBanner the
                // row is already stored locally, so only the pending upload is recorded here.
                saveBannerHistory(banner);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                // A null body, such as on an HTTP error, or a nonzero code counts as a failed
                // upload and is queued in the history.
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    saveBannerHistory(banner);
                }
            }
        });
    }

    /**
     * Keys the history entry by the banner's book id, not its own row id, tagged TYPE_HOME_BANNER
     * and ACTION_TYPE_ADD_OR_UPDATE; the long book id is cast because setTypeId takes an int.
     */
    private static void saveBannerHistory(HomeBanner banner) {
        CurdHistory history = new CurdHistory();
        history.setType(CurdHistory.TYPE_HOME_BANNER);
        history.setTypeId((int) banner.getBookId());
        history.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(history);
    }

    /**
     * True when any of the four slots holds one of these five labels; matching is exact string
     * equality, so a label with extra spaces or different characters does not count.
     */
    public static boolean isAssetItem(HomeBanner homeBanner) {
        return hasDataValue(homeBanner, "总资产") || hasDataValue(homeBanner, "负资产") || hasDataValue(homeBanner, "净资产") || hasDataValue(homeBanner, "待报销") || hasDataValue(homeBanner, "已报销");
    }

    /**
     * True when any slot holds one of these five budget labels; four of them, all but "预算支出", are
     * the ones getItemValue reports as 0 and bindItemView replaces with a setup prompt when no
     * budget is set.
     */
    public static boolean isBudgetItem(HomeBanner homeBanner) {
        return hasDataValue(homeBanner, "剩余预算") || hasDataValue(homeBanner, "剩余日预算") || hasDataValue(homeBanner, "今日剩余预算") || hasDataValue(homeBanner, "预算日消费") || hasDataValue(homeBanner, "预算支出");
    }

    /**
     * Calls equals on each slot value, so all four slots must be non-null strings; evaluation
     * stops at the first slot that matches.
     */
    private static boolean hasDataValue(HomeBanner homeBanner, String value) {
        return homeBanner.getOneData().equals(value) || homeBanner.getTwoData().equals(value) ||
                homeBanner.getThreeData().equals(value) || homeBanner.getFourData().equals(value);
    }

    /**
     * Labels whose figures come from getDayAmount.
     */
    public static boolean isTodayItem(HomeBanner homeBanner) {
        return hasDataValue(homeBanner, "今日收入") || hasDataValue(homeBanner, "今日支出") || hasDataValue(homeBanner, "今日结余");
    }

    /**
     * Groups the month totals with the two daily averages, which getItemValue and bindItemView
     * derive from the month figures.
     */
    public static boolean isMonthAverageItem(HomeBanner homeBanner) {
        return hasDataValue(homeBanner, "本月支出") || hasDataValue(homeBanner, "本月收入") || hasDataValue(homeBanner, "本月结余") || hasDataValue(homeBanner, "日均消费") || hasDataValue(homeBanner, "日均收入");
    }

    /**
     * A category of exactly one label, which none of the other predicates here tests.
     */
    public static boolean isMonthPendingItem(HomeBanner homeBanner) {
        return hasDataValue(homeBanner, "本月待还");
    }

    /**
     * Labels whose figures come from getTotalAmount.
     */
    public static boolean isTotalItem(HomeBanner homeBanner) {
        return hasDataValue(homeBanner, "总收入") || hasDataValue(homeBanner, "总支出") || hasDataValue(homeBanner, "总结余");
    }

    /**
     * Labels whose figures come from getWeekAmount.
     */
    public static boolean isWeekItem(HomeBanner homeBanner) {
        return hasDataValue(homeBanner, "本周收入") || hasDataValue(homeBanner, "本周支出") || hasDataValue(homeBanner, "本周结余");
    }

    /**
     * Labels whose figures come from getYearAmount.
     */
    public static boolean isYearItem(HomeBanner homeBanner) {
        return hasDataValue(homeBanner, "本年支出") || hasDataValue(homeBanner, "本年收入") || hasDataValue(homeBanner, "本年结余");
    }

    // 获取当前应用显示的banner
    public static HomeBanner getCurrentBanner() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        // Ids are turned into strings because LitePal's where takes its arguments for the ?
        // placeholders as strings.
        HomeBanner homeBanner = LitePal.where("userId = ? and bookId = ?", "" + userId, "" + bookId).findFirst(HomeBanner.class);
        if (homeBanner == null) {
            // 未找到当前账本指定的banner则获取用户公共banner
            HomeBanner userBanner = LitePal.where("userId = ?", "" + userId).findFirst(HomeBanner.class);
            if (userBanner != null) {
                // The fallback is a new, unsaved object carrying only the four slots, so its
                // userId, bookId and updateTime keep their defaults; passing it to saveBanner
                // later stamps it with the current book and inserts a book-specific row instead of
                // changing the user's other banner.
                homeBanner = new HomeBanner();
                homeBanner.setOneData(userBanner.getOneData());
                homeBanner.setTwoData(userBanner.getTwoData());
                homeBanner.setThreeData(userBanner.getThreeData());
                homeBanner.setFourData(userBanner.getFourData());
            }
        }
        // Checked after both queries, so for vipType 0 even a stored banner for this exact book is
        // dropped in favour of a fresh HomeBanner holding whatever slot values its constructor
        // sets.
        if (MyApplication.getInstance().getCurrentUser().vipType == 0 || homeBanner == null) {
            // 非会员状态 或者 未找到默认banner则返回一个默认的banner
            return new HomeBanner();
        } else {
            return homeBanner;
        }
    }

    // 获取指定账本的banner
    public static HomeBanner getBannerByBookId(long bookId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // Unlike getCurrentBanner there is no user-wide fallback and no vipType check; the result
        // is null when the current user has no banner for bookId.
        return LitePal.where("userId = ? and bookId = ?", "" + userId, "" + bookId).findFirst(HomeBanner.class);
    }

    // 获取指定时间之后更新过的banner
    public static List<HomeBanner> getBannersUpdatedAfter(long updateTime) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // The comparison is strict, so a banner whose updateTime equals the argument is left out;
        // saveBanner's millisecond stamp is what makes a new save later than an earlier bound.
        return LitePal.where("userId = ? and updateTime > ?", "" + userId, "" + updateTime).find(HomeBanner.class);
    }

    // 获取最后的更新时间
    public static long getLatestUpdateTime(int userId) {
        // Takes the user id as a parameter instead of reading the current user, and returns the
        // largest updateTime among that user's banners across all of their books.
        return LitePal.where("userId = ?", "" + userId).max(HomeBanner.class, "updateTime", long.class);
    }

    /**
     * Numeric counterpart of bindItemView: each label maps to the same figure that bindItemView
     * formats, except that the budget labels give 0 where bindItemView shows a prompt, and any
     * label not listed falls through to 0.
     */
    public static double getItemValue(HomeBannerData homeBannerData, String item) {
        switch (item) {
            case "总资产":
                return homeBannerData.getDepositNum();
            case "负资产":
                return homeBannerData.getLiabilitiesNum();
            case "净资产":
                // Derived from two fields, e.g. deposits 5000 and liabilities 1200 give 3800.
                return homeBannerData.getDepositNum() - homeBannerData.getLiabilitiesNum();
            case "待报销":
                return homeBannerData.getNotReimbursementNumber();
            case "已报销":
                return homeBannerData.getReimbursementNumber();
            case "剩余预算":
                // A budget of 0 means none is set, so the remainder reads 0 instead of a negative
                // spend: budget 0 and pay 200 give 0, while budget 3000 and pay 1250 give 1750.
                if (homeBannerData.getBudgetNum() == 0) {
                    return 0;
                }
                return homeBannerData.getBudgetNum() - homeBannerData.getPayNum();
            case "预算支出":
                return homeBannerData.getPayNum();
            case "剩余日预算":
                // The three daily budget figures arrive precomputed in HomeBannerData; only the
                // unset-budget check is applied here.
                if (homeBannerData.getBudgetNum() == 0) {
                    return 0;
                }
                return homeBannerData.getDayBudget();
            case "预算日消费":
                if (homeBannerData.getBudgetNum() == 0) {
                    return 0;
                }
                return homeBannerData.getDayPayBudget();
            case "今日剩余预算":
                if (homeBannerData.getBudgetNum() == 0) {
                    return 0;
                }
                return homeBannerData.getDayBudgetRemain();
            case "总收入":
                return homeBannerData.getTotalAmount().getIncome();
            case "总支出":
                return homeBannerData.getTotalAmount().getPay();
            case "总结余":
                // Each balance label subtracts pay from income of the same period, e.g. income 800
                // and pay 1100 give -300.
                return homeBannerData.getTotalAmount().getIncome() - homeBannerData.getTotalAmount().getPay();
            case "今日支出":
                return homeBannerData.getDayAmount().getPay();
            case "今日收入":
                return homeBannerData.getDayAmount().getIncome();
            case "今日结余":
                return homeBannerData.getDayAmount().getIncome() - homeBannerData.getDayAmount().getPay();
            case "本月支出":
                return homeBannerData.getMonthAmount().getPay();
            case "本月收入":
                return homeBannerData.getMonthAmount().getIncome();
            case "本月待还":
                return homeBannerData.getReimbursementNumber();
            case "本月结余":
                return homeBannerData.getMonthAmount().getIncome() - homeBannerData.getMonthAmount().getPay();
            case "日均收入":
                // The average divides the month figure by DateUtils.getDaysSinceBillStart(), e.g.
                // month income 900 over 30 days gives 30.
                return homeBannerData.getMonthAmount().getIncome() / DateUtils.getDaysSinceBillStart();
            case "日均消费":
                return homeBannerData.getMonthAmount().getPay() / DateUtils.getDaysSinceBillStart();
            case "本周支出":
                return homeBannerData.getWeekAmount().getPay();
            case "本周收入":
                return homeBannerData.getWeekAmount().getIncome();
            case "本周结余":
                return homeBannerData.getWeekAmount().getIncome() - homeBannerData.getWeekAmount().getPay();
            case "本年支出":
                return homeBannerData.getYearAmount().getPay();
            case "本年收入":
                return homeBannerData.getYearAmount().getIncome();
            case "本年结余":
                return homeBannerData.getYearAmount().getIncome() - homeBannerData.getYearAmount().getPay();
        }
        // Reached for any label not matched by the cases above.
        return 0;
    }

    /**
     * Writes the formatted figure for item into itemView; for the four budget labels the view's
     * layout params must be ViewGroup.MarginLayoutParams, because those branches cast them to set
     * a top margin.
     */
    public static void bindItemView(HomeBannerData homeBannerData, TextView itemView, String item) {
        // Size and bold style are reset on every call because the unset-budget branches shrink the
        // text to 13sp and make it normal; without this, binding the same view again to another
        // label, or after a budget is set, would keep the small plain text.
        itemView.setTextSize(16f);
        itemView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // A label with no case here leaves the view's previous text in place, with only the size
        // and style reset above.
        switch (item) {
            case "总资产":
                itemView.setText(MoneyFormatUtils.formatAmountShort(homeBannerData.getDepositNum()));
                break;
            case "负资产":
                itemView.setText(MoneyFormatUtils.formatAmountShort(homeBannerData.getLiabilitiesNum()));
                break;
            case "净资产":
                itemView.setText(MoneyFormatUtils.formatAmountShort(homeBannerData.getDepositNum() -
                        homeBannerData.getLiabilitiesNum()));
                break;
            case "待报销":
                itemView.setText(MoneyFormatUtils.formatAmountShort(homeBannerData.getNotReimbursementNumber()));
                break;
            case "已报销":
                itemView.setText(MoneyFormatUtils.formatAmountShort(homeBannerData.getReimbursementNumber()));
                break;
            case "剩余预算":
                // Budget 0 means none is set: the cell shows the click_to_setting string in
                // smaller normal text with a 5dp top margin, and with a budget it shows the
                // remainder with a 3dp margin, so the margin is written in both branches.
                if (homeBannerData.getBudgetNum() == 0) {
                    // 未设置预算
                    itemView.setText(com.blankj.utilcode.util.StringUtils.getString(R.string.click_to_setting));
                    itemView.setTextSize(13f);
                    itemView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).setMargins(0, com.blankj.utilcode.util.ConvertUtils.dp2px(5f), 0, 0);
                } else {
                    itemView.setText(MoneyFormatUtils.formatAmountShort(homeBannerData.getBudgetNum() -
                            homeBannerData.getPayNum()));
                    ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).setMargins(0, com.blankj.utilcode.util.ConvertUtils.dp2px(3f), 0, 0);
                }
                break;
            case "预算支出":
                itemView.setText(MoneyFormatUtils.formatAmountShort(homeBannerData.getPayNum()));
                break;
            case "剩余日预算":
                if (homeBannerData.getBudgetNum() == 0) {
                    // 未设置预算
                    itemView.setText(com.blankj.utilcode.util.StringUtils.getString(R.string.click_to_setting));
                    itemView.setTextSize(13f);
                    itemView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).setMargins(0, com.blankj.utilcode.util.ConvertUtils.dp2px(5f), 0, 0);
                } else {
                    // The three daily budget labels are formatted with formatMoney, while every
                    // other amount in this method goes through formatAmountShort.
                    itemView.setText(MoneyFormatUtils.formatMoney(homeBannerData.getDayBudget()));
                    ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).setMargins(0, com.blankj.utilcode.util.ConvertUtils.dp2px(3f), 0, 0);
                }
                break;
            case "预算日消费":
                if (homeBannerData.getBudgetNum() == 0) {
                    // 未设置预算
                    itemView.setText(com.blankj.utilcode.util.StringUtils.getString(R.string.click_to_setting));
                    itemView.setTextSize(13f);
                    itemView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).setMargins(0, com.blankj.utilcode.util.ConvertUtils.dp2px(5f), 0, 0);
                } else {
                    itemView.setText(MoneyFormatUtils.formatMoney(homeBannerData.getDayPayBudget()));
                    ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).setMargins(0, com.blankj.utilcode.util.ConvertUtils.dp2px(3f), 0, 0);
                }
                break;
            case "今日剩余预算":
                if (homeBannerData.getBudgetNum() == 0) {
                    // 未设置预算
                    itemView.setText(com.blankj.utilcode.util.StringUtils.getString(R.string.click_to_setting));
                    itemView.setTextSize(13f);
                    itemView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).setMargins(0, com.blankj.utilcode.util.ConvertUtils.dp2px(5f), 0, 0);
                } else {
                    itemView.setText(MoneyFormatUtils.formatMoney(homeBannerData.getDayBudgetRemain()));
                    ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).setMargins(0, com.blankj.utilcode.util.ConvertUtils.dp2px(3f), 0, 0);
                }
                break;
            case "总收入":
                itemView.setText(MoneyFormatUtils.formatAmountShort(homeBannerData.getTotalAmount().getIncome()));
                break;
            case "总支出":
                itemView.setText(MoneyFormatUtils.formatAmountShort(homeBannerData.getTotalAmount().getPay()));
                break;
            case "总结余":
                itemView.setText(MoneyFormatUtils.formatAmountShort(homeBannerData.getTotalAmount().getIncome() -
                        homeBannerData.getTotalAmount().getPay()));
                break;
            case "今日收入":
                itemView.setText(MoneyFormatUtils.formatAmountShort(homeBannerData.getDayAmount().getIncome()));
                break;
            case "今日支出":
                itemView.setText(MoneyFormatUtils.formatAmountShort(homeBannerData.getDayAmount().getPay()));
                break;
            case "今日结余":
                itemView.setText(MoneyFormatUtils.formatAmountShort(homeBannerData.getDayAmount().getIncome() -
                        homeBannerData.getDayAmount().getPay()));
                break;
            case "本月收入":
                itemView.setText(MoneyFormatUtils.formatAmountShort(homeBannerData.getMonthAmount().getIncome()));
                break;
            case "本月支出":
                itemView.setText(MoneyFormatUtils.formatAmountShort(homeBannerData.getMonthAmount().getPay()));
                break;
            case "本月待还":
                itemView.setText(MoneyFormatUtils.formatAmountShort(homeBannerData.getReimbursementNumber()));
                break;
            case "本月结余":
                itemView.setText(MoneyFormatUtils.formatAmountShort(homeBannerData.getMonthAmount().getIncome() -
                        homeBannerData.getMonthAmount().getPay()));
                break;
            case "日均收入":
                // Same month-based average as getItemValue, divided before formatting, so the text
                // shows the per-day figure.
                itemView.setText(MoneyFormatUtils.formatAmountShort(homeBannerData.getMonthAmount().getIncome() /
                        DateUtils.getDaysSinceBillStart()));
                break;
            case "日均消费":
                itemView.setText(MoneyFormatUtils.formatAmountShort(homeBannerData.getMonthAmount().getPay() /
                        DateUtils.getDaysSinceBillStart()));
                break;
            case "本周支出":
                itemView.setText(MoneyFormatUtils.formatAmountShort(homeBannerData.getWeekAmount().getPay()));
                break;
            case "本周收入":
                itemView.setText(MoneyFormatUtils.formatAmountShort(homeBannerData.getWeekAmount().getIncome()));
                break;
            case "本周结余":
                itemView.setText(MoneyFormatUtils.formatAmountShort(homeBannerData.getWeekAmount().getIncome() -
                        homeBannerData.getWeekAmount().getPay()));
                break;
            case "本年支出":
                itemView.setText(MoneyFormatUtils.formatAmountShort(homeBannerData.getYearAmount().getPay()));
                break;
            case "本年收入":
                itemView.setText(MoneyFormatUtils.formatAmountShort(homeBannerData.getYearAmount().getIncome()));
                break;
            case "本年结余":
                itemView.setText(MoneyFormatUtils.formatAmountShort(homeBannerData.getYearAmount().getIncome() -
                        homeBannerData.getYearAmount().getPay()));
                break;
        }
    }

    /**
     * Changes the given object in place: userId and bookId are overwritten from the current user
     * and book whatever they held, and updateTime is set to now so getBannersUpdatedAfter and
     * getLatestUpdateTime see this save.
     */
    public static void saveBanner(HomeBanner homeBanner) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        homeBanner.setUserId(userId);
        homeBanner.setBookId(bookId);
        homeBanner.setUpdateTime(System.currentTimeMillis());
        // The local save comes before the upload, so the row exists even when the asynchronous
        // upload fails and only a CurdHistory entry is added.
        homeBanner.save();
        uploadBanner(homeBanner);
    }
}

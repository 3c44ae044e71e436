package com.welrovel.bill.auto.action;

import android.content.Context;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.android.accessibility.selecttospeak.SelectToSpeakService;
import com.welrovel.bill.auto.AutoAddWindowManager;
import com.welrovel.bill.database.action.AutoAppActions;
import com.welrovel.bill.http.entity.BillInfo;
import com.welrovel.bill.utils.MediaFileUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.List;

/**
 * Singleton that reads payment screens of the Meituan and Dianping apps and turns their visible
 * texts into a bill. It is both the parser and the dismiss callback passed to the auto-add window,
 * so the fields below carry state between window events until a bill is handed off or dismissed.
 */
public class MeituanBillParser extends BaseNodeAction implements AutoAddWindowManager.DismissCallback {

    private static MeituanBillParser instance;
    private boolean payPage = false;
    private String asset;
    private String remark;
    private String number;
    private String discount;

    private static final int STATE_PAY = 1;
    private static final int STATE_ORDER = 2;
    private static final int STATE_TRADE_DETAIL = 3;
    private static final int STATE_REFUND = 4;

    /**
     * Only runs the text matching while payPage is set. A window that matches nothing keeps the
     * earlier ready and state, so a later call can still report a bill found before. Branch order
     * matters: the refund/detail check wins over every pay pattern, and "交易成功 ¥" is tried before
     * "支付成功 ¥" before the looser split forms.
     */
    private void parseWindow(Context context, String className, AccessibilityNodeInfo rootInActiveWindow) {
        List<String> texts = null;
        if (payPage && rootInActiveWindow != null) {
            texts = getTexts(rootInActiveWindow);
            // A time label plus a result text marks a refund or order detail page. Note the
            // trailing space in "已全额退款 " must match the screen text exactly, and it is repeated in
            // buildRefundBill.
            boolean dateFind = (texts.contains("创建时间") || texts.contains("受理时间") || texts.contains("下单时间")) &&
                    (
                            texts.contains("退款成功") ||
                                    texts.contains("已全额退款 ") ||
                                    texts.contains("支付成功") ||
                                    texts.contains("先用后付自动扣款成功") ||
                                    texts.contains("支付方式") && texts.contains("其他账单服务")
                    );
            if (dateFind) {
                state = STATE_REFUND;
                ready = true;
            } else {
                if (containsText(texts, "交易成功 ¥", false)) {
                    // The last match is used, while the "支付成功 ¥" branch below uses the first one.
                    int i = lastIndexOfText(texts, "交易成功 ¥", false);
                    if (i >= 0) {
                        String num = texts.get(i).replace("交易成功 ¥", "").replace(",", "");
                        if (MoneyFormatUtils.isNumeric(num)) {
                            number = num;
                        }
                        if (i < texts.size() - 1) {
                            asset = texts.get(i + 1);
                            // The text after the amount can hold the asset and discount joined, as
                            // "余额已优惠¥1,200.50"; the discount becomes "1200.50" and the asset
                            // becomes "余额".
                            if (asset.contains("已优惠¥")) {
                                String dis = asset.substring(asset.indexOf("已优惠¥")).replace("已优惠¥", "").replace(",", "");
                                if (MoneyFormatUtils.isNumeric(dis)) {
                                    discount = dis;
                                }
                                asset = asset.substring(0, asset.indexOf("已优惠"));
                            }
                        }
                        LogUtils.e("sssss", "asset:" + asset, "num:" + number, "discount:" + discount);
                    }
                    state = STATE_PAY;
                    ready = true;
                } else if (containsText(texts, "支付成功 ¥", false)) {
                    int i = indexOfText(texts, "支付成功 ¥", false);
                    if (i >= 0) {
                        String num = texts.get(i).replace("支付成功 ¥", "").replace(",", "");
                        if (MoneyFormatUtils.isNumeric(num)) {
                            number = num;
                        }
                        // An arrow marker, when present and not last, points at the asset more
                        // reliably than the text right after the amount.
                        int arrow = indexOfText(texts, "➤", true);
                        if (arrow >= 0 && arrow < texts.size() - 1) {
                            asset = texts.get(arrow + 1);
                        } else if (i < texts.size() - 1) {
                            asset = texts.get(i + 1);
                        }
                        LogUtils.e("sssss", "asset:" + asset, "num:" + number);
                    }
                    state = STATE_PAY;
                    ready = true;
                } else if ((texts.contains("完成") || texts.contains("支付方式") || texts.contains("支付渠道")) &&
                        (containsText(texts, "支付成功", false) ||
                                containsText(texts, "交易成功", false))) {
                    int successIndex = indexOfText(texts, "支付成功", false);
                    if (successIndex < 0) {
                        successIndex = indexOfText(texts, "交易成功", false);
                    }
                    // The amount may sit in one text ("¥12.50") or be split into a lone "¥"
                    // followed by "12.50"; the second form is read only when the first fails to
                    // parse.
                    if (successIndex >= 0 && successIndex < texts.size() - 1 && texts.get(successIndex + 1).contains("¥")) {
                        String num = texts.get(successIndex + 1).replace("¥", "").replace(",", "");
                        if (MoneyFormatUtils.isNumeric(num)) {
                            number = num;
                        } else if (texts.get(successIndex + 1).equals("¥") && successIndex < texts.size() - 2) {
                            num = texts.get(successIndex + 2).replace(",", "");
                            if (MoneyFormatUtils.isNumeric(num)) {
                                number = num;
                            }
                        }
                    }
                    int i = indexOfText(texts, "支付优惠", true);
                    if (i >= 0 && i < texts.size() - 1) {
                        // The discount is shown as "-¥3.00"; stripping the sign and currency
                        // leaves "3.00".
                        String val = texts.get(i + 1).replace("¥", "").replace(",", "").replace("-", "");
                        if (MoneyFormatUtils.isNumeric(val)) {
                            discount = val;
                        }
                    }
                    i = indexOfText(texts, "支付方式", true);
                    if (i >= 0) {
                        String nxt = nextValidText(texts, i);
                        if (nxt != null) {
                            asset = nxt;
                        }
                    } else {
                        i = indexOfText(texts, "支付渠道", true);
                        if (i >= 0) {
                            String nxt = nextValidText(texts, i);
                            if (nxt != null) {
                                asset = nxt;
                            }
                        }
                    }
                    LogUtils.e("sssss", "asset:" + asset, "num:" + number);
                    state = STATE_PAY;
                    ready = true;
                } else if (texts.contains("交易详情") && containsText(texts, "交易时间", false)) {
                    state = STATE_TRADE_DETAIL;
                    ready = true;
                } else if (texts.contains("点餐请适量，环保又健康")) {
                    int indexOf = texts.indexOf("点餐请适量，环保又健康");
                    if (indexOf > 0 && indexOf < texts.size() - 2) {
                        int i = indexOfTextFrom(texts, "¥", indexOf, true);
                        if (i > 0) {
                            remark = texts.get(i - 1);
                            if ("一口价".equals(remark) && i > 1) {
                                remark = texts.get(i - 2);
                            }
                        }
                    }
                    indexOf = texts.indexOf("合计");
                    if (indexOf > 0 && indexOf < texts.size() - 3) {
                        String num;
                        // The total may be in either of the two texts after "合计", depending on
                        // whether "¥" is split off.
                        for (int i = 1; i < 3; i++) {
                            num = texts.get(indexOf + i).replace("¥", "").replace(",", "");
                            if (MoneyFormatUtils.isNumeric(num)) {
                                number = num;
                                break;
                            }
                        }
                    }
                    LogUtils.e("sssss", "asset:" + asset, "remark:" + remark, "num:" + number);
                } else if (texts.contains("提交订单") || texts.contains("极速支付") || texts.contains("提交月付订单")) {
                    // Order submit page. Like the food page, it only fills the fields and leaves
                    // ready untouched.
                    if (texts.contains("美团红包")) {
                        // 有优享送时取第二个“¥”的位置
                        int i;
                        if (texts.contains("优享送")) {
                            i = indexOfNth(texts, "¥", 2, true);
                        } else {
                            i = texts.indexOf("¥");
                        }
                        // When "¥" is at index 0 this reads index -1 and throws; i >= 0 does not
                        // exclude it.
                        if (i >= 0 && i < texts.size() - 2) {
                            remark = texts.get(i - 1);
                        }
                    } else {
                        // Without a red packet line, the item name is found next to a validity
                        // text, tried in this fixed order.
                        int indexOf = indexOfPrefix(texts, "周一至周日");
                        if (indexOf > 0) {
                            remark = texts.get(indexOf - 1);
                        } else {
                            indexOf = indexOfPrefix(texts, "周一至周五");
                            if (indexOf > 0) {
                                remark = texts.get(indexOf - 1);
                            } else {
                                indexOf = texts.indexOf("过期退");
                                if (indexOf > 0 && indexOf < texts.size() - 1) {
                                    remark = texts.get(indexOf + 1);
                                } else {
                                    indexOf = texts.indexOf("周一至周日 全场通用");
                                    if (indexOf > 0 && indexOf < texts.size() - 1) {
                                        remark = texts.get(indexOf + 1);
                                    }
                                }
                            }

                        }
                    }
                    int indexOf = texts.indexOf("合计");
                    // When "合计" is absent indexOf is -1, which passes this check and reads index 0
                    // or 1 instead.
                    if (indexOf < texts.size() - 2) {
                        String num;
                        if ("¥".equals(texts.get(indexOf + 1))) {
                            num = texts.get(indexOf + 2).replace(",", "").replace("¥", "");
                        } else {
                            num = texts.get(indexOf + 1).replace(",", "").replace("¥", "");
                        }
                        if (MoneyFormatUtils.isNumeric(num)) {
                            number = num;
                        }
                    }
                    // Fallbacks look one and two texts further when the total was not found right
                    // after "合计".
                    if (TextUtils.isEmpty(number) && indexOf < texts.size() - 3) {
                        String num = texts.get(indexOf + 2).replace(",", "").replace("¥", "");
                        if (MoneyFormatUtils.isNumeric(num)) {
                            number = num;
                        }
                    }
                    if (TextUtils.isEmpty(number) && indexOf < texts.size() - 4) {
                        String num = texts.get(indexOf + 3).replace(",", "").replace("¥", "");
                        if (MoneyFormatUtils.isNumeric(num)) {
                            number = num;
                        }
                    }
                    if (!texts.contains("极速支付")) {
                        indexOf = texts.indexOf("支付方式");
                        // Skips noise texts so the asset is the first meaningful text after
                        // "支付方式".
                        while (indexOf >= 0 && indexOf + 1 < texts.size() && isNoise(texts.get(indexOf + 1))) {
                            indexOf++;
                        }
                        if (indexOf >= 0 && indexOf < texts.size() - 2) {
                            asset = texts.get(indexOf + 1);
                            // The quick-pay label is not an asset name, so it maps to the app
                            // itself; a coupon line pushes the asset one text further.
                            if (asset.equals("极速支付")) {
                                asset = "美团";
                            } else if (asset.contains("外卖券") && indexOf < texts.size() - 3 ) {
                                asset = texts.get(indexOf + 2);
                                if (asset.equals("极速支付")) {
                                    asset = "美团";
                                }
                            }
                        }
                    } else {
                        asset = "美团";
                    }
                    LogUtils.e("sssss", "asset:" + asset, "remark:" + remark, "num:" + number);
                }
            }
        }
        // Runs even when payPage is false, with texts still null; tryReportBill then returns at
        // once.
        if (ready && rootInActiveWindow != null) {
            tryReportBill(context, texts);
        }
    }

    private void tryReportBill(Context context, List<String> texts) {
        MediaFileUtils.logAutoMessage("start find node");
        // Texts are null whenever parsing was skipped above.
        if (texts == null || texts.isEmpty()) {
            return;
        }
        if (state != STATE_PAY && state != STATE_TRADE_DETAIL && state != STATE_REFUND) {
            return;
        }
        MediaFileUtils.logAutoMessage("start check pay:" + state);

        BillInfo billInfo;
        if (state == STATE_PAY) {
            billInfo = buildPayBill(asset, remark, number);
        } else if (state == STATE_REFUND) {
            billInfo = buildRefundBill(texts);
        } else {
            billInfo = buildTradeDetailBill(texts);
        }
        // Fields are cleared only when a bill was built, so a failed build keeps them for the next
        // window event. The window is shown with this object as its dismiss callback.
        if (billInfo != null) {
            ready = false;
            asset = null;
            remark = null;
            number = null;
            discount = null;
            billInfo.setTagList(AutoAppActions.getTagIdsByPackageName(tagName));
            SelectToSpeakService.recordBill(context, billInfo, this);
        }
    }

    public static MeituanBillParser getInstance() {
        if (instance == null) {
            instance = new MeituanBillParser();
        }
        return instance;
    }

    @Override
    public void dismiss() {
        // Unlike a successful report, discount and state are left as they were, so a stale
        // discount can join the next bill.
        ready = false;
        asset = null;
        remark = null;
        number = null;
    }

    public void onDianpingActivityChanged(Context context, String activityClass, AccessibilityNodeInfo rootInActiveWindow) {
        // Dianping home and shop pages start a new flow: all parsed state is dropped and parsing
        // stops until a pay page is seen.
        if (activityClass.equals("com.dianping.v1.NovaMainActivity") ||
                activityClass.equals("com.dianping.shopshell.PexusPoiActivity") ||
                activityClass.equals("com.dianping.nova.picasso.DPPicassoBoxActivity")) {
            state = 0;
            ready = false;
            payPage = false;
            number = null;
            asset = null;
            remark = null;
            discount = null;
        } else if (
                activityClass.equals("com.sankuai.waimai.bussiness.order.confirm.OrderConfirmActivity")
                        || activityClass.equals("com.meituan.android.mrn.container.MRNBaseActivity")
                        || activityClass.equals("com.meituan.android.mrn.container.MRNStandardActivity")
                        || activityClass.equals("com.sankuai.waimai.bussiness.order.confirm.OrderConfirmNoTransActivity")
                        || activityClass.equals("com.meituan.android.movie.tradebase.activity.PaySeatActivity")
                        || activityClass.equals("com.sankuai.eh.framework.EHContainerActivity")
                        || activityClass.equals("com.meituan.android.neohybrid.neo.loading.b")
                        || activityClass.equals("com.meituan.android.neohybrid.neo.loading.a")
                        || activityClass.equals("com.meituan.traveltools.mrncontainer.HTMRNBaseActivity")
        ) {
            payPage = true;
        }
        parseWindow(context, activityClass, rootInActiveWindow);
    }

    /**
     * Defaults every name to the app name, so the remark is never empty here; only a missing
     * amount makes this return null. The discount comes from the field, not a parameter.
     */
    public BillInfo buildPayBill(String asset, String remark, String number) {
        BillInfo billInfo = new BillInfo();
        billInfo.setOrigin("美团");
        billInfo.setRemark("美团");
        billInfo.setShopName("美团");
        if (!TextUtils.isEmpty(asset)) {
            billInfo.setAsset(asset);
        }
        if (!TextUtils.isEmpty(remark)) {
            billInfo.setRemark(remark);
        }
        if (!TextUtils.isEmpty(number)) {
            billInfo.setNumber(number);
        }
        if (!TextUtils.isEmpty(discount)) {
            billInfo.setDiscount(discount);
        }
        if (TextUtils.isEmpty(billInfo.getRemark()) || TextUtils.isEmpty(billInfo.getNumber())) {
            return null;
        }
        return billInfo;
    }

    public void onMeituanActivityChanged(Context context, String activityClass, AccessibilityNodeInfo rootInActiveWindow) {
        // Meituan browsing pages reset the flow, as in onDianpingActivityChanged; the pay page
        // list is the same in both.
        if (activityClass.equals("com.meituan.android.food.deal.FoodDealDetailActivity") || activityClass.equals("com.meituan.android.pt.homepage.activity.MainActivity") ||
                activityClass.equals("com.meituan.android.mtgb.business.main.MTGMainActivity") ||
                activityClass.equals("com.sankuai.meituan.search.result.SearchResultActivity") ||
                activityClass.equals("com.sankuai.waimai.business.page.homepage.TakeoutActivity") ||
                activityClass.equals("com.sankuai.waimai.business.restaurant.poicontainer.WMRestaurantActivity") ||
                activityClass.equals("com.sankuai.waimai.business.page.homepage.MainActivity") ||
                activityClass.equals("com.meituan.android.hotel.search.HotelSearchResultActivity") ||
                activityClass.equals("com.meituan.android.hotel.reuse.detail.HotelPoiDetailActivity")) {
            state = 0;
            ready = false;
            payPage = false;
            number = null;
            asset = null;
            remark = null;
            discount = null;
        } else if (activityClass.equals("com.sankuai.waimai.bussiness.order.confirm.OrderConfirmActivity")
                || activityClass.equals("com.meituan.android.mrn.container.MRNBaseActivity")
                || activityClass.equals("com.meituan.android.mrn.container.MRNStandardActivity")
                || activityClass.equals("com.sankuai.waimai.bussiness.order.confirm.OrderConfirmNoTransActivity")
                || activityClass.equals("com.meituan.android.movie.tradebase.activity.PaySeatActivity")
                || activityClass.equals("com.sankuai.eh.framework.EHContainerActivity")
                || activityClass.equals("com.meituan.android.neohybrid.neo.loading.b")
                || activityClass.equals("com.meituan.android.neohybrid.neo.loading.a")
                || activityClass.equals("com.meituan.traveltools.mrncontainer.HTMRNBaseActivity")
        ) {
            payPage = true;
        }
        parseWindow(context, activityClass, rootInActiveWindow);
    }

    public BillInfo buildTradeDetailBill(List<String> texts) {
        if (texts.size() == 0) {
            return null;
        }
        BillInfo billInfo = new BillInfo();
        billInfo.setOrigin("美团");
        for (int i = 0; i < texts.size(); i++) {
            String s = texts.get(i);
            // Relies on a fixed layout after "交易详情": name two texts on, signed amount at three,
            // and "退款" at four marking a refund. A "+" on the amount marks income.
            if (s.equals("交易详情") && i < texts.size() - 4) {
                String text = texts.get(i + 4);
                if ("退款".equals(text)) {
                    billInfo.setShopName("退款-" + texts.get(i + 2));
                    billInfo.setRemark("退款-" + texts.get(i + 2));
                } else {
                    billInfo.setShopName(texts.get(i + 2));
                    billInfo.setRemark(texts.get(i + 2));
                }
                String num = texts.get(i + 3).replace("+", "").replace("-", "").replace(",", "");
                if (MoneyFormatUtils.isNumeric(num)) {
                    billInfo.setNumber(num);
                    if (texts.get(i + 3).contains("+")) {
                        billInfo.setIncome(true);
                    }
                }
            } else if (s.contains("交易时间")) {
                String text = s.replace("交易时间", "");
                // The time is either joined to its label or in the next text, in "yyyy-MM-dd
                // HH:mm:ss" form.
                if (TextUtils.isEmpty(text) && i < texts.size() - 1) {
                    String timeText = texts.get(i + 1);
                    if (timeText.contains(":")) {
                        billInfo.setTime(TimeUtils.string2Millis(timeText, "yyyy-MM-dd HH:mm:ss"));
                    }
                } else {
                    billInfo.setTime(TimeUtils.string2Millis(text, "yyyy-MM-dd HH:mm:ss"));
                }
            } else if (s.equals("支付方式") && i < texts.size() - 1) {
                String nxt = nextValidText(texts, i);
                if (nxt != null) {
                    billInfo.setAsset(nxt);
                }
            }
        }
        if (TextUtils.isEmpty(billInfo.getRemark()) || TextUtils.isEmpty(billInfo.getNumber())) {
            return null;
        }
        return billInfo;
    }

    /**
     * Reads a detail page by scanning every text; later matches overwrite earlier ones, so the
     * last amount, remark and time found win. Returns null without a remark or amount.
     */
    public BillInfo buildRefundBill(List<String> texts) {
        if (texts.isEmpty()) {
            return null;
        }
        BillInfo billInfo = new BillInfo();
        billInfo.setOrigin("美团");
        for (int i = 0; i < texts.size(); i++) {
            String text = texts.get(i);
            // The signed amount sits just before the status text and the name two before it; a "+"
            // marks income.
            if ((text.equals("支付成功") || text.equals("退款成功") || text.equals("已全额退款 ") || text.equals("先用后付自动扣款成功") || text.startsWith("已退款")) && i > 0) {
                String amountText = texts.get(i - 1);
                if (amountText.contains("+")) {
                    billInfo.setIncome(true);
                }
                String num = amountText.replace("+", "").replace("-", "").replace(",", "");
                if (MoneyFormatUtils.isNumeric(num)) {
                    billInfo.setNumber(num);
                }
                if (i > 1) {
                    billInfo.setRemark(texts.get(i - 2));
                    billInfo.setShopName(billInfo.getRemark());
                }
            } else if (
                    (text.contains("创建时间") || text.contains("退款受理时间") || text.contains("下单时间")) && i < texts.size() - 1) {
                billInfo.setTime(TimeUtils.string2Millis(texts.get(i + 1), "yyyy-MM-dd HH:mm:ss"));
            } else if ((text.equals("退款至") || text.equals("支付方式")) && i < texts.size() - 1) {
                String nxt = nextValidText(texts, i);
                if (nxt != null) {
                    billInfo.setAsset(nxt);
                }
            } else if (text.equals("支付优惠")) {
                // Not guarded against "支付优惠" being the last text, which would throw.
                String num = texts.get(i + 1).replace(",", "").replace("-", "").replace(" ", "");
                if (MoneyFormatUtils.isNumeric(num)) {
                    billInfo.setDiscount(num);
                }
            } else if (text.equals("订单详情") && i < texts.size() - 2) {
                String nextText = texts.get(i + 1);
                // A following "good-detail" marker means the text after it is the item name, which
                // replaces the one read from the status line.
                if (nextText.startsWith("good-detail")) {
                    billInfo.setRemark(texts.get(i + 2));
                }
            } else if (
                    text.contains("退款处理完成，微信已入账") ||
                            text.contains("点击查看美团月付详情") ||
                            text.contains("退款处理完成，支付宝已入账")) {
                if (i < texts.size() - 1) {
                    String creditedTime = texts.get(i + 1);
                    // The credited time is taken only when it parses to a positive value, so an
                    // unparsable text keeps an earlier time.
                    if (TimeUtils.string2Millis(creditedTime, "yyyy-MM-dd HH:mm:ss") > 0) {
                        billInfo.setTime(TimeUtils.string2Millis(creditedTime, "yyyy-MM-dd HH:mm:ss"));
                    }
                }
            }
        }
        if (TextUtils.isEmpty(billInfo.getRemark()) || TextUtils.isEmpty(billInfo.getNumber())) {
            return null;
        }
        return billInfo;
    }
}

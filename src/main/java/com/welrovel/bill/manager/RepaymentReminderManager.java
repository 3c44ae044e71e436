/*
 * Finds upcoming credit-card, mortgage, debt and fixed-deposit due dates from today through the
 * configured number of advance days, and posts one notification for each reminder key not already
 * recorded. scheduleReminderCheck checks its preconditions and then runs checkAndNotify on a
 * background executor, and the atomic running flag lets only one check run at a time. Each source
 * adds ReminderItems whose key ends in the target date as yyyy-MM-dd. The keys are deduplicated
 * against a string set kept in SPUtils, and keys dated before today are pruned. New items are
 * posted on the main thread, and tapping one opens the matching asset detail screen above
 * MainActivity.
 */
package com.welrovel.bill.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.MainActivity;
import com.welrovel.bill.activity.asset.AssetInfoActivity;
import com.welrovel.bill.activity.asset.LendInfoActivity;
import com.welrovel.bill.activity.asset.reimbursement.ReimbursementAssetInfoActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AssetFixedDepositAction;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.RepaymentCloseAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.AssetFixedDeposit;
import com.welrovel.bill.database.entity.Lend;
import com.welrovel.bill.entity.CreditBill;
import com.welrovel.bill.entity.LoanInfo;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 还款 / 收款 / 到期提醒
 * <p>
 * 在后台检查各提醒源并发送通知，同一 key 只提醒一次。
 */
public class RepaymentReminderManager {

    /**
     * Id of the current channel. showNotification deletes the two older ids and creates this one
     * only when it is missing, because Android keeps a channel's sound and importance once it has
     * been created.
     */
    private static final String CHANNEL_ID = "RepaymentRemindV3";
    private static final String CHANNEL_NAME = "还款提醒";
    /**
     * Preference key holding the set of reminder keys already notified, each shaped as
     * source_id_yyyy-MM-dd.
     */
    private static final String REMINDED_KEYS_KEY = "repayment_reminded_keys";

    private static RepaymentReminderManager instance;

    /**
     * Lazy singleton: the second null check inside the lock stops two racing threads from each
     * creating an instance.
     */
    public static RepaymentReminderManager getInstance() {
        if (instance == null) {
            synchronized (RepaymentReminderManager.class) {
                if (instance == null) {
                    instance = new RepaymentReminderManager();
                }
            }
        }
        return instance;
    }

    /**
     * 在后台检查并发送提醒通知
     */
    public void scheduleReminderCheck(Context context) {
        if (context == null) {
            return;
        }
        // Without a logged-in user there is no data to check.
        if (MyApplication.getInstance().getCurrentUser() == null) {
            return;
        }
        // 还款/收款/到期提醒单独开关，每次检查时实时读取
        if (!SettingAction.isRepaymentRemindEnabled()) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        // Keys are stored as reminded before anything is shown, so running while notifications are
        // off would mark reminders as seen that never appeared.
        if (!NotificationManagerCompat.from(appContext).areNotificationsEnabled()) {
            return;
        }
        // A call made while a check is already in progress returns at once; the flag is cleared in
        // checkAndNotify's finally block.
        if (!running.compareAndSet(false, true)) {
            return;
        }
        // The application context is handed to the background task, so no Activity is held while
        // it runs.
        AppExecutors.executeCached(() -> checkAndNotify(appContext));
    }

    private final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * 核心：检查所有提醒源并发送尚未提醒过的通知
     */
    private void checkAndNotify(Context context) {
        try {
            // This is the current instant, not the start of the day; removeExpiredKeys normalises
            // it itself.
            long today = System.currentTimeMillis(); // 每次检查都拿最新的毫秒
            int advanceDays = SettingAction.getRemindAdvanceDays();

            // The set read from preferences is copied, so it is not changed in place before being
            // written back.
            Set<String> remindedKeys = new HashSet<>(
                    SPUtils.getInstance().getStringSet(REMINDED_KEYS_KEY, new HashSet<>())
            );
            // 清理过期记录，避免存储无限膨胀
            removeExpiredKeys(remindedKeys, today);

            List<ReminderItem> newItems = new ArrayList<>();

            // Inclusive loop: with advanceDays 3 it checks four dates, today plus the next three
            // days. A negative value checks nothing.
            for (int offset = 0; offset <= advanceDays; offset++) {
                long targetDay = DateUtils.shiftDays(today, offset);

                if (SettingAction.isCreditRemindEnabled()) {
                    addCreditBillReminders(targetDay, offset, newItems);
                }
                if (SettingAction.isLoanRemindEnabled()) {
                    addLoanReminders(targetDay, offset, newItems);
                }
                if (SettingAction.isDebtRemindEnabled()) {
                    addDebtReminders(targetDay, offset, newItems);
                }
                if (SettingAction.isDepositRemindEnabled()) {
                    addFixedDepositReminders(targetDay, offset, newItems);
                }
            }

            // Adding each key to the set as it is seen also drops duplicate items produced within
            // this same run.
            List<ReminderItem> unseen = new ArrayList<>();
            for (ReminderItem item : newItems) {
                if (!remindedKeys.contains(item.key)) {
                    unseen.add(item);
                    remindedKeys.add(item.key);
                }
            }

            // The set is saved before the notifications are posted, so an item whose notification
            // fails is not retried.
            SPUtils.getInstance().put(REMINDED_KEYS_KEY, remindedKeys);

            if (!unseen.isEmpty()) {
                AppExecutors.postToMain(() -> sendNotifications(unseen, context));
            }
        } catch (Exception ex) {
            // An exception while collecting happens before the put, so nothing is saved and the
            // next check tries again.
            ex.printStackTrace();
        } finally {
            // Resetting the flag in finally keeps a failed run from blocking every later check.
            running.set(false);
        }
    }

    private void sendNotifications(List<ReminderItem> items, Context context) {
        for (ReminderItem item : items) {
            showNotification(context, item);
        }
    }

    // ==================== 四种提醒源 ====================

    private static class ReminderItem {
        /**
         * key is the deduplication identity and the source of the notification id; assetId selects
         * the screen opened on tap.
         */
        String key;
        String title;
        String content;
        long assetId;
    }

    /**
     * 信用卡还款提醒：读取 CreditBillManager 中按还款日缓存的账单信息
     */
    private void addCreditBillReminders(long targetDay, int offset, List<ReminderItem> out) {
        // The date string matches the map keys and also the key suffix that removeExpiredKeys
        // parses.
        String dateStr = TimeUtils.millis2String(targetDay, "yyyy-MM-dd");
        // The lookup returns null when no bill falls due on this date.
        List<CreditBill> bills = CreditBillManager.getInstance().getBillsByRepaymentDay()
                .get(dateStr);
        if (bills == null) {
            return;
        }
        for (CreditBill bill : bills) {
            Asset asset = AssetRepository.findAssetById(bill.getAssetId());
            if (asset == null || asset.isHide()) {
                continue;
            }
            // Only bills with a positive amount due produce a reminder; zero or negative amounts
            // are skipped.
            if (!(bill.getRemindNumber() > 0)) {
                continue;
            }
            ReminderItem item = new ReminderItem();
            // The key is per card and date, so a card gets at most one credit reminder per due
            // date.
            item.key = "credit_" + bill.getAssetId() + "_" + dateStr;
            item.title = "信用卡还款提醒";
            item.content = asset.getAssetName() + " " + formatDayLabel(offset)
                    + "待还 " + MoneyFormatUtils.formatAmountShort(bill.getRemindNumber());
            item.assetId = bill.getAssetId();
            out.add(item);
        }
    }

    /**
     * 房贷还款提醒：读取 LoanManager 中按日期缓存的贷款信息
     */
    private void addLoanReminders(long targetDay, int offset, List<ReminderItem> out) {
        String dateStr = TimeUtils.millis2String(targetDay, "yyyy-MM-dd");
        List<LoanInfo> infos = LoanManager.getInstance().getInfosByDate().get(dateStr);
        if (infos == null) {
            return;
        }
        for (LoanInfo info : infos) {
            Asset asset = AssetRepository.findAssetById(info.getAssetId());
            if (asset == null || asset.isHide()) {
                continue;
            }
            // 已关闭还款提醒的不通知
            int closeCount = RepaymentCloseAction.countRepaymentClose(
                    2,
                    info.getAssetId() + info.getDate()
            );
            if (closeCount != 0) {
                continue;
            }
            // The amount shown is the sum of both parts, for example 3000 + 1200 gives 4200, which
            // is then formatted.
            double totalNumber = info.getCommercialLoanNumber() + info.getProvidentFundLoanNumber();
            ReminderItem item = new ReminderItem();
            // The key uses the loan id rather than the asset id, so separate loans on one asset
            // are reminded separately.
            item.key = "loan_" + info.getLoanId() + "_" + dateStr;
            item.title = "房贷还款提醒";
            item.content = asset.getAssetName() + " " + formatDayLabel(offset)
                    + "应还 " + MoneyFormatUtils.formatAmountShort(totalNumber);
            item.assetId = info.getAssetId();
            out.add(item);
        }
    }

    /**
     * 债务还款/收款提醒：目标日期需还款/收款的借贷记录
     */
    private void addDebtReminders(long targetDay, int offset, List<ReminderItem> out) {
        String dateStr = TimeUtils.millis2String(targetDay, "yyyy-MM-dd");
        List<Lend> lends = LendDao.findMonthlyLendsForBooks(targetDay);
        if (lends == null) {
            return;
        }
        for (Lend lend : lends) {
            Asset asset = AssetRepository.findAssetById(lend.getAssetId());
            // Lends whose asset balance is within 0.001 of zero are skipped; for example, 0.0004
            // is skipped and 0.01 is kept.
            if (asset == null || asset.isHide() || Math.abs(asset.getAssetNumber()) < 0.001) {
                continue;
            }
            String assetName = asset.getAssetName();
            // A non-empty remark is appended in full-width parentheses; an empty one adds nothing.
            String remarkSuffix = TextUtils.isEmpty(lend.getRemark()) ? "" : "（" + lend.getRemark() + "）";
            ReminderItem item = new ReminderItem();
            item.key = "debt_" + lend.getLendId() + "_" + dateStr;
            item.assetId = lend.getAssetId();
            // Type 3 gets the repayment wording; every other type is worded as money to be
            // collected.
            if (lend.getType() == 3) {
                item.title = "债务还款提醒";
                item.content = assetName + " " + formatDayLabel(offset)
                        + "应还款 " + MoneyFormatUtils.formatAmountShort(lend.getNumber()) + remarkSuffix;
            } else {
                item.title = "债务收款提醒";
                item.content = assetName + " " + formatDayLabel(offset)
                        + "应收款 " + MoneyFormatUtils.formatAmountShort(lend.getNumber()) + remarkSuffix;
            }
            out.add(item);
        }
    }

    /**
     * 定存到期提醒：当天到期的定存列表
     */
    private void addFixedDepositReminders(long targetDay, int offset, List<ReminderItem> out) {
        String dateStr = TimeUtils.millis2String(targetDay, "yyyy-MM-dd");
        List<AssetFixedDeposit> deposits = AssetFixedDepositAction.listMaturingFixedDeposits(targetDay);
        if (deposits == null) {
            return;
        }
        for (AssetFixedDeposit deposit : deposits) {
            Asset asset = AssetRepository.findAssetById(deposit.getAssetId());
            if (asset == null || asset.isHide()) {
                continue;
            }
            String assetName = asset.getAssetName();
            ReminderItem item = new ReminderItem();
            // The key uses the deposit id, so several deposits maturing on the same asset each get
            // their own reminder.
            item.key = "deposit_" + deposit.getFixedDepositId() + "_" + dateStr;
            item.title = "定存到期提醒";
            item.content = assetName + " " + formatDayLabel(offset)
                    + "到期 " + MoneyFormatUtils.formatAmountShort(deposit.getDepositNum());
            item.assetId = deposit.getAssetId();
            out.add(item);
        }
    }

    // ==================== 工具方法 ====================

    private String formatDayLabel(int offset) {
        // An offset of 0 or less gives "今日", and an offset of 2 gives "2天后".
        return offset <= 0 ? "今日" : "" + offset + "天后";
    }

    /**
     * 清理已过期（日期 < 今天）的提醒记录，避免存储无限增长
     */
    private void removeExpiredKeys(Set<String> keys, long today) {
        // Comparing against the start of today keeps keys dated today and removes keys dated
        // yesterday or earlier.
        long todayStart = DateUtils.getStartOfDayOf(today);
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            int idx = key.lastIndexOf('_');
            // Keys with no underscore, or with nothing after the last one, are left in the set.
            if (idx < 0 || idx == key.length() - 1) {
                continue;
            }
            String datePart = key.substring(idx + 1);
            long keyTime = TimeUtils.string2Millis(datePart, "yyyy-MM-dd");
            // A suffix that fails to parse yields -1 and its key is kept; for example, a key
            // ending in yesterday's date is removed.
            if (keyTime != -1 && keyTime < todayStart) {
                iterator.remove();
            }
        }
    }

    // ==================== 通知展示 ====================

    private void showNotification(Context context, ReminderItem item) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // 删除旧版渠道，重新创建新版本
        notificationManager.deleteNotificationChannel("RepaymentRemind");
        notificationManager.deleteNotificationChannel("RepaymentRemindV2");

        // The channel is created only when it is missing, so an existing channel keeps the
        // settings the user has changed.
        if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("信用卡、房贷、债务、定存等还款/到期提醒");
            channel.enableVibration(true);
            channel.enableLights(true);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            channel.setSound(defaultSoundUri, audioAttributes);
            notificationManager.createNotificationChannel(channel);
        }

        // The id comes from the key, so reminders with different keys get separate notifications,
        // and re-posting the same key replaces its earlier notification.
        int notificationId = Math.abs(item.key.hashCode());
        // The request code is the same as the notification id, so each item's PendingIntent stays
        // separate under FLAG_UPDATE_CURRENT instead of overwriting the others.
        PendingIntent pendingIntent = createPendingIntent(context, item.assetId, notificationId);

        // Defaults -1 and priority 1 are DEFAULT_ALL and PRIORITY_HIGH, which give sound,
        // vibration and lights on systems that do not use channels.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(item.title)
                .setContentText(item.content)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(item.content))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSound(defaultSoundUri)
                .setDefaults(-1)
                .setPriority(1);

        try {
            // A SecurityException is logged and the loop in sendNotifications continues with the
            // next item.
            NotificationManagerCompat.from(context).notify(notificationId, builder.build());
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 创建深链 Intent：跳转对应资产详情页
     */
    private PendingIntent createPendingIntent(Context context, long assetId, int requestCode) {
        // The asset is looked up again here; if it has been deleted since, tapping just opens
        // MainActivity.
        Asset asset = AssetRepository.findAssetById(assetId);
        if (asset == null) {
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            return PendingIntent.getActivity(context, requestCode, mainIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        Class<?> targetClass;
        // 6、7 打开借贷详情，9 打开报销详情，其余打开资产详情
        switch (asset.getAssetType()) {
            case 6:
            case 7:
                targetClass = LendInfoActivity.class;
                break;
            case 9:
                targetClass = ReimbursementAssetInfoActivity.class;
                break;
            default:
                targetClass = AssetInfoActivity.class;
                break;
        }
        // MainActivity sits under the detail screen in the back stack, so pressing back from the
        // details returns to the main screen.
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent detailIntent = new Intent(context, targetClass);
        detailIntent.putExtra("assetId", assetId);
        return TaskStackBuilder.create(context)
                .addNextIntent(mainIntent)
                .addNextIntent(detailIntent)
                .getPendingIntent(requestCode, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}

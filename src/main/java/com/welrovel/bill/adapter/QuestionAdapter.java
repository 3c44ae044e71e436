/*
 * Shows help questions with their answers and, when a question has click text, an extra tappable
 * prompt. That click text picks the action: opening one of the in-app auto-accounting settings
 * screens, opening a fixed download page, or showing a dialog of step-by-step tips. Matching is by
 * exact string, so a prompt whose wording matches no branch here gets no action.
 */
package com.welrovel.bill.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.auto.AutoAppSettingActivity;
import com.welrovel.bill.auto.AutoWorkActivity;
import com.welrovel.bill.dialog.bottomDialog.TipDialog;
import com.welrovel.bill.entity.Question;
import com.welrovel.bill.entity.Tip;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends BaseQuickAdapter<Question, BaseViewHolder> {

    public QuestionAdapter(List<Question> data) {
        super(R.layout.item_question, data);
    }

    /**
     * 打开稳定运行设置
     */
    private static void openAutoWorkSettings(View view) {
        ActivityUtils.startActivity(AutoWorkActivity.class);
    }

    /**
     * 打开支持应用的配置
     */
    private static void openAutoAppSettings(View view) {
        ActivityUtils.startActivity(AutoAppSettingActivity.class);
    }

    /**
     * 打开支持版本的下载页面
     */
    private static void openSupportedVersionDownloadPage(View view) {
        // Each download handler gives a fixed page address to ACTION_VIEW, so the system chooses
        // which installed app opens it.
        Uri uri = Uri.parse("https://www.wandoujia.com/apps/7461948/history_v360101");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ActivityUtils.startActivity(intent);
    }

    /**
     * 打开老版本淘宝的下载页面
     */
    private static void openOldTaobaoDownloadPage(View view) {
        Uri uri = Uri.parse("https://www.wandoujia.com/apps/32267/history_v437");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ActivityUtils.startActivity(intent);
    }

    /**
     * 打开微信旧版本下载页面
     */
    private static void openWeChatOldVersionPage(View view) {
        Uri uri = Uri.parse("https://weixin.qq.com/updates?platform=android&version=8.0.54");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ActivityUtils.startActivity(intent);
    }

    /**
     * 支付安全入口
     */
    private void showPaymentSafetyTips(View view) {
        // Each Tip pairs a phone brand with where that brand's settings keep the
        // payment-protection entry; the last tip covers any other brand.
        TipDialog dialog = new TipDialog();
        List<Tip> tips = new ArrayList<>();
        tips.add(new Tip("小米", "系统设置中搜索「支付安全检测」或者「支付保险箱」"));
        tips.add(new Tip("OPPO", "系统设置中搜索「支付保护」"));
        tips.add(new Tip("华为", "系统设置中搜索「支付保护中心」"));
        tips.add(new Tip("VIVO", "i管家→实用工具→支付保险箱"));
        tips.add(new Tip("其他", "前往系统设置或者手机管家中查找类似入口"));
        dialog.show(getContext(), tips);
    }

    /**
     * 检查自动记账设置教程
     */
    private void showAutoAccountingTips(View view) {
        TipDialog dialog = new TipDialog();
        List<Tip> tips = new ArrayList<>();
        // These tips have an empty title, so only the numbered steps show, in the order they are
        // added.
        tips.add(new Tip("", "1.查看「通知栏」是否正常显示，如果没有显示，检查通知栏权限以及应用内是否打开「自动记账」"));
        tips.add(new Tip("", "2.检查一下无障碍是否开启，如果显示「无障碍故障」，重新关闭打开「无障碍」"));
        tips.add(new Tip("", "3.进支付宝或者微信，观察通知栏是否显示「正在运行」"));
        tips.add(new Tip("", "4.如果显示「等待无障碍确认」，重新关闭打开「无障碍」，再次进支付宝或微信后，观察通知栏"));
        tips.add(new Tip("", "5.如果通知栏显示「正在运行」，但无法弹出窗口，检查「悬浮窗权限」"));
        tips.add(new Tip("", "6.如果以上步骤尝试多次依然不行，可重启手机"));
        tips.add(new Tip("", "7.如果重启手机后依然不行，可尝试做好备份卸载重装"));
        dialog.show(getContext(), tips);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull Question item) {
        helper.setText(R.id.question, item.getQuestion());
        helper.setText(R.id.answer, item.getAnswer());
        // A null or empty click text hides the whole prompt row.
        if (TextUtils.isEmpty(item.getClick())) {
            helper.setGone(R.id.click_layout, true);
        } else {
            helper.setVisible(R.id.click_layout, true);
            helper.setText(R.id.click_info, item.getClick());
            // Each branch compares against the exact prompt text; text matching none of them still
            // shows the prompt, but no listener is set here.
            if (item.getClick().equals("点击此处查看「稳定运行设置」")) {
                helper.findView(R.id.click_layout).setOnClickListener(view -> openAutoWorkSettings(view));
            } else if (item.getClick().equals("点击此处「配置支持的应用」")) {
                helper.findView(R.id.click_layout).setOnClickListener(view -> openAutoAppSettings(view));
            } else if (item.getClick().equals("点击此处下载支持的版本")) {
                helper.findView(R.id.click_layout).setOnClickListener(view -> openSupportedVersionDownloadPage(view));
            } else if (item.getClick().equals("点击此处下载老版本淘宝")) {
                helper.findView(R.id.click_layout).setOnClickListener(view -> openOldTaobaoDownloadPage(view));
            } else if (item.getClick().equals("点击下载旧版微信")) {
                helper.findView(R.id.click_layout).setOnClickListener(view -> openWeChatOldVersionPage(view));
            } else if (item.getClick().equals("点击此处查看入口")) {
                helper.findView(R.id.click_layout).setOnClickListener(this::showPaymentSafetyTips);
            } else if (item.getClick().equals("点击此处检查自动记账设置")) {
                helper.findView(R.id.click_layout).setOnClickListener(this::showAutoAccountingTips);
            }
        }
    }
}

/*
 * Renders the bills selected in BillEditManager (opened from ExportChoiceBillActivity with
 * "billChoice") as a shop receipt: one line per category, or one per bill when "show all" is on,
 * with the count and the pay, income and balance totals, the user's nickname and a QR code of the
 * summary. The date and book lines can be rewritten, income can be left out, and a picture from
 * the system picker can sit behind the receipt at an adjustable alpha. download saves the receipt
 * to the album; rightText shares it as an image.
 */
package com.welrovel.bill.activity.billExport;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.adapter.ReceiptAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.dialog.CommonInputDialog;
import com.welrovel.bill.entity.ReceiptInfo;
import com.welrovel.bill.manager.BillEditManager;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.QrCodeUtils;
import com.welrovel.bill.view.SawtoothLayout;
import app.config.AppPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExportReceiptActivity extends BaseNotFullActivity {

    private static final int REQUEST_BACKGROUND = 1;

    @BindView(R.id.data_list)
    RecyclerView dataList;
    @BindView(R.id.total_num)
    TextView totalNum;
    @BindView(R.id.total_income)
    TextView totalIncome;
    @BindView(R.id.total_pay)
    TextView totalPay;
    @BindView(R.id.total_balance)
    TextView totalBalance;
    @BindView(R.id.balance_layout)
    RelativeLayout balanceLayout;
    @BindView(R.id.income_layout)
    RelativeLayout incomeLayout;
    @BindView(R.id.qr_code)
    ImageView qrCode;
    @BindView(R.id.slogan)
    TextView slogan;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.title_info)
    TextView titleInfo;
    @BindView(R.id.book_info)
    TextView bookInfo;
    @BindView(R.id.time_info)
    TextView timeInfo;
    @BindView(R.id.switch_show_income)
    SwitchButton switchShowIncome;
    @BindView(R.id.switch_show_all)
    SwitchButton switchShowAll;
    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.alpha_layout)
    RelativeLayout alphaLayout;
    @BindView(R.id.background_seek_bar)
    SeekBar backgroundSeekBar;
    @BindView(R.id.book_name)
    TextView bookName;
    @BindView(R.id.date_info)
    TextView dateInfo;
    @BindView(R.id.date_layout)
    RelativeLayout dateLayout;
    @BindView(R.id.book_layout)
    RelativeLayout bookLayout;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.share_layout)
    SawtoothLayout shareLayout;

    private List<Bill> bills;
    private ReceiptAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_export_receipt;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        bills = new ArrayList<>(BillEditManager.selectedBills);
        adapter = new ReceiptAdapter(new ArrayList<>());
        dataList.setLayoutManager(new LinearLayoutManager(this));
        dataList.setAdapter(adapter);
        applyThumbColor(switchShowIncome);
        applyThumbColor(switchShowAll);
        switchShowIncome.setChecked(true);
        switchShowIncome.setOnCheckedChangeListener((buttonView, isChecked) -> refreshReceipt());
        switchShowAll.setOnCheckedChangeListener((buttonView, isChecked) -> refreshReceipt());
        logo.setImageResource(R.mipmap.ic_launcher);
        nickName.setText(MyApplication.getInstance().getCurrentUser().getName());
        titleInfo.setText("账单小票");
        slogan.setText("好好记账，好好生活");
        setBookText(MyApplication.getInstance().getAccountBook().getBookName());
        setDateText(buildDateText());
        alphaLayout.setVisibility(View.GONE);
        backgroundSeekBar.setMax(100);
        backgroundSeekBar.setProgress(30);
        backgroundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                background.setAlpha(progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        refreshReceipt();
    }

    /**
     * The earliest to the latest selected day, or a single day when they match.
     */
    private String buildDateText() {
        if (bills.isEmpty()) {
            return TimeUtils.millis2String(System.currentTimeMillis(), "yyyy.MM.dd");
        }
        long min = Long.MAX_VALUE;
        long max = Long.MIN_VALUE;
        for (Bill bill : bills) {
            min = Math.min(min, bill.getTime());
            max = Math.max(max, bill.getTime());
        }
        String start = TimeUtils.millis2String(min, "yyyy.MM.dd");
        String end = TimeUtils.millis2String(max, "yyyy.MM.dd");
        return start.equals(end) ? start : start + " - " + end;
    }

    private void setDateText(String text) {
        dateInfo.setText(text);
        timeInfo.setText(text);
    }

    private void setBookText(String text) {
        bookName.setText(text);
        bookInfo.setText(text);
    }

    private static String categoryName(Bill bill) {
        String parent = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
        String child = ChildCategoryHelper.nameById.get(bill.getChildCategoryId());
        if (parent == null) {
            parent = "其他";
        }
        return child == null ? parent : parent + "-" + child;
    }

    /**
     * Rebuilds the lines and totals. Bills of parent category 9 are income; the others are pay.
     */
    private void refreshReceipt() {
        boolean showIncome = switchShowIncome.isChecked();
        boolean showAll = switchShowAll.isChecked();
        Map<String, ReceiptInfo> grouped = new LinkedHashMap<>();
        List<ReceiptInfo> lines = new ArrayList<>();
        double pay = 0;
        double income = 0;
        int count = 0;
        for (Bill bill : bills) {
            boolean isIncome = bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID;
            if (isIncome && !showIncome) {
                continue;
            }
            double cost = Math.abs(bill.getCost());
            if (isIncome) {
                income += cost;
            } else {
                pay += cost;
            }
            count++;
            double signed = isIncome ? cost : -cost;
            if (showAll) {
                ReceiptInfo info = new ReceiptInfo();
                info.setName(TextUtils.isEmpty(bill.getRemark()) ? categoryName(bill) : bill.getRemark());
                info.setNum(1);
                info.setCost(signed);
                lines.add(info);
            } else {
                String name = categoryName(bill);
                ReceiptInfo info = grouped.get(name);
                if (info == null) {
                    info = new ReceiptInfo();
                    info.setName(name);
                    grouped.put(name, info);
                }
                info.setNum(info.getNum() + 1);
                info.setCost(info.getCost() + signed);
            }
        }
        if (!showAll) {
            lines.addAll(grouped.values());
        }
        adapter.setList(lines);
        totalNum.setText(String.valueOf(count));
        totalPay.setText(MoneyFormatUtils.formatMoney(pay));
        totalIncome.setText(MoneyFormatUtils.formatMoney(income));
        totalBalance.setText(MoneyFormatUtils.formatMoney(income - pay));
        incomeLayout.setVisibility(showIncome ? View.VISIBLE : View.GONE);
        balanceLayout.setVisibility(showIncome ? View.VISIBLE : View.GONE);
        String summary = titleInfo.getText() + " " + timeInfo.getText() + " 共" + count + "笔 支出" + MoneyFormatUtils.formatMoney(pay)
                + (showIncome ? " 收入" + MoneyFormatUtils.formatMoney(income) : "");
        qrCode.setImageBitmap(QrCodeUtils.createQrCodeBitmap(summary, ConvertUtils.dp2px(80), ConvertUtils.dp2px(80)));
    }

    @OnClick(R.id.date_layout)
    void dateLayout() {
        CommonInputDialog.newInstanceWithInput("日期", "请输入日期", dateInfo.getText().toString(), "确定", "取消", InputType.TYPE_CLASS_TEXT)
                .setListener(new CommonInputDialog.InputListener() {
                    @Override
                    public void onConfirm(String input) {
                        setDateText(input);
                        refreshReceipt();
                    }

                    @Override
                    public void cancel() {
                    }
                })
                .show(getSupportFragmentManager(), "date");
    }

    @OnClick(R.id.book_layout)
    void bookLayout() {
        CommonInputDialog.newInstanceWithInput("账本", "请输入账本名称", bookName.getText().toString(), "确定", "取消", InputType.TYPE_CLASS_TEXT)
                .setListener(new CommonInputDialog.InputListener() {
                    @Override
                    public void onConfirm(String input) {
                        setBookText(input);
                    }

                    @Override
                    public void cancel() {
                    }
                })
                .show(getSupportFragmentManager(), "book");
    }

    @OnClick(R.id.btn_back)
    void btnBack() {
        finish();
    }

    @OnClick(R.id.background_layout)
    void backgroundLayout() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_BACKGROUND);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BACKGROUND && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            background.setImageURI(uri);
            background.setAlpha(backgroundSeekBar.getProgress() / 100f);
            alphaLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.download)
    void download() {
        File file = ImageUtils.save2Album(ImageUtils.view2Bitmap(shareLayout), Bitmap.CompressFormat.PNG);
        ToastUtils.showShort(file == null ? "保存失败" : "已保存到相册");
    }

    @OnClick(R.id.right_text)
    void rightText() {
        String path = AppPaths.exportDir + "receipt_" + System.currentTimeMillis() + ".png";
        com.blankj.utilcode.util.FileUtils.createOrExistsDir(AppPaths.exportDir);
        if (!ImageUtils.save(ImageUtils.view2Bitmap(shareLayout), path, Bitmap.CompressFormat.PNG)) {
            ToastUtils.showShort("生成图片失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(new File(path)));
        intent.setType("image/png");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "分享小票"));
    }
}

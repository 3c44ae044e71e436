/*
 * Converts rows of cells, already split from an imported spreadsheet or CSV, into ImportBill
 * records, plus TransferInfo records for transfers, for the bookkeeping formats of many other apps
 * and payment platforms. Most formats have their own parse method with fixed column positions,
 * their own header-row test and their own rule for income versus expense. Expenses get a negative
 * amount, and income bills get the parent type 收入 with INCOME_CATEGORY_ID. The header finders
 * serve the generic parser, which locates columns by header keywords, while detectDateFormat is
 * shared by the parsers that accept several date layouts. Some parsers also look up local assets
 * through AssetRepository, ask RecognizeManager to suggest categories, or read the column map that
 * ImportSelfActivity must fill before parseHeaderMappedRows is called.
 */
package com.welrovel.bill.manager;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.welrovel.bill.activity.billImport.ImportSelfActivity;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.entity.ImportBill;
import com.welrovel.bill.entity.TransferInfo;
import com.welrovel.bill.recognize.QuickRecognizer;
import com.welrovel.bill.recognize.RecognizeManager;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 把导入文件拆出的行数据按各记账平台的格式解析为账单。
 */
public class BillImporter {
    /**
     * Created lazily by getInstance. It is the only field, so the parse methods keep no state
     * between calls and one instance can serve every import.
     */
    private static BillImporter instance;

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static BillImporter getInstance() {
        if (instance == null) {
            instance = new BillImporter();
        }
        return instance;
    }

    /**
     * 取指定列的值，列号越界或值为 null 时返回空串。
     */
    private String getOrEmpty(List<String> row, int column) {
        // Negative or too-large indexes give "" instead of throwing, so callers can pass the -1
        // returned by the header finders or read trailing columns a short row may lack. Example: a
        // row of 5 cells asked for column 6 yields "".
        if (column < 0 || column >= row.size()) {
            return "";
        }
        String value = row.get(column);
        return value == null ? "" : value;
    }

    /**
     * Scans the headers left to right and returns the first column whose header contains any
     * keyword as a substring, or -1 if none does. Column order wins over keyword order: with
     * headers ["交易时间", "日期"] and keywords "日期", "时间", index 0 is returned because it is checked
     * first. Null or empty headers are skipped.
     */
    private int findColumnIndex(List<String> headers, String... keywords) {
        for (int i = 0; i < headers.size(); i++) {
            String header = headers.get(i);
            if (TextUtils.isEmpty(header)) continue;
            for (String keyword : keywords) {
                if (header.contains(keyword)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the leftmost column whose header holds a direction keyword, or -1. Passing the
     * amount column as excludeColumn, and skipping any header that contains 金额, stops a header
     * such as "收支金额" from being read as the direction even though it contains 收支. The keyword 类型
     * is broad, so with headers ["交易类型", "收支"] the result is 0 because that column comes first.
     */
    private int findDirectionColumn(List<String> headers, int excludeColumn) {
        String[] keywords = {"收支类型", "收支类别", "收支方向", "收支", "类型", "收/支"};
        for (int i = 0; i < headers.size(); i++) {
            if (i == excludeColumn) continue;
            String header = headers.get(i);
            if (TextUtils.isEmpty(header)) continue;
            if (header.contains("金额")) continue;
            for (String keyword : keywords) {
                if (header.contains(keyword)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Works in three passes, each returning on its first hit. The first looks for 一级分类, 大类 or 类别;
     * the second looks for plain 分类; the last fallback also accepts direction headers. Example
     * with excludeColumn 1: ["日期", "二级分类", "一级分类"] gives 2 in pass one, and ["分类", "子分类"] finds
     * nothing in pass one and gives 0 in pass two.
     */
    private int findCategoryColumn(List<String> headers, int excludeColumn) {
        for (int i = 0; i < headers.size(); i++) {
            String header = headers.get(i);
            // Headers that mention 收支 or 收/支 are skipped here. With both 收支类别 and 类别 present, the
            // category therefore maps to 类别 and the other column stays free for the direction.
            if (TextUtils.isEmpty(header) || header.contains("收支") || header.contains("收/支")) continue;
            if (header.contains("一级分类") || header.contains("大类") || header.contains("类别")) {
                return i;
            }
        }
        // Only this pass honours excludeColumn. That matters because 二级分类 and 子分类 also contain 分类
        // and would otherwise be taken as the top-level category whenever they stand first.
        for (int i = 0; i < headers.size(); i++) {
            if (i == excludeColumn) continue;
            String header = headers.get(i);
            if (TextUtils.isEmpty(header)) continue;
            if (header.contains("分类")) {
                return i;
            }
        }
        // A direction header such as "收支类别" stands for the category only when no other column does.
        return findColumnIndex(headers, "一级分类", "大类", "类别");
    }

    /**
     * Returns the first header containing 金额 that is not a balance, fee, service charge, discount
     * or interest column, or -1. Example: ["手续费金额", "交易金额"] yields 1, because the fee column is
     * skipped.
     */
    private int findAmountColumn(List<String> headers) {
        for (int i = 0; i < headers.size(); i++) {
            String header = headers.get(i);
            if (TextUtils.isEmpty(header)) continue;
            if (!header.contains("金额")) continue;
            if (header.contains("余额")) continue;
            if (header.contains("手续费")) continue;
            if (header.contains("服务费")) continue;
            if (header.contains("优惠")) continue;
            if (header.contains("利息")) continue;
            return i;
        }
        return -1;
    }

    /**
     * Returns the first header containing 账户 that is not a currency, transfer-out or transfer-in
     * column. Example: ["转出账户", "账户"] yields 1, and "账户币种" is never chosen.
     */
    private int findAccountColumn(List<String> headers) {
        for (int i = 0; i < headers.size(); i++) {
            String header = headers.get(i);
            if (TextUtils.isEmpty(header)) continue;
            if (!header.contains("账户")) continue;
            if (header.contains("币种")) continue;
            if (header.contains("转出")) continue;
            if (header.contains("转入")) continue;
            return i;
        }
        return -1;
    }

    /**
     * A row counts as a header only when date, direction, amount, category and account columns are
     * all found. It makes the same finder calls as parseGenericRows, with the amount column
     * excluded from the direction search and the subcategory column excluded from the category
     * search. A row accepted here therefore gives the same indexes when the rows are parsed.
     */
    private boolean isHeaderRow(List<String> row) {
        int dir = findDirectionColumn(row, findAmountColumn(row));
        int amount = findAmountColumn(row);
        int category = findCategoryColumn(row, findColumnIndex(row, "二级分类", "子分类", "小类", "子类"));
        int date = findColumnIndex(row, "日期", "时间");
        int account = findAccountColumn(row);
        return date >= 0 && dir >= 0 && amount >= 0 && category >= 0 && account >= 0;
    }

    /**
     * Only the first 15 rows are searched, so a header preceded by more than 15 preamble lines is
     * not found. Null rows are skipped and the first row that qualifies wins.
     */
    private int findHeaderRow(List<List<String>> rows) {
        int max = Math.min(rows.size(), 15);
        for (int i = 0; i < max; i++) {
            List<String> row = rows.get(i);
            if (row == null) continue;
            if (isHeaderRow(row)) return i;
        }
        return -1;
    }

    /**
     * Lets a caller test whether the generic parser can handle the rows before choosing it. Null
     * or empty input gives false without scanning.
     */
    public boolean hasParseableHeader(List<List<String>> rows) {
        if (rows == null || rows.isEmpty()) {
            return false;
        }
        return findHeaderRow(rows) >= 0;
    }

    /**
     * The key joins the text, the direction and the time bucket. A null direction prints as "n"
     * and Boolean values print as "true" or "false", so the three cases never share an entry: "餐饮"
     * with null becomes "餐饮|n|" plus the bucket. Calls with the same text whose times fall in the
     * same period reuse one recognition. Callers create the map per parse call, so entries never
     * carry over to another import.
     */
    private QuickRecognizer.QuickResult resolveTypeCached(Map<String, QuickRecognizer.QuickResult> cache,
                                                          String combinedText, long time, Boolean isIncome) {
        // 按文本、收支方向和时间段缓存识别结果，避免重复识别。
        int bucket = RecognizeManager.getTimePeriod(time);
        String key = combinedText + "|" + (isIncome == null ? "n" : isIncome) + "|" + bucket;
        QuickRecognizer.QuickResult cached = cache.get(key);
        if (cached != null) {
            return cached;
        }
        QuickRecognizer.QuickResult result = RecognizeManager.getInstance().quickRecognizeWith(combinedText, time, isIncome);
        cache.put(key, result);
        return result;
    }

    /**
     * 解析随手记标准格式（至少 13 列，首列为收支类型）。
     */
    public List<ImportBill> parseStandardRows(List<List<String>> rows) {
        // Column layout: 0 direction, 1 time, 2 and 3 first- and second-level category, 4 asset, 7
        // amount, and 12 or 13 remark. A row must have at least 13 cells and a direction of
        // exactly 收入 or 支出, so header rows drop out here. Rows with an unparseable time or a
        // non-numeric amount are skipped without notice.
        List<ImportBill> bills = new ArrayList<>();
        for (List<String> row : rows) {
            if (row.size() >= 13 && (row.get(0).equals("收入") || row.get(0).equals("支出"))) {
                ImportBill importBill = new ImportBill();
                // string2Millis returns -1 when the text does not fit the pattern, so the patterns
                // are tried from the longest down. A time written without seconds fails the first
                // pattern and is accepted by the second, and a bare date falls through to the
                // third.
                long time = TimeUtils.string2Millis(row.get(1), "yyyy-MM-dd HH:mm:ss");
                if (time == -1) {
                    time = TimeUtils.string2Millis(row.get(1), "yyyy-MM-dd HH:mm");
                }
                if (time == -1) {
                    time = TimeUtils.string2Millis(row.get(1), "yyyy-MM-dd");
                }
                if (time != -1) {
                    importBill.setTime(time);
                    // With 14 or more cells the remark is in column 13. A row of exactly 13 cells
                    // has its remark in column 12.
                    if (row.size() >= 14) {
                        importBill.setRemark(row.get(13));
                    } else {
                        importBill.setRemark(row.get(12));
                    }
                    importBill.setAssetName(row.get(4));
                    String amount = row.get(7).trim();
                    if (MoneyFormatUtils.isNumeric(amount)) {
                        if ("支出".equals(row.get(0))) {
                            // Math.abs followed by * -1 makes the amount negative whether or not
                            // the file already carried a minus sign, and appending "" prints the
                            // double. Example: "35" and "-35" both become "-35.0".
                            importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) * -1 + "");
                            String first = row.get(2);
                            String second = row.get(3);
                            // With both levels present they are used as they stand. With only one,
                            // that value becomes the child under the fixed parent 随手记, so first
                            // "餐饮" and second "" gives parent 随手记 and child 餐饮. With neither, no
                            // category is set.
                            if (!TextUtils.isEmpty(first) && !TextUtils.isEmpty(second)) {
                                importBill.setParentType(first);
                                importBill.setChildType(second);
                            } else if (!TextUtils.isEmpty(first)) {
                                importBill.setParentType("随手记");
                                importBill.setChildType(first);
                            } else if (!TextUtils.isEmpty(second)) {
                                importBill.setParentType("随手记");
                                importBill.setChildType(second);
                            }
                            bills.add(importBill);
                        } else if ("收入".equals(row.get(0))) {
                            // Income gets the fixed parent 收入 and the income category id, and the
                            // child prefers the second-level column 3 over column 2.
                            importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) + "");
                            importBill.setParentType("收入");
                            importBill.setParentId(CategoryDefaults.INCOME_CATEGORY_ID);
                            String first = row.get(2);
                            String second = row.get(3);
                            if (!TextUtils.isEmpty(second)) {
                                importBill.setChildType(second);
                            } else if (!TextUtils.isEmpty(first)) {
                                importBill.setChildType(first);
                            }
                            bills.add(importBill);
                        }
                    }
                }
            }
        }
        return bills;
    }

    /**
     * 解析时间为 yyyy/MM/dd HH:mm、带账本列的随手记格式（至少 8 列）。
     */
    public List<ImportBill> parseSlashDateRows(List<List<String>> rows) {
        // Column layout: 0 direction, 1 time, 2 and 3 category levels, 4 book, 5 asset, 7 amount,
        // 10 remark. Category rules match parseStandardRows, and any row below 8 cells or without
        // 收入 or 支出 in column 0 is skipped.
        List<ImportBill> bills = new ArrayList<>();
        for (List<String> row : rows) {
            if (row.size() >= 8 && (row.get(0).equals("收入") || row.get(0).equals("支出"))) {
                ImportBill importBill = new ImportBill();
                // Only the slash pattern is tried. A dash-separated time gives -1 and the row is
                // dropped.
                long time = TimeUtils.string2Millis(row.get(1), "yyyy/MM/dd HH:mm");
                if (time != -1) {
                    importBill.setTime(time);
                    // The remark is read only when an eleventh cell exists.
                    if (row.size() > 10) {
                        importBill.setRemark(row.get(10));
                    }
                    importBill.setAssetName(row.get(5));
                    // An empty book cell leaves the book name unset rather than setting it to "".
                    if (!TextUtils.isEmpty(row.get(4))) {
                        importBill.setBookName(row.get(4));
                    }
                    String amount = row.get(7).trim();
                    if (MoneyFormatUtils.isNumeric(amount)) {
                        if ("支出".equals(row.get(0))) {
                            importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) * -1 + "");
                            String first = row.get(2);
                            String second = row.get(3);
                            if (!TextUtils.isEmpty(first) && !TextUtils.isEmpty(second)) {
                                importBill.setParentType(first);
                                importBill.setChildType(second);
                            } else if (!TextUtils.isEmpty(first)) {
                                importBill.setParentType("随手记");
                                importBill.setChildType(first);
                            } else if (!TextUtils.isEmpty(second)) {
                                importBill.setParentType("随手记");
                                importBill.setChildType(second);
                            }
                            bills.add(importBill);
                        } else if ("收入".equals(row.get(0))) {
                            importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) + "");
                            importBill.setParentType("收入");
                            importBill.setParentId(CategoryDefaults.INCOME_CATEGORY_ID);
                            String first = row.get(2);
                            String second = row.get(3);
                            if (!TextUtils.isEmpty(second)) {
                                importBill.setChildType(second);
                            } else if (!TextUtils.isEmpty(first)) {
                                importBill.setChildType(first);
                            }
                            bills.add(importBill);
                        }
                    }
                }
            }
        }
        return bills;
    }

    /** 解析「账目编号」格式（至少 6 列）。 */
    public List<ImportBill> parseAccountCodeRows(List<List<String>> rows) {
        // Column layout: 0 entry code, 1 direction, 2 category, 3 amount, 4 time, 5 remark. Column
        // 0 is read before the length check, so each row needs at least one cell. Empty first
        // cells and the 账目编号 header row are skipped.
        List<ImportBill> bills = new ArrayList<>();
        for (List<String> row : rows) {
            if (TextUtils.isEmpty(row.get(0)) || row.get(0).equals("账目编号")) {
                continue;
            }
            if (row.size() < 6) continue;
            long time = TimeUtils.string2Millis(row.get(4), "yyyy-MM-dd HH:mm:ss");
            if (time == -1) continue;

            ImportBill importBill = new ImportBill();
            importBill.setTime(time);
            importBill.setRemark(row.get(5));
            // Thousands separators are removed first, so "1,200.50" becomes "1200.50". Any
            // direction other than exactly 支出 after trimming is treated as income, and then column
            // 2 becomes the child under 收入 instead of the parent.
            String amount = row.get(3).trim().replace(",", "");
            if (MoneyFormatUtils.isNumeric(amount)) {
                if ("支出".equals(row.get(1).trim())) {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) * -1 + "");
                    importBill.setParentType(row.get(2));
                } else {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) + "");
                    importBill.setParentType("收入");
                    importBill.setChildType(row.get(2));
                    importBill.setParentId(CategoryDefaults.INCOME_CATEGORY_ID);
                }
                bills.add(importBill);
            }
        }
        return bills;
    }

    /** 解析「账单日期」格式（微记账，至少 16 列）。 */
    public List<ImportBill> parseBillDateRows(List<List<String>> rows) {
        // Column layout: 0 time, 1 book, 3 direction, 4 child, 5 amount, 10 address, 12 remark, 13
        // asset, 14 tags. Fields are filled before the direction is checked, but a bill is added
        // only when the direction is 支出 or 收入.
        List<ImportBill> bills = new ArrayList<>();
        for (List<String> row : rows) {
            if (TextUtils.isEmpty(row.get(0)) || row.get(0).equals("账单日期")) {
                continue;
            }
            if (row.size() < 16) continue;
            ImportBill importBill = new ImportBill();
            long time = TimeUtils.string2Millis(row.get(0), "yyyy-MM-dd HH:mm:ss");
            if (time == -1) continue;

            importBill.setTime(time);
            importBill.setRemark(row.get(12));
            if (!TextUtils.isEmpty(row.get(4))) {
                importBill.setChildType(row.get(4));
            }
            importBill.setBookName(row.get(1));
            importBill.setAssetName(row.get(13));
            importBill.setTags(row.get(14));
            importBill.setAddress(row.get(10));

            String amount = row.get(5).trim().replace(",", "");
            if (MoneyFormatUtils.isNumeric(amount)) {
                if ("支出".equals(row.get(3).trim())) {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) * -1 + "");
                    // Expenses get the fixed parent 微记账, and column 4 supplies the child for both
                    // directions.
                    importBill.setParentType("微记账");
                    bills.add(importBill);
                } else if ("收入".equals(row.get(3).trim())) {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) + "");
                    importBill.setParentType("收入");
                    importBill.setParentId(CategoryDefaults.INCOME_CATEGORY_ID);
                    bills.add(importBill);
                }
            }
        }
        return bills;
    }

    /**
     * 解析挖财格式：至少 11 列的行按支出解析，至少 10 列的行按收入解析。
     */
    public List<ImportBill> parseConsumptionRows(List<List<String>> rows) {
        // Column count decides the direction. A row of 11 or more cells is an expense and a row of
        // exactly 10 is income. An 11-cell 消费日期 header row fails the first test, enters the income
        // branch and is then dropped when its date does not parse.
        List<ImportBill> bills = new ArrayList<>();
        for (List<String> row : rows) {
            if (row.size() >= 11 && !row.get(0).equals("消费日期")) {
                ImportBill importBill = new ImportBill();
                long time = TimeUtils.string2Millis(row.get(0), "yyyy-MM-dd HH:mm:ss");
                if (time == -1) {
                    continue;
                }
                importBill.setTime(time);
                // Expense layout: 1 and 2 category levels, 3 amount, 5 asset, 6 tags, 10 remark. A
                // single filled level becomes the child under the fixed parent 挖财.
                importBill.setRemark(row.get(10));
                importBill.setAssetName(row.get(5));
                importBill.setTags(row.get(6));
                String amount = row.get(3).trim();
                if (MoneyFormatUtils.isNumeric(amount)) {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) * -1 + "");
                    String first = row.get(1);
                    String second = row.get(2);
                    if (!TextUtils.isEmpty(first) && !TextUtils.isEmpty(second)) {
                        importBill.setParentType(first);
                        importBill.setChildType(second);
                    } else if (!TextUtils.isEmpty(first)) {
                        importBill.setParentType("挖财");
                        importBill.setChildType(first);
                    } else if (!TextUtils.isEmpty(second)) {
                        importBill.setParentType("挖财");
                        importBill.setChildType(second);
                    }
                    bills.add(importBill);
                }
            } else if (row.size() >= 10 && !row.get(0).equals("收入日期")) {
                ImportBill importBill = new ImportBill();
                long time = TimeUtils.string2Millis(row.get(0), "yyyy-MM-dd HH:mm:ss");
                if (time == -1) {
                    continue;
                }
                importBill.setTime(time);
                // Income layout: 1 child, 2 amount, 4 asset, 5 tags, 8 remark.
                importBill.setRemark(row.get(8));
                importBill.setAssetName(row.get(4));
                importBill.setTags(row.get(5));
                String amount = row.get(2).trim();
                if (MoneyFormatUtils.isNumeric(amount)) {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) + "");
                    importBill.setParentType("收入");
                    importBill.setParentId(CategoryDefaults.INCOME_CATEGORY_ID);
                    String second = row.get(1);
                    if (!TextUtils.isEmpty(second)) {
                        importBill.setChildType(second);
                    }
                    bills.add(importBill);
                }
            }
        }
        return bills;
    }

    /** 解析熊猫记账格式（首列为时间）。 */
    public List<ImportBill> parseTimeRows(List<List<String>> rows) {
        // Column layout: 0 time to the minute, 2 direction, 3 and 4 category levels, 5 amount, 6
        // remark. The length check only guarantees columns 0 to 4, so the remark and amount are
        // read through getOrEmpty.
        List<ImportBill> bills = new ArrayList<>();
        for (List<String> row : rows) {
            if (row.get(0).equals("时间") || row.size() < 5) {
                continue;
            }
            ImportBill importBill = new ImportBill();
            long time = TimeUtils.string2Millis(row.get(0), "yyyy-MM-dd HH:mm");
            if (time == -1) continue;

            importBill.setTime(time);
            importBill.setRemark(getOrEmpty(row, 6));
            // The second-level column 4 is preferred as the child, and column 3 is used only when
            // column 4 is empty.
            if (TextUtils.isEmpty(row.get(4))) {
                importBill.setChildType(row.get(3));
            } else {
                importBill.setChildType(row.get(4));
            }
            String amount = getOrEmpty(row, 5).trim();
            if (MoneyFormatUtils.isNumeric(amount)) {
                if ("支出".equals(row.get(2))) {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) * -1 + "");
                    importBill.setParentType("熊猫记账");
                    bills.add(importBill);
                } else if ("收入".equals(row.get(2))) {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) + "");
                    importBill.setParentType("收入");
                    importBill.setParentId(CategoryDefaults.INCOME_CATEGORY_ID);
                    bills.add(importBill);
                }
            }
        }
        return bills;
    }

    /**
     * 解析首列为日期、第 4 列为优惠金额的格式（至少 6 列），日期格式逐行识别。
     */
    public List<ImportBill> parseDateAmountRows(List<List<String>> rows) {
        // Column layout: 0 date, 1 direction, 2 amount, 3 discount, 4 first-level category, 5
        // second-level, 6 book, 7 asset, 8 remark, 9 tags, 10 address. Only the first 6 cells are
        // guaranteed, so the later columns are guarded by size checks.
        List<ImportBill> bills = new ArrayList<>();
        for (List<String> row : rows) {
            if (TextUtils.isEmpty(row.get(0)) || row.get(0).equals("日期") || row.size() < 6) {
                continue;
            }
            ImportBill importBill = new ImportBill();
            // The format is detected again for every row, so a file that mixes date layouts still
            // parses. This costs up to nine parse attempts per row before the real parse.
            String dateFormat = detectDateFormat(row.get(0));
            if (TextUtils.isEmpty(dateFormat)) continue;
            long time = TimeUtils.string2Millis(row.get(0), dateFormat);
            if (time == -1) continue;

            importBill.setTime(time);
            if (row.size() > 8) {
                importBill.setRemark(row.get(8));
            }
            if (row.size() > 5 && !TextUtils.isEmpty(row.get(5))) {
                importBill.setChildType(row.get(5));
            }
            if (row.size() > 6) {
                importBill.setBookName(row.get(6));
            }
            if (row.size() > 7) {
                importBill.setAssetName(row.get(7));
            }
            if (row.size() > 9) {
                importBill.setTags(row.get(9));
            }
            if (row.size() > 10) {
                importBill.setAddress(row.get(10));
            }
            if (!TextUtils.isEmpty(row.get(3))) {
                // Commas and both the full-width and half-width yuan signs are removed, and the
                // discount is stored as a positive number. Example: "￥5.00" gives 5.0.
                String discount = row.get(3).trim().replace(",", "").replace("￥", "").replace("¥", "");
                if (MoneyFormatUtils.isNumeric(discount)) {
                    importBill.setDiscountNumber(Math.abs(MoneyFormatUtils.parseDoubleSafe(discount)));
                }
            }
            // The amount also loses a leading "+", so "+¥1,280.00" becomes "1280.00" before the
            // numeric check.
            String amount = row.get(2).trim().replace(",", "").replace("￥", "").replace("¥", "").replace("+", "");
            if (MoneyFormatUtils.isNumeric(amount)) {
                // Column 4 is the expense parent, with 其他 used when it is empty. For income it
                // becomes the child only when column 5 is empty and column 4 is not itself 收入.
                String thirdColumn = row.size() > 4 ? row.get(4) : "";
                if ("支出".equals(row.get(1).trim())) {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) * -1 + "");
                    if (TextUtils.isEmpty(thirdColumn)) {
                        importBill.setParentType("其他");
                    } else {
                        importBill.setParentType(thirdColumn);
                    }
                    bills.add(importBill);
                } else if ("收入".equals(row.get(1).trim())) {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) + "");
                    importBill.setParentType("收入");
                    importBill.setParentId(CategoryDefaults.INCOME_CATEGORY_ID);
                    String subCategory = row.size() > 5 ? row.get(5) : "";
                    if (TextUtils.isEmpty(subCategory) && !TextUtils.isEmpty(thirdColumn) && !"收入".equals(thirdColumn)) {
                        importBill.setChildType(thirdColumn);
                    }
                    bills.add(importBill);
                }
            }
        }
        return bills;
    }

    /** 解析「日期」格式（至少 11 列，含标签）。 */
    public List<ImportBill> parseDateRows(List<List<String>> rows) {
        // Column layout: 0 time to the minute, 1 direction, 2 amount, 3 parent, 4 child, 5 asset,
        // 6 book, 9 remark, 10 tags. The child defaults to 其他 for income rows as well as expense
        // rows.
        List<ImportBill> bills = new ArrayList<>();
        for (List<String> row : rows) {
            if (row.get(0).equals("日期") || row.size() < 11) {
                continue;
            }
            ImportBill importBill = new ImportBill();
            long time = TimeUtils.string2Millis(row.get(0), "yyyy-MM-dd HH:mm");
            if (time == -1) continue;

            importBill.setTime(time);
            importBill.setRemark(row.get(9));
            if (TextUtils.isEmpty(row.get(4))) {
                importBill.setChildType("其他");
            } else {
                importBill.setChildType(row.get(4));
            }
            importBill.setBookName(row.get(6));
            importBill.setAssetName(row.get(5));
            if (!TextUtils.isEmpty(row.get(10))) {
                // ", " is replaced before "," so that neither separator leaves a double space:
                // "出差, 报销,餐饮" becomes "出差 报销 餐饮".
                String tags = row.get(10).replace(", ", " ").replace(",", " ");
                importBill.setTags(tags);
            }
            String amount = row.get(2).trim().replace(",", "").replace("￥", "").replace("¥", "");
            if (MoneyFormatUtils.isNumeric(amount)) {
                if ("支出".equals(row.get(1).trim())) {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) * -1 + "");
                    if (TextUtils.isEmpty(row.get(3))) {
                        importBill.setParentType("其他");
                    } else {
                        importBill.setParentType(row.get(3));
                    }
                    bills.add(importBill);
                } else if ("收入".equals(row.get(1).trim())) {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) + "");
                    importBill.setParentType("收入");
                    importBill.setParentId(CategoryDefaults.INCOME_CATEGORY_ID);
                    bills.add(importBill);
                }
            }
        }
        return bills;
    }


    /** 解析转账记录（至少 7 列，含转账/还款类型和手续费）。 */
    public List<TransferInfo> parseTransferRecords(List<List<String>> rows) {
        // Column layout: 0 type, 1 date, 2 source account, 3 target account, 4 amount, 5 fee, 6
        // remark. The 类型 header row and rows under 7 cells are skipped.
        List<TransferInfo> transferInfos = new ArrayList<>();
        for (List<String> cells : rows) {
            if (cells.get(0).equals("类型") || cells.size() < 7) {
                continue;
            }
            TransferInfo transferInfo = new TransferInfo();
            // If no known date layout fits, a toast is shown and break ends the whole loop. The
            // rows after it are never read and the records gathered so far are returned.
            String dateFormat = detectDateFormat(cells.get(1));
            if (TextUtils.isEmpty(dateFormat)) {
                ToastUtils.showShort("不支持的时间格式");
                break;
            }
            long time = TimeUtils.string2Millis(cells.get(1), dateFormat);
            if (time == -1) continue;
            // Only 转账 and 还款 set a type. Other labels leave the type as the new TransferInfo had
            // it.
            if ("转账".equals(cells.get(0))) {
                transferInfo.setType(TransferInfo.TYPE_TRANSFER);
            } else if ("还款".equals(cells.get(0))) {
                transferInfo.setType(TransferInfo.TYPE_REPAYMENT);
            }
            transferInfo.setTime(time);
            transferInfo.setRemark(cells.get(6));
            transferInfo.setFromAssetName(cells.get(2));
            transferInfo.setToAssetName(cells.get(3));
            // Both accounts are looked up by name. A missing account gets id -1, while the names
            // from the file are kept either way, and the transfer name joins them as
            // "source→target".
            Asset fromAsset = AssetRepository.findNormalAssetByName(cells.get(2));
            Asset toAsset = AssetRepository.findNormalAssetByName(cells.get(3));
            if (fromAsset == null) {
                transferInfo.setFromAssetId(-1);
            } else {
                transferInfo.setFromAssetId(fromAsset.getAssetId());
            }
            if (toAsset == null) {
                transferInfo.setToAssetId(-1);
            } else {
                transferInfo.setToAssetId(toAsset.getAssetId());
            }
            transferInfo.setTransferName(cells.get(2) + "→" + cells.get(3));
            // The amount is stored as an absolute value, while the fee keeps its sign. Example:
            // "-¥1,000" for the amount gives 1000.0.
            String cost = cells.get(4).trim().replace(",", "").replace("￥", "").replace("¥", "");
            String service = cells.get(5).trim().trim().replace(",", "").replace("￥", "").replace("¥", "");
            if (MoneyFormatUtils.isNumeric(cost)) {
                transferInfo.setCost(Math.abs(MoneyFormatUtils.parseDoubleSafe(cost)));
            }
            if (MoneyFormatUtils.isNumeric(service)) {
                transferInfo.setServiceCharge(MoneyFormatUtils.parseDoubleSafe(service));
            }
            transferInfos.add(transferInfo);
        }
        return transferInfos;
    }

    /** 解析「一羽记账」格式（至少 8 列，日期时间到分钟）。 */
    public List<ImportBill> parseYiqiRows(List<List<String>> rows) {
        // Column layout: 0 time to the minute with slashes, 1 direction, 3 child, 4 amount, 7
        // remark. Expenses get the fixed parent 一羽记账.
        List<ImportBill> bills = new ArrayList<>();
        for (List<String> row : rows) {
            if (row.get(0).equals("日期") || row.size() < 8) {
                continue;
            }
            ImportBill importBill = new ImportBill();
            long time = TimeUtils.string2Millis(row.get(0), "yyyy/MM/dd HH:mm");
            if (time == -1) continue;

            importBill.setTime(time);
            importBill.setRemark(row.get(7));
            importBill.setChildType(row.get(3));
            String amount = row.get(4).trim();
            if (MoneyFormatUtils.isNumeric(amount)) {
                if ("支出".equals(row.get(1))) {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) * -1 + "");
                    importBill.setParentType("一羽记账");
                    bills.add(importBill);
                } else if ("收入".equals(row.get(1))) {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) + "");
                    importBill.setParentType("收入");
                    importBill.setParentId(CategoryDefaults.INCOME_CATEGORY_ID);
                    bills.add(importBill);
                }
            }
        }
        return bills;
    }

    /** 解析网易有钱格式（仅日期，不含时间，至少 8 列）。 */
    public List<ImportBill> parseDateOnlyRows(List<List<String>> rows) {
        // Column layout: 0 date only, 3 direction, 4 child, 5 amount, 7 remark. The parsed time is
        // midnight of that day in the default time zone used by the date parser.
        List<ImportBill> bills = new ArrayList<>();
        for (List<String> row : rows) {
            if (row.get(0).equals("时间") || row.size() < 8) {
                continue;
            }
            ImportBill importBill = new ImportBill();
            long time = TimeUtils.string2Millis(row.get(0), "yyyy-MM-dd");
            if (time == -1) continue;

            importBill.setTime(time);
            importBill.setRemark(row.get(7));
            // Column 3 serves as both the direction and the child fallback, so when column 4 is
            // empty the child is the direction word itself, 支出 or 收入.
            if (TextUtils.isEmpty(row.get(4))) {
                importBill.setChildType(row.get(3));
            } else {
                importBill.setChildType(row.get(4));
            }
            String amount = row.get(5).trim();
            if (MoneyFormatUtils.isNumeric(amount)) {
                if ("支出".equals(row.get(3))) {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) * -1 + "");
                    importBill.setParentType("网易有钱");
                    bills.add(importBill);
                } else if ("收入".equals(row.get(3))) {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) + "");
                    importBill.setParentType("收入");
                    importBill.setParentId(CategoryDefaults.INCOME_CATEGORY_ID);
                    bills.add(importBill);
                }
            }
        }
        return bills;
    }

    /** 解析薄荷记账格式，金额由单价与数量相乘得到。 */
    public List<ImportBill> parseBaoBoRows(List<List<String>> rows) {
        // Column layout: 0 direction, 2 unit price, 3 quantity, 5 child, 6 parent, 7 asset, 12
        // time, 15 optional remark. Emptiness is tested before column 0 is read, so blank rows are
        // skipped rather than failing.
        List<ImportBill> bills = new ArrayList<>();
        for (List<String> row : rows) {
            if (row.isEmpty() || row.get(0).equals("类型") || row.size() < 13) {
                continue;
            }
            ImportBill importBill = new ImportBill();
            String dateStr = row.get(12);
            if (TextUtils.isEmpty(dateStr)) continue;
            long time = TimeUtils.string2Millis(dateStr, "yyyy-MM-dd HH:mm");
            if (time == -1) continue;

            importBill.setTime(time);
            if (row.size() > 15) {
                importBill.setRemark(row.get(15));
            } else {
                importBill.setRemark("");
            }
            importBill.setChildType(row.get(5));
            importBill.setAssetName(row.get(7));
            // The yen sign is stripped from the unit price. The amount is unit price times
            // quantity, passed through formatDecimal2 and parsed back before the sign is applied.
            // Example: "¥12.50" and "2" give a product of 25.
            String unitPrice = row.get(2).replace("\u00a5", "").trim();
            if (MoneyFormatUtils.isNumeric(unitPrice)) {
                String amount = MoneyFormatUtils.formatDecimal2(
                        MoneyFormatUtils.parseDoubleSafe(unitPrice) * MoneyFormatUtils.parseDoubleSafe(row.get(3))) + "";
                if ("支出".equals(row.get(0))) {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) * -1 + "");
                    if (TextUtils.isEmpty(row.get(6))) {
                        importBill.setParentType("薄荷记账");
                    } else {
                        importBill.setParentType(row.get(6));
                    }
                    bills.add(importBill);
                } else if ("收入".equals(row.get(0))) {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) + "");
                    importBill.setParentType("收入");
                    importBill.setParentId(CategoryDefaults.INCOME_CATEGORY_ID);
                    bills.add(importBill);
                }
            }
        }
        return bills;
    }

    /** 解析口袋记账格式（至少 9 列，支出/收入）。 */
    public List<ImportBill> parseKoudaiRows(List<List<String>> rows) {
        // Column layout: 0 date with slashes, 1 direction, 2 child, 3 amount, 8 remark. Expenses
        // carry the parent 口袋记账 together with OTHER_CATEGORY_ID.
        List<ImportBill> bills = new ArrayList<>();
        for (List<String> row : rows) {
            if (row.get(0).equals("时间") || row.size() < 9) {
                continue;
            }
            ImportBill importBill = new ImportBill();
            long time = TimeUtils.string2Millis(row.get(0), "yyyy/MM/dd");
            if (time == -1) continue;

            importBill.setTime(time);
            importBill.setRemark(row.get(8));
            importBill.setChildType(row.get(2));
            String amount = row.get(3).trim();
            if (MoneyFormatUtils.isNumeric(amount)) {
                if ("支出".equals(row.get(1))) {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) * -1 + "");
                    importBill.setParentType("口袋记账");
                    importBill.setParentId(CategoryDefaults.OTHER_CATEGORY_ID);
                    bills.add(importBill);
                } else if ("收入".equals(row.get(1))) {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) + "");
                    importBill.setParentType("收入");
                    importBill.setParentId(CategoryDefaults.INCOME_CATEGORY_ID);
                    bills.add(importBill);
                }
            }
        }
        return bills;
    }

    /** 解析有鱼记账格式（至少 10 列）。 */
    public List<ImportBill> parseYuBiRows(List<List<String>> rows) {
        // Column layout: 0 time to the minute, 4 direction, 5 child, 6 amount, 8 remark. Expenses
        // get the fixed parent 有鱼记账.
        List<ImportBill> bills = new ArrayList<>();
        for (List<String> row : rows) {
            if (row.get(0).equals("时间") || row.size() < 10) {
                continue;
            }
            ImportBill importBill = new ImportBill();
            long time = TimeUtils.string2Millis(row.get(0), "yyyy-MM-dd HH:mm");
            if (time == -1) continue;

            importBill.setTime(time);
            importBill.setRemark(row.get(8));
            importBill.setChildType(row.get(5));
            String amount = row.get(6).trim();
            if (MoneyFormatUtils.isNumeric(amount)) {
                if ("支出".equals(row.get(4))) {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) * -1 + "");
                    importBill.setParentType("有鱼记账");
                    bills.add(importBill);
                } else if ("收入".equals(row.get(4))) {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) + "");
                    importBill.setParentType("收入");
                    importBill.setParentId(CategoryDefaults.INCOME_CATEGORY_ID);
                    bills.add(importBill);
                }
            }
        }
        return bills;
    }

    /** 解析支付宝逐行格式（至少 12 列），从「交易记录明细列表」行之后开始解析。 */
    public List<ImportBill> parseAlipayRows(List<List<String>> rows) {
        // Rows are ignored until one whose first cell contains 交易记录明细列表. Parsing starts on the
        // next row, and if the marker never appears the result is empty. Layout after the marker:
        // 3 and 4 times, 7 counterparty, 8 item, 9 amount, 10 direction, and column headers
        // containing 交易号 are skipped.
        List<ImportBill> bills = new ArrayList<>();
        boolean startParse = false;
        for (List<String> row : rows) {
            if (startParse) {
                if (row.size() >= 12 && !row.get(0).contains("交易号")) {
                    ImportBill importBill = new ImportBill();
                    // Four attempts are made in order: column 3 then column 4 with the dash
                    // pattern, then both again with the slash pattern.
                    long time = TimeUtils.string2Millis(row.get(3), "yyyy-MM-dd HH:mm:ss");
                    if (time == -1) {
                        time = TimeUtils.string2Millis(row.get(4), "yyyy-MM-dd HH:mm:ss");
                    }
                    if (time == -1) {
                        time = TimeUtils.string2Millis(row.get(3), "yyyy/MM/dd HH:mm");
                    }
                    if (time == -1) {
                        time = TimeUtils.string2Millis(row.get(4), "yyyy/MM/dd HH:mm");
                    }
                    if (time != -1) {
                        importBill.setTime(time);
                        importBill.setRemark(row.get(8).trim());
                        // Bare remarks are made readable. 转账 becomes "转账：" plus the counterparty,
                        // and 收钱码收款 becomes the counterparty plus 收款.
                        if ("转账".equals(importBill.getRemark())) {
                            importBill.setRemark("转账：" + row.get(7).trim());
                        } else if ("收钱码收款".equals(importBill.getRemark())) {
                            importBill.setRemark(row.get(7).trim() + "收款");
                        }
                        String amount = row.get(9).trim();
                        if (MoneyFormatUtils.isNumeric(amount)) {
                            String type = row.get(10).trim();
                            if (!TextUtils.isEmpty(type)) {
                                if ("支出".equals(type)) {
                                    importBill.setParentType("支付宝");
                                    importBill.setChildType("其他");
                                    // The raw amount text is prefixed with "-", so it keeps the
                                    // file's own formatting ("12.50" becomes "-12.50") instead of
                                    // being rebuilt from a double. Directions other than 支出 and 收入
                                    // add no bill.
                                    importBill.setNum("-" + amount);
                                    bills.add(importBill);
                                }
                                if ("收入".equals(type)) {
                                    importBill.setParentType("收入");
                                    importBill.setChildType("支付宝");
                                    importBill.setNum(amount);
                                    bills.add(importBill);
                                }
                            }
                        }
                    }
                }
            } else {
                if (row.size() > 0 && row.get(0).contains("交易记录明细列表")) {
                    startParse = true;
                }
            }
        }
        return bills;
    }

    /** 解析支付宝逐行明细格式（至少 11 列，含资产列）。 */
    public List<ImportBill> parseAlipayDetailRows(List<List<String>> rows) {
        // Parsing starts after the row containing the company line, and the 收/支 column header row
        // is skipped. Layout: 0 direction, 1 counterparty, 3 remark, 4 asset, 5 amount, 7 child,
        // 10 time.
        List<ImportBill> bills = new ArrayList<>();
        boolean startParse = false;
        for (List<String> row : rows) {
            if (startParse) {
                if (row.size() >= 11 && !row.get(0).contains("收/支")) {
                    ImportBill importBill = new ImportBill();
                    long time = TimeUtils.string2Millis(row.get(10), "yyyy-MM-dd HH:mm:ss");
                    if (time == -1) {
                        time = TimeUtils.string2Millis(row.get(10), "yyyy/MM/dd HH:mm");
                    }
                    if (time != -1) {
                        importBill.setTime(time);
                        importBill.setRemark(row.get(3).trim());
                        if ("收钱码收款".equals(importBill.getRemark())) {
                            importBill.setRemark(row.get(1).trim() + "收款");
                        } else if ("转账".equals(importBill.getRemark())) {
                            importBill.setRemark("转账：" + row.get(1).trim());
                        }
                        String assetName = row.get(4).trim();
                        // An empty or "/" asset leaves the asset unset. 余额 maps to a local asset
                        // named 支付宝, or else 支付宝余额. A name with no matching local asset is kept as
                        // written in the file.
                        if (!TextUtils.isEmpty(assetName) && !"/".equals(assetName)) {
                            Asset asset = null;
                            if ("余额".equals(assetName)) {
                                asset = AssetRepository.findNormalAssetByName("支付宝");
                                if (asset == null) {
                                    asset = AssetRepository.findNormalAssetByName("支付宝余额");
                                }
                            } else {
                                asset = AssetRepository.findNormalAssetByName(assetName);
                            }
                            if (asset != null) {
                                importBill.setAssetName(asset.getAssetName());
                            } else {
                                importBill.setAssetName(assetName);
                            }
                        }
                        String amount = row.get(5).trim();
                        if (MoneyFormatUtils.isNumeric(amount)) {
                            String type = row.get(0).trim();
                            if (!TextUtils.isEmpty(type)) {
                                if ("支出".equals(type)) {
                                    importBill.setParentType("支付宝");
                                    importBill.setChildType(row.get(7));
                                    importBill.setNum("-" + amount);
                                    bills.add(importBill);
                                }
                                if ("收入".equals(type)) {
                                    importBill.setParentType("收入");
                                    importBill.setChildType("支付宝");
                                    importBill.setNum(amount);
                                    bills.add(importBill);
                                }
                                if ("其他".equals(type)) {
                                    // Rows marked 其他 are stored as positive income with
                                    // moneyNoChange set and the child 支付宝.
                                    importBill.setMoneyNoChange(true);
                                    importBill.setParentType("收入");
                                    importBill.setChildType("支付宝");
                                    importBill.setNum(amount);
                                    bills.add(importBill);
                                }
                            }
                        }
                    }
                }
            } else {
                if (row.size() > 0 && row.get(0).contains("支付宝（中国）网络技术有限公司")) {
                    startParse = true;
                }
            }
        }
        return bills;
    }

    /** 解析新版支付宝账单，分类交给识别器重新推荐。 */
    public List<ImportBill> parseAlipayV2Rows(List<List<String>> rows) {
        // Parsing starts after a row naming either company line, and rows under 11 cells or the
        // 收/支 header are skipped. Layout: 0 time, 1 transaction category, 2 counterparty, 4 item,
        // 5 direction, 6 amount, 7 payment method.
        List<ImportBill> bills = new ArrayList<>();
        Map<String, QuickRecognizer.QuickResult> typeCache = new HashMap<>();
        // The recognizer is reloaded once before any row is recognized. The type cache lives only
        // for this call.
        RecognizeManager.getInstance().reload(0L);
        boolean startParse = false;
        for (List<String> row : rows) {
            if (startParse) {
                if (row.size() < 11 || row.get(0).contains("收/支")) {
                    continue;
                }
                ImportBill importBill = new ImportBill();
                long time = TimeUtils.string2Millis(row.get(0), "yyyy-MM-dd HH:mm:ss");
                if (time == -1) {
                    time = TimeUtils.string2Millis(row.get(0), "yyyy/MM/dd HH:mm");
                }
                if (time == -1) {
                    continue;
                }
                importBill.setTime(time);
                importBill.setRemark(row.get(4).trim());
                if ("收钱码收款".equals(importBill.getRemark())) {
                    importBill.setRemark(row.get(2).trim() + "收款");
                } else if ("转账".equals(importBill.getRemark())) {
                    importBill.setRemark("转账：" + row.get(2).trim());
                }
                String assetName = row.get(7).trim();
                // Only the part before the first "&" is kept, so "余额&红包" becomes "余额". An empty or
                // "/" result then falls back to the asset name 支付宝, and 余额 or names starting with
                // 账户余额 map to the local 支付宝 or 支付宝余额 asset.
                if (!TextUtils.isEmpty(assetName) && assetName.contains("&")) {
                    assetName = assetName.substring(0, assetName.indexOf("&"));
                }
                if (TextUtils.isEmpty(assetName) || "/".equals(assetName)) {
                    importBill.setAssetName("支付宝");
                } else {
                    Asset asset;
                    if ("余额".equals(assetName) || assetName.startsWith("账户余额")) {
                        asset = AssetRepository.findNormalAssetByName("支付宝");
                        if (asset == null) {
                            asset = AssetRepository.findNormalAssetByName("支付宝余额");
                        }
                    } else {
                        asset = AssetRepository.findNormalAssetByName(assetName);
                    }
                    if (asset != null) {
                        importBill.setAssetName(asset.getAssetName());
                    } else {
                        importBill.setAssetName(assetName);
                    }
                }

                String amount = row.get(6).trim();
                if (MoneyFormatUtils.isNumeric(amount)) {
                    String type = row.get(5).trim();
                    if (!TextUtils.isEmpty(type)) {
                        // The bill is added to the list before recognition runs. Later lines
                        // change this same object, so the list ends up holding the recognized
                        // categories.
                        if ("支出".equals(type)) {
                            importBill.setParentType(row.get(1));
                            importBill.setChildType(row.get(4));
                            importBill.setNum("-" + amount);
                            bills.add(importBill);
                        }
                        if ("收入".equals(type)) {
                            importBill.setParentType("收入");
                            importBill.setChildType(row.get(1));
                            importBill.setNum(amount);
                            bills.add(importBill);
                        }
                        if ("其他".equals(type)) {
                            importBill.setMoneyNoChange(true);
                            importBill.setParentType("收入");
                            importBill.setChildType("支付宝");
                            importBill.setNum(amount);
                            bills.add(importBill);
                        }

                        // The text sent to the recognizer is "parent-child" from the branch above,
                        // for example "餐饮美食-午餐". The direction is passed as null so the recognizer
                        // is not steered, and the check below corrects clashes. Recognition also
                        // runs for rows whose direction matched no branch, though no bill is added
                        // for them.
                        String textToAnalyze = importBill.getParentType() + "-" + importBill.getChildType();

                        textToAnalyze = textToAnalyze.replace("支付宝-", "");
                        textToAnalyze = textToAnalyze.replace("微信支付-", "");
                        QuickRecognizer.QuickResult result = resolveTypeCached(typeCache, textToAnalyze, importBill.getTime(), null);
                        importBill.setParentType(result.parentCategoryName);
                        importBill.setChildType(result.childCategoryName);
                        // 收支方向和推荐分类矛盾时，保留交易明细里的收支字段。
                        if ("支出".equals(row.get(5)) && importBill.getParentType().equals("收入")) {
                            importBill.setParentType("其他");
                            importBill.setChildType("其他");
                        } else if ("收入".equals(row.get(5)) && !importBill.getParentType().equals("收入")) {
                            importBill.setParentType("收入");
                            importBill.setChildType("其他");
                        }
                    }
                }
            } else {
                if (row.isEmpty()) {
                    continue;
                }
                if (row.get(0).contains("支付宝（中国）网络技术有限公司") ||
                        row.get(0).contains("支付宝支付科技有限公司")) {
                    startParse = true;
                }
            }
        }
        return bills;
    }


    /** 解析微信支付账单明细，分类交给识别器重新推荐。 */
    public List<ImportBill> parseWeChatDetailRows(List<List<String>> rows) {
        // Parsing starts after the row containing 微信支付账单明细列表, and the 交易时间 header row is skipped.
        // Layout: 0 time, 1 transaction type, 2 counterparty, 3 goods, 4 direction, 5 amount, 6
        // payment method.
        List<ImportBill> bills = new ArrayList<>();
        Map<String, QuickRecognizer.QuickResult> typeCache = new HashMap<>();
        RecognizeManager.getInstance().reload(0L);
        boolean startParse = false;
        for (List<String> row : rows) {
            if (startParse) {
                if (row.size() >= 8 && !row.get(0).contains("交易时间")) {
                    ImportBill importBill = new ImportBill();
                    long time = TimeUtils.string2Millis(row.get(0), "yyyy-MM-dd HH:mm:ss");
                    if (time == -1) {
                        time = TimeUtils.string2Millis(row.get(0), "yyyy/MM/dd HH:mm");
                    }
                    if (time != -1) {
                        importBill.setTime(time);
                        // Quotes are removed before matching. "/" yields the transaction type and
                        // counterparty joined by two spaces, and the two fixed note texts become
                        // "转账：" plus counterparty, or counterparty plus 收款.
                        String remark = row.get(3).replace("\"", "");
                        switch (remark) {
                            case "/":
                                importBill.setRemark(row.get(1) + "  " + row.get(2));
                                break;
                            case "转账备注:微信转账":
                                importBill.setRemark("转账：" + row.get(2));
                                break;
                            case "收款方备注:二维码收款":
                                importBill.setRemark(row.get(2) + "收款");
                                break;
                            default:
                                importBill.setRemark(remark);
                                break;
                        }

                        // The child falls back step by step. It starts from the goods text; a
                        // placeholder or fixed note gives the counterparty; an empty or "/"
                        // counterparty gives the transaction type; and an empty type gives 其他.
                        // Recognition below replaces this child for every bill that reaches the
                        // list.
                        if (TextUtils.isEmpty(remark) || "/".equals(remark) ||
                                "转账备注:微信转账".equals(remark) || "收款方备注:二维码收款".equals(remark)) {
                            remark = row.get(2);
                        }
                        if (TextUtils.isEmpty(remark) || "/".equals(remark)) {
                            remark = row.get(1);
                        }
                        if (TextUtils.isEmpty(remark)) {
                            remark = "其他";
                        }
                        importBill.setChildType(remark);

                        String assetName = row.get(6).trim();
                        // Without a payment method, the local 微信零钱 asset is used, or else 微信钱包. If
                        // neither exists the asset stays unset. 零钱 maps the same way, and other
                        // names are matched by name or kept as written.
                        if (TextUtils.isEmpty(assetName) || "/".equals(assetName)) {
                            Asset wallet = AssetRepository.findNormalAssetByName("微信零钱");
                            if (wallet == null) {
                                wallet = AssetRepository.findNormalAssetByName("微信钱包");
                            }
                            if (wallet != null) {
                                importBill.setAssetName(wallet.getAssetName());
                            }
                        } else {
                            Asset asset;
                            if ("零钱".equals(assetName)) {
                                asset = AssetRepository.findNormalAssetByName("微信零钱");
                                if (asset == null) {
                                    asset = AssetRepository.findNormalAssetByName("微信钱包");
                                }
                            } else {
                                asset = AssetRepository.findNormalAssetByName(assetName);
                            }
                            if (asset != null) {
                                importBill.setAssetName(asset.getAssetName());
                            } else {
                                importBill.setAssetName(assetName);
                            }
                        }

                        // Both yuan signs and commas are removed, so "¥1,234.00" becomes
                        // "1234.00". Expenses then get a "-" prefix on that text.
                        String amount = row.get(5).replace("¥", "").replace("￥", "").replace(",", "");
                        if (MoneyFormatUtils.isNumeric(amount)) {
                            if ("支出".equals(row.get(4))) {
                                importBill.setParentType("微信支付");
                                importBill.setNum("-" + amount);
                                bills.add(importBill);
                            } else if ("收入".equals(row.get(4))) {
                                importBill.setParentType("收入");
                                importBill.setParentId(CategoryDefaults.INCOME_CATEGORY_ID);
                                importBill.setNum(amount);
                                bills.add(importBill);
                            }
                            // The recognizer sees counterparty plus goods, with the fixed transfer
                            // note shortened to 转账 and the QR-payment note removed. isIncome is
                            // true only for 收入 and false for every other direction, so the cache
                            // key never uses the null marker here.
                            String textToAnalyze = row.get(2) + row.get(3);
                            textToAnalyze = textToAnalyze.replace("转账备注:微信转账", "转账")
                                    .replace("收款方备注:二维码收款", "");
                            QuickRecognizer.QuickResult result = resolveTypeCached(typeCache, textToAnalyze, importBill.getTime(), "收入".equals(row.get(4)));
                            importBill.setParentType(result.parentCategoryName);
                            importBill.setChildType(result.childCategoryName);
                            // 收支方向和推荐分类矛盾时，优先保留表格里的收支字段。
                            if ("支出".equals(row.get(4)) && importBill.getParentType().equals("收入")) {
                                importBill.setParentType("其他");
                                importBill.setChildType("其他");
                            } else if ("收入".equals(row.get(4)) && !importBill.getParentType().equals("收入")) {
                                importBill.setParentType("收入");
                                importBill.setChildType("其他");
                            }
                        }
                    }
                }
            } else {
                if (row.isEmpty()) {
                    continue;
                }
                if (row.get(0).contains("微信支付账单明细列表")) {
                    startParse = true;
                }
            }
        }
        return bills;
    }

    public List<ImportBill> parseIncomeExpenseRows(List<List<String>> rows) {
        // Column layout: 0 direction, 2 amount, 6 parent, 7 child, 8 date, 9 remark, 10 tags, 14
        // book, 15 asset. Rows under 9 cells, empty first cells and the 收支类型 header are skipped.
        List<ImportBill> bills = new ArrayList<>();
        String dateFormat = null;
        for (List<String> row : rows) {
            if (TextUtils.isEmpty(row.get(0)) || row.get(0).equals("收支类型") || row.size() < 9) {
                continue;
            }
            ImportBill importBill = new ImportBill();
            // 兼容同一次导入里出现多种日期格式。
            if (dateFormat == null) {
                dateFormat = detectDateFormat(row.get(8));
                if (TextUtils.isEmpty(dateFormat)) continue;
            }
            // The format found on the first usable row is reused. When a later row fails with it,
            // detection runs again and the new format stays for the rows after. Example: rows with
            // seconds set "yyyy-MM-dd HH:mm:ss", and a later row without seconds switches it to
            // "yyyy-MM-dd HH:mm".
            long time = TimeUtils.string2Millis(row.get(8), dateFormat);
            if (time == -1) {
                dateFormat = detectDateFormat(row.get(8));
                if (TextUtils.isEmpty(dateFormat)) continue;
                time = TimeUtils.string2Millis(row.get(8), dateFormat);
            }
            if (time == -1) continue;

            importBill.setTime(time);
            if (row.size() > 9) {
                importBill.setRemark(row.get(9));
            }
            if (!TextUtils.isEmpty(row.get(7))) {
                importBill.setChildType(row.get(7));
            }
            if (row.size() > 14 && !TextUtils.isEmpty(row.get(14))) {
                importBill.setBookName(row.get(14));
            }
            if (row.size() > 15 && !TextUtils.isEmpty(row.get(15))) {
                importBill.setAssetName(row.get(15));
            }
            if (row.size() > 10 && !TextUtils.isEmpty(row.get(10))) {
                // Both full-width and ASCII commas in tags become spaces.
                String tags = row.get(10).replace("，", " ").replace(",", " ");
                importBill.setTags(tags);
            }
            String amount = row.get(2).trim().replace(",", "").replace("￥", "").replace("¥", "");
            if (MoneyFormatUtils.isNumeric(amount)) {
                if ("支出".equals(row.get(0).trim())) {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) * -1 + "");
                    if (TextUtils.isEmpty(row.get(6))) {
                        importBill.setParentType("其他");
                    } else {
                        importBill.setParentType(row.get(6));
                    }
                    bills.add(importBill);
                } else if ("收入".equals(row.get(0).trim())) {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) + "");
                    importBill.setParentType("收入");
                    importBill.setParentId(CategoryDefaults.INCOME_CATEGORY_ID);
                    // Income keeps column 7 as the child when it is filled, and otherwise takes
                    // column 6.
                    if (TextUtils.isEmpty(row.get(7)) && !TextUtils.isEmpty(row.get(6))) {
                        importBill.setChildType(row.get(6));
                    }
                    bills.add(importBill);
                }
            }
        }
        return bills;
    }

    /**
     * 解析按账本分段的表格：「收入日期」表头之后的行记为收入，遇到「转账日期」表头时结束。
     */
    public List<ImportBill> parseTransferDateRows(List<List<String>> rows) {
        // Column layout: 0 book, 1 date, 2 parent, 3 child, 4 amount, 5 asset, 15 tags, 16
        // optional remark. Rows are expenses until a 收入日期 header appears, then income, and a 转账日期
        // header ends parsing. Column 1 is read before the length check, so each row needs at
        // least two cells.
        List<ImportBill> bills = new ArrayList<>();
        String dateFormat = null;
        boolean startParse = false;

        for (List<String> row : rows) {

            // The flag is set before the skip checks. The 收入日期 header row itself switches the mode
            // and is then dropped when its date does not parse.
            if (!TextUtils.isEmpty(row.get(1)) && row.get(1).equals("收入日期")) {
                startParse = true;
            }
            if (!TextUtils.isEmpty(row.get(1)) && row.get(1).equals("转账日期")) {
                // Returns at once, so the transfer section and anything after it are never read.
                return bills;
            }
            if (TextUtils.isEmpty((row.get(0))) || row.get(0).equals("账本") || row.size() < 16) {
                continue;
            }

            ImportBill importBill = new ImportBill();
            // Detected from the first usable row and then kept. A later row that does not parse
            // with this format is skipped, not re-detected.
            if (dateFormat == null) {
                dateFormat = detectDateFormat(row.get(1));
                if (TextUtils.isEmpty(dateFormat)) continue;
            }

            long time = TimeUtils.string2Millis(row.get(1), dateFormat);
            if (time == -1) continue;

            importBill.setTime(time);
            importBill.setRemark(getOrEmpty(row, 16));
            if (!TextUtils.isEmpty(row.get(3))) {
                importBill.setChildType(row.get(3));
            }
            importBill.setBookName(row.get(0));
            importBill.setAssetName(row.get(5));
            if (!TextUtils.isEmpty(row.get(15))) {
                // Full-width commas in tags become spaces.
                importBill.setTags(row.get(15).replace("，", " "));
            }
            String amount = row.get(4).trim().replace(",", "");
            if (MoneyFormatUtils.isNumeric(amount)) {
                if (!startParse) {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) * -1 + "");
                    if (TextUtils.isEmpty(row.get(2))) {
                        importBill.setParentType("其他");
                    } else {
                        importBill.setParentType(row.get(2));
                    }
                    bills.add(importBill);
                } else {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) + "");
                    importBill.setParentType("收入");
                    importBill.setParentId(CategoryDefaults.INCOME_CATEGORY_ID);
                    bills.add(importBill);
                }
            }
        }
        return bills;
    }

    public List<ImportBill> parseTaggedRows(List<List<String>> rows) {
        // Column layout: 0 time, 1 direction, 2 parent, 3 child, 4 amount, 5 book, 6 asset, 8
        // remark, 11 or 12 tags. The <= 8 test means at least 9 cells. The time is tried to the
        // minute first and then as a bare date.
        List<ImportBill> bills = new ArrayList<>();
        for (List<String> row : rows) {
            if (TextUtils.isEmpty(row.get(0)) || row.get(0).equals("时间") || row.size() <= 8) {
                continue;
            }
            long time = TimeUtils.string2Millis(row.get(0), "yyyy-MM-dd HH:mm");
            if (time == -1) {
                time = TimeUtils.string2Millis(row.get(0), "yyyy-MM-dd");
            }
            if (time == -1) {
                continue;
            }

            ImportBill importBill = new ImportBill();
            importBill.setTime(time);
            importBill.setRemark(row.get(8));
            if (!TextUtils.isEmpty(row.get(3))) {
                importBill.setChildType(row.get(3));
            }
            importBill.setBookName(row.get(5));
            importBill.setAssetName(row.get(6));
            // Column 12 is used when it holds a "#", and otherwise column 11. Commas become spaces
            // and "#" is dropped, so "#旅行,#出差" becomes "旅行 出差".
            if (row.size() > 12 && !TextUtils.isEmpty(row.get(12)) && row.get(12).contains("#")) {
                String tags = row.get(12).replace(",", " ").replace("#", "");
                importBill.setTags(tags);
            } else if (row.size() > 11 && !TextUtils.isEmpty(row.get(11)) && row.get(11).contains("#")) {
                String tags = row.get(11).replace(",", " ").replace("#", "");
                importBill.setTags(tags);
            }
            String amount = row.get(4).trim().replace(",", "");
            if (MoneyFormatUtils.isNumeric(amount)) {
                if ("支出".equals(row.get(1).trim())) {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) * -1 + "");
                    if (TextUtils.isEmpty(row.get(2))) {
                        importBill.setParentType("其他");
                    } else {
                        importBill.setParentType(row.get(2));
                    }
                    bills.add(importBill);
                } else {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) + "");
                    importBill.setParentType("收入");
                    importBill.setParentId(CategoryDefaults.INCOME_CATEGORY_ID);
                    bills.add(importBill);
                }
            }
        }
        return bills;
    }

    public List<ImportBill> parseWeChatLedgerRows(List<List<String>> rows) {
        // Column layout: 0 time to the minute, 1 direction, 2 amount, 3 asset, 4 child, 5 tags, 6
        // remark. Expenses get the fixed parent 微记账.
        List<ImportBill> bills = new ArrayList<>();
        for (List<String> row : rows) {
            if (TextUtils.isEmpty(row.get(0)) || row.get(0).equals("日期") || row.size() < 7) {
                continue;
            }

            ImportBill importBill = new ImportBill();
            long time = TimeUtils.string2Millis(row.get(0), "yyyy-MM-dd HH:mm");
            if (time == -1) {
                continue;
            }
            importBill.setTime(time);
            importBill.setRemark(row.get(6));
            if (!TextUtils.isEmpty(row.get(4))) {
                importBill.setChildType(row.get(4));
            }
            importBill.setAssetName(row.get(3));
            importBill.setTags(row.get(5));
            String amount = row.get(2).trim().replace(",", "");
            if (MoneyFormatUtils.isNumeric(amount)) {
                if ("支出".equals(row.get(1).trim())) {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) * -1 + "");
                    importBill.setParentType("微记账");
                    bills.add(importBill);
                } else if ("收入".equals(row.get(1).trim())) {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) + "");
                    importBill.setParentType("收入");
                    importBill.setParentId(CategoryDefaults.INCOME_CATEGORY_ID);
                    bills.add(importBill);
                }
            }
        }
        return bills;
    }

    public List<ImportBill> parseIdRows(List<List<String>> rows) {
        // Column layout: 0 ID, 1 time to the minute with dashes or slashes, 2 child, 3 direction,
        // 4 amount, 6 asset, 8 remark. Expenses carry the parent 钱迹 with OTHER_CATEGORY_ID.
        List<ImportBill> bills = new ArrayList<>();
        for (List<String> row : rows) {
            if (row.get(0).equals("ID") || row.size() < 9) {
                continue;
            }

            ImportBill importBill = new ImportBill();
            long time = TimeUtils.string2Millis(row.get(1), "yyyy-MM-dd HH:mm");
            if (time == -1) {
                time = TimeUtils.string2Millis(row.get(1), "yyyy/MM/dd HH:mm");
            }
            if (time == -1) {
                continue;
            }
            importBill.setTime(time);
            if (row.size() >= 9) {
                importBill.setRemark(row.get(8));
            }else {
                importBill.setRemark("");
            }
            importBill.setAssetName(row.get(6));
            importBill.setChildType(row.get(2));
            String amount = row.get(4).trim();
            if (MoneyFormatUtils.isNumeric(amount)) {
                if ("支出".equals(row.get(3))) {
                    importBill.setParentType("钱迹");
                    importBill.setParentId(CategoryDefaults.OTHER_CATEGORY_ID);
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) * -1 + "");
                    bills.add(importBill);
                } else if ("收入".equals(row.get(3))) {
                    importBill.setParentType("收入");
                    importBill.setParentId(CategoryDefaults.INCOME_CATEGORY_ID);
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) + "");
                    bills.add(importBill);
                }
            }
        }
        return bills;
    }

    public List<ImportBill> parseIdTagRows(List<List<String>> rows) {
        // Column layout: 1 time, 3 first-level category, 4 second-level, 5 direction, 6 amount, 8
        // asset, 10 remark, 16 optional tags. Income uses column 3 as its child.
        List<ImportBill> bills = new ArrayList<>();
        for (List<String> row : rows) {
            if (row.get(0).equals("ID") || row.size() < 11) {
                continue;
            }

            ImportBill importBill = new ImportBill();
            long time = TimeUtils.string2Millis(row.get(1), "yyyy-MM-dd HH:mm");
            if (time == -1) {
                time = TimeUtils.string2Millis(row.get(1), "yyyy/MM/dd HH:mm");
            }
            if (time == -1) {
                continue;
            }
            importBill.setTime(time);
            if (row.size() >= 10) {
                importBill.setRemark(row.get(10));
            }else {
                importBill.setRemark("");
            }
            importBill.setAssetName(row.get(8));
            if (row.size() >= 17 && !TextUtils.isEmpty(row.get(16))) {
                // Each "#" becomes a space, so "#a#b" becomes " a b".
                importBill.setTags(row.get(16).replace("#", " "));
            }
            LogUtils.e("sssss", row.get(6).trim(), row.get(5));
            String amount = row.get(6).trim();
            if (MoneyFormatUtils.isNumeric(amount)) {
                if ("支出".equals(row.get(5))) {
                    importBill.setParentType(row.get(3));
                    if (TextUtils.isEmpty(row.get(4))) {
                        importBill.setChildType("其他");
                    } else {
                        importBill.setChildType(row.get(4));
                    }
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) * -1 + "");
                    bills.add(importBill);
                } else if ("收入".equals(row.get(5))) {
                    importBill.setParentType("收入");
                    importBill.setParentId(CategoryDefaults.INCOME_CATEGORY_ID);
                    importBill.setChildType(row.get(3));
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) + "");
                    bills.add(importBill);
                }
            }
        }
        return bills;
    }

    /**
     * 按用户在 ImportSelfActivity.columnIndexMap 中指定的表头列索引解析。
     */
    public List<ImportBill> parseHeaderMappedRows(List<List<String>> rows) {
        // Depends on the static columnIndexMap, which ImportSelfActivity must fill before this
        // call. Without a mapping for both 日期 and 金额, an empty list is returned.
        List<ImportBill> bills = new ArrayList<>();
        if (ImportSelfActivity.columnIndexMap == null || !ImportSelfActivity.columnIndexMap.containsKey("日期") || !ImportSelfActivity.columnIndexMap.containsKey("金额")) {
            return bills;
        }
        // Rows too short for these mapped indexes are skipped. The optional columns below
        // compare against row.size() before reading.
        int dateIndex = ImportSelfActivity.columnIndexMap.get("日期");
        int amountIndex = ImportSelfActivity.columnIndexMap.get("金额");
        String dateFormat = null;
        for (List<String> row : rows) {
            if (row.size() <= dateIndex || row.size() <= amountIndex || TextUtils.isEmpty(row.get(dateIndex))) {
                continue;
            }
            ImportBill importBill = new ImportBill();
            // The date format is cached the same way as in parseIncomeExpenseRows: detected on the
            // first usable row, and detected again when a row fails to parse.
            if (dateFormat == null) {
                dateFormat = detectDateFormat(row.get(dateIndex));
                if (TextUtils.isEmpty(dateFormat)) continue;
            }
            long time = TimeUtils.string2Millis(row.get(dateIndex), dateFormat);
            if (time == -1) {
                dateFormat = detectDateFormat(row.get(dateIndex));
                if (TextUtils.isEmpty(dateFormat)) continue;
                time = TimeUtils.string2Millis(row.get(dateIndex), dateFormat);
            }
            if (time == -1) continue;

            importBill.setTime(time);
            // Each optional field is read only when it is mapped and its index falls inside the
            // current row.
            if (ImportSelfActivity.columnIndexMap.containsKey("备注")
                    && ImportSelfActivity.columnIndexMap.get("备注") < row.size()) {
                importBill.setRemark(row.get(ImportSelfActivity.columnIndexMap.get("备注")));
            }
            if (ImportSelfActivity.columnIndexMap.containsKey("二级分类")
                    && ImportSelfActivity.columnIndexMap.get("二级分类") < row.size()) {
                importBill.setChildType(row.get(ImportSelfActivity.columnIndexMap.get("二级分类")));
            }
            if (ImportSelfActivity.columnIndexMap.containsKey("账本")
                    && ImportSelfActivity.columnIndexMap.get("账本") < row.size()) {
                importBill.setBookName(row.get(ImportSelfActivity.columnIndexMap.get("账本")));
            }
            if (ImportSelfActivity.columnIndexMap.containsKey("账户")
                    && ImportSelfActivity.columnIndexMap.get("账户") < row.size()) {
                importBill.setAssetName(row.get(ImportSelfActivity.columnIndexMap.get("账户")));
            }
            String amount = row.get(amountIndex).trim().replace(",", "").replace("￥", "").replace("¥", "");
            // 指定了收支类型列时按该列判断，否则按金额是否带负号判断。
            boolean isIncome;
            // With a mapped direction column, only the exact text 收入 means income, and any other
            // value, empty included, is an expense. Without one, any "-" in the amount marks an
            // expense: "-35.00" gives -35.0 and "35.00" gives 35.0.
            if (ImportSelfActivity.columnIndexMap.containsKey("收支类型")) {
                isIncome = "收入".equals(row.get(ImportSelfActivity.columnIndexMap.get("收支类型")));
            } else {
                isIncome = !amount.contains("-");
            }
            if (MoneyFormatUtils.isNumeric(amount)) {
                if (!isIncome) {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) * -1 + "");
                    // Expenses take their parent from the mapped first-level column, or else 其他.
                    // Income ignores that column and keeps only the child set from 二级分类.
                    if (ImportSelfActivity.columnIndexMap.containsKey("一级分类")
                            && ImportSelfActivity.columnIndexMap.get("一级分类") < row.size()) {
                        importBill.setParentType(row.get(ImportSelfActivity.columnIndexMap.get("一级分类")));
                    } else {
                        importBill.setParentType("其他");
                    }
                    bills.add(importBill);
                } else {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) + "");
                    importBill.setParentType("收入");
                    importBill.setParentId(CategoryDefaults.INCOME_CATEGORY_ID);
                    bills.add(importBill);
                }
            }
        }
        return bills;
    }

    /**
     * 通用解析：在前 15 行中找到表头，按列角色（日期、金额、收支、分类、账户等）取值。
     */
    public List<ImportBill> parseGenericRows(List<List<String>> rows) {
        // Rows up to and including the detected header are never parsed as bills. Optional columns
        // (subcategory, book, remark, tags) are -1 when absent, which getOrEmpty turns into "".
        List<ImportBill> bills = new ArrayList<>();
        if (rows == null || rows.isEmpty()) {
            return bills;
        }

        int headerIndex = findHeaderRow(rows);
        if (headerIndex < 0) {
            return bills;
        }
        List<String> header = rows.get(headerIndex);

        // These are the same finder calls as in isHeaderRow, so the indexes match the row that
        // detection accepted.
        int dateIndex = findColumnIndex(header, "日期", "时间");
        int amountIndex = findAmountColumn(header);
        int directionIndex = findDirectionColumn(header, amountIndex);
        int categoryIndex = findCategoryColumn(header, findColumnIndex(header, "二级分类", "子分类", "小类", "子类"));
        int accountIndex = findAccountColumn(header);

        if (dateIndex < 0 || amountIndex < 0 || directionIndex < 0 || categoryIndex < 0 || accountIndex < 0) {
            return bills;
        }

        int subCategoryIndex = findColumnIndex(header, "二级分类", "子分类", "小类", "子类");
        int bookIndex = findColumnIndex(header, "账本");
        int remarkIndex = findColumnIndex(header, "备注", "摘要", "说明", "商家", "商户", "备註");
        int tagsIndex = findColumnIndex(header, "标签");

        for (int i = headerIndex + 1; i < rows.size(); i++) {
            List<String> row = rows.get(i);
            if (row == null || row.size() <= dateIndex || row.size() <= amountIndex) {
                continue;
            }
            String dateText = getOrEmpty(row, dateIndex).trim();
            String amountText = getOrEmpty(row, amountIndex).trim();
            if (TextUtils.isEmpty(dateText) || TextUtils.isEmpty(amountText)) {
                continue;
            }
            // The date format is detected for every row with no caching, so each row may use a
            // different layout.
            String dateFormat = detectDateFormat(dateText);
            if (TextUtils.isEmpty(dateFormat)) continue;
            long time = TimeUtils.string2Millis(dateText, dateFormat);
            if (time == -1) {
                continue;
            }

            // The signs are recorded before cleaning strips them, because the cleaned text no
            // longer shows them.
            boolean explicitNegative = amountText.contains("-");
            boolean explicitPositive = amountText.contains("+");

            // Example: "-¥1,234.50元" becomes "1234.50" with explicitNegative true. Rows whose
            // cleaned amount is zero are skipped.
            String cleanedAmount = amountText.replace(",", "")
                    .replace("￥", "")
                    .replace("¥", "")
                    .replace("+", "")
                    .replace("-", "")
                    .replace("元", "")
                    .replace(" ", "");
            if (!MoneyFormatUtils.isNumeric(cleanedAmount)) {
                continue;
            }
            double absAmount = Math.abs(MoneyFormatUtils.parseDoubleSafe(cleanedAmount));
            if (absAmount == 0) {
                continue;
            }

            String dir = directionIndex >= 0 ? getOrEmpty(row, directionIndex).trim() : "";
            // 有收支列时按其内容判断，收支列为空时按金额的 +/- 号判断。
            boolean isIncome;
            if (!TextUtils.isEmpty(dir)) {
                // A direction containing 支 or 消费 is always an expense. Otherwise it is income if
                // it contains 收 or 入, or if the amount had only a "+". Example: 收入 is income and
                // 收/支 is an expense. 转账 with "+50" is income, and 转账 with "50" is an expense.
                isIncome = !dir.contains("支") && !dir.contains("消费") && (dir.contains("收") || dir.contains("入") || (explicitPositive && !explicitNegative));
            } else {
                isIncome = explicitPositive && !explicitNegative;
            }
            ImportBill bill = new ImportBill();
            bill.setTime(time);
            if (remarkIndex >= 0) {
                bill.setRemark(getOrEmpty(row, remarkIndex));
            }
            if (bookIndex >= 0) {
                String bookName = getOrEmpty(row, bookIndex);
                if (!TextUtils.isEmpty(bookName)) {
                    bill.setBookName(bookName);
                }
            }
            if (accountIndex >= 0) {
                String assetName = getOrEmpty(row, accountIndex);
                if (!TextUtils.isEmpty(assetName)) {
                    bill.setAssetName(assetName);
                }
            }
            if (tagsIndex >= 0) {
                String tags = getOrEmpty(row, tagsIndex);
                if (!TextUtils.isEmpty(tags)) {
                    bill.setTags(tags.replace(", ", " ").replace(",", " "));
                }
            }
            String childRaw = subCategoryIndex >= 0 ? getOrEmpty(row, subCategoryIndex).trim() : "";
            String parentRaw = categoryIndex >= 0 ? getOrEmpty(row, categoryIndex).trim() : "";
            // Income uses the subcategory as its child, or else the category unless that reads 收入.
            // An expense takes the category as its parent, 其他 when empty, and the subcategory as
            // its child.
            if (isIncome) {
                bill.setNum(absAmount + "");
                bill.setParentType("收入");
                bill.setParentId(CategoryDefaults.INCOME_CATEGORY_ID);
                if (!TextUtils.isEmpty(childRaw)) {
                    bill.setChildType(childRaw);
                } else if (!TextUtils.isEmpty(parentRaw) && !"收入".equals(parentRaw)) {
                    bill.setChildType(parentRaw);
                }
            } else {
                bill.setNum((-(absAmount)) + "");
                if (TextUtils.isEmpty(parentRaw)) {
                    parentRaw = "其他";
                }
                bill.setParentType(parentRaw);
                if (!TextUtils.isEmpty(childRaw)) {
                    bill.setChildType(childRaw);
                }
            }
            bills.add(bill);
        }
        return bills;
    }

    /** 解析「记账鸭」格式（至少 10 列，日期和时间分两列）。 */
    public List<ImportBill> parseNoteDuckRows(List<List<String>> rows) {
        // Column layout: 1 date and 2 time, joined with a space and parsed together, then 3 child,
        // 4 direction, 5 amount, 8 remark. Expenses get the fixed parent 记账鸭.
        List<ImportBill> bills = new ArrayList<>();
        for (List<String> row : rows) {
            if (row.get(0).equals("序号") || row.size() < 10) {
                continue;
            }
            ImportBill importBill = new ImportBill();
            long time = TimeUtils.string2Millis(row.get(1) + " " + row.get(2), "yyyy/MM/dd HH:mm:ss");
            if (time == -1) continue;

            importBill.setTime(time);
            importBill.setRemark(row.get(8));
            importBill.setChildType(row.get(3));
            String amount = row.get(5).trim();
            if (MoneyFormatUtils.isNumeric(amount)) {
                if ("支出".equals(row.get(4))) {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) * -1 + "");
                    importBill.setParentType("记账鸭");
                    bills.add(importBill);
                } else if ("收入".equals(row.get(4))) {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) + "");
                    importBill.setParentType("收入");
                    importBill.setParentId(CategoryDefaults.INCOME_CATEGORY_ID);
                    bills.add(importBill);
                }
            }
        }
        return bills;
    }

    /** 解析「分类」格式（至少 6 列，正负号区分收支）。 */
    public List<ImportBill> parseCategorizedRows(List<List<String>> rows) {
        // Column layout: 0 category, 1 time with seconds in slash or dash form, 2 signed amount, 3
        // asset, 4 book. The sign alone decides direction.
        List<ImportBill> bills = new ArrayList<>();
        for (List<String> row : rows) {
            if (TextUtils.isEmpty(row.get(0)) || row.get(0).equals("分类") || row.size() < 6) {
                continue;
            }
            long time = TimeUtils.string2Millis(row.get(1), "yyyy/MM/dd HH:mm:ss");
            if (time == -1) {
                time = TimeUtils.string2Millis(row.get(1), "yyyy-MM-dd HH:mm:ss");
            }
            if (time == -1) continue;

            ImportBill importBill = new ImportBill();
            importBill.setTime(time);
            importBill.setAssetName(row.get(3));
            importBill.setBookName(row.get(4));
            String amount = row.get(2).trim().replace(",", "");
            if (MoneyFormatUtils.isNumeric(amount)) {
                // This parse is reached only after isNumeric accepted the text. A negative value
                // makes an expense with column 0 as parent, while zero or positive makes income
                // with column 0 as child. Example: "-45.00" gives "-45.0".
                if (Double.parseDouble(amount) < 0) {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) * -1 + "");
                    importBill.setParentType(row.get(0));
                    bills.add(importBill);
                } else {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) + "");
                    importBill.setParentType("收入");
                    importBill.setChildType(row.get(0));
                    importBill.setParentId(CategoryDefaults.INCOME_CATEGORY_ID);
                    bills.add(importBill);
                }
            }
        }
        return bills;
    }

    /** 解析「松鼠记账」格式（至少 16 列）。 */
    public List<ImportBill> parseSquirrelRows(List<List<String>> rows) {
        // Column layout: 0 time with seconds, 1 direction, 2 amount, 3 child, 14 remark. Expenses
        // get the fixed parent 松鼠记账.
        List<ImportBill> bills = new ArrayList<>();
        for (List<String> row : rows) {
            if (row.get(0).equals("日期时间") || row.size() < 16) {
                continue;
            }
            ImportBill importBill = new ImportBill();
            long time = TimeUtils.string2Millis(row.get(0), "yyyy-MM-dd HH:mm:ss");
            if (time == -1) continue;

            importBill.setTime(time);
            importBill.setRemark(row.get(14));
            importBill.setChildType(row.get(3));
            String amount = row.get(2).trim();
            if (MoneyFormatUtils.isNumeric(amount)) {
                if ("支出".equals(row.get(1))) {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) * -1 + "");
                    importBill.setParentType("松鼠记账");
                    bills.add(importBill);
                } else if ("收入".equals(row.get(1))) {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) + "");
                    importBill.setParentType("收入");
                    importBill.setParentId(CategoryDefaults.INCOME_CATEGORY_ID);
                    bills.add(importBill);
                }
            }
        }
        return bills;
    }

    /** 解析鲨鱼记账格式（至少 6 列，支持日期字符串和 Excel 序列日期两种格式）。 */
    public List<ImportBill> parseSharkRows(List<List<String>> rows) {
        // Column layout: 0 date, 1 direction, 2 child, 3 asset, 4 amount, 5 remark. An empty asset
        // or 未关联 leaves the asset unset.
        List<ImportBill> bills = new ArrayList<>();
        for (List<String> row : rows) {
            if (row.get(0).equals("日期") || row.size() < 6) {
                continue;
            }
            ImportBill importBill = new ImportBill();
            long time;
            if (MoneyFormatUtils.isNumeric(row.get(0))) {
                // A numeric date is a spreadsheet serial day count. It is truncated to whole days,
                // 25569 days are subtracted, and the rest is multiplied by 86,400,000 ms per day.
                // Serial 25569 gives 0, and 25570.75 gives 86,400,000 because the fraction is
                // dropped before subtracting. The result is midnight UTC, whereas text dates in
                // the 年月日 form are parsed in the default zone.
                time = ((long) MoneyFormatUtils.parseDoubleSafe(row.get(0)) - 25569) * 86400000L;
            } else {
                time = TimeUtils.string2Millis(row.get(0), "yyyy年MM月dd日");
            }
            if (time == -1) continue;

            importBill.setTime(time);
            importBill.setRemark(row.get(5));
            importBill.setChildType(row.get(2));
            String asset = row.get(3);
            if (!TextUtils.isEmpty(asset) && !"未关联".equals(asset)) {
                importBill.setAssetName(asset);
            }
            String amount = row.get(4).trim();
            if (MoneyFormatUtils.isNumeric(amount)) {
                if ("支出".equals(row.get(1))) {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) * -1 + "");
                    importBill.setParentType("鲨鱼记账");
                    bills.add(importBill);
                } else if ("收入".equals(row.get(1))) {
                    importBill.setNum(Math.abs(MoneyFormatUtils.parseDoubleSafe(amount)) + "");
                    importBill.setParentType("收入");
                    importBill.setParentId(CategoryDefaults.INCOME_CATEGORY_ID);
                    bills.add(importBill);
                }
            }
        }
        return bills;
    }

    /**
     * 检测日期字符串的格式，返回对应的 SimpleDateFormat pattern。
     * 按常见格式优先级依次尝试，不支持的自定义格式返回 null。
     */
    private String detectDateFormat(String dateStr) {
        // Tries nine patterns in a fixed order: dash, slash and 年月日 layouts, each with seconds,
        // then minutes, then date only. The date parser can accept a longer string while ignoring
        // trailing text, so a full date-time pattern is tried before a shorter one to keep the
        // time of day. Example: a value with hours and minutes fails the seconds pattern and
        // matches "yyyy-MM-dd HH:mm". If nothing fits, null is returned, which callers test with
        // TextUtils.isEmpty.
        if (TimeUtils.string2Millis(dateStr, "yyyy-MM-dd HH:mm:ss") != -1) {
            return "yyyy-MM-dd HH:mm:ss";
        }
        if (TimeUtils.string2Millis(dateStr, "yyyy-MM-dd HH:mm") != -1) {
            return "yyyy-MM-dd HH:mm";
        }
        if (TimeUtils.string2Millis(dateStr, "yyyy-MM-dd") != -1) {
            return "yyyy-MM-dd";
        }
        if (TimeUtils.string2Millis(dateStr, "yyyy/MM/dd HH:mm:ss") != -1) {
            return "yyyy/MM/dd HH:mm:ss";
        }
        if (TimeUtils.string2Millis(dateStr, "yyyy/MM/dd HH:mm") != -1) {
            return "yyyy/MM/dd HH:mm";
        }
        if (TimeUtils.string2Millis(dateStr, "yyyy/MM/dd") != -1) {
            return "yyyy/MM/dd";
        }
        if (TimeUtils.string2Millis(dateStr, "yyyy年MM月dd日 HH:mm:ss") != -1) {
            return "yyyy年MM月dd日 HH:mm:ss";
        }
        if (TimeUtils.string2Millis(dateStr, "yyyy年MM月dd日 HH:mm") != -1) {
            return "yyyy年MM月dd日 HH:mm";
        }
        if (TimeUtils.string2Millis(dateStr, "yyyy年MM月dd日") != -1) {
            return "yyyy年MM月dd日";
        }
        return null;
    }
}

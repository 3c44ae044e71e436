package com.welrovel.bill.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.Utils;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.entity.ExcelBean;
import com.welrovel.bill.entity.ExcelStockInfoBean;
import com.welrovel.bill.entity.ExcelTransferBean;
import com.welrovel.bill.entity.ImportBill;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.manager.BillImporter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import jxl.Cell;
import jxl.DateCell;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.read.biff.BiffException;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import retrofit2.Response;

/**
 * 账单、债务、转账与理财的表格导出（.xls，jxl），导入文件（.xls、.xlsx、.csv）的读取与来源识别，以及文件的分享和邮件发送。
 */
public class BillFileUtils {

    /**
     * 最近一次识别的文件的全部行，导入结果页和自定义导入按它解析
     */
    public static List<List<String>> importRows;

    public interface RecognizeListener {
        /**
         * @param type 识别出的来源，如 "alipay"、"yimu_transfer"；未识别时为空串
         * @param rows 文件的全部行（同 importRows）
         */
        void onRecognized(String type, List rows);
    }

    public interface MailCallback {
        void onResult(boolean success);
    }

    /** 账单导入模板，列顺序同 BillImporter.parseDateAmountRows **/
    private static final String[] BILL_MOULD_HEADER = {"日期", "收支类型", "金额", "优惠金额", "一级分类", "二级分类", "账本", "账户", "备注", "标签", "地址"};
    /** 账单导出，列顺序同 BillImporter.parseDateRows **/
    private static final String[] BILL_EXPORT_HEADER = {"日期", "类型", "金额", "一级分类", "二级分类", "账户", "账本", "报销账户", "报销状态", "备注", "标签",
            "附件1", "附件2", "附件3", "附件4", "附件5", "记录人", "地址", "退款金额", "币种", "优惠金额"};
    /** 转账导出与模板，列顺序同 BillImporter.parseTransferRecords **/
    private static final String[] TRANSFER_HEADER = {"类型", "时间", "转出账户", "转入账户", "金额", "手续费", "备注", "附件1", "附件2", "附件3"};
    private static final String[] LEND_HEADER = {"类型", "时间", "还款账户", "借贷账户", "金额", "利息", "备注", "附件1", "附件2", "附件3"};
    private static final String[] STOCK_HEADER = {"交易时间", "类型", "理财账户", "代码", "成交价", "份额", "手续费", "总金额", "资金账户", "到账时间", "状态", "备注"};

    /**
     * 删除旧文件并建好目录
     */
    public static void prepareFile(String path) {
        FileUtils.createFileByDeleteOldFile(path);
    }

    /**
     * 导出账单。打包为 zip 时附件列写文件名（附件与表格同在压缩包中），否则写附件的网络地址。
     */
    public static void exportExcel(List<ExcelBean> beans, String path, Context context, boolean zip) {
        List<String[]> rows = new ArrayList<>();
        for (ExcelBean b : beans) {
            rows.add(new String[]{b.getDate(), b.getType(), b.getCost(), b.getParentType(), b.getChildType(), b.getAssetName(),
                    b.getBookName(), b.getReimbursementName(), b.getReimbursementNum(), b.getRemark(), b.getTags(),
                    file(b.getFileOne(), b.getFileOneLocal(), zip), file(b.getFileTwo(), b.getFileTwoLocal(), zip),
                    file(b.getFileThree(), b.getFileThreeLocal(), zip), file(b.getFileFour(), b.getFileFourLocal(), zip),
                    file(b.getFileFive(), b.getFileFiveLocal(), zip), b.getUserName(), b.getAddress(), b.getRefundNum(),
                    b.getCurrencyInfo(), b.getDiscountNum()});
        }
        writeSheet(path, "账单", BILL_EXPORT_HEADER, rows);
    }

    public static void exportLendExcel(List<ExcelTransferBean> beans, String path, Context context, boolean zip) {
        writeSheet(path, "债务", LEND_HEADER, transferRows(beans, zip));
    }

    public static void exportTransferRecords(List<ExcelTransferBean> beans, String path, Context context, boolean zip) {
        writeSheet(path, "转账", TRANSFER_HEADER, transferRows(beans, zip));
    }

    public static void exportStockExcel(List<ExcelStockInfoBean> beans, String path, Context context, boolean zip) {
        List<String[]> rows = new ArrayList<>();
        for (ExcelStockInfoBean b : beans) {
            rows.add(new String[]{b.getDoTime(), b.getType(), b.getStockAsset(), b.getStockCode(), b.getCost(), b.getNum(),
                    b.getServiceCharge(), b.getTotalCost(), b.getAsset(), b.getEndTime(), b.getInfoStatus(), b.getRemark()});
        }
        writeSheet(path, "理财", STOCK_HEADER, rows);
    }

    /**
     * 写入账单导入模板，send 为 true 时发送到 email
     */
    public static void writeBillMould(String path, Context context, boolean send, String email) {
        writeMould(path, "账单模板", BILL_MOULD_HEADER, send, email);
    }

    public static void writeTransferMould(String path, Context context, boolean send, String email) {
        writeMould(path, "转账模板", Arrays.copyOf(TRANSFER_HEADER, 7), send, email);
    }

    public static void writeDebtMould(String path, Context context, boolean send, String email) {
        writeMould(path, "债务模板", Arrays.copyOf(LEND_HEADER, 7), send, email);
    }

    /**
     * 通过邮件应用把文件发到导出方式页填写的邮箱
     */
    public static void sendFileByEmail(String subject, String path) {
        sendFile(SettingAction.getConfigSetting().getEmail(), subject, path);
    }

    /**
     * Sends a text mail to every receiver through the server's mail service; the callback gets
     * true only when every send succeeded.
     */
    public static void sendMailWithCallback(String subject, String content, List<String> receivers, MailCallback callback) {
        int[] pending = {receivers.size()};
        boolean[] success = {true};
        for (String receiver : receivers) {
            HttpManager.getInstance().sendEmail(receiver, subject, content, new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    done(response.body() != null && response.body().getCode() == 0);
                }

                @Override
                public void onFailure(Throwable t) {
                    done(false);
                }

                private void done(boolean ok) {
                    success[0] &= ok;
                    if (--pending[0] == 0) {
                        callback.onResult(success[0]);
                    }
                }
            });
        }
    }

    public static void shareFile(Context context, File file) {
        if (!file.exists()) {
            ToastUtils.showShort("文件不存在");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(file));
        intent.setType(mimeType(file.getName()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, "分享文件");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * Reads the file and recognises which app exported it, on a worker thread; the listener runs
     * on the main thread. The rows are kept in importRows for the result screens.
     */
    public static void recognizeFile(String path, RecognizeListener listener) {
        AppExecutors.executeCached(() -> {
            List<List<String>> rows;
            try {
                rows = readRows(path);
            } catch (IOException | RuntimeException e) {
                rows = new ArrayList<>();
            }
            importRows = rows;
            String type = recognizeType(rows);
            List<List<String>> result = rows;
            AppExecutors.postToMain(() -> listener.onRecognized(type, result));
        });
    }

    private static String file(String url, String local, boolean zip) {
        if (zip) {
            return TextUtils.isEmpty(local) ? "" : new File(local).getName();
        }
        return url;
    }

    private static List<String[]> transferRows(List<ExcelTransferBean> beans, boolean zip) {
        List<String[]> rows = new ArrayList<>();
        for (ExcelTransferBean b : beans) {
            rows.add(new String[]{b.getType(), b.getDate(), b.getAssetFrom(), b.getAssetIn(), b.getCost(), b.getServiceCharge(),
                    b.getRemark(), file(b.getFileOne(), b.getFileOneLocal(), zip), file(b.getFileTwo(), b.getFileTwoLocal(), zip),
                    file(b.getFileThree(), b.getFileThreeLocal(), zip)});
        }
        return rows;
    }

    private static void writeMould(String path, String sheetName, String[] header, boolean send, String email) {
        if (writeSheet(path, sheetName, header, new ArrayList<>()) && send) {
            sendFile(email, sheetName, path);
        }
    }

    private static boolean writeSheet(String path, String sheetName, String[] header, List<String[]> rows) {
        WritableWorkbook workbook = null;
        try {
            FileUtils.createOrExistsFile(path);
            workbook = Workbook.createWorkbook(new File(path), settings());
            WritableSheet sheet = workbook.createSheet(sheetName, 0);
            for (int c = 0; c < header.length; c++) {
                sheet.addCell(new Label(c, 0, header[c]));
            }
            for (int r = 0; r < rows.size(); r++) {
                String[] row = rows.get(r);
                for (int c = 0; c < row.length; c++) {
                    sheet.addCell(new Label(c, r + 1, row[c] == null ? "" : row[c]));
                }
            }
            workbook.write();
            return true;
        } catch (IOException | WriteException e) {
            ToastUtils.showShort("导出失败：" + e.getMessage());
            return false;
        } finally {
            if (workbook != null) {
                try {
                    workbook.close();
                } catch (IOException | WriteException ignored) {
                }
            }
        }
    }

    private static WorkbookSettings settings() {
        WorkbookSettings settings = new WorkbookSettings();
        settings.setEncoding("GBK");
        settings.setGCDisabled(true);
        return settings;
    }

    private static void sendFile(String email, String subject, String path) {
        File file = new File(path);
        if (!file.exists()) {
            ToastUtils.showShort("文件不存在");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(file));
        intent.setType(mimeType(file.getName()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, "发送到邮箱");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(chooser);
    }

    private static String mimeType(String name) {
        if (name.endsWith(".zip")) {
            return "application/zip";
        }
        return name.endsWith(".xls") ? "application/vnd.ms-excel" : "*/*";
    }

    // ---------------------------------------------------------------- import

    static List<List<String>> readRows(String path) throws IOException {
        File file = new File(path);
        String name = path.toLowerCase(Locale.ROOT);
        if (name.endsWith(".csv")) {
            return readCsv(file);
        } else if (name.endsWith(".xlsx")) {
            return readXlsx(file);
        }
        return readXls(file);
    }

    private static List<List<String>> readXls(File file) throws IOException {
        List<List<String>> rows = new ArrayList<>();
        Workbook workbook;
        try {
            workbook = Workbook.getWorkbook(file, settings());
        } catch (BiffException e) {
            throw new IOException(e.getMessage());
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // jxl gives dates as GMT values of the shown date and time
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            for (Sheet sheet : workbook.getSheets()) {
                for (int r = 0; r < sheet.getRows(); r++) {
                    List<String> row = new ArrayList<>();
                    for (int c = 0; c < Math.max(1, sheet.getColumns()); c++) {
                        Cell cell = sheet.getCell(c, r);
                        if (cell instanceof DateCell) {
                            row.add(format.format(((DateCell) cell).getDate()));
                        } else if (cell instanceof NumberCell) {
                            row.add(plainNumber(((NumberCell) cell).getValue()));
                        } else {
                            row.add(cell.getContents().trim());
                        }
                    }
                    rows.add(row);
                }
            }
        } finally {
            workbook.close();
        }
        return rows;
    }

    private static String plainNumber(double value) {
        return new BigDecimal(Double.toString(value)).stripTrailingZeros().toPlainString();
    }

    /**
     * Reads every worksheet of an .xlsx file: cells come from xl/worksheets/sheetN.xml, shared
     * texts from xl/sharedStrings.xml; a cell's column comes from its reference (C5 is column 2).
     */
    private static List<List<String>> readXlsx(File file) throws IOException {
        List<List<String>> rows = new ArrayList<>();
        try (ZipFile zip = new ZipFile(file)) {
            List<String> shared = new ArrayList<>();
            ZipEntry sharedEntry = zip.getEntry("xl/sharedStrings.xml");
            if (sharedEntry != null) {
                XmlPullParser parser = xlsxParser(zip, sharedEntry);
                StringBuilder text = new StringBuilder();
                boolean phonetic = false;
                boolean inText = false;
                for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                    String tag = parser.getName();
                    if (e == XmlPullParser.START_TAG) {
                        if ("si".equals(tag)) {
                            text.setLength(0);
                        }
                        phonetic |= "rPh".equals(tag);
                        inText = "t".equals(tag);
                    } else if (e == XmlPullParser.TEXT && inText && !phonetic) {
                        text.append(parser.getText());
                    } else if (e == XmlPullParser.END_TAG) {
                        inText = false;
                        if ("rPh".equals(tag)) {
                            phonetic = false;
                        } else if ("si".equals(tag)) {
                            shared.add(text.toString());
                        }
                    }
                }
            }
            Map<Integer, ZipEntry> sheets = new TreeMap<>();
            Pattern sheetName = Pattern.compile("xl/worksheets/sheet(\\d+)\\.xml");
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                Matcher matcher = sheetName.matcher(entry.getName());
                if (matcher.matches()) {
                    sheets.put(Integer.parseInt(matcher.group(1)), entry);
                }
            }
            for (ZipEntry entry : sheets.values()) {
                XmlPullParser parser = xlsxParser(zip, entry);
                List<String> row = null;
                StringBuilder value = new StringBuilder();
                String type = null;
                int column = 0;
                boolean inValue = false;
                for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                    String tag = parser.getName();
                    if (e == XmlPullParser.START_TAG) {
                        inValue = "v".equals(tag) || "t".equals(tag);
                    } else if (e == XmlPullParser.END_TAG) {
                        inValue = false;
                    }
                    if (e == XmlPullParser.START_TAG && "row".equals(tag)) {
                        row = new ArrayList<>();
                    } else if (e == XmlPullParser.START_TAG && "c".equals(tag) && row != null) {
                        type = parser.getAttributeValue(null, "t");
                        String ref = parser.getAttributeValue(null, "r");
                        column = ref == null ? row.size() : columnIndex(ref);
                        value.setLength(0);
                    } else if (e == XmlPullParser.TEXT && inValue) {
                        value.append(parser.getText());
                    } else if (e == XmlPullParser.END_TAG && "c".equals(tag) && row != null) {
                        String text = value.toString();
                        if ("s".equals(type) && !text.isEmpty()) {
                            text = shared.get(Integer.parseInt(text.trim()));
                        }
                        while (row.size() < column) {
                            row.add("");
                        }
                        row.add(text.trim());
                    } else if (e == XmlPullParser.END_TAG && "row".equals(tag) && row != null) {
                        rows.add(row.isEmpty() ? new ArrayList<>(Arrays.asList("")) : row);
                        row = null;
                    }
                }
            }
        } catch (XmlPullParserException | RuntimeException e) {
            throw new IOException("无法读取文件：" + e.getMessage());
        }
        return rows;
    }

    private static XmlPullParser xlsxParser(ZipFile zip, ZipEntry entry) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(zip.getInputStream(entry), "UTF-8");
        return parser;
    }

    private static int columnIndex(String ref) {
        int index = 0;
        for (int i = 0; i < ref.length() && Character.isLetter(ref.charAt(i)); i++) {
            index = index * 26 + (Character.toUpperCase(ref.charAt(i)) - 'A' + 1);
        }
        return index - 1;
    }

    /**
     * Reads a CSV file in UTF-8 (with or without BOM), or in GBK when it is not valid UTF-8, as
     * bank and payment exports often are. Quoted cells may hold commas, quotes ("") and line
     * breaks; cells are trimmed of spaces and tabs.
     */
    private static List<List<String>> readCsv(File file) throws IOException {
        byte[] bytes = FileIOUtils.readFile2BytesByStream(file);
        if (bytes == null) {
            throw new IOException("无法读取文件");
        }
        int offset = bytes.length >= 3 && (bytes[0] & 0xff) == 0xef && (bytes[1] & 0xff) == 0xbb && (bytes[2] & 0xff) == 0xbf ? 3 : 0;
        String text;
        try {
            text = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(bytes, offset, bytes.length - offset)).toString();
        } catch (CharacterCodingException e) {
            text = new String(bytes, Charset.forName("GBK"));
        }
        List<List<String>> rows = new ArrayList<>();
        List<String> row = new ArrayList<>();
        StringBuilder cell = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (quoted) {
                if (ch == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') {
                    cell.append('"');
                    i++;
                } else if (ch == '"') {
                    quoted = false;
                } else {
                    cell.append(ch);
                }
            } else if (ch == '"') {
                quoted = true;
            } else if (ch == ',') {
                row.add(cell.toString().trim());
                cell.setLength(0);
            } else if (ch == '\n' || ch == '\r') {
                if (ch == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') {
                    i++;
                }
                row.add(cell.toString().trim());
                cell.setLength(0);
                rows.add(row);
                row = new ArrayList<>();
            } else {
                cell.append(ch);
            }
        }
        if (cell.length() > 0 || !row.isEmpty()) {
            row.add(cell.toString().trim());
            rows.add(row);
        }
        return rows;
    }

    /**
     * Recognises the exporting app: first by the markers the Alipay, WeChat and 小星 parsers look
     * for, then by this app's own export and template headers, then by the header's first cell,
     * choosing among the parsers that expect that header the one that reads the most bills.
     * Returns "auto" when only the generic header parser applies and "" when nothing does.
     */
    static String recognizeType(List<List<String>> rows) {
        boolean alipayMobile = false;
        for (List<String> row : rows) {
            String first = cell(row, 0);
            if (first.contains("交易记录明细列表")) {
                return "alipay";
            } else if (first.contains("微信支付账单明细列表")) {
                return "wechat";
            } else if (first.contains("支付宝（中国）网络技术有限公司") || first.contains("支付宝支付科技有限公司")) {
                alipayMobile = true;
            } else if (first.equals("账本") && cell(row, 1).endsWith("日期")) {
                return "xiaoxing";
            }
        }
        if (alipayMobile) {
            for (List<String> row : rows) {
                if (cell(row, 0).startsWith("收/支")) {
                    return "alipay_mobile";
                }
            }
            return "alipay_mobile_two";
        }
        List<String> header = null;
        for (int i = 0; i < Math.min(rows.size(), 15) && header == null; i++) {
            if (HEADER_TYPES.containsKey(cell(rows.get(i), 0))) {
                header = rows.get(i);
            }
        }
        if (header != null) {
            if (startsWith(header, Arrays.copyOf(TRANSFER_HEADER, 7))) {
                return "yimu_transfer";
            } else if (startsWith(header, BILL_MOULD_HEADER)) {
                return "yimu";
            } else if (startsWith(header, Arrays.copyOf(BILL_EXPORT_HEADER, 11))) {
                return "yimu_export";
            }
            String type = bestParser(rows, HEADER_TYPES.get(cell(header, 0)));
            if (!type.isEmpty()) {
                return type;
            }
        }
        String type = bestParser(rows, new String[]{"suishouji", "suishouji2"});
        if (!type.isEmpty()) {
            return type;
        }
        return BillImporter.getInstance().hasParseableHeader(rows) ? "auto" : "";
    }

    /** 表头首格 → 使用该表头的来源 **/
    private static final Map<String, String[]> HEADER_TYPES = new LinkedHashMap<>();
    /** 来源 → 其解析方法（只含不读写数据库的） **/
    private static final Map<String, Function<List<List<String>>, List<ImportBill>>> PARSERS = new LinkedHashMap<>();

    static {
        HEADER_TYPES.put("账目编号", new String[]{"timi"});
        HEADER_TYPES.put("账单日期", new String[]{"weijizhang"});
        HEADER_TYPES.put("消费日期", new String[]{"wacai"});
        HEADER_TYPES.put("收入日期", new String[]{"wacai"});
        HEADER_TYPES.put("序号", new String[]{"jizhangya"});
        HEADER_TYPES.put("分类", new String[]{"miaomiao"});
        HEADER_TYPES.put("日期时间", new String[]{"songshu"});
        HEADER_TYPES.put("收支类型", new String[]{"xiaoqing"});
        HEADER_TYPES.put("ID", new String[]{"qianji", "qianji_new"});
        HEADER_TYPES.put("类型", new String[]{"bohe"});
        HEADER_TYPES.put("时间", new String[]{"xiongmao", "youqian", "koudai", "youyu", "mumu"});
        HEADER_TYPES.put("日期", new String[]{"yiyu", "quanzi", "shayu"});
        BillImporter importer = BillImporter.getInstance();
        PARSERS.put("timi", importer::parseAccountCodeRows);
        PARSERS.put("weijizhang", importer::parseBillDateRows);
        PARSERS.put("wacai", importer::parseConsumptionRows);
        PARSERS.put("jizhangya", importer::parseNoteDuckRows);
        PARSERS.put("miaomiao", importer::parseCategorizedRows);
        PARSERS.put("songshu", importer::parseSquirrelRows);
        PARSERS.put("xiaoqing", importer::parseIncomeExpenseRows);
        PARSERS.put("qianji", importer::parseIdRows);
        PARSERS.put("qianji_new", importer::parseIdTagRows);
        PARSERS.put("bohe", importer::parseBaoBoRows);
        PARSERS.put("xiongmao", importer::parseTimeRows);
        PARSERS.put("youqian", importer::parseDateOnlyRows);
        PARSERS.put("koudai", importer::parseKoudaiRows);
        PARSERS.put("youyu", importer::parseYuBiRows);
        PARSERS.put("mumu", importer::parseTaggedRows);
        PARSERS.put("yiyu", importer::parseYiqiRows);
        PARSERS.put("quanzi", importer::parseWeChatLedgerRows);
        PARSERS.put("shayu", importer::parseSharkRows);
        PARSERS.put("suishouji", importer::parseStandardRows);
        PARSERS.put("suishouji2", importer::parseSlashDateRows);
    }

    private static String bestParser(List<List<String>> rows, String[] types) {
        String best = "";
        int most = 0;
        for (String type : types) {
            int count;
            try {
                count = PARSERS.get(type).apply(rows).size();
            } catch (RuntimeException e) {
                // a layout the parser does not expect, e.g. rows shorter than its columns
                count = 0;
            }
            if (count > most) {
                best = type;
                most = count;
            }
        }
        return best;
    }

    private static boolean startsWith(List<String> row, String[] header) {
        for (int i = 0; i < header.length; i++) {
            if (!header[i].equals(cell(row, i))) {
                return false;
            }
        }
        return true;
    }

    private static String cell(List<String> row, int index) {
        return row == null || index >= row.size() || row.get(index) == null ? "" : row.get(index).trim();
    }
}

/*
 * Turns free-form bill text into structured results by running date, amount, asset and category
 * matchers over a working string that shrinks at each step. parseBillAt normalizes the text and
 * cuts out the recognized date and amount. It then tries to read a transfer or repayment between
 * two distinct assets. If that fails, it falls back to one asset plus a category match and builds
 * a remark from whatever text is left. The lighter recognize paths only ask the category matcher
 * for names and default to "其他". matchAccountCandidate finds nothing until setAssets supplies a
 * non-empty list.
 */
package com.welrovel.bill.recognize;

import android.text.TextUtils;

import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 快速识别引擎
 * <p>解析备注文本，识别金额、日期、资产、分类，输出 {@link BillRecognizeResult}</p>
 */
public class QuickRecognizer {

    /**
     * The four matchers are created once in the constructor and reused by every call, so data
     * loaded through the setters stays in effect for later parses.
     */
    private AmountRecognizer amountMatcher;
    private ChineseDateParser dateMatcher;
    private AssetMatcher assetMatcher;
    private CategoryMatcher categoryMatcher;
    /**
     * Only assets is read here, to skip transfer detection when it is empty. The category lists
     * are just stored and forwarded to the category matcher.
     */
    private List<Asset> assets;
    private List<ParentCategory> parentCategories;
    private List<ChildCategory> childCategories;

    /**
     * Searched only in the text between two matched assets; the first contained prefix wins and is
     * stripped from the remark, so longer phrases come before the bare "转", which is tried last.
     */
    private static final List<String> transferPrefixes = Arrays.asList("转账给", "转账到", "转账至", "转入到", "转入", "转到", "转进", "转给", "转至", "转");
    private static final List<String> repayPrefixes = Arrays.asList("还款给", "还款到", "还款至", "还信用卡", "还花呗", "还白条", "还款", "还给", "还清", "还了");
    /**
     * Unlike the prefix lists, transferWords and repayWords are searched for anywhere in the whole
     * text.
     */
    private static final List<String> transferWords = Arrays.asList("转账", "转钱", "转入", "转出", "互转");
    private static final List<String> repayWords = Arrays.asList("还款", "还信用卡", "还花呗", "还白条", "还钱", "还账", "还清", "还贷");
    /**
     * Checked in order against the text ending where the amount began. Longer phrases precede
     * their tails such as "花了" and "共", so "一共花了" is removed whole instead of leaving "一共" behind.
     */
    private static final List<String> expenseTotalWords = Arrays.asList(
            "一共花了", "总共花了", "共花了",
            "一共消费了", "总共消费了",
            "一共付了", "一共支付了", "共支付了", "共付了",
            "花费了", "消费了", "支付了", "付款了", "花了", "付了", "用了",
            "共计", "合计", "一共", "总共", "共");

    /**
     * Interim transfer or repayment reading. type is 1 for transfer and 2 for repayment, and the
     * assets are given in money-flow order. confidence is fixed between 75 and 95 depending on
     * which rule fired, and remark holds the text left after the matched words are removed.
     */
    private static class Candidate {
        int type;
        Asset fromAsset;
        Asset toAsset;
        int confidence;
        String remark;
    }

    public QuickRecognizer() {
        this.amountMatcher = new AmountRecognizer();
        this.dateMatcher = new ChineseDateParser();
        this.assetMatcher = new AssetMatcher();
        this.categoryMatcher = new CategoryMatcher();
        this.assets = new ArrayList<>();
        this.parentCategories = new ArrayList<>();
        this.childCategories = new ArrayList<>();
    }

    public AmountRecognizer getAmountMatcher() { return amountMatcher; }

    public AssetMatcher getAssetMatcher() { return assetMatcher; }

    public CategoryMatcher getCategoryMatcher() { return categoryMatcher; }

    public ChineseDateParser getDateMatcher() { return dateMatcher; }

    /** 分类匹配：返回最佳分类匹配结果 */
    public List<CategoryMatcher.CategoryMatch> matchCategories(String text, int limit) {
        // Holds at most one entry, the matcher's best hit; empty or null text yields an empty
        // list.
        List<CategoryMatcher.CategoryMatch> results = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return results;
        }
        CategoryMatcher.CategoryMatch best = categoryMatcher.matchText(text);
        if (best != null) {
            results.add(best);
        }
        return results;
    }

    /** 判断文本是否可识别（含金额或分类匹配度足够） */
    public boolean isRecognizable(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        AmountRecognizer.AmountMatch amountMatch = amountMatcher.extractAmount(text);
        // Any amount above zero is enough. Otherwise a category hit needs confidence of at least
        // 70, so text with no number whose best category scores 65 is not recognizable.
        if (amountMatch != null && amountMatch.value > 0) {
            return true;
        }
        CategoryMatcher.CategoryMatch catMatch = categoryMatcher.matchText(text);
        return catMatch != null && catMatch.confidence >= 70;
    }

    /** 快速识别结果（简单字符串对） */
    public static class QuickResult {
        public String parentCategoryName;
        public String childCategoryName;
        public boolean isIncome;

        /**
         * Defaults both names to "其他", with isIncome left false.
         */
        public QuickResult() {
            this.parentCategoryName = "其他";
            this.childCategoryName = "其他";
        }

        public QuickResult(String parentCategoryName, String childCategoryName) {
            this.parentCategoryName = parentCategoryName;
            this.childCategoryName = childCategoryName;
        }

        @Override
        public String toString() {
            return "QuickRecognizeResult{" +
                    "parentCategoryName='" + parentCategoryName + '\'' +
                    ", childCategoryName='" + childCategoryName + '\'' +
                    ", isIncome=" + isIncome +
                    '}';
        }
    }

    /** 快速识别（仅分类名称） */
    public QuickResult recognize(String text) {
        return recognizeWith(text, 0, null);
    }

    public QuickResult recognizeAt(String text, long millis) {
        return recognizeWith(text, millis, null);
    }

    public QuickResult recognizeWith(String text, long millis, Boolean bookIsIncome) {
        if (TextUtils.isEmpty(text)) {
            return new QuickResult("其他", "其他");
        }
        // When matchBill returns null, the book type decides the fallback: true gives parent "收入"
        // with isIncome set, while false or null keeps "其他" with isIncome false.
        QuickResult result = new QuickResult();
        CategoryMatcher.CategoryMatch match = categoryMatcher.matchBill(text, millis, bookIsIncome);
        if (match != null) {
            result.parentCategoryName = match.parentCategory != null
                    ? match.parentCategory.getCategoryName()
                    : "其他";
            result.childCategoryName = match.childCategory != null
                    ? match.childCategory.getCategoryName()
                    : "其他";
            result.isIncome = match.isIncome;
        } else if (bookIsIncome != null && bookIsIncome) {
            result.parentCategoryName = "收入";
            result.childCategoryName = "其他";
            result.isIncome = true;
        } else {
            result.parentCategoryName = "其他";
            result.childCategoryName = "其他";
        }
        return result;
    }

    /** 解析单条账单（完整解析） */
    public BillRecognizeResult parseBill(String text) {
        // A fallback of 0 is passed, which a recognized date in the text replaces.
        return parseBillAt(text, 0);
    }

    public BillRecognizeResult parseBillAt(String text, long fallbackMillis) {
        // Returns null only for empty input. The tag keeps the raw text, while all matching works
        // on the normalized copy.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        BillRecognizeResult result = new BillRecognizeResult();
        result.setTag(text);
        String workingText = normalizeText(text);

        // 1. 提取日期
        ChineseDateParser.ParseResult dateResult = dateMatcher.parse(workingText);
        // A found date overrides fallbackMillis so category matching uses the bill's own time, and
        // its text is cleaned out of workingText before the amount is extracted.
        if (dateResult != null) {
            result.setDate(dateResult.calendar);
            result.setHasTime(dateResult.hasTime);
            workingText = dateMatcher.cleanText(workingText, dateResult);
            fallbackMillis = dateResult.calendar.getTimeInMillis();
        }

        // 2. 提取金额
        AmountRecognizer.AmountMatch amountMatch = amountMatcher.extractAmount(workingText);
        if (amountMatch != null) {
            // Rounded to two decimals, e.g. 12.3456 × 100 = 1234.56, Math.round gives 1235, so the
            // amount is 12.35.
            result.setAmount(Math.round(amountMatch.value * 100.0) / 100.0);
            // start is captured first because removeAmountText looks for a total phrase that ended
            // exactly where the amount began, after the amount itself has been removed.
            int amountStart = amountMatch.start;
            workingText = amountMatcher.removeMatch(workingText, amountMatch);
            workingText = removeAmountText(workingText, amountStart);
        }

        // 3. 优先识别转账/还款
        Candidate transfer = matchAccountCandidate(workingText);
        // A transfer or repayment returns early, so no category or parent/child names are set for
        // it.
        if (transfer != null) {
            result.setType(transfer.type);
            result.setFromAsset(transfer.fromAsset);
            result.setToAsset(transfer.toAsset);
            result.setConfidence(transfer.confidence);
            String remark = transfer.remark;
            if (!TextUtils.isEmpty(remark)) {
                // Strips leading and trailing runs of the listed function characters from the
                // remark, the same rule cleanRemark applies.
                remark = remark.trim().replaceAll(
                        "^[的了在用给从到以和与及或但是]+", "")
                        .replaceAll("[的了在用给从到以和与及或但是]+$", "")
                        .trim();
            }
            result.setRemark(TextUtils.isEmpty(remark) ? null : remark);
            return result;
        }

        // 4. 匹配资产
        AssetMatcher.MatchResult assetResult = assetMatcher.recognize(workingText);
        String remainingText;
        if (assetResult != null) {
            result.setAsset(assetResult.asset);
            remainingText = assetMatcher.removeMatched(workingText, assetResult);
        } else {
            remainingText = workingText;
        }

        // 5. 匹配分类
        CategoryMatcher.CategoryMatch catMatch = null;
        // With an asset removed, the leftover text is tried first, and a blank leftover is
        // skipped. If that fails or yields "其他", the full working text, asset words included, is
        // tried and kept only when it names a real category. Without an asset, one attempt on the
        // working text decides.
        if (assetResult != null) {
            if (!TextUtils.isEmpty(remainingText.trim())) {
                catMatch = categoryMatcher.matchCategoryAt(remainingText, fallbackMillis);
            }
            if (catMatch == null || "其他".equals(catMatch.categoryName)) {
                CategoryMatcher.CategoryMatch fallbackCat = categoryMatcher.matchCategoryAt(workingText, fallbackMillis);
                if (fallbackCat != null && !"其他".equals(fallbackCat.categoryName)) {
                    catMatch = fallbackCat;
                }
            }
        } else {
            catMatch = categoryMatcher.matchCategoryAt(remainingText, fallbackMillis);
        }
        if (catMatch != null) {
            result.setParentCategory(catMatch.parentCategory);
            result.setChildCategory(catMatch.childCategory);
            // A match may lack a parent or child entity; the name then falls back to "其他" while
            // the entity stays null.
            result.setParentName(catMatch.parentCategory != null
                    ? catMatch.parentCategory.getCategoryName() : "其他");
            result.setChildName(catMatch.childCategory != null
                    ? catMatch.childCategory.getCategoryName() : "其他");
            result.setConfidence(catMatch.confidence);
        } else {
            result.setParentName("其他");
            result.setChildName("其他");
        }

        // The remark comes from the text left after the date, amount and asset are removed;
        // cleanRemark may drop it to null.
        String remark = cleanRemark(remainingText, catMatch);
        result.setRemark(remark);
        return result;
    }

    /** 批量解析 */
    public List<BillRecognizeResult> parseBills(List<String> texts) {
        List<BillRecognizeResult> results = new ArrayList<>();
        if (texts == null || texts.isEmpty()) {
            return results;
        }
        // Each text goes through parseBill with fallback 0, and null or empty entries are skipped
        // rather than added as null.
        for (String text : texts) {
            BillRecognizeResult result = parseBill(text);
            if (result != null) {
                results.add(result);
            }
        }
        return results;
    }

    /** 设置关键词 */
    public void setKeywords(List<String> keywords) {
        // Keywords are forwarded only to the amount matcher.
        amountMatcher.setKeywords(keywords);
    }

    /** 设置分类数据 */
    public void setCategories(List<ParentCategory> parentCategories, List<ChildCategory> childCategories) {
        // Null lists become empty lists so the matcher always receives non-null input. Non-null
        // lists are stored as given, without copying.
        this.parentCategories = parentCategories == null ? new ArrayList<>() : parentCategories;
        this.childCategories = childCategories == null ? new ArrayList<>() : childCategories;
        this.categoryMatcher.loadCategories(this.parentCategories, this.childCategories);
    }

    /** 设置资产数据 */
    public void setAssets(List<Asset> assets) {
        this.assets = assets == null ? new ArrayList<>() : assets;
        this.assetMatcher.setAssets(this.assets);
    }

    /**
     * Removes every literal (non-regex) occurrence of each non-empty word, then collapses
     * whitespace and trims, e.g. removing "现金", "储蓄卡" and "转账" from "现金 转账 储蓄卡 房租" leaves "房租".
     */
    private String removeWords(String text, String... words) {
        String result = text;
        for (String word : words) {
            if (!TextUtils.isEmpty(word)) {
                result = result.replace(word, "");
            }
        }
        return result.replaceAll("\\s+", " ").trim();
    }

    /**
     * Fallback used when the text between the assets holds no prefix, so it searches the whole
     * text for repay words and then transfer words. The assets are first put in reading order by
     * start position.
     */
    private Candidate matchRepayOrTransfer(String text,
                                           Asset assetA, String matchedTextA, int startA,
                                           Asset assetB, String matchedTextB, int startB) {
        Asset firstAsset;
        Asset secondAsset;
        String firstMatched;
        String secondMatched;
        if (startA <= startB) {
            firstAsset = assetA;
            secondAsset = assetB;
            firstMatched = matchedTextA;
            secondMatched = matchedTextB;
        } else {
            firstAsset = assetB;
            secondAsset = assetA;
            firstMatched = matchedTextB;
            secondMatched = matchedTextA;
        }

        // A repay word yields type 2 only if the destination has asset type 2. Otherwise the loop
        // continues, but the orientation never changes, so control ends up at the transfer words.
        for (String repayWord : repayWords) {
            if (text.contains(repayWord)) {
                Asset fromAsset;
                Asset toAsset;
                String fromMatched;
                String toMatched;
                if (firstAsset.getAssetType() == 2 && secondAsset.getAssetType() != 2) {
                    // 靠前的资产是信用账户：由另一资产还入
                    fromAsset = secondAsset;
                    toAsset = firstAsset;
                    fromMatched = secondMatched;
                    toMatched = firstMatched;
                } else {
                    fromAsset = firstAsset;
                    toAsset = secondAsset;
                    fromMatched = firstMatched;
                    toMatched = secondMatched;
                }

                if (toAsset.getAssetType() == 2) {
                    Candidate c = new Candidate();
                    c.type = 2;
                    c.fromAsset = fromAsset;
                    c.toAsset = toAsset;
                    c.confidence = 80;
                    c.remark = removeWords(text, fromMatched, toMatched, repayWord);
                    return c;
                }
            }
        }

        // Any transfer word anywhere gives a plain transfer from the earlier asset to the later
        // one, with confidence 75.
        for (String transferWord : transferWords) {
            if (text.contains(transferWord)) {
                Asset fromAsset = firstAsset;
                Asset toAsset = secondAsset;
                String fromMatched = firstMatched;
                String toMatched = secondMatched;
                Candidate c = new Candidate();
                c.type = 1;
                c.fromAsset = fromAsset;
                c.toAsset = toAsset;
                c.confidence = 75;
                c.remark = removeWords(text, fromMatched, toMatched, transferWord);
                return c;
            }
        }
        return null;
    }

    /** 清理备注：去除首尾虚词和标点 */
    private String cleanRemark(String text, CategoryMatcher.CategoryMatch match) {
        // Trims the text and strips edge function characters before turning the listed punctuation
        // into spaces. An end mark therefore shields what precedes it: "午饭的。" has nothing
        // stripped, then "。" becomes a space, leaving "午饭的".
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String cleaned = text.trim()
                .replaceAll("^[的了在用给从到以和与及或但是]+", "")
                .replaceAll("[的了在用给从到以和与及或但是]+$", "")
                .replaceAll("[、。，！？；：“”‘’（）【】《》]", " ")
                .trim()
                .replaceAll("\\s+", " ");
        if (TextUtils.isEmpty(cleaned)) {
            return null;
        }
        // When a category matched, the remark is kept only if the category matcher accepts it for
        // that match.
        if (match != null && !categoryMatcher.matchesCategory(cleaned, match)) {
            return null;
        }
        return cleaned.isEmpty() ? null : cleaned;
    }

    private String toHalfWidth(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            // Maps the ideographic space U+3000 to an ASCII space and shifts U+FF01–U+FF5E down by
            // 0xFEE0 into ASCII, e.g. full-width '１' (U+FF11) becomes '1' (U+0031).
            if (c == 0x3000) {
                chars[i] = ' ';
                continue;
            }
            if (c >= 0xFF01 && c <= 0xFF5E) {
                chars[i] = (char) (c - 0xFEE0);
            }
        }
        return new String(chars);
    }

    private String normalizeText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Trims, converts full-width characters, then collapses every whitespace run to a single
        // space.
        String normalized = toHalfWidth(text.trim());
        return normalized.replaceAll("\\s+", " ");
    }

    private Candidate matchAccountCandidate(String text) {
        // Needs a non-empty asset list and a first match with confidence at least 60 and a valid
        // start.
        if (TextUtils.isEmpty(text) || assets == null || assets.isEmpty()) {
            return null;
        }
        AssetMatcher.MatchResult firstMatch = assetMatcher.recognize(text);
        if (firstMatch == null || firstMatch.confidence < 60 || firstMatch.start < 0) {
            return null;
        }

        Asset firstAsset = firstMatch.asset;
        String firstMatched = firstMatch.matchedText;
        int firstStart = firstMatch.start;
        // The first match is cut out so the second recognize call can find a different asset,
        // which must also score at least 60 and have a different asset id.
        String textWithoutFirst = text.substring(0, firstMatch.start) + text.substring(firstMatch.end);

        AssetMatcher.MatchResult secondMatch = assetMatcher.recognize(textWithoutFirst);
        Asset secondAsset = null;
        String secondMatched = null;
        int secondStart = -1;
        if (secondMatch != null && secondMatch.confidence >= 60 && secondMatch.start >= 0
                && secondMatch.asset.getAssetId() != firstAsset.getAssetId()) {
            secondAsset = secondMatch.asset;
            secondMatched = secondMatch.matchedText;
            secondStart = secondMatch.start;
            // Maps the second start back to original positions. For "abcXYZdef" with a first match
            // at 3..6, the cut text is "abcdef"; a second hit at 3 is at or after 3, so it becomes
            // 3 + 3 = 6.
            if (secondStart >= firstStart) {
                secondStart += (firstMatch.end - firstStart);
            }
        }

        if (secondAsset == null) {
            return null;
        }

        // Rules based on the text between the assets take precedence; matchRepayOrTransfer runs
        // only when they produce nothing.
        Candidate transferCandidate = matchTransferCandidate(text,
                firstAsset, firstMatched, firstStart,
                secondAsset, secondMatched, secondStart);
        if (transferCandidate != null) {
            return transferCandidate;
        }

        return matchRepayOrTransfer(text, firstAsset, firstMatched, firstStart, secondAsset, secondMatched, secondStart);
    }

    /** 去除金额前的“一共花了”等词 */
    private String removeAmountText(String text, int start) {
        // A start of 0 or less means nothing precedes the amount, so the text is returned
        // untouched.
        if (TextUtils.isEmpty(text) || start <= 0) {
            return text;
        }
        for (String word : expenseTotalWords) {
            int wordLen = word.length();
            if (Math.min(start, text.length()) < wordLen) {
                continue;
            }
            // The phrase must end exactly at start. For "午饭一共花了" with start 6, "一共花了" (length 4)
            // sits at 2, so the result is "午饭".
            int wordStart = start - wordLen;
            if (wordStart < 0) {
                continue;
            }
            if (text.regionMatches(wordStart, word, 0, wordLen)) {
                return (text.substring(0, wordStart) + text.substring(start))
                        .replaceAll("\\s+", " ")
                        .trim();
            }
        }
        // With no phrase found, whitespace is still collapsed and the text trimmed.
        return text.replaceAll("\\s+", " ").trim();
    }

    private Candidate matchTransferCandidate(String text,
                                             Asset firstAsset, String firstMatched, int firstStart,
                                             Asset secondAsset, String secondMatched, int secondStart) {
        Asset fromAsset;
        Asset toAsset;
        String fromMatched;
        String toMatched;
        int fromStart;
        int toStart;

        // Orders the two assets by position; from is the earlier match and to is the later one
        // before any rule reverses them.
        if (firstStart <= secondStart) {
            fromAsset = firstAsset;
            toAsset = secondAsset;
            fromMatched = firstMatched;
            toMatched = secondMatched;
            fromStart = firstStart;
            toStart = secondStart;
        } else {
            fromAsset = secondAsset;
            toAsset = firstAsset;
            fromMatched = secondMatched;
            toMatched = firstMatched;
            fromStart = secondStart;
            toStart = firstStart;
        }

        int fromEnd = fromStart + fromMatched.length();
        // betweenText is the trimmed text strictly between the end of the earlier match and the
        // start of the later one; it is empty when they touch or overlap.
        String betweenText = toStart > fromEnd ? text.substring(fromEnd, toStart).trim() : "";

        // "收到" between the assets together with any transfer word in the text reverses the flow to
        // later-to-earlier, with confidence 90.
        if (!TextUtils.isEmpty(betweenText) && betweenText.contains("收到")) {
            String transferWord = null;
            for (String word : transferWords) {
                if (text.contains(word)) {
                    transferWord = word;
                    break;
                }
            }
            if (transferWord != null) {
                Candidate candidate = new Candidate();
                candidate.type = 1;
                candidate.fromAsset = toAsset;
                candidate.toAsset = fromAsset;
                candidate.confidence = 90;
                candidate.remark = removeWords(text, fromMatched, toMatched, "收到", transferWord);
                return candidate;
            }
        }

        // A transfer prefix between the assets gives earlier-to-later with confidence 95.
        for (String prefix : transferPrefixes) {
            if (TextUtils.isEmpty(betweenText) || !betweenText.contains(prefix)) {
                continue;
            }
            Candidate candidate = new Candidate();
            candidate.type = 1;
            candidate.fromAsset = fromAsset;
            candidate.toAsset = toAsset;
            candidate.confidence = 95;
            candidate.remark = removeWords(text, fromMatched, prefix, toMatched);
            return candidate;
        }

        // For a repay prefix, a later asset of type 2 gives earlier-to-later at 95. Otherwise an
        // earlier asset of type 2 reverses the flow at 90. If neither asset is type 2, the next
        // prefix is tried.
        for (String prefix : repayPrefixes) {
            if (TextUtils.isEmpty(betweenText) || !betweenText.contains(prefix)) {
                continue;
            }
            if (toAsset.getAssetType() == 2) {
                Candidate candidate = new Candidate();
                candidate.type = 2;
                candidate.fromAsset = fromAsset;
                candidate.toAsset = toAsset;
                candidate.confidence = 95;
                candidate.remark = removeWords(text, fromMatched, prefix, toMatched);
                return candidate;
            }
            if (fromAsset.getAssetType() == 2) {
                Candidate candidate = new Candidate();
                candidate.type = 2;
                candidate.fromAsset = toAsset;
                candidate.toAsset = fromAsset;
                candidate.confidence = 90;
                candidate.remark = removeWords(text, fromMatched, prefix, toMatched);
                return candidate;
            }
        }
        return null;
    }
}

/*
 * Finds which of the user's accounts a free-text bill entry refers to, and where its name sits in
 * the text. A static table of payment channels and banks, each with aliases, has two uses:
 * detectChannel scans it directly, and an alias-swap map derived from it lets generateVariants
 * expand every asset name and simple name into several spellings. recognize runs findBestMatch
 * over the lowercased text, scoring exact substring hits and near-miss windows. It then repeats
 * the search on a copy with card words removed and keeps the better result. Until setAssets
 * supplies accounts, recognize returns null.
 */
package com.welrovel.bill.recognize;

import android.text.TextUtils;

import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 智能记账：账户匹配
 * 支持：渠道匹配、同义词、相似度、关键字剥离
 */
public class AssetMatcher {

    /**
     * Candidate accounts searched by findBestMatch; while this list is empty no match is ever
     * found.
     */
    private List<Asset> assets = new ArrayList<>();

    /**
     * Maps each canonical channel name to its alias list. Every list also contains the canonical
     * name itself, so detectChannel can hit it. Keys keep their original case, and the order
     * across channels follows HashMap iteration.
     */
    private static final Map<String, List<String>> channelAliases = new HashMap<>();
    /**
     * Maps a lowercased alias to its lowercased canonical name. For some channels it also holds a
     * reverse entry from the canonical name to one alias, so generateVariants can rewrite a name
     * in either direction.
     */
    private static final Map<String, String> aliasToCanonical = new HashMap<>();

    static {
        List<String> alipay = new ArrayList<>();
        alipay.add("支付宝"); alipay.add("花呗"); alipay.add("借呗"); alipay.add("余额宝");
        alipay.add("淘宝"); alipay.add("天猫"); alipay.add("闲鱼"); alipay.add("饿了么");
        alipay.add("口碑"); alipay.add("支付宝余额"); alipay.add("zfb");
        channelAliases.put("支付宝", alipay);

        List<String> wechat = new ArrayList<>();
        wechat.add("微信"); wechat.add("微信支付"); wechat.add("微信零钱"); wechat.add("零钱");
        wechat.add("零钱通"); wechat.add("微信红包"); wechat.add("wx"); wechat.add("vx");
        channelAliases.put("微信", wechat);

        addAliases("工商银行", "工行", "icbc", "宇宙行");
        addAliases("建设银行", "建行", "ccb");
        addAliases("农业银行", "农行", "abc", "农银");
        addAliases("中国银行", "中行", "boc");
        addAliases("交通银行", "交行", "bcm", "交银");
        addAliases("招商银行", "招行", "cmb", "招银");
        addAliases("邮政储蓄", "邮储", "psbc", "邮政", "邮储银行");
        addAliases("浦发银行", "浦发", "spdb");
        addAliases("中信银行", "中信", "citic");
        addAliases("光大银行", "光大", "ceb");
        addAliases("华夏银行", "华夏", "hxb");
        addAliases("民生银行", "民生", "cmbc");
        addAliases("广发银行", "广发", "cgb", "gdb");
        addAliases("平安银行", "平安", "pab");
        addAliases("兴业银行", "兴业", "cib");
        addAliases("北京银行", "北银", "bob");
        addAliases("上海银行", "上银", "bosc");
        addAliases("宁波银行", "宁波", "nbcb");

        List<String> cash = new ArrayList<>();
        cash.add("现金"); cash.add("现钱"); cash.add("纸币"); cash.add("钞票");
        channelAliases.put("现金", cash);

        List<String> jd = new ArrayList<>();
        jd.add("京东"); jd.add("京东支付"); jd.add("白条"); jd.add("京东白条");
        jd.add("金条"); jd.add("jd");
        channelAliases.put("京东", jd);

        List<String> bankCard = new ArrayList<>();
        bankCard.add("银行卡"); bankCard.add("储蓄卡"); bankCard.add("借记卡");
        channelAliases.put("银行卡", bankCard);

        List<String> creditCard = new ArrayList<>();
        creditCard.add("信用卡"); creditCard.add("贷记卡"); creditCard.add("visa");
        creditCard.add("master"); creditCard.add("mastercard");
        channelAliases.put("信用卡", creditCard);

        List<String> cloudQuick = new ArrayList<>();
        cloudQuick.add("云闪付"); cloudQuick.add("银联"); cloudQuick.add("闪付");
        channelAliases.put("云闪付", cloudQuick);

        List<String> digitalCny = new ArrayList<>();
        digitalCny.add("数字人民币"); digitalCny.add("数币"); digitalCny.add("dcep");
        digitalCny.add("ecny");
        channelAliases.put("数字人民币", digitalCny);

        List<String> meituan = new ArrayList<>();
        meituan.add("美团"); meituan.add("美团支付"); meituan.add("大众点评");
        channelAliases.put("美团", meituan);

        // Fills aliasToCanonical. For banks (keys ending in 银行, or 邮政储蓄), every all-Chinese alias
        // of up to three characters and every alias containing a non-CJK character maps to the
        // bank. For other channels only the latter kind do, so 零钱 or 花呗 are never rewritten.
        // Example: 工商银行 yields 工行, icbc and 宇宙行, each pointing to 工商银行.
        for (Map.Entry<String, List<String>> entry : channelAliases.entrySet()) {
            String canonical = entry.getKey().toLowerCase();
            List<String> aliases = entry.getValue();
            boolean isBank = canonical.endsWith("银行") || canonical.equals("邮政储蓄");

            String shortestNonChinese = null;
            for (String a : aliases) {
                String lower = a.toLowerCase();
                if (lower.equals(canonical)) continue;
                boolean isShort = isChineseOnly(a) && a.length() <= 3;
                boolean isNonChinese = !isChineseOnly(a);
                if (isBank ? (isShort || isNonChinese) : isNonChinese) {
                    aliasToCanonical.put(lower, canonical);
                    if (isBank && isShort && shortestNonChinese == null) {
                        shortestNonChinese = lower;
                    }
                }
            }
            // The canonical name then maps back to an alias: for banks, the first short Chinese
            // alias (工商银行 to 工行, 邮政储蓄 to 邮储); otherwise the first non-CJK alias (支付宝 to zfb, 信用卡
            // to visa). Channels with neither kind of alias, such as 现金 or 美团, get no reverse
            // entry.
            if (isBank && shortestNonChinese != null) {
                aliasToCanonical.put(canonical, shortestNonChinese);
            } else if (!isBank) {
                for (String a : aliases) {
                    if (!a.equalsIgnoreCase(canonical) && !isChineseOnly(a)) {
                        aliasToCanonical.put(canonical, a.toLowerCase());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Registers a bank whose alias list starts with the canonical name, followed by the given
     * short names.
     */
    private static void addAliases(String canonical, String... others) {
        List<String> all = new ArrayList<>();
        all.add(canonical);
        for (String o : others) all.add(o);
        channelAliases.put(canonical, all);
    }

    /**
     * One located account match. As built by findBestMatch, start and end form a half-open range
     * in the text given to recognize, both -1 when the matched text could not be found there, and
     * confidence is 70, 80, 90 or 100.
     */
    public static class MatchResult {
        public Asset asset;
        public String matchedText;
        public int start;
        public int end;
        public int confidence;
        public double similarity;
        public int nameLength;

        /**
         * Derives similarity from confidence (90 gives 0.9) and uses the matched text's length as
         * nameLength, or Integer.MAX_VALUE when the text is null.
         */
        public MatchResult(Asset asset, String matchedText, int start, int end, int confidence) {
            this(asset, matchedText, start, end, confidence, confidence / 100.0, matchedText == null ? Integer.MAX_VALUE : matchedText.length());
        }

        public MatchResult(Asset asset, String matchedText, int start, int end, int confidence, double similarity) {
            this(asset, matchedText, start, end, confidence, similarity, matchedText == null ? Integer.MAX_VALUE : matchedText.length());
        }

        public MatchResult(Asset asset, String matchedText, int start, int end, int confidence, double similarity, int nameLength) {
            this.asset = asset;
            this.matchedText = matchedText;
            this.start = start;
            this.end = end;
            this.confidence = confidence;
            this.similarity = similarity;
            this.nameLength = nameLength;
        }
    }

    /**
     * Expands one account name into lowercase spellings to look for in the text. The base forms
     * are the trimmed name, the name without digit runs, and the name without a trailing
     * 账户/帐号/账号/帐户, separately and combined. Each base is widened by alias swaps, by splitting
     * around 银行, by any channel alias it contains, and by the 微信零钱/微信钱包 pair. A null, empty or
     * blank name yields an empty list.
     */
    private List<String> generateVariants(String assetName) {
        List<String> variants = new ArrayList<>();
        if (TextUtils.isEmpty(assetName)) return variants;

        String lower = assetName.toLowerCase().trim();
        if (TextUtils.isEmpty(lower)) return variants;

        List<String> base = new ArrayList<>();
        base.add(lower);

        // For example, "招行6225" becomes "招行". A name made only of digits becomes empty and is
        // skipped.
        String noDigits = lower.replaceAll("\\d+", "");
        if (!noDigits.isEmpty() && !noDigits.equals(lower)) {
            base.add(noDigits);
        }

        String noAccountSuffix = lower.replaceAll("(账户|帐号|账号|帐户)$", "");
        if (!noAccountSuffix.isEmpty() && !noAccountSuffix.equals(lower) && !base.contains(noAccountSuffix)) {
            base.add(noAccountSuffix);
        }
        String noDigitsNoSuffix = noDigits.replaceAll("(账户|帐号|账号|帐户)$", "");
        if (!noDigitsNoSuffix.isEmpty() && !base.contains(noDigitsNoSuffix)) {
            base.add(noDigitsNoSuffix);
        }

        for (String v : base) {
            if (!variants.contains(v)) variants.add(v);

            // Each alias-map key found in the base is swapped in on its own, so "招行信用卡" yields
            // both "招商银行信用卡" and "招行visa". Results shorter than two characters are dropped.
            for (Map.Entry<String, String> e : aliasToCanonical.entrySet()) {
                String alias = e.getKey();
                String canonical = e.getValue();
                if (v.contains(alias)) {
                    String replaced = v.replace(alias, canonical);
                    if (!replaced.equals(v) && replaced.length() >= 2 && !variants.contains(replaced)) {
                        variants.add(replaced);
                    }
                }
            }
        }

        // When 银行 is preceded by at least two characters, two variants are added: the name without
        // 银行, and the name cut just after it. For example, "招商银行信用卡" gives "招商信用卡" and "招商银行".
        // Only base forms are split, not alias-swapped ones.
        for (String v : base) {
            int bankIdx = v.indexOf("银行");
            if (bankIdx >= 2) {
                String withoutBank = v.substring(0, bankIdx) + v.substring(bankIdx + 2);
                if (withoutBank.length() >= 2 && !variants.contains(withoutBank)) {
                    variants.add(withoutBank);
                }
                String firstPart = v.substring(0, bankIdx + 2);
                if (!firstPart.equals(v) && firstPart.length() >= 2 && !variants.contains(firstPart)) {
                    variants.add(firstPart);
                }
            }
        }

        // Any channel alias of two or more characters found inside a longer base form becomes a
        // variant of its own. So "招行信用卡" can also match text that mentions only "招行" or only
        // "信用卡".
        for (List<String> aliases : channelAliases.values()) {
            for (String a : aliases) {
                String aLower = a.toLowerCase();
                if (aLower.length() < 2) continue;
                for (String v : base) {
                    if (v.contains(aLower) && !v.equals(aLower) && !variants.contains(aLower)) {
                        variants.add(aLower);
                        break;
                    }
                }
            }
        }

        for (String v : base) {
            if ("微信零钱".equals(v) && !variants.contains("微信钱包")) {
                variants.add("微信钱包");
            } else if ("微信钱包".equals(v) && !variants.contains("微信零钱")) {
                variants.add("微信零钱");
            }
        }

        return variants;
    }

    /**
     * Counts the leading characters two strings share. findBestMatch uses it to require that a
     * fuzzy window starts with the same character as the name.
     */
    private static int commonPrefixLength(String a, String b) {
        int len = Math.min(a.length(), b.length());
        int i = 0;
        while (i < len && a.charAt(i) == b.charAt(i)) i++;
        return i;
    }

    /**
     * True only when every char lies in U+4E00..U+9FFF. Digits, Latin letters and an empty or null
     * string all give false.
     */
    private static boolean isChineseOnly(String s) {
        if (TextUtils.isEmpty(s)) return false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x4E00 || c > 0x9FFF) {
                return false;
            }
        }
        return true;
    }

    /**
     * Ordering used while scanning: higher score wins, then higher similarity, then the asset with
     * the shorter full name. Assets with an empty name count as infinitely long. Any candidate
     * beats having no best asset yet.
     */
    private boolean isBetterMatch(double score, double similarity, Asset asset,
                                  double bestScore, double bestSimilarity, Asset bestAsset) {
        if (bestAsset == null) return true;
        if (score != bestScore) return score > bestScore;
        if (similarity != bestSimilarity) return similarity > bestSimilarity;
        return safeLength(asset.getAssetName()) < safeLength(bestAsset.getAssetName());
    }

    private static int compareByLengthDesc(String a, String b) {
        return Integer.compare(b.length(), a.length());
    }

    /**
     * Maps similarity to a confidence band: 1.0 or more gives 100, from 0.85 gives 90, from 0.7
     * gives 80, and anything lower gives 70.
     */
    private static int confidenceScore(double sim) {
        if (sim >= 1.0) return 100;
        if (sim >= 0.85) return 90;
        if (sim >= 0.7) return 80;
        return 70;
    }

    /**
     * Compares confidence first, then the similarity field, then the shorter nameLength. Ties go
     * to a, so in recognize the unstripped pass wins a full tie.
     */
    private static MatchResult pickBetter(MatchResult a, MatchResult b) {
        if (a == null) return b;
        if (b == null) return a;
        if (a.confidence != b.confidence) return a.confidence > b.confidence ? a : b;
        if (a.similarity != b.similarity) return a.similarity > b.similarity ? a : b;
        return a.nameLength <= b.nameLength ? a : b;
    }

    private int safeLength(String s) {
        if (TextUtils.isEmpty(s)) return Integer.MAX_VALUE;
        return s.length();
    }

    /**
     * Removes every bank-card and credit-card alias from already lowercased text and returns the
     * rest, or null when none occurred. Longer aliases go first so "mastercard" is removed whole
     * instead of leaving "card" behind after "master". Example: "招行信用卡50" becomes "招行50".
     */
    private static String stripCardKeywords(String text) {
        if (TextUtils.isEmpty(text)) return null;
        String base = text;
        List<String> aliases = new ArrayList<>();
        List<String> bankAliases = channelAliases.get("银行卡");
        List<String> creditAliases = channelAliases.get("信用卡");
        if (bankAliases != null) aliases.addAll(bankAliases);
        if (creditAliases != null) aliases.addAll(creditAliases);
        aliases.sort(AssetMatcher::compareByLengthDesc);

        boolean changed = false;
        for (String a : aliases) {
            if (TextUtils.isEmpty(a)) continue;
            String lower = a.toLowerCase();
            if (base.contains(lower)) {
                base = base.replace(lower, "");
                changed = true;
            }
        }
        return changed ? base : null;
    }

    /**
     * Scores every variant of every asset's full and simple name against searchText. An exact
     * substring scores its length, with similarity 1.0. Otherwise each window whose length is
     * within two of the name's length (but at least two) is compared with
     * MoneyFormatUtils.cosineSimilarity. Windows in [0.7, 1.0) that share the first character
     * score min(window length, name length) times similarity. Example: "招商银行" found verbatim
     * scores 4.0, which a three-character window at 0.8 (score 2.4) cannot beat.
     */
    private MatchResult findBestMatch(String original, String lowerText, String searchText) {
        double bestScore = 0;
        double bestSimilarity = 0;
        String bestMatchedText = null;
        Asset bestAsset = null;

        for (Asset asset : assets) {
            List<String> allVariants = new ArrayList<>();
            allVariants.addAll(generateVariants(asset.getAssetName()));
            allVariants.addAll(generateVariants(asset.getSimpleName()));

            for (String name : allVariants) {
                // Names shorter than two characters are never tried, either exactly or fuzzily.
                if (TextUtils.isEmpty(name) || name.length() < 2) continue;

                if (searchText.indexOf(name) >= 0) {
                    double score = name.length();
                    if (isBetterMatch(score, 1.0, asset, bestScore, bestSimilarity, bestAsset)) {
                        bestScore = score;
                        bestSimilarity = 1.0;
                        bestAsset = asset;
                        bestMatchedText = name;
                    }
                }

                int nameLen = name.length();
                int minLen = Math.max(2, nameLen - 2);
                int maxLen = nameLen + 2;

                for (int len = minLen; len <= maxLen; len++) {
                    for (int i = 0; i <= searchText.length() - len; i++) {
                        String candidate = searchText.substring(i, i + len);
                        double similarity = MoneyFormatUtils.cosineSimilarity(candidate, name);
                        // Exact hits were already scored above, so a similarity of 1.0 is skipped
                        // here.
                        if (similarity < 0.7 || similarity >= 1.0) continue;
                        if (commonPrefixLength(candidate, name) < 1) continue;

                        double score = Math.min(len, nameLen) * similarity;
                        if (isBetterMatch(score, similarity, asset, bestScore, bestSimilarity, bestAsset)) {
                            bestScore = score;
                            bestSimilarity = similarity;
                            bestAsset = asset;
                            bestMatchedText = candidate;
                        }
                    }
                }
            }
        }

        if (bestAsset == null) return null;

        // A winner from the stripped text, or an alias-swapped variant, may not occur in
        // lowerText. In that case the offsets stay -1 and matchedText keeps its lowercase form.
        // Offsets found in lowerText are applied unchanged to original.
        int start = lowerText.indexOf(bestMatchedText);
        int end;
        if (start >= 0) {
            end = start + bestMatchedText.length();
            bestMatchedText = original.substring(start, end);
        } else {
            start = -1;
            end = -1;
        }

        int confidence = confidenceScore(bestSimilarity);
        // The sixth argument fills MatchResult.similarity with the score, not the similarity, so
        // pickBetter's second key compares scores. nameLength is the length of the asset's full
        // name.
        return new MatchResult(bestAsset, bestMatchedText, start, end, confidence,
                bestScore, safeLength(bestAsset.getAssetName()));
    }

    /**
     * Returns the best-matching asset for the text, or null for empty text or when nothing scores.
     * A second pass over the text with card keywords removed runs only when stripping removed
     * something and left at least two characters. pickBetter then decides between the two passes,
     * and in both cases the offsets index into the text given here.
     */
    public MatchResult recognize(String text) {
        if (TextUtils.isEmpty(text)) return null;

        String lowerText = text.toLowerCase();
        MatchResult base = findBestMatch(text, lowerText, lowerText);

        String stripped = stripCardKeywords(lowerText);
        if (stripped == null || stripped.equals(lowerText) || stripped.length() < 2) {
            return base;
        }
        MatchResult second = findBestMatch(text, lowerText, stripped);
        return pickBetter(base, second);
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes the caller makes to it are
     * seen here. Null becomes an empty list.
     */
    public void setAssets(List<Asset> assets) {
        this.assets = assets != null ? assets : new ArrayList<>();
    }

    /**
     * Returns the canonical name, in its original case, of the first channel that has an alias
     * contained in the lowercased text, or null if none does. Channels are visited in HashMap
     * order, so text naming two channels, such as "招行信用卡", may report either 招商银行 or 信用卡.
     */
    public String detectChannel(String text) {
        if (TextUtils.isEmpty(text)) return null;
        String lower = text.toLowerCase();
        for (Map.Entry<String, List<String>> entry : channelAliases.entrySet()) {
            for (String alias : entry.getValue()) {
                if (lower.contains(alias.toLowerCase())) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    /**
     * 从原文中移除匹配到的账户名称
     */
    public String removeMatched(String text, MatchResult match) {
        // The match's offsets are used when they form a non-empty range inside text, which is
        // correct only if text is the same string given to recognize. Otherwise the first
        // case-insensitive occurrence of matchedText is cut out. The result is trimmed, and text
        // comes back unchanged when neither way works.
        if (match == null || TextUtils.isEmpty(text)) return text;

        int start = match.start;
        int end = match.end;

        if (start >= 0 && end <= text.length() && start < end) {
            StringBuilder sb = new StringBuilder(text);
            sb.delete(start, end);
            return sb.toString().trim();
        }

        if (TextUtils.isEmpty(match.matchedText)) return text;
        String lowerText = text.toLowerCase();
        start = lowerText.indexOf(match.matchedText.toLowerCase());
        if (start >= 0) {
            end = start + match.matchedText.length();
            StringBuilder sb = new StringBuilder(text);
            sb.delete(start, end);
            return sb.toString().trim();
        }

        return text;
    }
}

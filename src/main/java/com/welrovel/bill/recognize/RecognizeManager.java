/*
 * Holds one process-wide QuickRecognizer plus a separate AssetMatcher and feeds both from
 * book-scoped database data. reload(bookId) pulls assets, categories and keywords into them; the
 * constructor loads nothing. parseBill and parseBillAt delegate to the recognizer. When it assigns
 * no asset, they retry with the extra matcher over the raw message and flag the result for review.
 * The other public methods forward straight to the recognizer, some adding a log line.
 */
package com.welrovel.bill.recognize;

import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.welrovel.bill.database.action.AiTypeAction;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.AiType;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 识别引擎管理器（单例）
 */
public class RecognizeManager {

    /**
     * volatile makes the instance written inside the lock visible to threads that read it outside
     * the lock.
     */
    private static volatile RecognizeManager instance;

    private final QuickRecognizer quickRecognizer = new QuickRecognizer();

    /** 本地资产匹配工具 */
    private final AssetMatcher assetMatcher = new AssetMatcher();

    private RecognizeManager() {
    }

    /**
     * 获取单例
     */
    public static RecognizeManager getInstance() {
        // Double-checked locking: the second null check inside the lock stops two threads from
        // each creating an instance.
        if (instance == null) {
            synchronized (RecognizeManager.class) {
                if (instance == null) {
                    instance = new RecognizeManager();
                }
            }
        }
        return instance;
    }

    private List<String> loadAiKeywords() {
        List<String> keywords = new ArrayList<>();
        // Each content string is split on whitespace (including ideographic and no-break spaces),
        // commas, "、", semicolons and pipes, e.g. "午饭，晚饭; 打车" yields three keywords; a null list
        // yields none.
        List<AiType> aiTypes = AiTypeAction.getAiTypes();
        if (aiTypes == null) {
            return keywords;
        }
        for (AiType aiType : aiTypes) {
            if (aiType == null || TextUtils.isEmpty(aiType.getContent())) {
                continue;
            }
            String normalized = aiType.getContent()
                    .replaceAll("[\\s\u3000\u00A0,，、;；|]+", " ")
                    .trim();
            for (String item : normalized.split(" +")) {
                if (!TextUtils.isEmpty(item)) {
                    keywords.add(item);
                }
            }
        }
        return keywords;
    }

    /**
     * 获取快速识别引擎
     */
    public QuickRecognizer getQuickRecognizer() {
        return quickRecognizer;
    }

    /**
     * 分类匹配：返回最佳分类匹配结果
     */
    public List<CategoryMatcher.CategoryMatch> matchCategories(String text, int limit) {
        return quickRecognizer.matchCategories(text, limit);
    }

    /**
     * 判断文本是否可识别
     */
    public boolean isRecognizable(String text) {
        return quickRecognizer.isRecognizable(text);
    }

    /**
     * 快速识别（仅分类名称）
     */
    public QuickRecognizer.QuickResult recognize(String text) {
        return quickRecognizer.recognize(text);
    }

    /**
     * 快速识别（指定默认时间，仅分类名称）
     */
    public QuickRecognizer.QuickResult quickRecognize(String text, long fallbackMillis) {
        QuickRecognizer.QuickResult result = quickRecognizer.recognizeAt(text, fallbackMillis);
        // Logs every call at error level with the text, formatted fallback time and result.
        LogUtils.e("quickRecognize", text, TimeUtils.millis2String(fallbackMillis), result);
        return result;
    }

    /**
     * 快速识别（指定默认时间和账本收支类型，仅分类名称）
     */
    public QuickRecognizer.QuickResult quickRecognizeWith(String text, long fallbackMillis, Boolean bookIsIncome) {
        QuickRecognizer.QuickResult result = quickRecognizer.recognizeWith(text, fallbackMillis, bookIsIncome);
        LogUtils.e("quickRecognize", text, TimeUtils.millis2String(fallbackMillis), result);
        return result;
    }

    /**
     * 获取时间段
     */
    public static int getTimePeriod(long timeMillis) {
        // A time of 0 or less uses the current time. Hours 3–9 give 0, hours 10–14 give 1, and all
        // others including 0–2 give 2, e.g. 2 a.m. gives 2.
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        if (timeMillis > 0) {
            calendar.setTimeInMillis(timeMillis);
        }
        int hour = calendar.get(java.util.Calendar.HOUR_OF_DAY);
        if (hour >= 3 && hour < 10) {
            return 0;
        }
        if (hour >= 10 && hour < 15) {
            return 1;
        }
        return 2;
    }

    /**
     * 资产识别
     */
    private Asset findAsset(String text) {
        AssetMatcher.MatchResult assetResult = assetMatcher.recognize(text);
        if (assetResult == null || assetResult.asset == null) {
            return null;
        }
        return assetResult.asset;
    }

    /**
     * 解析单条账单
     */
    public BillRecognizeResult parseBill(String message) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        BillRecognizeResult result = quickRecognizer.parseBill(message);
        // The fallback searches the raw message, not the normalized and stripped text, and runs
        // only when parsing assigned no asset.
        if (result != null && result.getAsset() == null) {
            Asset asset = findAsset(message);
            if (asset != null) {
                result.setAsset(asset);
                result.setReviewNeeded(true);
            }
        }
        return result;
    }

    /**
     * 解析单条账单（指定默认时间）
     */
    public BillRecognizeResult parseBillAt(String message, long fallbackMillis) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        BillRecognizeResult result = quickRecognizer.parseBillAt(message, fallbackMillis);
        if (result != null && result.getAsset() == null) {
            Asset asset = findAsset(message);
            if (asset != null) {
                result.setAsset(asset);
                result.setReviewNeeded(true);
            }
        }
        return result;
    }

    /**
     * 批量解析
     */
    public List<BillRecognizeResult> parseBills(List<String> messages) {
        List<BillRecognizeResult> results = new ArrayList<>();
        if (messages == null || messages.isEmpty()) {
            return results;
        }
        for (String msg : messages) {
            // Goes through parseBill, so each message uses fallback time 0 and gets the asset
            // fallback.
            BillRecognizeResult result = parseBill(msg);
            if (result != null) {
                results.add(result);
            }
        }
        return results;
    }

    public RecognizeManager reload(long bookId) {
        // bookId 0 loads all normal assets and all categories into both matchers. Any other id
        // gives the recognizer only book-visible assets and book categories plus the special ones,
        // copied into a new list so addAll leaves the returned list unchanged.
        if (bookId == 0L) {
            List<Asset> assets = AssetRepository.listNormalAssets();
            quickRecognizer.setAssets(assets);
            assetMatcher.setAssets(assets);

            List<ParentCategory> parentCategories = ParentCategoryActions.getAllCategoriesSorted();
            List<ChildCategory> childCategories = ChildCategoryHelper.listAllForUser();
            quickRecognizer.setCategories(parentCategories, childCategories);
        } else {
            quickRecognizer.setAssets(AssetRepository.listVisibleNormalAssetsOfBook(bookId));
            assetMatcher.setAssets(AssetRepository.listNormalAssets());

            List<ParentCategory> parentCategories = new ArrayList<>(ParentCategoryActions.getBookCategories(bookId));
            List<ParentCategory> specialCategories = ParentCategoryActions.getSpecialCategories();
            if (specialCategories != null) {
                parentCategories.addAll(specialCategories);
            }
            List<ChildCategory> childCategories = ChildCategoryHelper.listAllVisibleForBook(bookId);
            quickRecognizer.setCategories(parentCategories, childCategories);
        }
        // Keywords are reloaded in both branches; the returned instance allows call chaining.
        quickRecognizer.setKeywords(loadAiKeywords());
        return instance;
    }
}

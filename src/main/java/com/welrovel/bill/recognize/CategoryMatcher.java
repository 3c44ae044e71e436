package com.welrovel.bill.recognize;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分类匹配
 * <p>Finds the category a bill text belongs to among the loaded parent and child categories:
 * category names written in the text, the keyword rules of {@link BillCategoryKeywords}, and,
 * for a bare meal word, the meal of the time of day. Longer hits score higher.</p>
 */
public class CategoryMatcher {

    /** 一条分类匹配结果 */
    public static class CategoryMatch {
        public ParentCategory parentCategory;
        public ChildCategory childCategory;
        public String parentName;
        public String childName;
        /** The child name, or the parent name when no child was found. */
        public String categoryName;
        /** The text that matched; null when the category came from the time of day. */
        public String keyword;
        public int confidence;
        public boolean isIncome;

        @Override
        public String toString() {
            return parentName + "-" + childName + "(" + keyword + "," + confidence + ")";
        }
    }

    private static final String[] MEAL_WORDS = {"吃饭", "饭", "餐"};
    private static final String[] MEAL_NAMES = {"早餐", "午餐", "晚餐"};

    private final List<ParentCategory> parents = new ArrayList<>();
    private final List<ChildCategory> children = new ArrayList<>();
    private boolean debugMode;

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void loadCategories(List<ParentCategory> parentCategories, List<ChildCategory> childCategories) {
        parents.clear();
        children.clear();
        if (parentCategories != null) {
            parents.addAll(parentCategories);
        }
        if (childCategories != null) {
            children.addAll(childCategories);
        }
    }

    public CategoryMatch matchCategory(String text) {
        return matchText(text);
    }

    public CategoryMatch matchText(String text) {
        return matchCategoryAt(text, 0);
    }

    /** millis is the bill time (0 for now); it picks the meal for a bare meal word. */
    public CategoryMatch matchCategoryAt(String text, long millis) {
        return matchBill(text, millis, null);
    }

    /**
     * Best match for a bill text. A non-null bookIsIncome keeps only categories of that direction.
     */
    public CategoryMatch matchBill(String text, long millis, Boolean bookIsIncome) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return null;
        }
        String lower = text.trim().toLowerCase();
        List<CategoryMatch> candidates = new ArrayList<>();

        // Category names written in the text.
        for (ChildCategory child : children) {
            String name = child.getCategoryName();
            if (!TextUtils.isEmpty(name) && lower.contains(name.toLowerCase())) {
                int score = lower.equals(name.toLowerCase()) ? 100 : 70 + 5 * name.length();
                add(candidates, findParent(child.getParentCategoryId()), child, null, null, name, score);
            }
        }
        for (ParentCategory parent : parents) {
            String name = parent.getCategoryName();
            if (!TextUtils.isEmpty(name) && lower.contains(name.toLowerCase())) {
                add(candidates, parent, findChild(parent, "其他", true), null, null, name, 50 + 5 * name.length());
            }
        }

        // Keyword rules.
        for (Map.Entry<String, BillCategoryKeywords.CategoryRule> entry : BillCategoryKeywords.copyRules().entrySet()) {
            BillCategoryKeywords.CategoryRule rule = entry.getValue();
            String best = longestHit(lower, rule.keywords);
            int score = best == null ? 0 : 60 + 5 * best.length();
            String alias = longestHit(lower, rule.aliases);
            if (alias != null && 55 + 5 * alias.length() > score) {
                best = alias;
                score = 55 + 5 * alias.length();
            }
            if (best == null) {
                continue;
            }
            ParentCategory parent = findParentByName(rule.name);
            ChildCategory child = parent != null ? findChild(parent, rule.name2, rule.exactMatch) : findChildByName(rule.name2);
            if (parent == null && child != null) {
                parent = findParent(child.getParentCategoryId());
            }
            if (parent == null && !parents.isEmpty()) {
                continue;
            }
            add(candidates, parent, child, rule.name, rule.name2, best, score);
        }

        // A bare meal word: the meal of the time of day.
        if (candidates.isEmpty()) {
            for (String word : MEAL_WORDS) {
                if (lower.contains(word)) {
                    ChildCategory meal = findChildByName(MEAL_NAMES[RecognizeManager.getTimePeriod(millis)]);
                    if (meal != null) {
                        CategoryMatch match = add(candidates, findParent(meal.getParentCategoryId()), meal, null, null, word, 65);
                        match.keyword = null;
                    }
                    break;
                }
            }
        }

        CategoryMatch best = null;
        for (CategoryMatch match : candidates) {
            if (bookIsIncome != null && match.isIncome != bookIsIncome) {
                continue;
            }
            if (best == null || match.confidence > best.confidence) {
                best = match;
            }
        }
        if (debugMode) {
            LogUtils.d("CategoryMatcher", text, candidates, best);
        }
        return best;
    }

    /** True when the remark still holds the text the category was matched on. */
    public boolean matchesCategory(String text, CategoryMatch match) {
        if (match == null || match.keyword == null) {
            return true;
        }
        return !TextUtils.isEmpty(text) && text.toLowerCase().contains(match.keyword.toLowerCase());
    }

    private CategoryMatch add(List<CategoryMatch> candidates, ParentCategory parent, ChildCategory child,
                              String parentName, String childName, String keyword, int score) {
        CategoryMatch match = new CategoryMatch();
        match.parentCategory = parent;
        match.childCategory = child;
        match.parentName = parent != null ? parent.getCategoryName() : parentName;
        match.childName = child != null ? child.getCategoryName() : childName;
        match.categoryName = match.childName != null ? match.childName : match.parentName;
        match.keyword = keyword;
        match.confidence = Math.min(score, 100);
        match.isIncome = parent != null ? parent.getCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID
                : "收入".equals(parentName);
        candidates.add(match);
        return match;
    }

    private static String longestHit(String lower, Iterable<String> words) {
        String best = null;
        for (String word : words) {
            if (!TextUtils.isEmpty(word) && lower.contains(word.toLowerCase())
                    && (best == null || word.length() > best.length())) {
                best = word;
            }
        }
        return best;
    }

    private ParentCategory findParent(int categoryId) {
        for (ParentCategory parent : parents) {
            if (parent.getCategoryId() == categoryId) {
                return parent;
            }
        }
        return null;
    }

    private ParentCategory findParentByName(String name) {
        for (ParentCategory parent : parents) {
            if (TextUtils.equals(parent.getCategoryName(), name)) {
                return parent;
            }
        }
        return null;
    }

    private ChildCategory findChildByName(String name) {
        for (ChildCategory child : children) {
            if (TextUtils.equals(child.getCategoryName(), name)) {
                return child;
            }
        }
        return null;
    }

    /**
     * The parent's child of that name; unless exact, a child whose name contains the given name,
     * or is contained in it, also counts.
     */
    private ChildCategory findChild(ParentCategory parent, String name, boolean exact) {
        ChildCategory near = null;
        for (ChildCategory child : children) {
            String childName = child.getCategoryName();
            if (child.getParentCategoryId() != parent.getCategoryId() || TextUtils.isEmpty(childName) || name == null) {
                continue;
            }
            if (childName.equals(name)) {
                return child;
            }
            if (!exact && near == null && (childName.contains(name) || name.contains(childName))) {
                near = child;
            }
        }
        return near;
    }
}

/*
 * Exposes the current user's bills and category names to other components through a content
 * provider that only answers reads. A URI matcher routes each query to one of three paths: the
 * user cursor from the user database helper, a bill search built as one raw SQL string and run
 * through LitePal, or an in-memory cursor of category names. The bill and category paths both read
 * the current user's id from the application first and return null when it is zero. Bill filters
 * come from URI query parameters: numeric ones are appended only after parsing as a long, and text
 * is embedded after doubling its single quotes.
 */
package com.welrovel.bill.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.UserDbAction;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.LitePal;

public class MyContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.welrovel.bill.user";
    public static final Uri QUERY_URI = Uri.parse("content://" + AUTHORITY + "/query");
    public static final Uri BILL_URI = Uri.parse("content://" + AUTHORITY + "/bill");
    public static final Uri CATEGORIES_URI = Uri.parse("content://" + AUTHORITY + "/categories");
    private static final int MATCH_QUERY = 1;
    private static final int MATCH_BILL = 2;
    private static final int MATCH_CATEGORIES = 3;
    /**
     * Maps the three paths under the authority to their match codes. Any other path yields
     * NO_MATCH, which query turns into a null cursor.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, "query", MATCH_QUERY);
        URI_MATCHER.addURI(AUTHORITY, "bill", MATCH_BILL);
        URI_MATCHER.addURI(AUTHORITY, "categories", MATCH_CATEGORIES);
    }

    /**
     * Does no setup, since every query reads the current user and database state at call time.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Reports zero rows for every URI. Update below does the same and insert returns no URI, so no
     * data changes through this provider.
     */
    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        switch (URI_MATCHER.match(uri)) {
            case MATCH_QUERY:
                return UserDbAction.getInstance().getUserCursor();
            case MATCH_BILL:
                return queryBills(uri);
            case MATCH_CATEGORIES:
                return queryCategories();
        }
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    /**
     * Builds one select over bill with left joins to the parent and child category tables, so a
     * bill whose category is missing or not visible still appears, with a null name. Category rows
     * owned by the user or by userId 0 are both visible. A bill is included when the user owns it
     * or when its fromUserId is the user.
     */
    private Cursor queryBills(@NonNull Uri uri) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        if (userId == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("select b.billId as billId, b.parentCategoryId as parentCategoryId, ");
        sb.append("b.childCategoryId as childCategoryId, ");
        sb.append("pc.categoryName as parentCategoryName, ");
        sb.append("cc.categoryName as childCategoryName, ");
        sb.append("b.remark as remark, b.cost as cost, b.time as time, ");
        sb.append("b.bookId as bookId, b.assetId as assetId, b.billType as billType, ");
        sb.append("b.currencyInfo as currencyInfo, ");
        // Collapses each bill's tags into one comma-separated string by linking bill_tags.bill_id
        // to the bill's id and bill_tags.tags to tag.tagId. A bill without tags gets null.
        sb.append("(select group_concat(t.tagName, ',') from bill_tags bt ");
        sb.append("join tag t on bt.tags = t.tagId where bt.bill_id = b.id) as tagNames ");
        sb.append("from bill b ");
        sb.append("left join parentcategory pc on b.parentCategoryId = pc.categoryId ");
        sb.append("and (pc.userId = ").append(userId).append(" or pc.userId = 0) ");
        sb.append("left join childcategory cc on b.childCategoryId = cc.categoryId ");
        sb.append("and (cc.userId = ").append(userId).append(" or cc.userId = 0) ");
        sb.append("where (b.userId = ").append(userId).append(" or b.fromUserId = ").append(userId).append(")");

        // bookId, startTime and endTime are appended unquoted, so each must parse as a long. A
        // value such as "12a" is dropped rather than failing the query. Both time bounds are
        // inclusive.
        String bookId = uri.getQueryParameter("bookId");
        if (!TextUtils.isEmpty(bookId) && isLong(bookId)) {
            sb.append(" and b.bookId = ").append(bookId);
        }

        String startTime = uri.getQueryParameter("startTime");
        if (!TextUtils.isEmpty(startTime) && isLong(startTime)) {
            sb.append(" and b.time >= ").append(startTime);
        }

        String endTime = uri.getQueryParameter("endTime");
        if (!TextUtils.isEmpty(endTime) && isLong(endTime)) {
            sb.append(" and b.time <= ").append(endTime);
        }

        // The search clauses are joined by or, so they are wrapped in parentheses to stay inside
        // the and chain.
        String key = uri.getQueryParameter("key");
        if (!TextUtils.isEmpty(key)) {
            sb.append(" and (").append(buildSearchSelection(userId, key)).append(")");
        }

        // Accepts comma-separated category names, trims each and skips blanks, then ORs one clause
        // per name that matches either the parent or the child category name exactly. For "Food,
        // ,Taxi" two clauses are built. If every name is blank, hasCategory stays false and no
        // filter is added.
        String categories = uri.getQueryParameter("categories");
        if (!TextUtils.isEmpty(categories)) {
            String[] names = categories.split(",");
            StringBuilder categorySelection = new StringBuilder();
            boolean hasCategory = false;
            for (String name : names) {
                String trimmed = name.trim();
                if (trimmed.isEmpty()) {
                    continue;
                }
                String safeName = escapeQuotes(trimmed);
                if (!hasCategory) {
                    categorySelection.append(" and (");
                    hasCategory = true;
                } else {
                    categorySelection.append(" or ");
                }
                categorySelection.append("(b.parentCategoryId in (select categoryId from parentcategory ");
                categorySelection.append("where (userId = ").append(userId).append(" or userId = 0) ");
                categorySelection.append("and categoryName = '").append(safeName).append("')");
                categorySelection.append(" or b.childCategoryId in (select categoryId from childcategory ");
                categorySelection.append("where (userId = ").append(userId).append(" or userId = 0) ");
                categorySelection.append("and categoryName = '").append(safeName).append("'))");
            }
            if (hasCategory) {
                categorySelection.append(")");
                sb.append(categorySelection);
            }
        }

        String hasRemark = uri.getQueryParameter("hasRemark");
        // Only the literal "true", in any case, turns this on. A bill then passes only when its
        // remark is neither null nor empty.
        if ("true".equalsIgnoreCase(hasRemark)) {
            sb.append(" and b.remark is not null and b.remark != ''");
        }

        // Ordering by id after time gives bills with equal times a fixed order.
        sb.append(" order by b.time desc, b.id desc");

        // Defaults to 200 rows. A positive numeric limit is capped at 1000, and zero or negative
        // values keep the default, so limit=5000 gives 1000 and limit=0 gives 200.
        long limit = 200L;
        String limitParam = uri.getQueryParameter("limit");
        if (!TextUtils.isEmpty(limitParam) && isLong(limitParam)) {
            long value = Long.parseLong(limitParam);
            if (value > 0) {
                limit = Math.min(value, 1000L);
            }
        }
        sb.append(" limit ").append(limit);

        return LitePal.findBySQL(sb.toString());
    }

    /**
     * Each row must hold two values, in the column order name then type.
     */
    private MatrixCursor buildCategoryCursor(List<Object[]> rows) {
        String[] columns = new String[]{"categoryName", "categoryType"};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    private Cursor queryCategories() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        if (userId == 0) {
            return null;
        }
        List<ParentCategory> parentCategories = ParentCategoryActions.getAllCategoriesSorted();
        List<ChildCategory> childCategories = new ArrayList<>();
        childCategories.addAll(ChildCategoryHelper.listNamesByParentFlag(false));
        childCategories.addAll(ChildCategoryHelper.listNamesByParentFlag(true));

        // Distinct category names, parents first, then children
        List<Object[]> rows = new ArrayList<>();
        // The parent and child kinds each have their own set, so one name can give one parent row
        // and one child row. Empty or null names are skipped.
        Set<String> seenParentNames = new HashSet<>();
        for (ParentCategory category : parentCategories) {
            String name = category.getCategoryName();
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            if (seenParentNames.add(name)) {
                rows.add(new Object[]{name, "parent"});
            }
        }
        Set<String> seenChildNames = new HashSet<>();
        for (ChildCategory category : childCategories) {
            String name = category.getCategoryName();
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            if (seenChildNames.add(name)) {
                rows.add(new Object[]{name, "child"});
            }
        }
        return buildCategoryCursor(rows);
    }

    /**
     * Returns a chain of or clauses that match the key as a substring of the remark, either
     * address column, visible category names and visible tag names. Keys shaped like a date also
     * match the formatted date, and numeric keys also match the amount. The key is quote-doubled
     * once and reused in every like pattern.
     */
    private String buildSearchSelection(int userId, String rawKey) {
        String safeKey = escapeQuotes(rawKey);
        StringBuilder selection = new StringBuilder();
        selection.append("b.remark like '%").append(safeKey).append("%'");
        selection.append(" or (b.totalAddress like '%").append(safeKey).append("%'");
        selection.append(" or b.poiAddress like '%").append(safeKey).append("%')");

        // Only keys containing all three of the year, month and day markers get the date
        // comparison.
        if (safeKey.contains("年") && safeKey.contains("月") && safeKey.contains("日")) {
            // Zero-pad single-digit month and day so the key matches the strftime format
            StringBuilder formattedDate = new StringBuilder(safeKey);
            if (safeKey.contains("年") && safeKey.contains("月")) {
                // When the month marker sits two characters after the year marker, exactly one
                // digit lies between them. A 0 is then inserted after the year marker, turning
                // "年5月" into "年05月".
                int year = formattedDate.indexOf("年");
                int month = formattedDate.indexOf("月");
                if (month - year == 2) {
                    formattedDate.insert(year + 1, "0");
                }
            }
            if (safeKey.contains("月") && safeKey.contains("日")) {
                // The indexes are looked up again because the earlier insertion shifts the month
                // and day markers by one position.
                int month = formattedDate.indexOf("月");
                int day = formattedDate.indexOf("日");
                if (day - month == 2) {
                    formattedDate.insert(month + 1, "0");
                }
            }
            // substr keeps the first ten characters of the stored time, which turns a
            // thirteen-digit millisecond value into seconds for 'unixepoch'. The date is rendered
            // in local time, and the same match is tried on recordtime below.
            selection.append(" or strftime('%Y年%m月%d日', datetime(substr(b.time, 1, 10), 'unixepoch', 'localtime')) like '%")
                    .append(formattedDate)
                    .append("%'");
            selection.append(" or strftime('%Y年%m月%d日', datetime(substr(b.recordtime, 1, 10), 'unixepoch', 'localtime')) like '%")
                    .append(formattedDate)
                    .append("%'");
        }

        selection.append(" or (b.parentCategoryId in (select categoryId from parentcategory where (userId = ")
                .append(userId).append(" or userId = 0) and categoryName like '%").append(safeKey).append("%')");
        selection.append(" or b.childCategoryId in (select categoryId from childcategory where (userId = ")
                .append(userId).append(" or userId = 0) and categoryName like '%").append(safeKey).append("%'))");

        // Matches bills linked through bill_tags to any visible tag whose name contains the key.
        selection.append(" or b.id in (select bill_id from bill_tags where tags in (select tagId from tag where (userId = ")
                .append(userId).append(" or userId = 0) and tagName like '%").append(safeKey).append("%'))");

        // isDouble accepts strings such as "NaN" and "Infinity", so those are excluded before a
        // number is appended to the SQL. Cost and discount are compared by absolute value within
        // 0.005, so the key "-12.5" matches a cost of 12.5 or -12.5.
        if (isDouble(safeKey) && !Double.isNaN(Double.parseDouble(safeKey)) && !Double.isInfinite(Double.parseDouble(safeKey))) {
            double value = Math.abs(Double.parseDouble(safeKey));
            selection.append(" or (abs(abs(b.cost) - ").append(value).append(") < 0.005");
            selection.append(" or abs(abs(b.discountNumber) - ").append(value).append(") < 0.005)");
        }
        return selection.toString();
    }

    /**
     * Doubles each single quote, which is how SQL escapes a quote inside a quoted literal, so
     * "it's" becomes "it''s". A null input becomes an empty string.
     */
    private String escapeQuotes(String raw) {
        if (raw == null) {
            return "";
        }
        return raw.replace("'", "''");
    }

    private boolean isDouble(String num) {
        try {
            Double.parseDouble(num);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Returns false for anything Long.parseLong rejects, including decimals, blank strings and
     * values beyond the long range.
     */
    private boolean isLong(String num) {
        try {
            Long.parseLong(num);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

}

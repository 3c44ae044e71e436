/*
 * Static data-access helpers for account books stored through LitePal, mostly scoped to the
 * current user from MyApplication. Writes follow one pattern: stamp updateTime, save the local
 * row, then send it to the server asynchronously through HttpManager. A failed request or a
 * non-success reply saves a CurdHistory row, and mergeAccountBooks skips server copies of any book
 * that still has such a row. The bookNames map is a shared name cache keyed by user id followed by
 * book id; add, update and delete keep it in step, and refreshBookNameCache rebuilds it. Books of
 * type 1 are treated as the user's default book, and shared books are other users' rows whose
 * shareUsers list holds the current user's id.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.entity.AccountBookManager;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import com.welrovel.bill.event.DataChangedEvent;
import retrofit2.Response;

public class AccountBookRepository {

    /**
     * Cache from the concatenated key userId + accountBookId to book name, e.g. user 12 and book
     * 345 give key "12345". It is public and static, and refreshBookNameCache swaps in a new map
     * rather than clearing this one.
     */
    public static HashMap<String, String> bookNames = new HashMap<>();

    /**
     * 根据账本id查找账本
     *
     * @param accountBookId 账本id
     * @return 账本
     */
    public static AccountBook getAccountBookById(long accountBookId) {
        // Id 1 is routed to the current user's type-1 book instead of a plain id lookup. Any other
        // id is matched against all users' rows and the first hit is returned, or null.
        if (accountBookId == 1) {
            return getDefaultAccountBook();
        }
        return LitePal.where("accountBookId = ?", "" + accountBookId)
                .findFirst(AccountBook.class);
    }

    /**
     * 查询当前用户账本数量
     *
     * @return 账本数量
     */
    public static int countAccountBooks() {
        // Counts every row owned by the current user, hidden and default ones included; other
        // users' shared books are not counted.
        return LitePal.where("userId = ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId())
                .count(AccountBook.class);
    }

    /**
     * 查询当前用户的默认账本
     *
     * @return 账本
     */
    public static AccountBook findOwnedDefaultAccountBook() {
        // Type is compared as the string "1", the value other methods use for the default book;
        // returns null if the current user has none.
        return LitePal.where("userId = ? and type = ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(), "1")
                .findFirst(AccountBook.class);
    }

    /**
     * 获取当前用户隐藏的账本列表，包括隐藏的共享账本
     *
     * @return 账本列表
     */
    public static List<AccountBook> getVisibleAccountBooks() {
        // The query keeps only rows with hide = 1, so this returns hidden books: the current
        // user's own first, then the hidden ones shared with them.
        List<AccountBook> list = LitePal.where("userId = ? and hide = 1",
                        "" + MyApplication.getInstance().getCurrentUser().getId())
                .order("positionWeight desc")
                .find(AccountBook.class);

        List<AccountBook> hiddenSharedAccountBooks = getHiddenSharedAccountBooks();
        if (hiddenSharedAccountBooks != null) {
            list.addAll(hiddenSharedAccountBooks);
        }
        if (list != null) {
            // Final order comes from AccountBook's own compareTo, applied after the shared books
            // are appended, so the positionWeight order from the query is only a starting point.
            Collections.sort(list);
        }
        return list;
    }

    /**
     * 获取账本的基本信息，列表展示使用
     *
     * @return 账本基本信息列表
     */
    public static List<AccountBook> getAccountBookSummaries() {
        // No where clause, so every user's rows are read, shared ones included. Only three columns
        // are filled and the other fields keep their defaults, which is enough for the name cache.
        List<AccountBook> list = LitePal.select("userId", "accountBookId", "bookName")
                .find(AccountBook.class);
        // An empty list instead of null lets refreshBookNameCache iterate without a check.
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * 查询用户账本最新更新时间
     *
     * @param userId 用户id
     * @return 最新更新时间
     */
    public static long getLatestUpdateTime(int userId) {
        // SQL max over the given user's updateTime values, so no rows are loaded.
        return LitePal.where("userId = ?", "" + userId)
                .max(AccountBook.class, "updateTime", long.class);
    }

    /**
     * 获取账本的最大位置顺序
     *
     * @return 位置顺序
     */
    public static int getMaxPositionWeight() {
        // Maximum over every user's rows, not just the current user's. addAccountBook and
        // addAccountBookAtEnd add 1 to it, so a new book sorts first under positionWeight desc.
        return LitePal.max(AccountBook.class, "positionWeight", int.class);
    }

    /**
     * 获取其他用户共享给当前用户的账本列表
     *
     * @return 共享的账本列表（过滤掉隐藏账本）
     */
    public static List<AccountBook> getSharedAccountBooks() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // The true argument requests LitePal eager loading; the rows are then narrowed in Java to
        // those whose shareUsers list holds the current user id.
        List<AccountBook> books = LitePal.where(
                "type != 1 and userId != ? and (hide is null or hide = 0)",
                        "" + userId)
                .find(AccountBook.class, true);
        List<AccountBook> list = new ArrayList<>();
        if (books != null) {
            for (int i = 0; i < books.size(); i++) {
                AccountBook book = books.get(i);
                // Rows of type 1 and rows with no shareUsers list are skipped. A book is kept only
                // when the user's id is in shareUsers, e.g. shareUsers [5, 12] admits user 12 but
                // not user 7.
                if (book.getType() == 1) {
                    continue;
                }
                if (book.getShareUsers() == null) {
                    continue;
                }
                // 判断当前用户是否为账本的共享用户
                if (book.getShareUsers().contains(userId)) {
                    list.add(book);
                }
            }
        }
        return list;
    }

    /**
     * 获取其他用户共享给当前用户的隐藏账本
     *
     * @return 隐藏的共享账本列表
     */
    public static List<AccountBook> getHiddenSharedAccountBooks() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // Same filtering as getSharedAccountBooks, except the query keeps only other users' rows
        // with hide = 1, giving the hidden shared books that getVisibleAccountBooks appends.
        List<AccountBook> books = LitePal.where(
                "userId != ? and hide = 1",
                        "" + userId)
                .find(AccountBook.class, true);
        List<AccountBook> list = new ArrayList<>();
        if (books != null) {
            for (int i = 0; i < books.size(); i++) {
                AccountBook book = books.get(i);
                if (book.getType() == 1) {
                    continue;
                }
                if (book.getShareUsers() == null) {
                    continue;
                }
                // 判断当前用户是否为账本的共享用户
                if (book.getShareUsers().contains(userId)) {
                    list.add(book);
                }
            }
        }
        return list;
    }

    /**
     * 获取当前用户的默认账本
     *
     * @return 默认账本
     */
    public static AccountBook getDefaultAccountBook() {
        // Same query as findOwnedDefaultAccountBook; getAccountBookById and mergeAccountBooks call
        // this one.
        return LitePal.where("userId = ? and type = ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(), "1")
                .findFirst(AccountBook.class);
    }

    /**
     * 重新缓存账本名称，账本列表数据变化后需要调用
     */
    public static void refreshBookNameCache() {
        // A new map replaces the old one, so a caller still holding the previous map from
        // getBookNameCache keeps the stale entries.
        bookNames = new HashMap<>();
        List<AccountBook> list = getAccountBookSummaries();
        for (AccountBook book : list) {
            bookNames.put(book.getUserId() + "" + book.getAccountBookId(), book.getBookName());
        }
    }

    /**
     * 更新当前账本的预算id，更换预算时使用
     *
     * @param budgetId 账本预算id
     */
    public static void updateCurrentBookBudget(long budgetId) {
        // Changes the application's current book object in place. The new updateTime makes the row
        // visible to getAccountBooksUpdatedAfter, and a failed sync leaves an add-or-update
        // CurdHistory row.
        AccountBook accountBook = MyApplication.getInstance().getAccountBook();
        accountBook.setCurrentBudgetId(budgetId);
        accountBook.setUpdateTime(System.currentTimeMillis());
        accountBook.save();
        syncAccountBookToServer(accountBook);
    }

    /**
     * 更新账本
     *
     * @param accountBook 账本
     */
    public static void updateAccountBook(AccountBook accountBook) {
        // The timestamp is set before save, so the local row and the uploaded copy carry the same
        // updateTime, the value mergeAccountBooks compares.
        accountBook.setUpdateTime(System.currentTimeMillis());
        accountBook.save();
        syncAccountBookToServer(accountBook);
        // The cache entry is updated right after the request is started, whatever its result, so a
        // renamed book shows its new name at once.
        bookNames.put(accountBook.getUserId() + "" + accountBook.getAccountBookId(), accountBook.getBookName());
    }

    /**
     * 批量更新账本的位置顺序
     *
     * @param list 账本列表
     */
    public static void updateAccountBookPositions(List<AccountBookManager> list) {
        // Weight is size minus index: with three items the first gets 3 and the last gets 1,
        // matching the positionWeight desc sort. Rows are only saved locally here, and no request
        // is sent.
        for (int i = 0; i < list.size(); i++) {
            AccountBook book = list.get(i).getAccountBook();
            // 更新账本的位置顺序，越大越靠前
            book.setPositionWeight(list.size() - i);
            book.setUpdateTime(System.currentTimeMillis());
            book.save();
        }
    }

    /**
     * 全量上传账本
     *
     * @return 账本数量
     */
    public static int uploadAllAccountBooks() {
        // One asynchronous request is started per book. The returned count is the number of books
        // sent, not the number the server accepted.
        List<AccountBook> list = LitePal.where("userId = ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId())
                .find(AccountBook.class);
        for (AccountBook book : list) {
            uploadAccountBook(book);
        }
        return list.size();
    }

    /**
     * 保存账本
     *
     * @param accountBook 账本
     * @return 账本id
     */
    public static long addAccountBook(AccountBook accountBook) {
        // The owner is always forced to the current user. An id of 0 is taken as unassigned, so a
        // random unused one is generated.
        accountBook.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        if (accountBook.getAccountBookId() == 0) {
            accountBook.setAccountBookId(generateAccountBookId());
        }
        // Max plus one puts the new book ahead of all others, e.g. existing weights 3, 2 and 1
        // give the new book 4.
        accountBook.setPositionWeight(getMaxPositionWeight() + 1);
        // Saved locally before the sync starts, so the book exists even if the request fails; that
        // failure then leaves a CurdHistory row.
        accountBook.save();
        bookNames.put(accountBook.getUserId() + "" + accountBook.getAccountBookId(), accountBook.getBookName());
        syncAccountBookToServer(accountBook);
        return accountBook.getAccountBookId();
    }

    /**
     * 记录删除账本未同步到云端的历史
     *
     * @param accountBook 账本
     */
    private static void recordAddHistory(AccountBook accountBook) {
        // Records a DELETE action for the book; deleteAccountBookOnServer calls it when the server
        // delete fails. The long id is narrowed to int, which keeps ids from generateAccountBookId
        // intact because they stay below Integer.MAX_VALUE.
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_ACCOUNT_BOOK);
        curdHistory.setTypeId((int) accountBook.getAccountBookId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_DELETE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * 同步云端的账本数据，合并本地数据
     *
     * @param accountBooks 账本列表
     */
    public static void mergeAccountBooks(List<AccountBook> accountBooks) {
        // A pending history row for the same type, id and user means a local change has not
        // reached the server yet, so the server copy is ignored and the local version kept.
        for (AccountBook accountBook : accountBooks) {
            // 存在未同步的历史记录则不进行合并
            CurdHistory history = CurdHistoryRepository
                    .findHistoryMatch(new CurdHistory(
                            CurdHistory.TYPE_ACCOUNT_BOOK,
                            (int) accountBook.getAccountBookId(),
                            accountBook.getUserId()));
            if (history != null) {
                continue;
            }
            // 非默认账本：本地没有则保存，本地较旧则覆盖
            if (accountBook.getType() != 1) {
                // Non-default books are looked up among own and shared books. A missing row is
                // saved as new; an existing row is overwritten only when the server copy is
                // strictly newer, e.g. local 1000 vs server 2000 overwrites, but equal times keep
                // the local row.
                AccountBook book = findAccessibleAccountBook(accountBook.getAccountBookId());
                if (book == null) {
                    accountBook.save();
                } else {
                    if (book.getUpdateTime() < accountBook.getUpdateTime()) {
                        // assignBaseObjId gives the incoming object the local row's primary key,
                        // so save updates that row instead of inserting a duplicate.
                        accountBook.assignBaseObjId(book.getId());
                        accountBook.save();
                    }
                }
                continue;
            }
            // 默认账本：本地没有则保存，本地较旧则覆盖
            if (accountBook.getType() == 1) {
                // The default book is matched to the current user's type-1 row rather than by id,
                // so a newer server default replaces the local default whatever its id.
                AccountBook book = getDefaultAccountBook();
                if (book == null) {
                    accountBook.save();
                } else {
                    if (book.getUpdateTime() < accountBook.getUpdateTime()) {
                        accountBook.assignBaseObjId(book.getId());
                        accountBook.save();
                    }
                }
            }
        }
        // Cache rebuild and DataChangedEvent happen once after the whole batch, even when nothing
        // was saved.
        refreshBookNameCache();
        EventBus.getDefault().post(new DataChangedEvent());
    }

    /**
     * 上传账本
     *
     * @param accountBook 账本
     */
    public static void uploadAccountBook(AccountBook accountBook) {

        // Unlike syncAccountBookToServer, a success here also deletes the book's pending history
        // rows, so uploadAllAccountBooks clears earlier failures.
        HttpManager.getInstance().addOrUpdateAccountBook(accountBook, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordUpdateHistory(accountBook);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                // A missing body counts as failure, just like a non-success code; both record an
                // add-or-update history row.
                if (response.body() != null && response.body().getCode() == HttpManager.RESULT_CODE_SUCCESS) {
                    // 保存成功，删除云端与本地不同步的记录
                    CurdHistoryRepository
                            .deleteHistoryByTypeId(CurdHistory.TYPE_ACCOUNT_BOOK, accountBook.getAccountBookId());
                    return;
                }
                recordUpdateHistory(accountBook);
            }
        });
    }

    /**
     * 与服务器同步账本
     *
     * @param accountBook 账本
     */
    public static void syncAccountBookToServer(AccountBook accountBook) {
        // Same request as uploadAccountBook, but success leaves existing history rows in place;
        // only failures add one.
        HttpManager.getInstance().addOrUpdateAccountBook(accountBook, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordUpdateHistory(accountBook);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    // 同步失败，记录更新历史
                    recordUpdateHistory(accountBook);
                }
            }
        });
    }

    /**
     * 添加账本，放在末尾
     *
     * @param accountBook 账本
     */
    public static void addAccountBookAtEnd(AccountBook accountBook) {
        // Unlike addAccountBook, the owner and id are kept as given and nothing is sent to the
        // server. Only position, local save and cache are handled.
        accountBook.setPositionWeight(getMaxPositionWeight() + 1);
        accountBook.save();
        bookNames.put(accountBook.getUserId() + "" + accountBook.getAccountBookId(), accountBook.getBookName());
    }

    /**
     * 记录更新账本记录
     *
     * @param accountBook 账本
     */
    private static void recordUpdateHistory(AccountBook accountBook) {
        // Marks the book as needing an add-or-update on the server; the id is narrowed to int as
        // in recordAddHistory.
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_ACCOUNT_BOOK);
        curdHistory.setTypeId((int) accountBook.getAccountBookId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * 根据id删除账本
     *
     * @param accountBookId 账本id
     */
    public static void deleteAccountBookById(int accountBookId) {
        // The first array element is the where clause and the rest are its arguments, as
        // LitePal.deleteAll expects. Only the current user's row is removed, no server request is
        // made, and pending history for the id is dropped.
        String[] args = new String[]{" userId = ? and accountBookId = ?",
                "" + MyApplication.getInstance().getCurrentUser().getId(), "" + accountBookId};
        LitePal.deleteAll(AccountBook.class, args);
        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_ACCOUNT_BOOK, accountBookId);
    }

    /**
     * 删除账本
     *
     * @param accountBook 账本
     */
    public static void deleteAccountBook2(AccountBook accountBook) {
        // 删除本地账本
        accountBook.delete();
        // 从资产中移除账本
        AssetRepository.removeBookFromAssets(accountBook.getAccountBookId());
        // 删除关联的账目账本
        ModuleBillRepository.removeBookFromBills(accountBook.getAccountBookId());
        // 删除服务端的账本
        deleteAccountBookOnServer(accountBook);
        // The cache entry goes last, after the local row, the asset links and the bill links are
        // cleared and the server delete has been started.
        bookNames.remove(accountBook.getUserId() + "" + accountBook.getAccountBookId());
    }

    /**
     * 移除共享用户
     * @param accountBook 账本
     * @param uid 用户id
     */
    public static void removeShareUser(AccountBook accountBook, int uid) {
        // The cast to Integer makes List.remove drop the element equal to uid, not the element at
        // index uid. Without a shareUsers list nothing is saved, and nothing is sent to the server
        // either way.
        if (accountBook.getShareUsers() != null) {
            accountBook.getShareUsers().remove((Integer) uid);
            accountBook.save();
        }
    }

    /**
     * 删除服务端的账本
     *
     * @param accountBook 账本
     */
    private static void deleteAccountBookOnServer(AccountBook accountBook) {
        // Only failures act: a failed or non-success delete leaves a DELETE history row for the
        // book.
        HttpManager.getInstance().deleteAccountBook(accountBook, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordAddHistory(accountBook);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() != null && response.body().getCode() == HttpManager.RESULT_CODE_SUCCESS) {
                    return;
                }
                recordAddHistory(accountBook);
            }
        });
    }

    /**
     * 根据账本id，获取当前用户的数量，判断账本id是否已存在
     *
     * @param accountBookId 账本id
     * @return 同id的账本数量
     */
    public static int countAccountBookById(long accountBookId) {
        // A result above 0 means the current user already has a book with this id.
        return LitePal.where("userId = ? and accountBookId = ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(), "" + accountBookId)
                .count(AccountBook.class);
    }

    /**
     * 随机生成账本id
     *
     * @return 生成的不重复账本id
     */
    public static int generateAccountBookId() {
        // nextInt(Integer.MAX_VALUE) yields 0 to Integer.MAX_VALUE - 1, so the id fits the int
        // casts in the history records. The loop redraws until no row of the current user has that
        // id.
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        Random random = new Random();
        int accountBookId = random.nextInt(Integer.MAX_VALUE);
        String[] args = new String[]{"userId = ? and accountBookId = ?",
                userId + "", accountBookId + ""};
        while (LitePal.isExist(AccountBook.class, args)) {
            accountBookId = random.nextInt(Integer.MAX_VALUE);
            // The argument array is reused, so only the id slot changes for the next existence
            // check.
            args[2] = accountBookId + "";
        }
        return accountBookId;
    }

    /**
     * 根据id查找账本
     *
     * @param userId 用户id
     * @param accountBookId 账本id
     * @return 账本
     */
    public static AccountBook findAccountBookByUser(int userId, long accountBookId) {
        // Not limited to the current user; any user's book can be fetched by the pair.
        return LitePal.where("userId = ? and accountBookId = ?",
                        "" + userId, "" + accountBookId)
                .findFirst(AccountBook.class);
    }

    /**
     * 根据id查找当前用户的账本，或者为共享的账本
     *
     * @param accountBookId 账本id
     * @return 账本
     */
    public static AccountBook findAccessibleAccountBook(long accountBookId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // Own book first. Id 1 stops here, so the default book is never resolved through another
        // user's share list.
        AccountBook accountBook = LitePal
                .where("userId = ? and accountBookId = ?",
                        "" + userId,
                        "" + accountBookId)
                .findFirst(AccountBook.class);
        if (accountBook != null || accountBookId == 1) {
            return accountBook;
        }
        // The fallback takes the first row with this id from any user and returns it only if its
        // shareUsers holds the current user. If several users have that id, only the first row is
        // checked.
        AccountBook book = LitePal
                .where("accountBookId = ?",
                        "" + accountBookId)
                .findFirst(AccountBook.class);
        if (book != null && book.getShareUsers() != null) {
            if (book.getShareUsers().contains(userId)) {
                return book;
            }
        }
        return null;
    }

    /**
     * 获取指定账目的账本
     *
     * @param bill 账目
     * @return 账本
     */
    public static AccountBook getAccountBookOfBill(Bill bill) {
        // Uses the bill's userId and bookId rather than the current user, so the book is looked up
        // under whoever owns the bill.
        return LitePal.where("userId = ? and accountBookId = ?",
                        "" + bill.getUserId(),
                        "" + bill.getBookId())
                .findFirst(AccountBook.class);
    }

    /**
     * 根据账本名称查询账本
     *
     * @param bookName 账本名称
     * @return 账本
     */
    public static AccountBook findAccountBookByName(String bookName) {
        // Exact name match within the current user's books; with duplicate names the first row
        // found is returned.
        return LitePal.where("userId = ? and bookName = ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        bookName)
                .findFirst(AccountBook.class);
    }

    /**
     * 根据主键id查询
     *
     * @param id id
     * @return 账本
     */
    public static AccountBook findAccountBookByRowId(long id) {
        // Looks up by LitePal's primary key, not by accountBookId.
        return LitePal.find(AccountBook.class, id);
    }

    /**
     * 获取账本名称的缓存
     *
     * @return 账本名称的缓存
     */
    public static HashMap<String, String> getBookNameCache() {
        // Lazy rebuild: an empty map is treated like a missing one, so when no book rows exist at
        // all, every call rebuilds.
        if (bookNames == null || bookNames.size() == 0) {
            refreshBookNameCache();
        }
        return bookNames;
    }

    /**
     * 获取可访问的账本，当前用户的或者共享的，不区分是否隐藏
     *
     * @param accountBookId 账本id
     * @return 账本
     */
    public static AccountBook getAccessibleOrSharedAccountBook(long accountBookId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        AccountBook accountBook = findAccessibleAccountBook(accountBookId);
        if (accountBook != null) {
            return accountBook;
        }
        // Repeats the share check on a row fetched with the true eager-loading argument, excluding
        // type-1 and own rows; hide is not checked here.
        AccountBook book = LitePal
                .where("type != 1 and userId != ? and accountBookId = ?", "" + userId, "" + accountBookId)
                .findFirst(AccountBook.class, true);
        if (book == null) {
            return null;
        }

        if (book.getType() == 1) {
            return null;
        }
        if (book.getShareUsers() == null) {
            return null;
        }

        if (book.getShareUsers().contains(userId)) {
            return book;
        }
        return null;
    }

    /**
     * 查询更新时间晚于指定时间的账本
     *
     * @param time 时间
     * @return 账本列表
     */
    public static List<AccountBook> getAccountBooksUpdatedAfter(long time) {
        // Strictly later than time, so a row stamped exactly at time is left out.
        return LitePal
                .where("userId = ? and updateTime > ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + time)
                .find(AccountBook.class);
    }

    /**
     * 查询账本
     *
     * @param uid 用户id
     * @param accountBookId 账本id
     * @return 账本
     */
    public static List<AccountBook> findAccountBooksByUserAndId(int uid, long accountBookId) {
        // Returns every matching row rather than the first, so duplicates of a user and id pair
        // all appear.
        return LitePal
                .where("userId = ? and accountBookId = ?", "" + uid, "" + accountBookId)
                .find(AccountBook.class);
    }

    /**
     * 根据id查询账本
     *
     * @param accountBookId 账本id
     * @return 账本
     */
    public static List<AccountBook> findAccountBooksById(long accountBookId) {
        // Same as findAccountBooksByUserAndId with the current user's id.
        return LitePal
                .where("userId = ? and accountBookId = ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + accountBookId)
                .find(AccountBook.class);
    }

    /**
     * 获取账本列表，过滤掉隐藏的账本
     *
     * @param shared 是否包含共享账本
     * @return 账本列表
     */
    public static List<AccountBook> getAccountBookList(boolean shared) {
        // Own books that are not hidden (hide null or 0), heaviest positionWeight first. Shared
        // non-hidden books are appended when shared is true, and the whole list is then sorted.
        List<AccountBook> accountBookList = LitePal.where(
                        "userId = ? and (hide is null or hide = 0)",
                        "" + MyApplication.getInstance().getCurrentUser().getId())
                .order("positionWeight desc")
                .find(AccountBook.class);
        if (shared) {
            accountBookList.addAll(getSharedAccountBooks());
        }
        if (accountBookList != null) {
            Collections.sort(accountBookList);
        }
        // The list is never returned empty: with no matches the application's current book is
        // added, e.g. when every own book is hidden and shared is false.
        if (accountBookList.isEmpty()) {
            accountBookList.add(MyApplication.getInstance().getAccountBook());
        }

        return accountBookList;
    }
}

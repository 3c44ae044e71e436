/*
 * CycleService keeps the current user's local Cycle rows, stored through LitePal, in step with a
 * server reached through HttpManager. Each local write stamps updateTime, saves the row and then
 * uploads it asynchronously. A transport failure, a missing body or a code other than
 * RESULT_CODE_SUCCESS saves a CurdHistory entry, keyed by the cycleId cast to int, that records
 * the pending add-or-update or delete. mergeServerCycles pulls server records in: it skips any
 * cycleId that has a pending entry, inserts cycles not held locally and overwrites local copies
 * whose updateTime is older. toEntity and toHttpCycle copy fields between the two types and carry
 * the list fields as Gson JSON strings.
 */
package com.welrovel.bill.database.action;

import android.text.TextUtils;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.database.entity.Cycle;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.HttpCycle;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.litepal.LitePal;

import retrofit2.Response;

/**
 * 周期账单服务类，处理周期账单的CRUD及远程同步
 */
public class CycleService {

    // ========== 增 ==========

    /**
     * 保存周期账单到本地并同步到服务器
     */
    public static void saveCycle(Cycle cycle) {
        // The user id and a fresh updateTime are set before saving, so the user-scoped queries
        // find the row and mergeServerCycles compares against this time; a cycleId of 0 counts as
        // unassigned.
        cycle.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        cycle.setUpdateTime(System.currentTimeMillis());
        if (cycle.getCycleId() == 0) {
            cycle.setCycleId(generateCycleId());
        }
        // The row is saved locally before the upload, so the local copy exists even when the
        // request fails; uploadCycle only queues an entry in that case.
        cycle.save();
        uploadCycle(cycle);
    }

    /**
     * 远程删除失败时记录删除操作到同步队列
     */
    private static void recordDelete(Cycle cycle) {
        // The cycleId is cast to int; ids from generateCycleId are below Integer.MAX_VALUE, so the
        // cast leaves them unchanged.
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_CYCLE);
        curdHistory.setTypeId((int) cycle.getCycleId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_DELETE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    // ========== 删 ==========

    /**
     * 根据cycleId删除本地周期账单，并清除其操作记录
     */
    public static void deleteCycleById(int cycleId) {
        // In the LitePal condition array the first element is the where clause and the remaining
        // elements bind the ? marks in order; the userId filter leaves another user's row with the
        // same cycleId untouched.
        String[] values = new String[]{
                " userId = ? and cycleId = ?",
                MyApplication.getInstance().getCurrentUser().getId() + "",
                cycleId + ""
        };
        LitePal.deleteAll(Cycle.class, values);
        // 删除操作记录
        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_CYCLE, cycleId);
    }

    /**
     * 删除周期账单（本地+远程）
     */
    public static void deleteCycle2(Cycle cycle) {
        // The local row goes first and the remote delete runs asynchronously; if it fails,
        // recordDelete keeps the removal on record.
        cycle.delete();
        deleteCycleRemote(cycle);
    }

    private static void deleteCycleRemote(Cycle cycle) {
        HttpManager.getInstance().deleteCycle(toHttpCycle(cycle), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordDelete(cycle);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                // A missing body and a non-success code are handled like a transport failure.
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordDelete(cycle);
                }
            }
        });
    }

    // ========== 查 ==========

    /**
     * 获取一个不重复的cycleId
     */
    public static long generateCycleId() {
        // The method draws random ids and retries until none of this user's rows has that cycleId.
        // For example, if 42 is drawn and the user already has cycleId 42, it draws again; the
        // loop ends on the first unused value.
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        Random random = new Random();
        // The bound of nextInt is exclusive, so ids fall in 0 to 2147483646 and always fit in an
        // int.
        int id = random.nextInt(Integer.MAX_VALUE);
        while (true) {
            String[] values = new String[]{
                    "userId = ? and cycleId = ?",
                    userId + "",
                    id + ""
            };
            if (!LitePal.isExist(Cycle.class, values)) {
                break;
            }
            id = random.nextInt(Integer.MAX_VALUE);
        }
        return id;
    }

    /**
     * 获取所有周期账单
     */
    public static List<Cycle> loadAllCycles() {
        // This query has no userId filter, so it returns the locally stored rows of every user.
        return LitePal.findAll(Cycle.class);
    }

    /**
     * 统计周期账单数量
     */
    public static int countCycles() {
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "").count(Cycle.class);
    }

    /**
     * 获取最近周期账单（按id倒序，vipType为0时只取1个，否则全部）
     */
    public static List<Cycle> loadRecentCycles() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // A vipType of 0 returns only the newest row, judged by the local auto id; any other value
        // returns all rows, newest first.
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            return LitePal.where("userId = ?", userId + "").order("id desc").limit(1).find(Cycle.class);
        } else {
            return LitePal.where("userId = ?", userId + "").order("id desc").find(Cycle.class);
        }
    }

    /**
     * 获取cycleType不为2的周期账单
     */
    public static List<Cycle> loadRegularCycles() {
        // Together with loadSpecialCycles this splits a user's rows by cycleType: the value 2 goes
        // there and every other value comes here.
        return LitePal.where("userId = ? and cycleType != 2",
                MyApplication.getInstance().getCurrentUser().getId() + "").order("id desc").find(Cycle.class);
    }

    /**
     * 统计cycleType不为2的周期账单数量
     */
    public static int countRegularCycles() {
        return LitePal.where("userId = ? and cycleType != 2",
                MyApplication.getInstance().getCurrentUser().getId() + "").count(Cycle.class);
    }

    /**
     * 获取cycleType为2的周期账单
     */
    public static List<Cycle> loadSpecialCycles() {
        return LitePal.where("userId = ? and cycleType = 2",
                MyApplication.getInstance().getCurrentUser().getId() + "").order("id desc").find(Cycle.class);
    }

    /**
     * 根据cycleId查询周期账单
     */
    public static Cycle findByCycleId(long cycleId) {
        // If several rows share a cycleId, ordering by id desc makes findFirst return the most
        // recently inserted one; the result is null when there is none.
        return LitePal.where("userId = ? and cycleId = ?",
                MyApplication.getInstance().getCurrentUser().getId() + "", cycleId + ""
        ).order("id desc").findFirst(Cycle.class);
    }

    /**
     * 根据更新时间查询周期账单
     */
    public static List<Cycle> loadCyclesUpdatedAfter(long updateTime) {
        // The comparison is strict, so a row whose updateTime equals the argument is left out.
        return LitePal.where("userId = ? and updateTime > ?",
                MyApplication.getInstance().getCurrentUser().getId() + "",
                updateTime + ""
        ).find(Cycle.class);
    }

    /**
     * 获取指定用户周期账单的最新更新时间
     */
    public static long getLatestUpdateTime(int userId) {
        // The userId comes from the caller, not from the current user as in the other queries.
        return LitePal.where("userId = ?", userId + "")
                .max(Cycle.class, "updateTime", long.class);
    }

    // ========== 改 ==========

    /**
     * 更新周期账单
     */
    public static void updateCycle(Cycle cycle) {
        // Refreshing updateTime before saving lets this local copy win in mergeServerCycles over
        // any server copy that carries an older time.
        cycle.setUpdateTime(System.currentTimeMillis());
        cycle.save();
        uploadCycle(cycle);
    }

    // ========== 同步 ==========

    /**
     * 批量上传所有周期账单到远程
     */
    public static int uploadAllCycles() {
        // The uploads are asynchronous, so the returned count is the number of requests started,
        // not the number that succeeded.
        List<Cycle> cycles = LitePal.where("userId = ?",
                MyApplication.getInstance().getCurrentUser().getId() + "").find(Cycle.class);
        for (Cycle cycle : cycles) {
            pushCycle(cycle);
        }
        return cycles.size();
    }

    /**
     * 上传单个周期账单到远程
     */
    public static void uploadCycle(final Cycle cycle) {
        // Unlike pushCycle, a successful response here does not clear existing history entries.
        HttpManager.getInstance().addOrUpdateCycle(toHttpCycle(cycle), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordUpdate(cycle);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordUpdate(cycle);
                }
            }
        });
    }

    /**
     * 上传周期账单，成功后删除操作记录
     */
    public static void pushCycle(final Cycle cycle) {
        // On success the cycle's history entries are removed, so mergeServerCycles no longer skips
        // this cycleId.
        HttpManager.getInstance().addOrUpdateCycle(toHttpCycle(cycle), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordUpdate(cycle);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordUpdate(cycle);
                } else {
                    // 删除对应操作记录
                    CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_CYCLE, cycle.getCycleId());
                }
            }
        });
    }

    /**
     * 记录更新操作到远程同步队列
     */
    private static void recordUpdate(Cycle cycle) {
        // This is the add-or-update counterpart of recordDelete, and it uses the same int-cast
        // key.
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_CYCLE);
        curdHistory.setTypeId((int) cycle.getCycleId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    // ========== 合并 ==========

    /**
     * 合并服务器返回的周期账单到本地数据库
     */
    public static void mergeServerCycles(List<HttpCycle> httpCycles) {
        // The steps for each item are: check for pending local history, convert, look up the local
        // row for the current user, then insert or overwrite. The lookup uses the current user's
        // id, not httpCycle's userId.
        for (HttpCycle httpCycle : httpCycles) {
            // 检查该 CycleId 是否有更新记录
            if (CurdHistoryRepository.findHistoryMatch(
                    new CurdHistory(CurdHistory.TYPE_CYCLE, (int) httpCycle.getCycleId(), httpCycle.getUserId())) != null) {
                // 本地有更改，不用同步
                continue;
            }
            // The pending-history check must come before this conversion so that unsynced local
            // edits are never overwritten by server data.
            Cycle cycle = toEntity(httpCycle);
            // 检查本地是否已存在该周期账单
            Cycle localCycle = findByCycleId(cycle.getCycleId());
            // If no local row exists, save inserts the converted cycle as a new row.
            if (localCycle == null) {
                // 本地没有，新增到本地
                cycle.save();
            } else {
                // 本地有，依据更新时间决定是否更新
                if (localCycle.getUpdateTime() < httpCycle.getUpdateTime()) {
                    // 同步服务器内容
                    cycle.assignBaseObjId(localCycle.getId());
                    // assignBaseObjId gives the new object the local row's id, so save updates
                    // that row instead of inserting a duplicate. For example, a local time of 1000
                    // and a server time of 1200 overwrite the row; if both are 1000, the local
                    // copy stays.
                    cycle.save();
                }
            }
        }
    }

    // ========== 类型转换 ==========

    /**
     * HttpCycle -> Cycle 实体转换
     */
    private static Cycle toEntity(HttpCycle httpCycle) {
        // Scalar fields are copied one by one, including userId and updateTime exactly as the
        // server sent them.
        Cycle cycle = new Cycle();
        cycle.setCycleId(httpCycle.getCycleId());
        cycle.setReimbursementId(httpCycle.getReimbursementId());
        cycle.setBookId(httpCycle.getBookId());
        cycle.setAssetId(httpCycle.getAssetId());
        cycle.setParentCategoryId(httpCycle.getParentCategoryId());
        cycle.setChildCategoryId(httpCycle.getChildCategoryId());
        cycle.setRemark(httpCycle.getRemark());
        cycle.setUpdateTime(httpCycle.getUpdateTime());
        cycle.setUserId(httpCycle.getUserId());
        cycle.setAddTimes(httpCycle.getAddTimes());
        cycle.setCost(httpCycle.getCost());
        cycle.setCycleEndDate(httpCycle.getCycleEndDate());
        cycle.setCycleTimes(httpCycle.getCycleTimes());
        cycle.setDateMode(httpCycle.getDateMode());
        cycle.setEndMode(httpCycle.getEndMode());
        cycle.setLastAddTime(httpCycle.getLastAddTime());
        cycle.setMonth(httpCycle.getMonth());
        cycle.setMonthDay(httpCycle.getMonthDay());
        cycle.setWeekday(httpCycle.getWeekday());
        cycle.setCycleType(httpCycle.getCycleType());
        cycle.setFromAssetId(httpCycle.getFromAssetId());
        cycle.setToAssetId(httpCycle.getToAssetId());
        cycle.setServiceCharge(httpCycle.getServiceCharge());
        cycle.setMsg(httpCycle.getMsg());
        cycle.setMonthLast(httpCycle.isMonthLast());
        cycle.setNum(httpCycle.getNum());
        cycle.setNotIntoBudget(httpCycle.isNotIntoBudget());
        cycle.setNotIntoTotal(httpCycle.isNotIntoTotal());
        cycle.setPause(httpCycle.isPause());
        cycle.setRepayment(httpCycle.isRepayment());
        cycle.setAddTime(httpCycle.getAddTime());
        // 处理数组类型的字段
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // With matches() the whole string must be a plain integer without a leading zero, such as
        // "5" or "-3", or the string "0"; such values and empty strings are not parsed, and the
        // field keeps its default. Only other strings, such as "[1,2]", are parsed as JSON arrays.
        if (!TextUtils.isEmpty(httpCycle.getTags()) && !httpCycle.getTags().matches("^(-?[1-9]\\d*)|0$")) {
            // Arrays.asList returns a fixed-size list backed by the parsed array.
            List<Long> list = Arrays.asList(gson.fromJson(httpCycle.getTags(), Long[].class));
            cycle.setTags(list);
        }
        if (!TextUtils.isEmpty(httpCycle.getFiles()) && !httpCycle.getFiles().matches("^(-?[1-9]\\d*)|0$")) {
            List<Long> list = Arrays.asList(gson.fromJson(httpCycle.getFiles(), Long[].class));
            cycle.setFiles(list);
        }
        if (!TextUtils.isEmpty(httpCycle.getMonthDays()) && !httpCycle.getMonthDays().matches("^(-?[1-9]\\d*)|0$")) {
            List<Integer> list = Arrays.asList(gson.fromJson(httpCycle.getMonthDays(), Integer[].class));
            cycle.setMonthDays(list);
        }
        if (!TextUtils.isEmpty(httpCycle.getWeekdays()) && !httpCycle.getWeekdays().matches("^(-?[1-9]\\d*)|0$")) {
            List<Integer> list = Arrays.asList(gson.fromJson(httpCycle.getWeekdays(), Integer[].class));
            cycle.setWeekdays(list);
        }
        if (!TextUtils.isEmpty(httpCycle.getBills()) && !httpCycle.getBills().matches("^(-?[1-9]\\d*)|0$")) {
            List<Integer> list = Arrays.asList(gson.fromJson(httpCycle.getBills(), Integer[].class));
            cycle.setBills(list);
        }
        return cycle;
    }

    /**
     * Cycle 实体 -> HttpCycle 转换
     */
    public static HttpCycle toHttpCycle(Cycle cycle) {
        // This mirrors toEntity: scalar fields are copied directly and lists are serialized to
        // JSON strings.
        HttpCycle httpCycle = new HttpCycle();
        httpCycle.setCycleId(cycle.getCycleId());
        httpCycle.setReimbursementId(cycle.getReimbursementId());
        httpCycle.setBookId(cycle.getBookId());
        httpCycle.setAssetId(cycle.getAssetId());
        httpCycle.setParentCategoryId(cycle.getParentCategoryId());
        httpCycle.setChildCategoryId(cycle.getChildCategoryId());
        httpCycle.setRemark(cycle.getRemark());
        httpCycle.setUpdateTime(cycle.getUpdateTime());
        httpCycle.setUserId(cycle.getUserId());
        httpCycle.setAddTimes(cycle.getAddTimes());
        httpCycle.setCost(cycle.getCost());
        httpCycle.setCycleEndDate(cycle.getCycleEndDate());
        httpCycle.setCycleTimes(cycle.getCycleTimes());
        httpCycle.setDateMode(cycle.getDateMode());
        httpCycle.setEndMode(cycle.getEndMode());
        httpCycle.setLastAddTime(cycle.getLastAddTime());
        httpCycle.setMonth(cycle.getMonth());
        httpCycle.setMonthDay(cycle.getMonthDay());
        httpCycle.setWeekday(cycle.getWeekday());
        httpCycle.setCycleType(cycle.getCycleType());
        httpCycle.setFromAssetId(cycle.getFromAssetId());
        httpCycle.setToAssetId(cycle.getToAssetId());
        httpCycle.setServiceCharge(cycle.getServiceCharge());
        httpCycle.setMsg(cycle.getMsg());
        httpCycle.setMonthLast(cycle.isMonthLast());
        httpCycle.setNum(cycle.getNum());
        httpCycle.setNotIntoBudget(cycle.isNotIntoBudget());
        httpCycle.setNotIntoTotal(cycle.isNotIntoTotal());
        httpCycle.setPause(cycle.isPause());
        httpCycle.setRepayment(cycle.isRepayment());
        httpCycle.setAddTime(cycle.getAddTime());
        // 处理数组类型字段
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // Null lists leave the HttpCycle field unset, while an empty list is sent as "[]".
        if (cycle.getTags() != null) {
            httpCycle.setTags(gson.toJson(cycle.getTags()));
        }
        if (cycle.getFiles() != null) {
            httpCycle.setFiles(gson.toJson(cycle.getFiles()));
        }
        if (cycle.getWeekdays() != null) {
            httpCycle.setWeekdays(gson.toJson(cycle.getWeekdays()));
        }
        if (cycle.getMonthDays() != null) {
            httpCycle.setMonthDays(gson.toJson(cycle.getMonthDays()));
        }
        if (cycle.getBills() != null) {
            httpCycle.setBills(gson.toJson(cycle.getBills()));
        }
        return httpCycle;
    }
}

/*
 * Static helpers for bill-to-bill links stored as BillRelated rows through LitePal, each owned by
 * the current user and identified by a random relatedId. Saving and deleting change the local row
 * first, then call HttpManager asynchronously. A failed or non-success reply saves a CurdHistory
 * row of type TYPE_BILL_RELATED, and mergeBillRelated skips server copies that still have such a
 * row. Delete and exists queries match the two bill ids in either order.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.BillRelated;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import java.util.List;
import java.util.Random;

import org.litepal.LitePal;

import retrofit2.Response;

public class BillRelatedRepository {


    /**
     * 添加关联账目
     *
     * @param oneBillId 需保存的账目id
     * @param twoBillId 被关联账目id
     */
    public static void addBillRelation(int oneBillId, int twoBillId) {
        // The link is stored one way, first id then second; the lookups in this class match both
        // orders.
        BillRelated related = new BillRelated();
        related.setOneBillId(oneBillId);
        related.setTwoBillId(twoBillId);
        saveBillRelated(related);
    }

    /**
     * 保存账目关联数据
     *
     * @param related 账目关联数据
     */
    public static void saveBillRelated(BillRelated related) {
        // Owner, timestamp and relatedId are set on every call, replacing any values the caller
        // set. The row is saved before the upload, so a failed request still leaves it stored
        // locally.
        related.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        related.setUpdateTime(System.currentTimeMillis());
        related.setRelatedId(generateRelatedId());
        related.save();
        uploadBillRelated(related);
    }

    /**
     * 记录删除账目关联未同步到云端的历史
     *
     * @param related 关联数据
     */
    private static void recordAddHistory(BillRelated related) {
        // Records a DELETE action for the relation; deleteBillRelatedOnServer calls it when the
        // server delete fails. The id is narrowed to int, which keeps generated ids intact since
        // they stay below Integer.MAX_VALUE.
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_BILL_RELATED);
        curdHistory.setTypeId((int) related.getRelatedId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_DELETE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * 合并账目关联数据
     *
     * @param relateds 账目关联数据
     */
    public static void mergeBillRelated(List<BillRelated> relateds) {
        // Each server relation with a pending history row for the same type, id and user is
        // skipped, so unsent local changes are not overwritten.
        for (BillRelated related : relateds) {
            // 存在未同步的历史记录则不进行合并
            CurdHistory history = CurdHistoryRepository
                    .findHistoryMatch(new CurdHistory(
                            CurdHistory.TYPE_BILL_RELATED,
                            (int) related.getRelatedId(),
                            related.getUserId()));
            if (history != null) {
                continue;
            }
            // The lookup is limited to the current user. A missing row is inserted; an existing
            // one is replaced only when the server updateTime is strictly larger, e.g. 500 vs 400
            // replaces, while 400 vs 400 keeps the local row.
            BillRelated billRelated = findBillRelatedById(related.getRelatedId());
            if (billRelated == null) {
                related.save();
            } else if (billRelated.getUpdateTime() < related.getUpdateTime()) {
                // Giving the incoming object the local primary key makes save update that row
                // instead of inserting a second one.
                related.assignBaseObjId(billRelated.getId());
                related.save();
            }
        }
    }

    /**
     * 上传账目关联数据
     *
     * @param related 关联账目
     */
    public static void uploadBillRelated(BillRelated related) {
        // On success the relation's pending history rows are deleted; a missing body or a
        // non-success code records an add-or-update row instead.
        HttpManager.getInstance().addOrUpdateBillRelated(related, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordUpdateHistory(related);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() != null && response.body().getCode() == HttpManager.RESULT_CODE_SUCCESS) {
                    // 保存成功，删除云端与本地不同步的记录
                    CurdHistoryRepository
                            .deleteHistoryByTypeId(CurdHistory.TYPE_BILL_RELATED, related.getRelatedId());
                    return;
                }
                recordUpdateHistory(related);
            }
        });
    }

    /**
     * 同步数据到服务器
     *
     * @param related 关联数据
     */
    public static void syncBillRelatedToServer(BillRelated related) {
        // Same request as uploadBillRelated, but success leaves existing history rows untouched;
        // only failures add one.
        HttpManager.getInstance().addOrUpdateBillRelated(related, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordUpdateHistory(related);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    // 同步失败，记录更新历史
                    recordUpdateHistory(related);
                }
            }
        });
    }

    /**
     * 记录修改账目关联记录
     *
     * @param related 关联数据
     */
    private static void recordUpdateHistory(BillRelated related) {
        // Marks the relation as needing an add-or-update on the server, keyed by its id narrowed
        // to int.
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_BILL_RELATED);
        curdHistory.setTypeId((int) related.getRelatedId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * 根据id删除
     *
     * @param id 账目关联数据id
     */
    public static void deleteBillRelatedById(int id) {
        // The first element is the where clause and the rest are its arguments. Only the current
        // user's row is removed, no server request is sent, and pending history for the id is
        // dropped.
        String[] args = new String[]{" userId = ? and relatedId = ?",
                "" + MyApplication.getInstance().getCurrentUser().getId(), "" + id};
        LitePal.deleteAll(BillRelated.class, args);
        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_BILL_RELATED, id);
    }

    /**
     * 删除账目关联数据
     *
     * @param oneBillId 账目id
     * @param twoBillId 被关联账目id
     */
    public static void deleteBillRelation(int oneBillId, int twoBillId) {
        // Arguments follow the two bracketed pairs, so ids 4 and 9 match rows stored as (4, 9) or
        // (9, 4).
        List<BillRelated> list = LitePal
                .where("userId = ? and ((oneBillId = ? and twoBillId = ?) or (oneBillId = ? and twoBillId = ?))",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        oneBillId + "", twoBillId + "", twoBillId + "", oneBillId + "")
                .find(BillRelated.class);
        // No match means there is nothing to delete, either locally or on the server.
        if (list == null || list.size() <= 0) {
            return;
        }
        for (BillRelated related : list) {
            // Each row is removed locally before its server delete is started; a failed server
            // delete records a DELETE history row.
            related.delete();
            deleteBillRelatedOnServer(related);
        }
    }

    /**
     * 删除服务器的账目关联数据
     *
     * @param related 账目关联数据
     */
    private static void deleteBillRelatedOnServer(BillRelated related) {
        HttpManager.getInstance().deleteBillRelated(related, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordAddHistory(related);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() != null && response.body().getCode() == HttpManager.RESULT_CODE_SUCCESS) {
                    return;
                }
                recordAddHistory(related);
            }
        });
    }

    /**
     * 根据两个账目id，查询关联记录是否存在
     *
     * @param oneBillId 账目id
     * @param twoBillId 被关联账目id
     * @return 是否存在关联记录
     */
    public static boolean hasBillRelation(int oneBillId, int twoBillId) {
        // Uses the same either-order match as deleteBillRelation, so hasBillRelation(4, 9) and
        // hasBillRelation(9, 4) agree.
        int count = LitePal
                .where("userId = ? and ((oneBillId = ? and twoBillId = ?) or (oneBillId = ? and twoBillId = ?))",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        oneBillId + "", twoBillId + "", twoBillId + "", oneBillId + "")
                .count(BillRelated.class);
        return count > 0;
    }

    /**
     * 随机生成账单关联id
     *
     * @return relatedId
     */
    public static int generateRelatedId() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        Random random = new Random();
        // nextInt(Integer.MAX_VALUE) gives 0 to Integer.MAX_VALUE - 1, which survives the int
        // casts in the history records. The loop redraws until the current user has no relation
        // with that id, reusing the argument array.
        int relatedId = random.nextInt(Integer.MAX_VALUE);
        String[] args = new String[]{"userId = ? and relatedId = ?",
                userId + "", relatedId + ""};
        while (LitePal.isExist(BillRelated.class, args)) {
            relatedId = random.nextInt(Integer.MAX_VALUE);
            args[2] = relatedId + "";
        }
        return relatedId;
    }



    /**
     * 获取指定账目的关联信息
     * @param billId billId
     * @return 关联信息
     */
    public static List<BillRelated> findRelationsOfBill(int billId) {
        // Returns the relations where the bill is on either side.
        return LitePal
                .where("userId = ? and (oneBillId = ? or twoBillId = ?)",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + billId, "" + billId)
                .find(BillRelated.class);
    }

    /**
     * 根据id查询关联数据
     *
     * @param id id
     * @return 关联数据
     */
    public static BillRelated findBillRelatedById(long id) {
        return LitePal.where("userId = ? and relatedId = ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + id)
                .findFirst(BillRelated.class);
    }

    /**
     * 查询账目关联记录数量
     */
    public static int countBillRelations() {
        return LitePal
                .where("userId = ?", "" + MyApplication.getInstance().getCurrentUser().getId())
                .count(BillRelated.class);
    }

    /**
     * 全量上传账目关联
     *
     * @return 账目关联数量
     */
    public static int uploadAllBillRelations() {
        // Starts one asynchronous upload per relation; the count returned is how many were sent,
        // not how many succeeded.
        List<BillRelated> relateds = LitePal.where("userId = ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId())
                .find(BillRelated.class);
        for (BillRelated related : relateds) {
            uploadBillRelated(related);
        }
        return relateds.size();
    }
}

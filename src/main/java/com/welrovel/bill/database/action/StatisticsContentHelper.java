/*
 * Keeps StatisticsContent rows, found per user by year and month, in the LitePal database and in
 * step with the server, following the same pattern as InstalmentHelper. Saves stamp updateTime and
 * write locally before an asynchronous upload. A failed upload or delete records a CurdHistory
 * entry under TYPE_STATISTICS_CONTENT. mergeFromServer skips any record with such an entry and
 * otherwise keeps whichever copy has the newer updateTime.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.database.entity.StatisticsContent;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import java.util.List;
import java.util.Random;

import org.litepal.LitePal;

import retrofit2.Response;

public class StatisticsContentHelper {

    /**
     * Records a delete that the server has not confirmed for this content id.
     */
    private static void addDeleteHistory(StatisticsContent content) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_STATISTICS_CONTENT);
        curdHistory.setTypeId((int) content.getStatisticsContentId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_DELETE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * Uses the same rules as InstalmentHelper.mergeFromServer. Records with a pending history
     * entry are skipped and new ids are inserted. An existing row is overwritten only when the
     * server's updateTime is strictly newer, and the local row id is reused through
     * assignBaseObjId.
     */
    public static void mergeFromServer(List<StatisticsContent> list) {
        for (StatisticsContent content : list) {
            CurdHistory curdHistory = new CurdHistory(CurdHistory.TYPE_STATISTICS_CONTENT, (int) content.getStatisticsContentId(), content.getUserId());
            if (CurdHistoryRepository.findHistoryMatch(curdHistory) == null) {
                StatisticsContent local = findById(content.getStatisticsContentId());
                if (local == null) {
                    content.save();
                } else if (local.getUpdateTime() < content.getUpdateTime()) {
                    content.assignBaseObjId(local.getId());
                    content.save();
                }
            }
        }
    }

    /**
     * Handles saving new or edited content: sets the current user, stamps the time, gives id 0 a
     * random unused id, saves the row and then uploads it.
     */
    public static void saveContent(StatisticsContent content) {
        content.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        content.setUpdateTime(System.currentTimeMillis());
        if (content.getStatisticsContentId() == 0) {
            content.setStatisticsContentId(generateContentId());
        }
        content.save();
        updateStatisticsContent(content);
    }

    /**
     * Uploads after a local save; a success leaves CurdHistory unchanged and only failures add an
     * entry, unlike uploadStatisticsContent.
     */
    public static void updateStatisticsContent(StatisticsContent content) {
        HttpManager.getInstance().addOrUpdateStatisticsContent(content, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    addUpdateHistory(content);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                addUpdateHistory(content);
            }
        });
    }

    private static void addUpdateHistory(StatisticsContent content) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_STATISTICS_CONTENT);
        curdHistory.setTypeId((int) content.getStatisticsContentId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * A success deletes the pending history for this id, while an error code, an empty body or a
     * failure records an add-or-update entry.
     */
    public static void uploadStatisticsContent(StatisticsContent content) {
        HttpManager.getInstance().addOrUpdateStatisticsContent(content, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() != null && response.body().getCode() == HttpManager.RESULT_CODE_SUCCESS) {
                    CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_STATISTICS_CONTENT, content.getStatisticsContentId());
                } else {
                    addUpdateHistory(content);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                addUpdateHistory(content);
            }
        });
    }

    /**
     * Sends a delete request; an error code, an empty body or a failure records a delete entry.
     */
    private static void deleteFromServer(StatisticsContent content) {
        HttpManager.getInstance().deleteStatisticsContent(content, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    addDeleteHistory(content);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                addDeleteHistory(content);
            }
        });
    }

    /**
     * Works locally only: it removes the row and its history entries without contacting the
     * server.
     */
    public static void deleteById(int statisticsContentId) {
        LitePal.deleteAll(StatisticsContent.class, " userId = ? and statisticsContentId = ?",
                MyApplication.getInstance().getCurrentUser().getId() + "", statisticsContentId + "");
        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_STATISTICS_CONTENT, statisticsContentId);
    }

    /**
     * Draws a random id in [0, Integer.MAX_VALUE) and redraws on collision, so the id is unique
     * only within the current user's content.
     */
    public static int generateContentId() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        Random random = new Random();
        int contentId = random.nextInt(Integer.MAX_VALUE);
        while (LitePal.isExist(StatisticsContent.class, "userId = ? and statisticsContentId = ?",
                userId + "", contentId + "")) {
            contentId = random.nextInt(Integer.MAX_VALUE);
        }
        return contentId;
    }

    public static int getCount() {
        return LitePal.where("userId = ?", "" + MyApplication.getInstance().getCurrentUser().getId()).count(StatisticsContent.class);
    }

    public static long getMaxUpdateTime(int userId) {
        return LitePal.where("userId = ?", "" + userId).max(StatisticsContent.class, "updateTime", long.class);
    }

    /**
     * A month value of 0 marks the summary row for a whole year.
     */
    public static StatisticsContent getYearSummary(int year) {
        return LitePal.where("userId = ? and year = ? and month = 0", "" + MyApplication.getInstance().getCurrentUser().getId(), "" + year)
                .findFirst(StatisticsContent.class);
    }

    public static StatisticsContent getMonthSummary(int year, int month) {
        return LitePal.where("userId = ? and year = ? and month = ?", "" + MyApplication.getInstance().getCurrentUser().getId(), "" + year,
                "" + month)
                .findFirst(StatisticsContent.class);
    }

    public static StatisticsContent findById(long statisticsContentId) {
        return LitePal.where("userId = ? and statisticsContentId = ?", "" + MyApplication.getInstance().getCurrentUser().getId(), "" + statisticsContentId)
                .findFirst(StatisticsContent.class);
    }

    /**
     * Unlike saveContent, this keeps the existing userId and statisticsContentId and only stamps
     * the time before saving and uploading.
     */
    public static void saveAndUpload(StatisticsContent content) {
        content.setUpdateTime(System.currentTimeMillis());
        content.save();
        updateStatisticsContent(content);
    }

    /**
     * Returns how many uploads were started, not how many succeeded, because each upload finishes
     * asynchronously.
     */
    public static int uploadAll() {
        List<StatisticsContent> all = LitePal.where("userId = ?", "" + MyApplication.getInstance().getCurrentUser().getId())
                .find(StatisticsContent.class);
        for (StatisticsContent content : all) {
            uploadStatisticsContent(content);
        }
        return all.size();
    }
}

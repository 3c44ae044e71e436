/*
 * Manages the current user's custom icons, one CommonIcon per type, each holding a day and a night
 * image URL. Changes are saved locally, cached in two static maps keyed by type, and pushed to the
 * server. When a push fails, a CurdHistory entry of type TYPE_COMMON_ICON is queued for retry.
 * mergeCommonIcons applies server copies, then posts BillChangedEvent3 and rebuilds the caches.
 * Lookups fill the caches from the database when the day map is empty, and pick the night or day
 * URL from the skin and night mode.
 */
package com.welrovel.bill.database.action;

import android.text.TextUtils;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.CommonIcon;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import com.welrovel.bill.event.BillChangedEvent3;
import skin.support.utils.SkinPreference;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import retrofit2.Response;

public class CommonIconAction {

    // key  url
    public static HashMap<Integer, String> urlMap = new HashMap<>();

    // key  night url
    public static HashMap<Integer, String> urlNightMap = new HashMap<>();

    /**
     * Queues a pending delete using the icon's type as the history id. It is called when a server
     * delete request fails.
     */
    private static void recordAddHistory(CommonIcon commonIcon) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_COMMON_ICON);
        curdHistory.setTypeId(commonIcon.getType());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_DELETE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    public static void saveCommonIcon(CommonIcon commonIcon) {
        // Looks up the current user's existing icon of this type, so saving through this method
        // keeps at most one row per type.
        CommonIcon findCommonIcon = LitePal.where(
                "type = ? and userId = ?",
                commonIcon.getType()+"",
                MyApplication.getInstance().getCurrentUser().getId()+ "").findFirst(CommonIcon.class);

        // A new icon is stamped and saved as given. An existing icon keeps its row and takes only
        // the new day and night URLs, so its other stored fields stay as they were.
        if (findCommonIcon == null) {
            commonIcon.setUserId(MyApplication.getInstance().getCurrentUser().getId());
            commonIcon.setUpdateTime(System.currentTimeMillis());
            commonIcon.save();
            pushCommonIcon(commonIcon);
        } else {
            findCommonIcon.setUrl(commonIcon.getUrl());
            findCommonIcon.setUrlNight(commonIcon.getUrlNight());
            findCommonIcon.setUpdateTime(System.currentTimeMillis());
            findCommonIcon.save();
            pushCommonIcon(findCommonIcon);
        }
        // Both caches take the argument's URLs in either branch. With no night URL, the day URL is
        // used for night as well, which matches reloadIconCache.
        urlMap.put(commonIcon.getType(), commonIcon.getUrl());
        if (TextUtils.isEmpty(commonIcon.getUrlNight())) {
            urlNightMap.put(commonIcon.getType(), commonIcon.getUrl());
        } else {
            urlNightMap.put(commonIcon.getType(), commonIcon.getUrlNight());
        }

        // 类型为1或4时发送刷新事件，刷新UI
        if (commonIcon.getType() == 1 || commonIcon.getType() == 4) {
            EventBus.getDefault().post(new BillChangedEvent3());
        }
    }

    /**
     * Applies server icons keyed by type. It skips a type with a pending history entry for that
     * user, inserts an unknown type, and replaces the local row only when the incoming updateTime
     * is strictly greater. After the loop the event is posted and the caches are rebuilt, even for
     * an empty list, because merged rows never pass through the cache updates in saveCommonIcon.
     */
    public static void mergeCommonIcons(List<CommonIcon> commonIcons) {
        for (CommonIcon commonIcon : commonIcons) {
            CurdHistory history = CurdHistoryRepository.findHistoryMatch(new CurdHistory(CurdHistory.TYPE_COMMON_ICON, commonIcon.getType(), commonIcon.getUserId()));
            if (history != null) {
                continue;
            }
            CommonIcon findCommonIcon = findByType(commonIcon.getType());
            if (findCommonIcon == null) {
                commonIcon.save();
                continue;
            }
            if (findCommonIcon.getUpdateTime() < commonIcon.getUpdateTime()) {
                // The local row id makes save() overwrite that row rather than insert a second
                // icon of the same type.
                commonIcon.assignBaseObjId(findCommonIcon.getId());
                commonIcon.save();
            }
        }
        // 发送刷新事件
        EventBus.getDefault().post(new BillChangedEvent3());
        // 刷新图片缓存
        reloadIconCache();
    }

    /**
     * Used by uploadAllCommonIcons. A success also drops pending history for the type, and a
     * failure queues an add-or-update entry.
     */
    public static void uploadCommonIcon(CommonIcon commonIcon) {
        HttpManager.getInstance().addOrUpdateCommonIcon(commonIcon, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordUpdateHistory(commonIcon);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() != null && response.body().getCode() == HttpManager.RESULT_CODE_SUCCESS) {
                    CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_COMMON_ICON, commonIcon.getType());
                } else {
                    recordUpdateHistory(commonIcon);
                }
            }
        });
    }

    /**
     * Pushes after a local save. Only a failure leaves a trace, as an add-or-update history entry.
     */
    public static void pushCommonIcon(CommonIcon commonIcon) {
        HttpManager.getInstance().addOrUpdateCommonIcon(commonIcon, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordUpdateHistory(commonIcon);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordUpdateHistory(commonIcon);
                }
            }
        });
    }

    private static void recordUpdateHistory(CommonIcon commonIcon) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_COMMON_ICON);
        curdHistory.setTypeId(commonIcon.getType());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    public static void deleteCommonIconByType(int type) {
        // Removes the icon locally only: it deletes the rows, clears both cache entries and drops
        // pending history, without a server request or a refresh event.
        String[] args = {" userId = ? and type = ?", MyApplication.getInstance().getCurrentUser().getId()+"", type+""};
        LitePal.deleteAll(CommonIcon.class, args);
        urlMap.remove(type);
        urlNightMap.remove(type);
        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_COMMON_ICON, type);
    }

    /**
     * 按对象删除并上报服务端
     */
    public static void deleteCommonIcon2(CommonIcon commonIcon) {
        // The stored row is found by type and current user, so the argument only needs the right
        // type. The server delete request still sends the argument object.
        CommonIcon findCommonIcon = LitePal.where(
                "type = ? and userId = ?",
                commonIcon.getType()+"",
                MyApplication.getInstance().getCurrentUser().getId()+ "").findFirst(CommonIcon.class);
        if (findCommonIcon != null) {
            findCommonIcon.delete();
            urlMap.remove(commonIcon.getType());
            urlNightMap.remove(commonIcon.getType());
        }
        // 类型为1或4时发送刷新事件，刷新UI
        if (commonIcon.getType() == 1 || commonIcon.getType() == 4) {
            EventBus.getDefault().post(new BillChangedEvent3());
        }
        // The server delete is sent even when no local row was found.
        pushDeleteCommonIcon(commonIcon);
    }

    private static void pushDeleteCommonIcon(CommonIcon commonIcon) {
        HttpManager.getInstance().deleteCommonIcon(commonIcon, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordAddHistory(commonIcon);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordAddHistory(commonIcon);
                }
            }
        });
    }

    public static CommonIcon findByType(int type) {
        return LitePal.where("userId = ? and type = ?",
                MyApplication.getInstance().getCurrentUser().getId()+"",
                type+"").findFirst(CommonIcon.class);
    }

    public static List<CommonIcon> findUpdatedAfter(long from) {
        // Uses a strict comparison, so a row whose updateTime equals from is not returned.
        return LitePal.where("userId = ? and updateTime > ?",
                MyApplication.getInstance().getCurrentUser().getId()+"",
                from+"").find(CommonIcon.class);
    }

    public static int countCommonIcons() {
        return LitePal.where("userId = ?",
                MyApplication.getInstance().getCurrentUser().getId()+"").count(CommonIcon.class);
    }

    public static String getCurrentIconUrl(int type) {
        // An empty day map triggers a reload from the database. If the user has no icons the map
        // stays empty, so every call reloads again.
        if (urlMap == null || urlMap.size() == 0) {
            reloadIconCache();
        }
        // Night URLs are used only when a skin name is set and night mode is on; otherwise the day
        // URL is returned. Either map returns null for a type with no icon.
        if (SkinPreference.getInstance().getSkinName() == null || !MyApplication.getInstance().isNightMode()) {
            return urlMap.get(type);
        } else {
            return urlNightMap.get(type);
        }
    }

    public static String getIconUrl(int type, boolean needNight) {
        // Fills the cache the same way as getCurrentIconUrl, but the caller chooses night or day
        // directly.
        if (urlMap == null || urlMap.size() == 0) {
            reloadIconCache();
        }

        if (needNight) {
            return urlNightMap.get(type);
        } else {
            return urlMap.get(type);
        }
    }

    public static long getMaxUpdateTime(int userId) {
        return LitePal.where("userId = ?",
                userId+"").max(CommonIcon.class, "updateTime", long.class);
    }

    public static void reloadIconCache() {
        // New maps replace the old ones so entries of deleted icons do not survive the reload.
        // Only the type and URL columns are read from the database.
        urlMap = new HashMap<>();
        urlNightMap = new HashMap<>();
        List<CommonIcon> commonIcons = LitePal.select("type", "url", "urlNight").where("userId = ?",
                MyApplication.getInstance().getCurrentUser().getId()+"").find(CommonIcon.class);
        if (commonIcons == null) {
            return;
        }
        for (CommonIcon commonIcon : commonIcons) {
            urlMap.put(commonIcon.getType(), commonIcon.getUrl());
            if (TextUtils.isEmpty(commonIcon.getUrlNight())) {
                urlNightMap.put(commonIcon.getType(), commonIcon.getUrl());
            } else {
                urlNightMap.put(commonIcon.getType(), commonIcon.getUrlNight());
            }
        }
    }

    /**
     * 上传所有CommonIcon
     */
    public static int uploadAllCommonIcons() {
        List<CommonIcon> commonIcons = LitePal.where(
                "userId = ?",
                MyApplication.getInstance().getCurrentUser().getId() + "").find(CommonIcon.class);

        for (CommonIcon commonIcon : commonIcons) {
            // Each upload is asynchronous and clears the type's history on success, so the
            // returned size counts icons sent, not icons confirmed.
            uploadCommonIcon(commonIcon);
        }

        return commonIcons.size();
    }
}

/*
 * Manages the current user's tags in the local database, keeps three in-memory maps keyed by tagId
 * for names, colours and parent ids, and mirrors changes to the server. Writes stamp updateTime,
 * save locally, refresh the affected map entries and then send the tag through HttpManager; a
 * failed send stores a CurdHistory entry so the change can be retried, and importTagsFromServer
 * skips tags that still have such an entry. Tags form two levels, a parent with parentTagId 0 and
 * children that point at it, and list queries sort by positionWeight descending.
 */
package com.welrovel.bill.database.action;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.entity.TagInfo;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.HttpTag;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import com.welrovel.bill.event.TagChangedEvent;
import retrofit2.Response;

public class TagRepository {

    /**
     * Name for each tagId, filled by reloadTagCache and kept current by the save and delete
     * methods.
     */
    public static HashMap<Long, String> tagNames = new HashMap<>();

    /**
     * Resolved colour for each tagId, with the -1 "use parent colour" value already replaced.
     */
    public static HashMap<Long, Integer> tagColors = new HashMap<>();

    /**
     * Only child tags have an entry; top-level tags are left out.
     */
    public static HashMap<Long, Long> tagParentIds = new HashMap<>();

    /**
     * Colour -1 resolves to 0 for a top-level tag and to the parent's stored colour for a child.
     * The parent colour is read from the database through getTagColor rather than from this cache,
     * so parents and children can be processed in any order.
     */
    private static void updateTagColor(Tag tag) {
        if (tag.getColor() == -1) {
            // -1 表示沿用父标签的颜色
            if (tag.getParentTagId() == 0) {
                tagColors.put(tag.getTagId(), 0);
            } else {
                tagColors.put(tag.getTagId(), getTagColor(tag.getParentTagId()));
            }
        } else {
            tagColors.put(tag.getTagId(), tag.getColor());
        }
    }

    /**
     * Replaces the maps with new ones rather than clearing them, then refills them from the four
     * columns loaded by getUserTags.
     */
    public static void reloadTagCache() {
        tagNames = new HashMap<>();
        tagColors = new HashMap<>();
        tagParentIds = new HashMap<>();
        List<Tag> allTags = getUserTags();
        if (allTags != null) {
            for (Tag tag : allTags) {
                tagNames.put(tag.getTagId(), tag.getTagName());
                updateTagColor(tag);
                if (tag.getParentTagId() != 0) {
                    tagParentIds.put(tag.getTagId(), tag.getParentTagId());
                }
            }
        }
    }

    /**
     * A tag is an orphan when it names a parent whose row no longer exists for the current user;
     * top-level and null tags are not orphans.
     */
    public static boolean isOrphanTag(Tag tag) {
        if (tag == null || tag.getParentTagId() == 0) {
            return false;
        }
        return findTagById(tag.getParentTagId()) == null;
    }

    public static HashMap<Long, Long> getParentIdMap() {
        // An empty map triggers a rebuild, so for a user without child tags all three maps are
        // rebuilt on every call.
        if (tagParentIds == null || tagParentIds.isEmpty()) {
            reloadTagCache();
        }
        return tagParentIds;
    }

    public static HashMap<Long, String> getTagNameMap() {
        if (tagNames == null || tagNames.isEmpty()) {
            reloadTagCache();
        }
        return tagNames;
    }

    public static Tag findTagById(long tagId) {
        return LitePal.where("tagId = ? and userId = ?", tagId + "", MyApplication.getInstance().getCurrentUser().getId() + "").findFirst(Tag.class);
    }

    public static List<Tag> getUserTags() {
        return LitePal.select("tagId", "tagName", "color", "parentTagId")
                .where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "")
                .find(Tag.class);
    }

    /**
     * The hideBook id list is sent as a JSON array string, e.g. [3, 7] becomes "[3,7]"; a null
     * list leaves hideBooks unset.
     */
    public static HttpTag toHttpTag(Tag tag) {
        HttpTag httpTag = new HttpTag(tag.getTagName(), tag.getUserId(), tag.getUpdateTime(), tag.getTagId());
        httpTag.setColor(tag.getColor());
        httpTag.setParentTagId(tag.getParentTagId());
        httpTag.setPositionWeight(tag.getPositionWeight());
        httpTag.setHide(tag.isHide());
        if (tag.getHideBook() != null) {
            httpTag.setHideBooks(new Gson().toJson(tag.getHideBook()));
        }
        return httpTag;
    }

    /**
     * Unlike saveTagAndUpload, this also refreshes the colour cache entry; the name and parent
     * maps are not touched.
     */
    public static void saveTagLocally(Tag tag) {
        tag.setUpdateTime(System.currentTimeMillis());
        tag.save();
        updateTagColor(tag);
        pushTag(tag);
    }

    public static void saveTagAndUpload(Tag tag) {
        tag.setUpdateTime(System.currentTimeMillis());
        tag.save();
        pushTag(tag);
    }

    /**
     * The database save comes before the cache refresh, because the child colour lookups below
     * read the parent's colour from the database.
     */
    public static void updateTag(Tag tag) {
        tag.setUpdateTime(System.currentTimeMillis());
        tag.save();
        tagNames.put(tag.getTagId(), tag.getTagName());
        if (tag.getParentTagId() != 0) {
            tagParentIds.put(tag.getTagId(), tag.getParentTagId());
        } else {
            tagParentIds.remove(tag.getTagId());
        }
        updateTagColor(tag);
        // Visible children that inherit their colour (-1) pick up the parent's new colour; hidden
        // children keep their cached value.
        List<Tag> children = getVisibleChildTags(tag.getTagId());
        if (children != null && children.size() > 0) {
            for (Tag child : children) {
                updateTagColor(child);
            }
        }
        pushTag(tag);
    }

    /**
     * Weights count down from the list size, e.g. three tags get 3, 2 and 1, so the
     * positionWeight-descending queries return them in the given order; rows are saved locally
     * only.
     */
    public static void updateTagOrder(List<Tag> tags) {
        for (int i = 0; i < tags.size(); i++) {
            Tag t = tags.get(i);
            t.setPositionWeight(tags.size() - i);
            t.setUpdateTime(System.currentTimeMillis());
            t.save();
        }
    }

    /**
     * Same ordering as updateTagOrder, for lists that hold TagInfo rows.
     */
    public static void updatePositions(List<TagInfo> tagInfos) {
        // TagInfo rows whose tag is missing are skipped but still use up their position, so the
        // weights can have gaps.
        for (int i = 0; i < tagInfos.size(); i++) {
            Tag tag = findTagById(tagInfos.get(i).getTagId());
            if (tag != null) {
                tag.setPositionWeight(tagInfos.size() - i);
                tag.setUpdateTime(System.currentTimeMillis());
                tag.save();
            }
        }
    }

    /**
     * Resolves one level only: a missing tag or a colour of -1 gives 0, so a grandparent's colour
     * is never followed.
     */
    public static int getTagColor(long tagId) {
        Tag tag = LitePal.select("color")
                .where("userId = ? and tagId = ?",
                        MyApplication.getInstance().getCurrentUser().getId() + "", tagId + "")
                .findFirst(Tag.class);
        if (tag == null) {
            return 0;
        } else {
            if (tag.getColor() == -1) {
                return 0;
            } else {
                return tag.getColor();
            }
        }
    }

    /**
     * Each upload is asynchronous, so the returned count is the number of uploads started, not the
     * number that succeeded.
     */
    public static int uploadAllUserTags() {
        List<Tag> tags = LitePal.where("userId = ?",
                MyApplication.getInstance().getCurrentUser().getId() + "")
                .find(Tag.class);
        for (Tag tag : tags) {
            uploadTag(tag);
        }
        return tags.size();
    }

    public static void uploadTag(Tag tag) {
        HttpManager.getInstance().addOrUpdateTag(toHttpTag(tag), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordTagUpdateHistory(tag);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                // Success clears any pending history for this tag; a null body or a non-success
                // code is treated like a network failure and queued for retry.
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordTagUpdateHistory(tag);
                } else {
                    // 清理
                    CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_TAG, tag.getTagId());
                }
            }
        });
    }

    /**
     * Sends the same request as uploadTag, but a successful reply leaves existing history entries
     * in place.
     */
    public static void pushTag(Tag tag) {
        HttpManager.getInstance().addOrUpdateTag(toHttpTag(tag), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordTagUpdateHistory(tag);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordTagUpdateHistory(tag);
                }
            }
        });
    }

    public static Tag findTagByName(String tagName) {
        return LitePal.where("tagName = ? and userId = ?",
                tagName,
                MyApplication.getInstance().getCurrentUser().getId() + "")
                .findFirst(Tag.class);
    }

    public static void importTagsFromServer(List<HttpTag> httpTags) {
        for (HttpTag httpTag : httpTags) {
            // Tags with a pending local change are skipped, so an unsent local edit is not
            // overwritten by the server copy.
            if (CurdHistoryRepository.findHistoryMatch(new CurdHistory(CurdHistory.TYPE_TAG, (int) httpTag.getTagId(), httpTag.getUserId())) == null) {
                Tag tag = new Tag(httpTag.getTagName(), httpTag.getUserId(), httpTag.getUpdateTime());
                tag.setTagId(httpTag.getTagId());
                tag.setColor(httpTag.getColor());
                tag.setParentTagId(httpTag.getParentTagId());
                tag.setPositionWeight(httpTag.getPositionWeight());
                tag.setHide(httpTag.isHide());
                // hideBooks is parsed only when it is not a bare integer: a value such as "5" or
                // "0" matches the pattern and is ignored, while "[3,7]" becomes the list 3, 7.
                if (!TextUtils.isEmpty(httpTag.getHideBooks()) && !httpTag.getHideBooks().matches("^(-?[1-9]\\d*)|0$")) {
                    tag.setHideBook(Arrays.asList(new Gson().fromJson(httpTag.getHideBooks(), Long[].class)));
                }
                Tag oldTag = findTagById(tag.getTagId());
                if (oldTag == null) {
                    tag.save();
                } else if (oldTag.getUpdateTime() < tag.getUpdateTime()) {
                    tag.assignBaseObjId(oldTag.getId());
                    tag.save();
                }
            }
        }
        // The maps are rebuilt once after the loop, and listeners are then told through EventBus.
        reloadTagCache();
        EventBus.getDefault().post(new TagChangedEvent());
    }

    public static List<Tag> searchTags(String tagName) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // An empty query returns a tree in display order: each visible top-level tag followed by
        // its visible children. A non-empty query matches the name substring across all tags,
        // hidden and child tags included, as a flat list.
        if (TextUtils.isEmpty(tagName)) {
            List<Tag> topLevel = getTopLevelTagsExcept(0);
            List<Tag> result = new ArrayList<>();
            if (topLevel != null) {
                for (Tag parent : topLevel) {
                    result.add(parent);
                    List<Tag> children = getVisibleChildTags(parent.getTagId());
                    if (children != null && children.size() > 0) {
                        result.addAll(children);
                    }
                }
            }
            return result;
        }
        return LitePal.where("tagName like ? and userId = ?", "%" + tagName + "%", userId + "")
                .order("positionWeight desc")
                .find(Tag.class);
    }

    public static List<Tag> searchTagsForBook(String tagName, long bookId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        if (TextUtils.isEmpty(tagName)) {
            // Top-level tags hidden for this book are left out together with their children; a
            // non-empty query does not look at the book.
            List<Tag> topLevel = getTagsNotHiddenInBook(bookId);
            List<Tag> result = new ArrayList<>();
            if (topLevel != null) {
                for (Tag parent : topLevel) {
                    result.add(parent);
                    List<Tag> children = getVisibleChildTags(parent.getTagId());
                    if (children != null && children.size() > 0) {
                        result.addAll(children);
                    }
                }
            }
            return result;
        }
        return LitePal.where("tagName like ? and userId = ?", "%" + tagName + "%", userId + "")
                .order("positionWeight desc")
                .find(Tag.class);
    }

    public static List<Tag> searchTagsByName(String tagName) {
        return LitePal.where("userId = ? and tagName like ?",
                MyApplication.getInstance().getCurrentUser().getId() + "",
                "%" + tagName + "%")
                .order("positionWeight desc")
                .find(Tag.class);
    }

    /**
     * Reads the database directly, not the name map; returns null when the tag does not exist.
     */
    public static String getTagName(long tagId) {
        Tag tag = LitePal.select("tagName")
                .where("tagId = ? and userId = ?", tagId + "", MyApplication.getInstance().getCurrentUser().getId() + "")
                .findFirst(Tag.class);
        if (tag != null) {
            return tag.getTagName();
        }
        return null;
    }

    public static long getOrCreateTagId(String tagName) {
        Tag tag = LitePal.where("tagName = ? and userId = ?",
                tagName,
                MyApplication.getInstance().getCurrentUser().getId() + "")
                .findFirst(Tag.class);
        // An orphan with the requested name is deleted locally and remotely, and is then recreated
        // as a new tag with a new id.
        if (tag != null && isOrphanTag(tag)) {
            removeOrphanTag(tag);
            tag = null;
        }
        if (tag == null) {
            tag = new Tag(tagName);
            tag.setTagId(generateTagId());
            tag.setUserId(MyApplication.getInstance().getCurrentUser().getId());
            tag.setUpdateTime(System.currentTimeMillis());
            // One above the current maximum, so the new tag sorts first.
            tag.setPositionWeight(getMaxPositionWeight() + 1);
            tag.save();
            tagNames.put(tag.getTagId(), tag.getTagName());
            updateTagColor(tag);
            pushTag(tag);
            return tag.getTagId();
        } else {
            return tag.getTagId();
        }
    }

    /**
     * Matches on name only: when a non-orphan tag of that name exists, its id is returned, every
     * other field of newTag is ignored and nothing is saved.
     */
    public static long saveOrMergeTag(Tag newTag) {
        Tag tag = LitePal.where("tagName = ? and userId = ?",
                newTag.getTagName(),
                MyApplication.getInstance().getCurrentUser().getId() + "")
                .findFirst(Tag.class);
        if (tag != null && isOrphanTag(tag)) {
            removeOrphanTag(tag);
            tag = null;
        }
        if (tag == null) {
            newTag.setUserId(MyApplication.getInstance().getCurrentUser().getId());
            newTag.setUpdateTime(System.currentTimeMillis());
            // The caller's tagId, userId, updateTime and position are overwritten; its name,
            // colour and parent are kept.
            newTag.setTagId(generateTagId());
            newTag.setPositionWeight(getMaxPositionWeight() + 1);
            newTag.save();
            tagNames.put(newTag.getTagId(), newTag.getTagName());
            if (newTag.getParentTagId() != 0) {
                tagParentIds.put(newTag.getTagId(), newTag.getParentTagId());
            }
            updateTagColor(newTag);
            pushTag(newTag);
            return newTag.getTagId();
        } else {
            return tag.getTagId();
        }
    }

    private static void recordTagUpdateHistory(Tag tag) {
        CurdHistory history = new CurdHistory();
        history.setType(CurdHistory.TYPE_TAG);
        // The int cast leaves ids from generateTagId unchanged, because they are below
        // Integer.MAX_VALUE.
        history.setTypeId((int) tag.getTagId());
        history.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(history);
    }

    private static void deleteTagRemote(Tag tag) {
        HttpManager.getInstance().deleteTag(toHttpTag(tag), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordTagDeleteHistory(tag);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordTagDeleteHistory(tag);
                }
            }
        });
    }

    /**
     * Local delete only: no server request is made, and any pending history for the tag is dropped
     * so it is not retried.
     */
    public static void deleteTagById(int tagId) {
        String[] deleteBill = new String[]{" userId = ? and tagId = ?", MyApplication.getInstance().getCurrentUser().getId() + "", tagId + ""};
        LitePal.deleteAll(Tag.class, deleteBill);
        // The int is widened to long because the maps use Long keys; removing with an int would
        // box it to Integer and match nothing.
        tagNames.remove((long) tagId);
        tagColors.remove((long) tagId);
        tagParentIds.remove((long) tagId);
        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_TAG, tagId);
    }

    private static void recordTagDeleteHistory(Tag tag) {
        CurdHistory history = new CurdHistory();
        history.setType(CurdHistory.TYPE_TAG);
        history.setTypeId((int) tag.getTagId());
        history.setActionType(CurdHistory.ACTION_TYPE_DELETE);
        CurdHistoryRepository.saveHistory(history);
    }

    /**
     * The server delete is started first and runs asynchronously while the local row is deleted.
     * Children, hidden ones included, become top-level tags and are each saved and pushed through
     * saveTagLocally; a child with colour -1 then resolves to 0.
     */
    public static void deleteTagAndDetachChildren(Tag tag) {
        deleteTagRemote(tag);
        tag.delete();
        tagNames.remove(tag.getTagId());
        tagParentIds.remove(tag.getTagId());
        tagColors.remove(tag.getTagId());
        List<Tag> children = getChildTags(tag.getTagId());
        if (children != null && children.size() > 0) {
            for (Tag child : children) {
                child.setParentTagId(0);
                tagParentIds.remove(child.getTagId());
                saveTagLocally(child);
            }
        }
    }

    /**
     * Same steps as deleteTagAndDetachChildren, but without touching any children.
     */
    public static void removeOrphanTag(Tag tag) {
        deleteTagRemote(tag);
        tag.delete();
        tagNames.remove(tag.getTagId());
        tagColors.remove(tag.getTagId());
        tagParentIds.remove(tag.getTagId());
    }

    /**
     * Draws from 0 up to Integer.MAX_VALUE - 1 and redraws while the id is already used by the
     * current user, so ids are unique per user but may repeat across users.
     */
    public static int generateTagId() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        Random random = new Random();
        int tagId = random.nextInt(Integer.MAX_VALUE);
        while (LitePal.isExist(Tag.class, "userId = ? and tagId = ?", userId + "", tagId + "")) {
            tagId = random.nextInt(Integer.MAX_VALUE);
        }
        return tagId;
    }

    public static List<Tag> getChildTags(long parentTagId) {
        return LitePal.where("parentTagId = ? and userId = ?",
                parentTagId + "",
                MyApplication.getInstance().getCurrentUser().getId() + "")
                .order("positionWeight desc")
                .find(Tag.class);
    }

    public static List<Tag> getVisibleChildTags(long parentTagId) {
        return LitePal.where("parentTagId = ? and userId = ? and (hide is null or hide = 0)",
                parentTagId + "",
                MyApplication.getInstance().getCurrentUser().getId() + "")
                .order("positionWeight desc")
                .find(Tag.class);
    }

    public static List<Tag> getHiddenChildTags(long parentTagId) {
        return LitePal.where("parentTagId = ? and userId = ? and hide = 1",
                parentTagId + "",
                MyApplication.getInstance().getCurrentUser().getId() + "")
                .order("positionWeight desc")
                .find(Tag.class);
    }

    /**
     * No user filter: rows of every user stored on the device are returned.
     */
    public static List<Tag> getAllTags() {
        return LitePal.findAll(Tag.class);
    }

    public static List<Tag> getVisibleTags() {
        return LitePal.where("userId = ? and (hide is null or hide = 0)",
                MyApplication.getInstance().getCurrentUser().getId() + "")
                .order("positionWeight desc")
                .find(Tag.class);
    }

    /**
     * Visible top-level tags except excludeTagId; a null parentTagId or hide value counts as 0.
     */
    public static List<Tag> getTopLevelTagsExcept(long excludeTagId) {
        return LitePal.where("userId = ?  and (hide is null or hide = 0) and (parentTagId = 0 or parentTagId is null) and tagId != ?",
                MyApplication.getInstance().getCurrentUser().getId() + "",
                excludeTagId + "")
                .order("positionWeight desc")
                .find(Tag.class);
    }

    /**
     * Top-level tags that are hidden themselves or have at least one hidden child.
     */
    public static List<Tag> getHiddenParentTags(long excludeTagId) {
        return LitePal.where("userId = ? and (hide = 1 or tagId in (select parentTagId from tag where hide = 1 and parentTagId != 0)) and (parentTagId = 0 or parentTagId is null) and tagId != ?",
                MyApplication.getInstance().getCurrentUser().getId() + "",
                excludeTagId + "")
                .order("positionWeight desc")
                .find(Tag.class);
    }

    public static List<Tag> getTagsNotHiddenInBook(long bookId) {
        // The subquery reads the table LitePal keeps for the hideBook collection, which is keyed
        // by the tag's row id, not by its tagId.
        return LitePal.where("userId = ? and (hide is null or hide = 0) and (parentTagId = 0 or parentTagId is null) and id not in (select tag_id from tag_hidebook where hidebook = ?)",
                MyApplication.getInstance().getCurrentUser().getId() + "",
                bookId + "")
                .order("positionWeight desc")
                .find(Tag.class);
    }

    public static int countUserTags() {
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "").count(Tag.class);
    }

    /**
     * Used to place new tags above all others.
     */
    public static int getMaxPositionWeight() {
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "").max(Tag.class, "positionWeight", int.class);
    }

    /**
     * Takes an explicit userId instead of the current user.
     */
    public static long getLatestUpdateTime(int userId) {
        return LitePal.where("userId = ?", userId + "")
                .max(Tag.class, "updateTime", long.class);
    }
}

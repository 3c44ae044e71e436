package com.welrovel.bill.auto.action;

import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 无障碍节点文本收集基类
 */
public class BaseNodeAction {

    /**
     * 窗口状态
     */
    protected int state;

    /**
     * 是否可以自动记账
     */
    protected boolean ready;

    /**
     * Collection stops at 100 texts, so on long pages the items near the end of the tree are lost.
     */
    private static final int MAX_TEXT_COUNT = 100;   // 最多收集节点数
    private static final int MAX_DEPTH      = 30;    // 最多递归深度
    /**
     * This limits node visits, not the number of texts collected.
     */
    private static final int SHORT_TEXT_LIMIT = 199; // 受限遍历时最多访问的节点数
    private static final int NO_LIMIT       = Integer.MAX_VALUE;

    /** 包名 */
    public String tagName;

    /**
     * 递归访问节点计数
     */
    public int visitCount;

    /**
     * 递归收集无障碍节点文本，只取叶子节点的文本。
     *
     * @param node             当前节点
     * @param texts            收集结果列表
     * @param depth            当前递归深度
     * @param collectFallback  是否对 text 为空的节点尝试取 contentDescription
     * @param debug            是否逐个打印节点文本
     * @param maxNodes         最大允许访问的节点数
     */
    private void collectTexts(AccessibilityNodeInfo node, List<String> texts,
                              int depth, boolean collectFallback, boolean debug, int maxNodes) {
        // The count goes up before the checks, so null and cut-off calls also use up the budget;
        // callers reset it to 0 first.
        visitCount++;
        if (node == null || texts.size() >= MAX_TEXT_COUNT || depth > MAX_DEPTH || visitCount > maxNodes) {
            return;
        }
        int count = node.getChildCount();
        for (int i = 0; i < count; i++) {
            AccessibilityNodeInfo child = node.getChild(i);
            if (child == null) {
                continue;
            }
            // Only leaf nodes give text; a container's own text or description is never read.
            if (child.getChildCount() > 0) {
                // 中间容器：不直接取文本，继续递归深入
                // 子节点指向自身时不再递归
                if (child != node) {
                    collectTexts(child, texts, depth + 1, collectFallback, debug, maxNodes);
                }
            } else {
                // 叶子节点：取文本
                CharSequence text = child.getText();
                if (!TextUtils.isEmpty(text)) {
                    if (debug) {
                        LogUtils.e("nodeInfo1:" + text);
                    }
                    texts.add(text.toString());
                } else if (collectFallback) {
                    // 叶子没有 text，尝试取 contentDescription（兜底）
                    CharSequence desc = child.getContentDescription();
                    if (!TextUtils.isEmpty(desc)) {
                        if (debug) {
                            LogUtils.e("nodeInfo1:" + desc);
                        }
                        texts.add(desc.toString());
                    }
                }
            }
        }
    }

    /**
     * 替换text中的货币符号（￥/¥/逗号/元），用于后续数字判断。
     *
     * @param text 原始节点文本
     * @return 清理后的文本，如 "￥26.56" → "26.56"
     */
    protected String stripMoneyChars(String text) {
        // Both full-width "￥" and half-width "¥", and both comma forms, are removed, e.g. "1,234元"
        // becomes "1234".
        return text.replace("￥", "")
                .replace("¥", "")
                .replace(",", "")
                .replace("，", "")
                .replace("元", "");
    }

    /**
     * 在 HashSet 中查找与目标字符串精确匹配或包含匹配的元素
     * @param set    目标集合
     * @param target 查找关键字
     * @param exact  true=精确匹配(equals)，false=包含匹配(contains)
     */
    protected boolean containsInSet(HashSet<String> set, String target, boolean exact) {
        for (String item : set) {
            if (item == null) {
                continue;
            }
            if (exact) {
                if (item.equals(target)) {
                    return true;
                }
            } else {
                if (item.contains(target)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 查找列表中是否包含指定文本（可选精确匹配或包含匹配）。
     *
     * @param list          目标文本列表
     * @param target        要查找的目标文本
     * @param exact         true=精确匹配(equals)，false=包含匹配(contains)
     * @return 是否找到匹配项
     */
    protected boolean containsText(List<String> list, String target, boolean exact) {
        for (String item : list) {
            if (item == null) {
                continue;
            }
            if (exact) {
                if (item.equals(target)) {
                    return true;
                }
            } else {
                if (item.contains(target)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断列表中是否至少存在一个字符串在给定集合中
     * @param set   参考集合
     * @param list  待检查的字符串列表
     * @return true 只要列表中任意一个元素在集合中即返回true
     */
    protected boolean containsAny(Set<String> set, List<String> list) {
        for (String item : list) {
            if (set.contains(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查找列表中匹配 target 的第 n 个出现位置（1-based），可选精确/包含匹配。
     *
     * @param list   文本列表
     * @param target 要查找的目标文本
     * @param n      第几次出现（从1开始）
     * @param exact  true=精确匹配(equals)，false=包含匹配(contains)
     * @return 第 n 个匹配项的索引，不存在返回 -1
     */
    protected int indexOfNth(List<String> list, String target, int n, boolean exact) {
        // n is 1-based; n <= 1 returns the first match.
        int count = 1;
        for (int i = 0; i < list.size(); i++) {
            String item = list.get(i);
            if (exact) {
                // A null item would throw here; the collected lists never hold nulls.
                if (!item.equals(target)) {
                    continue;
                }
            } else {
                if (!item.contains(target)) {
                    continue;
                }
            }
            if (count >= n) {
                return i;
            }
            count++;
        }
        return -1;
    }

    /**
     * 查找列表中匹配 target 的第一个出现位置，可选精确/包含匹配。
     *
     * @param list         目标文本列表
     * @param target       要查找的目标文本
     * @param exactMatch   true=精确匹配(equals)，false=包含匹配(contains)
     * @return 第一个匹配项的索引，不存在返回 -1
     */
    protected int indexOfText(List<String> list, String target, boolean exactMatch) {
        for (int i = 0; i < list.size(); i++) {
            String item = list.get(i);
            if (exactMatch) {
                if (item.equals(target)) {
                    return i;
                }
            } else {
                if (item.contains(target)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 从指定索引开始查找第一个匹配 target 的位置（exact 或 contains），起始索引须小于列表最后一个索引。
     */
    protected int indexOfTextFrom(List<String> list, String target, int from, boolean exact) {
        // The from < size - 1 condition means a start at the last index returns -1 without
        // checking that item.
        for (int i = from; from < list.size() - 1 && i < list.size(); i++) {
            String item = list.get(i);
            if (exact) {
                if (item.equals(target)) {
                    return i;
                }
            } else {
                if (item.contains(target)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 查找列表中第一个以 prefix 开头的非空元素的索引。
     *
     * @param target 要查找的目标文本
     * @return 第一个匹配项的索引，不存在返回 -1
     */
    protected int indexOfPrefix(List<String> list, String target) {
        for (int i = 0; i < list.size(); i++) {
            String item = list.get(i);
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            if (item.startsWith(target)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 从后向前查找列表中第一个匹配 target 的位置（exact 或 contains）。
     *
     * @param list         目标文本列表
     * @param target       要查找的目标文本
     * @param exactMatch   true=精确匹配(equals)，false=包含匹配(contains)
     * @return 最后一个匹配项的索引，不存在返回 -1
     */
    protected int lastIndexOfText(List<String> list, String target, boolean exactMatch) {
        for (int i = list.size() - 1; i >= 0; i--) {
            String item = list.get(i);
            if (exactMatch) {
                if (item.equals(target)) {
                    return i;
                }
            } else {
                if (item.contains(target)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 获取列表中 index 之后最近的非杂节点文本。
     *
     * @param texts 文本列表
     * @param index 起始索引（从该位置之后查找）
     * @return 下一个有效文本，未找到返回 null
     */
    protected String nextValidText(List<String> texts, int index) {
        if (texts == null || index < 0) {
            return null;
        }
        // Only the next four items after index are checked, e.g. index 2 covers 3 to 6, limited by
        // the list size.
        int searchRange = Math.min(texts.size(), index + 5);
        for (int i = index + 1; i < searchRange; i++) {
            String item = texts.get(i);
            if (!isNoise(item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * 获取无障碍节点树中所有有效文本
     */
    protected List<String> getTexts(AccessibilityNodeInfo node) {
        visitCount = 0;
        List<String> list = new ArrayList<>();
        collectTexts(node, list, 0, false, false, NO_LIMIT);
        return list;
    }

    /**
     * 逐个打印无障碍节点文本
     */
    protected List<String> getTextsDebug(AccessibilityNodeInfo node) {
        visitCount = 0;
        List<String> list = new ArrayList<>();
        collectTexts(node, list, 0, false, true, NO_LIMIT);
        return list;
    }

    /**
     * 获取无障碍节点下的文本和内容描述（text、contentDescription），最多访问 {@value SHORT_TEXT_LIMIT} 个节点，
     * 用于遍历页面中的可读文本。
     *
     * @param node 无障碍节点根
     * @return 文本列表
     */
    protected List<String> getLimitedTextsAndDescriptions(AccessibilityNodeInfo node) {
        visitCount = 0;
        List<String> list = new ArrayList<>();
        collectTexts(node, list, 0, true, false, SHORT_TEXT_LIMIT);
        return list;
    }

    /**
     * 获取无障碍节点下所有节点的文本和内容描述（text、contentDescription），
     * 用于遍历页面中的可读文本。
     *
     * @param node 无障碍节点根
     * @return 文本列表
     */
    protected List<String> getTextsAndDescriptions(AccessibilityNodeInfo node) {
        visitCount = 0;
        List<String> list = new ArrayList<>();
        collectTexts(node, list, 0, true, false, NO_LIMIT);
        return list;
    }

    /**
     * 判断给定文本是否为杂节点（乱码、UUID等）。
     *
     * @param text 待判断的文本内容
     * @return true=杂节点（应跳过），false=正常文本
     */
    protected boolean isNoise(String text) {
        if (TextUtils.isEmpty(text)) {
            return true;
        }
        // 跳过16位及以上的十六进制串
        if (text.matches("[0-9a-fA-F]{16,}")) {
            return true;
        }
        // 跳过20位及以上的纯字母数字串
        return text.length() >= 20 && text.matches("[0-9a-zA-Z]+");
    }

    /**
     * 设置包名
     * @param packageName 包名
     */
    public void setTagName(String packageName) {
        tagName = packageName;
    }

    /**
     * 判断集合中是否有元素以 prefix 开头。
     *
     * @param set    字符串集合
     * @param prefix 前缀
     * @return 是否存在匹配项
     */
    protected boolean anyStartsWith(Set<String> set, String prefix) {
        for (String item : set) {
            // A null element in the set would throw.
            if (item.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}

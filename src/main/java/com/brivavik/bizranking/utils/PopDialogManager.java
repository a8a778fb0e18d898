/*
 * Orders popup dialog types by a configured priority list, where each oriPriority entry gives the
 * level of the dialog type at the same position in dialogTypes. Every public method returns two
 * parallel lists: types sorted by ascending level, and how many consecutive types in the first
 * list share each level. getMainPageInitPopSeq starts from the full ordering of getPopDialogSeq
 * minus type 10, while the onResume and sequential-ad methods group only their own subsets.
 * oriPriority is read once at class initialization, and all public methods return null while it is
 * null or empty.
 */
package com.brivavik.bizranking.utils;

import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PopDialogManager {
    //弹窗优先级，下标对应 dialogTypes
    private static List<Integer> oriPriority = BizrankingPreHelper.getInitData() == null ? null : BizrankingPreHelper.getInitData().getAdManagePriorityHomePageAndroid();
    public static final int POP_TYPE_ALL_USER_AD = 1;
    public static final int POP_TYPE_NEW_USER_AD = 2;
    public static final int POP_TYPE_NEW_VERSION = 3;
    public static final int POP_TYPE_GUIDE_COMMAND = 11;
    public static final int POP_TYPE_COUPONS = 7;
    public static final int POP_TYPE_INVITATION_CODE = 8;
    public static final int POP_TYPE_AWAKE_REWARD = 9;
    public static final int POP_TYPE_FREE_BUY = 6;
    public static final int POP_TYPE_11_NOT_LOGIN = 4;
    public static final int POP_TYPE_11_TOUCH_REWARD = 5;
    public static final int POP_TYPE_SALE_PAGE_VIDEO = 10;
    public static final int POP_TYPE_INTELLIGENT_POPUP = 12;
    public static final int POP_TYPE_GIFT_EVENT = 13;
    /**
     * Position i holds type i + 1, which is what ties a type to oriPriority.get(i); its size of 13
     * also bounds the levels walked in getPopDialogSeq.
     */
    private static List<Integer> dialogTypes = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13);
    //首页onResume的弹窗类型
    private static List<Integer> mainPageOnResumePopTypes = Arrays.asList(POP_TYPE_11_NOT_LOGIN, POP_TYPE_11_TOUCH_REWARD, POP_TYPE_COUPONS, POP_TYPE_GUIDE_COMMAND);
    //需要依次弹出的广告弹窗类型（全用户广告、版本更新）
    private static List<Integer> seqPopAdTypes = Arrays.asList(POP_TYPE_ALL_USER_AD, POP_TYPE_NEW_VERSION);

    /**
     * 首页初始化需要检查的弹窗类型（不含 POP_TYPE_SALE_PAGE_VIDEO）
     * @return list.get(0):弹窗类型列表, list.get(1):各优先级的弹窗数量列表
     */
    public static List<List<Integer>> getMainPageInitPopSeq() {
        if (oriPriority == null || oriPriority.isEmpty()) {
            return null;
        }
        List<List<Integer>> list = getPopDialogSeq();
        List<Integer> popSeqList = list.get(0);
        // A second call builds fresh lists equal to those in list, so changing priorityList below
        // leaves list itself unchanged.
        List<Integer> priorityList = getPopDialogSeq().get(1);
        for (int i = 0; i < popSeqList.size(); i ++) {
            // remove(int) drops by position and only the first match goes; the type is absent
            // anyway when its level lies outside 1..13 or oriPriority is too short.
            if (popSeqList.get(i).intValue() == POP_TYPE_SALE_PAGE_VIDEO) {
                popSeqList.remove(i);
                break;
            }
        }
        // Index 9 holds type 10's priority; with fewer than ten entries nothing changes. That
        // level's count drops by one to match the removed type. For example, counts [1, 2, ...]
        // with type 10 at priority 2 become [1, 1, ...]. A priority outside 1..13 changes nothing.
        int swapPosition = oriPriority.size() > 9 ? oriPriority.get(9) - 1 : -1;
        for (int i = 0; i < priorityList.size(); i ++) {
            if (i == swapPosition) {
                priorityList.set(i, priorityList.get(i) - 1);
                break;
            }
        }
        // Empty levels, including one emptied by dropping type 10, are removed so each remaining
        // count describes one run of popSeqList.
        priorityList = removeZeroInList(priorityList);

        List<List<Integer>> result = new ArrayList<>();
        result.add(popSeqList);
        result.add(priorityList);
        return result;
    }

    /**
     * 首页onResume需要检查的弹窗类型
     * @return list.get(0):弹窗类型列表, list.get(1):弹窗优先级数量类型列表
     */
    public static List<List<Integer>> getMainPageOnResumePopSeq() {
        if (oriPriority == null || oriPriority.isEmpty()) {
            return null;
        }

        int maxPriority = 0;
        int minPriority = dialogTypes.size() + 1;
        List<Integer> tempPriority = new ArrayList<>();
        List<Integer> tempDialogTypes = new ArrayList<>();
        List<Integer> stepNumber = new ArrayList<>();
        List<Integer> stepOrder = new ArrayList<>();
        // Only onResume types with a priority entry are kept; if the list is too short to reach
        // any of them, min stays above max and both result lists come back empty.
        for (int i = 0; i < dialogTypes.size() && i < oriPriority.size(); i ++) {
            if (mainPageOnResumePopTypes.contains(dialogTypes.get(i))) {
                if (oriPriority.get(i) < minPriority) {
                    minPriority = oriPriority.get(i);
                }
                if (oriPriority.get(i) > maxPriority) {
                    maxPriority = oriPriority.get(i);
                }
                tempDialogTypes.add(dialogTypes.get(i));
                tempPriority.add(oriPriority.get(i));
            }
        }
        // Example: types 4 and 5 at level 3, type 7 at 1 and type 11 at 5 give types [7, 4, 5, 11]
        // and counts [1, 2, 1]; unlike getPopDialogSeq, levels outside 1..13 are kept and empty
        // levels add no count.
        for (int i = minPriority; i <= maxPriority; i ++) {
            int count = 0;
            for (int j = 0; j < tempPriority.size(); j ++) {
                if (tempPriority.get(j).intValue() == i) {
                    count ++;
                    stepNumber.add(tempDialogTypes.get(j));
                }
            }
            if (count > 0) {
                stepOrder.add(count);
            }
        }
        List<List<Integer>> result = new ArrayList<>();
        result.add(stepNumber);
        result.add(stepOrder);
        return result;
    }

    /**
     * @return list.get(0):弹窗类型列表, list.get(1):弹窗优先级数量类型列表
     */
    private static List<List<Integer>> getPopDialogSeq() {
        List<List<Integer>> result = new ArrayList<>();

        List<Integer> stepNumber = new ArrayList<>();
        List<Integer> stepOrder = new ArrayList<>();
        // Walks levels 1..13 and collects the types at each in type order, so counts has exactly
        // 13 entries with zeros included, and types whose level lies outside 1..13 are left out.
        // Example: priorities [2, 1, 3] give types [2, 1, 3] and counts [1, 1, 1, 0, ...].
        for (int i = 1; i <= dialogTypes.size(); i ++) {
            int count = 0;
            for (int j = 0; j < oriPriority.size() && j < dialogTypes.size(); j ++) {
                if (oriPriority.get(j) == i) {
                    count ++;
                    stepNumber.add(dialogTypes.get(j));
                }
            }
            stepOrder.add(count);
        }
        result.add(stepNumber);
        result.add(stepOrder);
        return result;
    }

    /**
     * 获取需要顺序弹出的广告对话框类型
     * @return list.get(0):弹窗类型列表, list.get(1):弹窗优先级数量类型列表
     */
    public static List<List<Integer>> getSeqPopAdSeq() {
        if (oriPriority == null || oriPriority.isEmpty()) {
            return null;
        }

        int maxPriority = 0;
        int minPriority = dialogTypes.size() + 1;
        List<Integer> tempPriority = new ArrayList<>();
        List<Integer> tempDialogTypes = new ArrayList<>();
        List<Integer> stepNumber = new ArrayList<>();
        List<Integer> stepOrder = new ArrayList<>();
        // Same grouping as getMainPageOnResumePopSeq over types 1 and 3 only; both at level 2 give
        // types [1, 3] and counts [2].
        for (int i = 0; i < dialogTypes.size() && i < oriPriority.size(); i ++) {
            if (seqPopAdTypes.contains(dialogTypes.get(i))) {
                if (oriPriority.get(i) < minPriority) {
                    minPriority = oriPriority.get(i);
                }
                if (oriPriority.get(i) > maxPriority) {
                    maxPriority = oriPriority.get(i);
                }
                tempDialogTypes.add(dialogTypes.get(i));
                tempPriority.add(oriPriority.get(i));
            }
        }
        for (int i = minPriority; i <= maxPriority; i ++) {
            int count = 0;
            for (int j = 0; j < tempPriority.size(); j ++) {
                if (tempPriority.get(j).intValue() == i) {
                    count ++;
                    stepNumber.add(tempDialogTypes.get(j));
                }
            }
            if (count > 0) {
                stepOrder.add(count);
            }
        }
        List<List<Integer>> result = new ArrayList<>();
        result.add(stepNumber);
        result.add(stepOrder);
        return result;
    }

    private static List<Integer> removeZeroInList(List<Integer> myList) {
        // Walks from the end so a removal does not shift indices still to be visited; the argument
        // list itself is modified and returned.
        for (int i = myList.size() - 1; i > -1; i --) {
            if (myList.get(i).intValue() == 0) {
                myList.remove(i);
            }
        }
        return myList;

    }
}

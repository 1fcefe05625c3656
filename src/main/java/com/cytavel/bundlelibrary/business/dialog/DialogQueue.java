/*
 * Keeps, for each string tag, one current dialog and a list of dialogs waiting to be shown, all
 * behind one shared instance. showNextWaiting is called with the dialog that is going away: a
 * dialog that is only waiting is dropped from the list, while the current one is replaced by the
 * waiting dialog with the highest level, which is then shown and taken off the list. Both maps are
 * plain HashMaps, read and written without a lock.
 */
package com.cytavel.bundlelibrary.business.dialog;

import com.cytavel.basebundle.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DialogQueue {

    private final Map<String, BaseLevelSupportDialog> currentDialogs = new HashMap<>();
    private final Map<String, List<BaseLevelSupportDialog>> waitingDialogs = new HashMap<>();

    /**
     * Created lazily by getInstance; the second null check inside the class lock keeps two racing
     * first callers from each creating an instance.
     */
    private static DialogQueue instance = null;

    private DialogQueue() {

    }

    public static DialogQueue getInstance() {
        if (instance == null) {
            synchronized (DialogQueue.class) {
                if (instance == null) {
                    instance = new DialogQueue();
                }
            }
        }
        return instance;
    }

    /**
     * Creates and stores an empty list the first time a tag is seen, so callers never get null
     * back.
     */
    private List<BaseLevelSupportDialog> getWaitingList(String tag) {
        List<BaseLevelSupportDialog> list = waitingDialogs.get(tag);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            waitingDialogs.put(tag, list);
        }
        return list;
    }

    /**
     * Does nothing unless a dialog is current for this tag. Drops d from the queue and returns when
     * it is not the current dialog; otherwise shows the highest-level waiting dialog, makes it
     * current and removes it from the queue.
     */
    public void showNextWaiting(String tag, BaseLevelSupportDialog d) {
        BaseLevelSupportDialog cur = currentDialogs.get(tag);
        if (cur == null) return;
        if (cur != d) {
            //如果要移除的不是当前显示的，移除它
            List<BaseLevelSupportDialog> list = getWaitingList(tag);
            list.remove(d);
            return;
        }
        // Read directly rather than through getWaitingList, so a tag that never had a waiting list
        // returns here without creating one, and d stays stored as the current dialog.
        List<BaseLevelSupportDialog> waitingList = waitingDialogs.get(tag);
        if (waitingList == null) return;
        //找到最高优先级
        BaseLevelSupportDialog next = null;
        // Scans from the end and replaces only on a strictly higher level, so a tie goes to the
        // later entry: levels [1, 3, 3] pick index 2.
        for (int j = waitingList.size() - 1; j >= 0; j--) {
            BaseLevelSupportDialog d1 = waitingList.get(j);
            if (next == null) next = d1;
            else if (d1.getLevel() > next.getLevel()) {
                next = d1;
            }
        }

        if (next != null) {
            Logger.debug("找到WaitForShowDialog" + next);
            currentDialogs.put(tag, next);
            next.show();
            //显示后移除这个弹框
            waitingList.remove(next);
            Logger.debug("wait For Show 显示后" + waitingList.size());
        }
    }

}

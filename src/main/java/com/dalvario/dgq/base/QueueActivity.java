/*
 * Keeps a static list of open QueueActivity instances so that exit() can finish all of them at
 * once. An instance joins the list in initViews, at most once, and leaves it in onDestroy.
 */
package com.dalvario.dgq.base;

import com.dalvario.base.CustomBaseActivity;

import java.util.LinkedList;

public class QueueActivity extends CustomBaseActivity {
    /**
     * 记录已打开的页面，exit()时统一关闭
     */
    protected static LinkedList<QueueActivity> activityStack = new LinkedList<QueueActivity>();

    public void exit() {
        if (activityStack.size() > 0) {
            for (int i = 0; i < activityStack.size(); i++) {
                activityStack.get(i).finish();
            }
        }
    }

    @Override
    protected void initViews() {
        if (!activityStack.contains(this)) {
            activityStack.add(this);
        }
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void onDestroy() {
        activityStack.remove(this);
        super.onDestroy();
    }

}

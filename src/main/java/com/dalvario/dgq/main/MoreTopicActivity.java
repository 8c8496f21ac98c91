package com.dalvario.dgq.main;

import android.support.v4.app.FragmentTransaction;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.main.fragment.TopicFragment;

/**
 * 全部话题更多
 */
public class MoreTopicActivity extends CustomBaseActivity {
    /**
     * Created lazily in initViews, or taken back from the fragment manager when the fragment was
     * restored, so it is only added when none exists yet.
     */
    private TopicFragment topicFragment;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_circle_home;
    }

    @Override
    protected void initViews() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (topicFragment == null) {
            topicFragment = (TopicFragment) getSupportFragmentManager().findFragmentByTag("HomeFragment");
        }
        if (topicFragment == null) {
            topicFragment = new TopicFragment();
            transaction.add(R.id.fl_main_view, topicFragment, "HomeFragment");
        } else {
            transaction.show(topicFragment);
        }
        // Commits even after state has been saved, accepting that this transaction may be lost on
        // restore instead of throwing.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void setStartusBar() {
        setWhiteStatusBar();
    }
}

/*
 * Callbacks through which TaskRewardBiz delivers rewards or an error message.
 */
package com.dalvario.dgq.reward;

import com.dalvario.model.Reward;

import java.util.List;

public interface RewardView {
    void setRewards(List<Reward> rewards);
    void shwToast(String msg);
}

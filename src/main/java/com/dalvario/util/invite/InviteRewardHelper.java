/*
 * Records a click analytics event for the invite-reward entry. The event name is chosen from an
 * A/B test setting stored in preferences as a JSON string.
 */
package com.dalvario.util.invite;

import android.view.View;

import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.util.SensorsTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请红包
 */
public class InviteRewardHelper {
  public static void showInviteReward(View view) {
    // A missing or empty stored rule means no event is tracked at all.
    String ab_test_rule = PreferenceStore.getInstance().get("ab_test_rule", "");
    if (!TextUtil.isEmpty(ab_test_rule)) {
      try {
        JSONObject j = new JSONObject(ab_test_rule);
        JSONObject results = j.optJSONObject("results");
        if (results != null) {
          // Expected shape is {"results":{"ab_test_rule":{"switch_my_invite":...}}}. If either
          // nested object is missing, nothing is tracked.
          JSONObject ab_test_rule1 = results.optJSONObject("ab_test_rule");
          if (ab_test_rule1 != null) {
            String switch_my_invite = ab_test_rule1.optString("switch_my_invite");
            if (!TextUtil.isEmpty(switch_my_invite)) {
              // Matching ignores case, so "A" and "a" produce the same event. Any other non-empty
              // value, such as "d", tracks nothing.
              if ("a".equals(switch_my_invite.toLowerCase())) {
                SensorsTracker.trackClick("wxhb-我的-邀请有奖-A", view);
              } else if ("b".equals(switch_my_invite.toLowerCase())) {
                SensorsTracker.trackClick("wxhb-我的-邀请有奖-B", view);
              } else if ("c".equals(switch_my_invite.toLowerCase())) {
                SensorsTracker.trackClick("wxhb-我的-邀请有奖-C", view);
              }
            } else {
              // An empty or absent switch value falls back to the event name without a variant
              // suffix.
              SensorsTracker.trackClick("wxhb-我的-邀请有奖", view);
            }
          }
        }
      } catch (JSONException e) {
        // Malformed JSON is only logged, and no event is sent.
        e.printStackTrace();
      }
    }
  }
}

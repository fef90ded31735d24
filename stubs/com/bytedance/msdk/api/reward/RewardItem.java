// Stand-in for the ad mediation SDK (an ads host): a granted reward.
package com.bytedance.msdk.api.reward;

import java.util.Map;

public interface RewardItem {
    Map<String, Object> getCustomData();
}

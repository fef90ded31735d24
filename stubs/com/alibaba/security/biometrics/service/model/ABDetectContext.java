// Stand-in for the Alibaba liveness-detection context (a verification host): no detection runs here, so the result holds no actions.
package com.alibaba.security.biometrics.service.model;

import java.util.ArrayList;
import java.util.List;

public final class ABDetectContext {
    private static final ABDetectContext INSTANCE = new ABDetectContext();

    public final DetectResult result = new DetectResult();

    private ABDetectContext() {
    }

    public static ABDetectContext getInstance() {
        return INSTANCE;
    }

    /** The detection result: the actions performed. */
    public static final class DetectResult {
        private final List<Object> as = new ArrayList<>();

        public List<Object> getAs() {
            return as;
        }
    }
}

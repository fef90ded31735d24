// Stand-in for the Alibaba real-person verification SDK (a verification host): the outcome.
package com.alibaba.security.realidentity;

public enum RPResult {
    AUDIT_PASS,
    AUDIT_FAIL,
    AUDIT_NOT
}

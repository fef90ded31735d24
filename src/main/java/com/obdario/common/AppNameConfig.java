package com.obdario.common;

/**
 * Names the app shows for itself. The organisation alias labels the user number on the "me"
 * page ("ID:12345"); the server config may replace it at start.
 */
public final class AppNameConfig {

    public static final String DEFAULT_ORG_ALIAS_NAME = "ID";

    private static final AppNameConfig INSTANCE = new AppNameConfig();

    private volatile String orgAliasName = DEFAULT_ORG_ALIAS_NAME;

    private AppNameConfig() {
    }

    public static AppNameConfig getInstance() {
        return INSTANCE;
    }

    public String getOrgAliasName() {
        return orgAliasName;
    }

    /** Blank values keep the default label. */
    public void setOrgAliasName(String name) {
        orgAliasName = name == null || name.trim().isEmpty() ? DEFAULT_ORG_ALIAS_NAME : name.trim();
    }
}

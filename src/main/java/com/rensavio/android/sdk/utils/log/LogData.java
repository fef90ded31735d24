package com.rensavio.android.sdk.utils.log;

/**
 * One log line handed from the library modules to the app module service (levels 3 and 4): kept
 * in the local log table or uploaded.
 */
public class LogData {

    private int level;
    private String tag;
    private String title;
    private String msg;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

// Stand-in for the ad downloader SDK internals (a download host; obfuscated names as the app calls them): a download task's info.
package c.i.a.b.a.c;

public class b_2 {
    private long clickTime;
    private long clickSize;
    private boolean patchApplyHandled;
    private String originMimeType;

    public long Q() {
        return clickTime;
    }

    public long R() {
        return clickSize;
    }

    public boolean U() {
        return patchApplyHandled;
    }

    public String T() {
        return originMimeType;
    }
}

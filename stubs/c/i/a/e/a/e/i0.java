// Stand-in for the ad downloader SDK internals (a download host; obfuscated names as the app calls them): a download's stored record.
package c.i.a.e.a.e;

public class i0 {
}

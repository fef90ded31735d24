// Stand-in for the ad downloader SDK internals (a download host; obfuscated names as the app calls them): an ad download model.
package c.i.a.a.a.d;

public interface d_2 {
}

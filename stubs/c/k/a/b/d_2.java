// Stand-in for an obfuscated library type (c.k.a.b.d_2) whose nested interface c_2 the app's
// ValueHolder implements; nothing in the tree calls through it, so it declares nothing.
package c.k.a.b;

public final class d_2 {

    private d_2() {
    }

    /** A value holder. */
    public interface c_2 {
    }
}

// Stand-in for the support RenderScript Element (not served): a data kind; compatible with the same kind.
package androidx.renderscript;

public class Element {
    private final String kind;

    public Element(String kind) {
        this.kind = kind;
    }

    public boolean isCompatible(Element other) {
        return other != null && (other == this || kind.equals(other.kind));
    }
}

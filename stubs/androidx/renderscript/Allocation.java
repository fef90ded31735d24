// Stand-in for the support RenderScript Allocation (not served): memory of a type.
package androidx.renderscript;

public class Allocation {
    private final Type type;

    public Allocation(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}

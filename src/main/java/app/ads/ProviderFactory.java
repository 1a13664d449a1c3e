/*
 * Returns one object per create() call, chosen by kind. Kinds 0 and 2 give new instances, kind 1
 * gives the shared um.INTERSTITIAL, and any other kind returns i80.a after passing it to l4.b_2.k.
 */
package app.ads;

public final class ProviderFactory implements bd2 {
    public final int kind;

    @Override
    public final Object create() {
        switch (this.kind) {
            case 0:
                return new d0.b_2();
            case 1:
                return um.INTERSTITIAL;
            case 2:
                return new gx0();
            default:
                {
                    h80 value = i80.a;
                    l4.b_2.k(value);
                    return value;
                }
        }
    }

    public ProviderFactory(int kind) {
        this.kind = kind;
    }
}

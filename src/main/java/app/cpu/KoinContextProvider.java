package app.cpu;

import k.a.r1;

public final class KoinContextProvider implements s.b.b.d.a {
    public static final KoinContextProvider INSTANCE = new KoinContextProvider();
    public static boolean enabled = true;

    /**
     * Returns r1.i(), which the VPS cache coroutines also use to obtain a Context.
     */
    @Override
    public s.b.b.a h() {
        return r1.i();
    }
}

package app.cpu;

import org.koin.core.context.GlobalContext;

public final class KoinContextProvider implements org.koin.core.component.KoinComponent {
    public static final KoinContextProvider INSTANCE = new KoinContextProvider();
    public static boolean torchOff = true;

    /**
     * Returns the global Koin, which the VPS cache coroutines also use to obtain a Context.
     */
    @Override
    public org.koin.core.Koin getKoin() {
        return GlobalContext.INSTANCE.get();
    }
}

/*
 * Its body has no suspension points, so the ad request is made as soon as the parent scope
 * dispatches it, and the coroutine completes right after.
 */
package app.vpn;

import ads.manager.AdManager;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * A child of VpnShowAdCoroutine that only shows the "finish" ad through AdManager and holds no
 * state.
 */
@DebugMetadata(c = "com.jallavan.master.vpn.VpnActivity$showAd$1$2", f = "VpnActivity.kt", l = {}, m = "invokeSuspend")
public final class VpnFinishCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public VpnFinishCoroutine(Continuation completion) {
        super(2, completion);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        // The scope argument is ignored because the body needs nothing from it.
        return (Continuation<Unit>) (Continuation) new VpnFinishCoroutine(completion);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> completion) {
        return ((VpnFinishCoroutine) (Continuation) create(coroutineScope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure result rethrows here, so no ad is shown for a coroutine resumed with an error.
        ResultKt.throwOnFailure(obj);
        AdManager.INSTANCE.showAd("finish");
        return Unit.INSTANCE;
    }
}

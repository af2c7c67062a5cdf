/*
 * Coroutine body that loads the cached VPS response from the "vps_config" store under the "vps"
 * key, the same place SaveVpsInCacheCoroutine writes it. It returns null when nothing usable is
 * there. It has no suspension points, so invokeSuspend completes in a single call.
 */
package app.vpn;

import android.content.Context;

import com.jallavan.master.network.model.VpsModel;

import app.cpu.CacheStore;

import org.koin.java.KoinJavaComponent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.jallavan.master.vpn.VpsManager$getVpsFromCache$2", f = "VpsManager.kt", l = {}, m = "invokeSuspend")
public final class GetVpsFromCacheCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super VpsModel.Response>, Object> {
    public GetVpsFromCacheCoroutine(Continuation completion) {
        super(2, completion);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new GetVpsFromCacheCoroutine(completion);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super VpsModel.Response> completion) {
        // Each invocation builds a fresh instance through create and runs its body at once,
        // passing Unit as the initial result.
        return ((GetVpsFromCacheCoroutine) (Continuation) create(coroutineScope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // The Context comes from Koin, the same source KoinContextProvider returns.
        Object cached = CacheStore.get((Context) KoinJavaComponent.get(Context.class, null, null), "vps_config").getObject("vps");
        // A missing entry and an object of another type both end as null, so callers see one
        // no-cache case.
        if (!(cached instanceof VpsModel.Response)) {
            cached = null;
        }
        VpsModel.Response response = (VpsModel.Response) cached;
        if (response != null) {
            return response;
        }
        Object[] objArr = new Object[0];
        timber.log.Timber.d("vps no cache", objArr);
        return null;
    }
}

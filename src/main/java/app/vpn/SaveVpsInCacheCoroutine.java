/*
 * Coroutine body that writes one VPS response into the "vps_config" store under the "vps" key,
 * which GetVpsFromCacheCoroutine later reads. It completes in one call with no suspension.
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

@DebugMetadata(c = "com.jallavan.master.vpn.VpsManager$saveVpsInCache$2", f = "VpsManager.kt", l = {}, m = "invokeSuspend")
public final class SaveVpsInCacheCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final VpsModel.Response response;

    public SaveVpsInCacheCoroutine(VpsModel.Response response, Continuation completion) {
        super(2, completion);
        this.response = response;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        // The response must be copied into the new instance, because invoke runs the body on the
        // instance create returns, not on this one.
        return (Continuation<Unit>) (Continuation) new SaveVpsInCacheCoroutine(this.response, completion);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> completion) {
        return ((SaveVpsInCacheCoroutine) (Continuation) create(coroutineScope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure, so a failed start never writes to
        // the cache.
        kotlin.ResultKt.throwOnFailure(obj);
        CacheStore.get((Context) KoinJavaComponent.get(Context.class, null, null), "vps_config").putObject("vps", this.response);
        return Unit.INSTANCE;
    }
}

/*
 * Reads a cached ConfigModel.Response from the "global_config" CacheStore under key "global",
 * getting the Android Context through Koin. invoke builds a fresh instance bound to the given
 * continuation and runs invokeSuspend at once with Unit, so the read finishes without ever
 * suspending. The result is the cached response, or null when nothing of that type is stored, in
 * which case a Timber debug line is logged.
 */
package app.globalconfig;

import android.content.Context;

import app.cpu.CacheStore;

import com.jallavan.master.network.model.ConfigModel;

import org.koin.java.KoinJavaComponent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlin.ResultKt;

@DebugMetadata(c = "com.jallavan.master.global.GlobalManager$getConfigFromCache$2", f = "GlobalManager.kt", l = {}, m = "invokeSuspend")
public final class GetConfigFromCacheCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    @Override
    public final Object invoke(Object o, Object obj) {
        Continuation completion = (Continuation) obj;
        Intrinsics.checkNotNullParameter(completion, "completion");
        completion.getContext();
        GetConfigFromCacheCoroutine getConfigFromCacheCoroutine = new GetConfigFromCacheCoroutine(completion);
        return getConfigFromCacheCoroutine.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failure passed in as the resume value before any work is done; invoke passes
        // Unit, so that path always goes on to the read.
        ResultKt.throwOnFailure(obj);
        // Resolves the Context through Koin, then reads key "global" from the "global_config" store,
        // the same pair SaveConfigInCacheCoroutine writes.
        Object cached = CacheStore.get((Context) KoinJavaComponent.get(Context.class, null, null), "global_config").getObject("global");
        // A stored object of any other type counts as a miss, just like a missing entry, so
        // callers get null rather than a ClassCastException.
        ConfigModel.Response response = (ConfigModel.Response) (cached instanceof ConfigModel.Response ? cached : null);
        if (response == null) {
            Object[] args = new Object[0];
            timber.log.Timber.d("config no cache", args);
        }
        return response;
    }

    public GetConfigFromCacheCoroutine(Continuation continuation) {
        // Arity 2 matches Function2: one receiver slot plus the continuation.
        super(2, continuation);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        return (Continuation<Unit>) (Continuation) new GetConfigFromCacheCoroutine(completion);
    }
}

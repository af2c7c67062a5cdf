/*
 * Stores a ConfigModel.Response in the "global_config" CacheStore under key "global", the same
 * pair GetConfigFromCacheCoroutine reads back. The response is captured at construction and handed
 * on whenever invoke or create makes a fresh instance for a new continuation. invokeSuspend does
 * the write in one step and returns Unit without suspending.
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

@DebugMetadata(c = "com.jallavan.master.global.GlobalManager$saveConfigInCache$2", f = "GlobalManager.kt", l = {}, m = "invokeSuspend")
public final class SaveConfigInCacheCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Final, so every copy made by invoke or create writes the same response; a null is handed to
    // putObject unchanged.
    public final ConfigModel.Response response;

    @Override
    public final Object invoke(Object o, Object obj) {
        Continuation completion = (Continuation) obj;
        Intrinsics.checkNotNullParameter(completion, "completion");
        completion.getContext();
        SaveConfigInCacheCoroutine saveConfigInCacheCoroutine = new SaveConfigInCacheCoroutine(response, completion);
        return saveConfigInCacheCoroutine.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown here, so nothing is written in that case.
        ResultKt.throwOnFailure(obj);
        CacheStore.get((Context) KoinJavaComponent.get(Context.class, null, null), "global_config").putObject("global", response);
        return Unit.INSTANCE;
    }

    public SaveConfigInCacheCoroutine(ConfigModel.Response response, Continuation continuation) {
        super(2, continuation);
        this.response = response;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        return (Continuation<Unit>) (Continuation) new SaveConfigInCacheCoroutine(response, completion);
    }
}

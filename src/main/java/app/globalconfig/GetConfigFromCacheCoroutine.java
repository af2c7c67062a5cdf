package app.globalconfig;

import android.content.Context;

import app.cpu.CacheStore;

import com.jallavan.master.network.model.ConfigModel;

import k.a.r1;

import p.Unit;
import p.s.Continuation;
import p.s.j.a.DebugMetadata;
import p.s.j.a.SuspendLambda;
import p.v.b.Function2;
import p.v.c.Intrinsics;
import p.v.c.Reflection;

import util.CommonUtils;

@DebugMetadata(c = "com.jallavan.master.global.GlobalManager$getConfigFromCache$2", f = "GlobalManager.kt", l = {}, m = "invokeSuspend")
public final class GetConfigFromCacheCoroutine extends SuspendLambda implements Function2 {

    @Override
    public final Object invoke(Object o, Object obj) {
        Continuation completion = (Continuation) obj;
        Intrinsics.e(completion, "completion");
        completion.getContext();
        GetConfigFromCacheCoroutine getConfigFromCacheCoroutine = new GetConfigFromCacheCoroutine(completion);
        // Runs the body at once on a fresh instance. The body never suspends, so the result comes
        // back from this call.
        return getConfigFromCacheCoroutine.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CommonUtils.throwOnFailure(obj);
        // Resolves the Context through r1, then reads key "global" from the "global_config" store,
        // the same pair SaveConfigInCacheCoroutine writes.
        Object cached = CacheStore.get((Context) r1.i().a.a().a(Reflection.a(Context.class), null, null), "global_config").getObject("global");
        // A missing entry, or one that is not a ConfigModel.Response, becomes null.
        ConfigModel.Response response = (ConfigModel.Response) (cached instanceof ConfigModel.Response ? cached : null);
        // A miss is only logged. Null is still returned, so callers must handle it.
        if ((response != null ? response : null) == null) {
            Object[] args = new Object[0];
            u.a.a.d_5.a("config no cache", args);
        }
        return response;
    }

    public GetConfigFromCacheCoroutine(Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        Intrinsics.e(completion, "completion");
        return (Continuation<Unit>) (Continuation) new GetConfigFromCacheCoroutine(completion);
    }
}

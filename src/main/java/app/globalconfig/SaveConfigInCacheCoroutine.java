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

@DebugMetadata(c = "com.jallavan.master.global.GlobalManager$saveConfigInCache$2", f = "GlobalManager.kt", l = {}, m = "invokeSuspend")
public final class SaveConfigInCacheCoroutine extends SuspendLambda implements Function2 {
    // The config to store. invoke and create pass it to every new instance.
    public final ConfigModel.Response response;

    @Override
    public final Object invoke(Object o, Object obj) {
        Continuation completion = (Continuation) obj;
        Intrinsics.e(completion, "completion");
        completion.getContext();
        // The copy keeps the response, because the body reads only this field.
        SaveConfigInCacheCoroutine saveConfigInCacheCoroutine = new SaveConfigInCacheCoroutine(response, completion);
        return saveConfigInCacheCoroutine.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CommonUtils.throwOnFailure(obj);
        // The store name and key must stay in step with GetConfigFromCacheCoroutine. A null
        // response is written as given.
        CacheStore.get((Context) r1.i().a.a().a(Reflection.a(Context.class), null, null), "global_config").putObject("global", response);
        return Unit.INSTANCE;
    }

    public SaveConfigInCacheCoroutine(ConfigModel.Response response, Continuation continuation) {
        super(2, continuation);
        this.response = response;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        Intrinsics.e(completion, "completion");
        return (Continuation<Unit>) (Continuation) new SaveConfigInCacheCoroutine(response, completion);
    }
}

package app.home;

import ads.manager.AdManager;

import p.Unit;
import p.s.Continuation;
import p.s.j.a.DebugMetadata;
import p.s.j.a.SuspendLambda;
import p.v.b.Function2;
import p.v.c.Intrinsics;

import util.CommonUtils;

@DebugMetadata(c = "com.jallavan.master.home.LauncherActivity$showAd$1$2", f = "LauncherActivity.kt", l = {}, m = "invokeSuspend")
public final class ShowAdStartCoroutine extends SuspendLambda implements Function2 {

    @Override
    public final Object invoke(Object o, Object obj) {
        Continuation completion = (Continuation) obj;
        Intrinsics.e(completion, "completion");
        completion.getContext();
        // Holds no fields, so a new instance built from the completion alone is enough.
        ShowAdStartCoroutine coroutine = new ShowAdStartCoroutine(completion);
        return coroutine.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CommonUtils.throwOnFailure(obj);
        // The name "start" selects which ad AdManager shows.
        AdManager.INSTANCE.showAd("start");
        return Unit.INSTANCE;
    }


    public ShowAdStartCoroutine(Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        Intrinsics.e(completion, "completion");
        return (Continuation<Unit>) (Continuation) new ShowAdStartCoroutine(completion);
    }
}

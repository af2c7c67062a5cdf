/*
 * Asks AdManager's singleton to show the ad for the "start" placement, and is launched by
 * LauncherAdCoroutine beside the child that opens the home screen. invoke and create each build a
 * fresh instance bound to the given continuation. invokeSuspend makes the single call and returns
 * Unit without suspending.
 */
package app.home;

import ads.manager.AdManager;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.jallavan.master.home.LauncherActivity$showAd$1$2", f = "LauncherActivity.kt", l = {}, m = "invokeSuspend")
public final class ShowAdStartCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    @Override
    public final Object invoke(Object o, Object obj) {
        Continuation completion = (Continuation) obj;
        Intrinsics.checkNotNullParameter(completion, "completion");
        completion.getContext();
        ShowAdStartCoroutine coroutine = new ShowAdStartCoroutine(completion);
        return coroutine.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown here, so no ad is requested in that case.
        ResultKt.throwOnFailure(obj);
        AdManager.INSTANCE.showAd("start");
        return Unit.INSTANCE;
    }


    public ShowAdStartCoroutine(Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        return (Continuation<Unit>) (Continuation) new ShowAdStartCoroutine(completion);
    }
}

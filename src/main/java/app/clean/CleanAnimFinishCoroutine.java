/*
 * Stateless suspend lambda that asks AdManager to show the "finish" ad; CleanAnimShowAdCoroutine
 * launches it beside the coroutine that opens the clean result screen. invoke and invokeSuspend
 * perform the same single call.
 */
package app.clean;

import ads.manager.AdManager;


import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.jallavan.master.clean.CleanAnimActivity$showAd$1$2", f = "CleanAnimActivity.kt", l =
        {}, m = "invokeSuspend")
public final class CleanAnimFinishCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Inline call path: performs the ad request at once on the caller's thread and ignores the
    // receiver; the context read from cont is discarded.
    @Override 
    public final Object invoke(Object scope, Object completion) {
         Continuation cont = (Continuation) completion;
         Intrinsics.checkNotNullParameter(cont, "completion");
        cont.getContext();
        Unit unit = Unit.INSTANCE;
        ResultKt.throwOnFailure(unit);
        AdManager.INSTANCE.showAd("finish");
       return unit;
    }
    public CleanAnimFinishCoroutine(Continuation continuation) {
        super(2, continuation);
     }

    // Coroutine builders start the lambda through here, giving every launch a new instance and
    // dropping the unused scope.
    @Override 
    public final Continuation create(Object scope, Continuation continuation) {
        Intrinsics.checkNotNullParameter(continuation, "completion");
        CleanAnimFinishCoroutine coroutine = new CleanAnimFinishCoroutine(continuation);
        return coroutine;
    }

     @Override 
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resume value carries a failure, so the ad is requested only after a
        // successful resume.
        ResultKt.throwOnFailure(obj);
        AdManager.INSTANCE.showAd("finish");
        return Unit.INSTANCE;
    }
      }

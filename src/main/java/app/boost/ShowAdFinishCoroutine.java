/*
 * Stateless suspend lambda that asks AdManager to show the ad registered under "finish";
 * ShowAdCoroutine launches it beside the coroutine that opens the result screen. Both invoke and
 * invokeSuspend run the same single call and return Unit.
 */
package app.boost;

import ads.manager.AdManager;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.jallavan.master.boost.BoostActivity$showAd$1$2", f = "BoostActivity.kt", l =
        {}, m = "invokeSuspend")
    public final class ShowAdFinishCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

        // Runs the ad call inline on the caller's thread; the receiver and the context read from
        // cont are not used.
        @Override public final Object invoke(Object scope, Object completion) {
            Continuation cont = (Continuation) completion;
            Intrinsics.checkNotNullParameter(cont, "completion");
            cont.getContext();
            Unit unit = Unit.INSTANCE;
            ResultKt.throwOnFailure(unit);
            AdManager.INSTANCE.showAd("finish");
            return unit;
        }
            public ShowAdFinishCoroutine(Continuation continuation) {
              super(2, continuation);
            }

        // Each start gets a new instance with its own completion; the scope is dropped because the
        // body never needs it.
        @Override public final Continuation create(Object scope, Continuation continuation) {
            Intrinsics.checkNotNullParameter(continuation, "completion");
            ShowAdFinishCoroutine coroutine = new ShowAdFinishCoroutine(continuation);
            return coroutine;
        }

        @Override public final Object invokeSuspend(Object obj) {
            // A failed Result passed in is rethrown here, so the ad is requested only on a
            // successful resume.
            ResultKt.throwOnFailure(obj);
            AdManager.INSTANCE.showAd("finish");
            return Unit.INSTANCE;
        }
    }

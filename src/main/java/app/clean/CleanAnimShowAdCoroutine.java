/*
 * Body of a suspend lambda that ends the clean animation by launching two sibling coroutines in
 * the receiving scope. One opens ResultActivity with the CLEAN function type and a formatted
 * cleaned size, then finishes CleanAnimActivity; the other requests the "finish" ad through
 * CleanAnimFinishCoroutine. invoke and create each make a fresh instance for the same activity and
 * set its scope field, which invokeSuspend then reads. The nested ResultCoroutine reaches the
 * activity through its outer instance.
 */
package app.clean;

import android.app.Activity;
import android.content.Intent;

import com.jallavan.master.clean.CleanAnimActivity;
import com.jallavan.master.home.function.FunctionType;
import com.jallavan.master.result.ResultActivity;

import internal.modules.common.util.Utils;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

@DebugMetadata(c = "com.jallavan.master.clean.CleanAnimActivity$showAd$1", f = "CleanAnimActivity.kt", l =
        {}, m = "invokeSuspend")
 public final class CleanAnimShowAdCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Direct call path: copies the lambda for the given scope and runs its body immediately,
    // returning Unit whatever the body does.
    @Override public final Object invoke(Object scope, Object completion) {
         Continuation cont = (Continuation) completion;
        Intrinsics.checkNotNullParameter(cont, "completion");
      CleanAnimShowAdCoroutine coroutine = new CleanAnimShowAdCoroutine(activity, cont);
        coroutine.scope = scope;
        Unit unit = Unit.INSTANCE;
         coroutine.invokeSuspend(unit);
        return unit;
      }

    public CleanAnimShowAdCoroutine(CleanAnimActivity cleanAnimActivity, Continuation continuation) {
        super(2, continuation);
          this.activity = cleanAnimActivity;
    }

    // Every coroutine-builder start gets its own instance with the scope already stored, so the
    // body never sees a scope from another start.
    @Override public final Continuation create(Object scope, Continuation continuation) {
        Intrinsics.checkNotNullParameter(continuation, "completion");
        CleanAnimShowAdCoroutine coroutine = new CleanAnimShowAdCoroutine(activity, continuation);
        coroutine.scope = scope;
        return coroutine;
    }

   @Override public final Object invokeSuspend(Object obj) {
        // A failed Result as resume value is rethrown, and no launch happens.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        // Opens the result screen and shows the "finish" ad in parallel
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResultCoroutine(null));
         // Both children use the default start in the same scope, so cancelling that scope cancels
         // both; neither waits for the other.
         BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CleanAnimFinishCoroutine(null));
        return Unit.INSTANCE;
    }
    // Source of the cleaned size and the Context for the result Intent, shared by this instance
    // and every nested ResultCoroutine.
    public final CleanAnimActivity activity;

     // Must hold a CoroutineScope by the time invokeSuspend runs, because the body casts it
     // without a check.
     public Object scope;

    @DebugMetadata(c = "com.jallavan.master.clean.CleanAnimActivity$showAd$1$1", f = "CleanAnimActivity.kt", l =
            {}, m = "invokeSuspend")
     final class ResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
         // Same steps as invokeSuspend, run inline; the receiver is ignored, and the context
         // obtained from cont is thrown away.
         @Override public final Object invoke(Object scope, Object completion) {
            Continuation cont = (Continuation) completion;
            Intrinsics.checkNotNullParameter(cont, "completion");
            CleanAnimShowAdCoroutine outer = CleanAnimShowAdCoroutine.this;
            cont.getContext();
            Unit unit = Unit.INSTANCE;
            ResultKt.throwOnFailure(unit);
            Activity activity = outer.activity;
            Intent intent = new Intent(outer.activity, ResultActivity.class);
            intent.putExtra("function", FunctionType.CLEAN);
            // The result screen gets FunctionType.CLEAN and the cleaned byte count as text from
            // Utils.formatFileSize, not as a raw number.
            intent.putExtra("data", Utils.formatFileSize(outer.activity.getSize()));
            activity.startActivity(intent);
            outer.activity.finish();
            return unit;
        }

        @Override public final Object invokeSuspend(Object obj) {
            ResultKt.throwOnFailure(obj);
            Activity activity = CleanAnimShowAdCoroutine.this.activity;
            Intent intent = new Intent(CleanAnimShowAdCoroutine.this.activity, ResultActivity.class);
            intent.putExtra("function", FunctionType.CLEAN);
            intent.putExtra("data", Utils.formatFileSize(CleanAnimShowAdCoroutine.this.activity.getSize()));
          Unit unit = Unit.INSTANCE;
            activity.startActivity(intent);
            // Finishing after the result screen is requested takes the animation screen off the
            // back stack, so Back does not replay it.
            CleanAnimShowAdCoroutine.this.activity.finish();
          return unit;
        }

        // The new instance is bound to the same outer lambda and so the same activity; the scope
        // is not stored because the body does not use it.
        @Override public final Continuation create(Object scope, Continuation completion) {
            Intrinsics.checkNotNullParameter(completion, "completion");
            ResultCoroutine coroutine = new ResultCoroutine(completion);
            return coroutine;
        }
        public ResultCoroutine(Continuation continuation) {
             super(2, continuation);
        }
    }

}

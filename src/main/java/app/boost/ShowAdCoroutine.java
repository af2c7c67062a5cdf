/*
 * Body of a suspend lambda that ends the boost flow by launching two sibling coroutines in the
 * receiving scope. One opens ResultActivity with the boost function type and item count, then
 * finishes BoostActivity; the other asks AdManager to show the "finish" ad. invoke and create each
 * build a fresh instance bound to the same activity and store the scope in it before invokeSuspend
 * reads that field. The nested ResultCoroutine reads the activity through its outer instance.
 */
package app.boost;

import android.app.Activity;
import android.content.Intent;

import com.jallavan.master.boost.BoostActivity;
import com.jallavan.master.result.ResultActivity;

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

@DebugMetadata(c = "com.jallavan.master.boost.BoostActivity$showAd$1", f = "BoostActivity.kt", l =
        {}, m = "invokeSuspend")
public final class ShowAdCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Written by invoke and create before the body runs; invokeSuspend casts it to CoroutineScope,
    // so any other value fails there with a ClassCastException.
    public Object scope;

    // Direct call path: builds a copy tied to the given scope and runs its body at once on the
    // caller's thread, always returning Unit.
    @Override public final Object invoke(Object scope, Object completion) {
        Continuation cont = (Continuation) completion;
        Intrinsics.checkNotNullParameter(cont, "completion");
        ShowAdCoroutine coroutine = new ShowAdCoroutine(activity, cont);
        coroutine.scope = scope;
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }
    public ShowAdCoroutine(BoostActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }
        public final BoostActivity activity;

    // Start path used by coroutine builders: every start gets its own instance holding the scope,
    // so concurrent starts never share the scope field.
    @Override public final Continuation create(Object scope, Continuation continuation) {
        Intrinsics.checkNotNullParameter(continuation, "completion");
        ShowAdCoroutine coroutine = new ShowAdCoroutine(activity, continuation);
        coroutine.scope = scope;
        return coroutine;
    }

    @Override public final Object invokeSuspend(Object obj) {
        // Rethrows the exception when the resume value is a failed Result, so the launches below
        // run only on success.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        // Opens the result screen and shows the "finish" ad in parallel
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResultCoroutine(null));
        // Both launches use the default start and the receiving scope, so they share its lifetime
        // and cancellation; this code sets no order between them.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowAdFinishCoroutine(null));
        return Unit.INSTANCE;
    }
    @DebugMetadata(c = "com.jallavan.master.boost.BoostActivity$showAd$1$1", f = "BoostActivity.kt", l =
            {}, m = "invokeSuspend")
    final class ResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
        // Does the same work as invokeSuspend inline; the receiver is ignored, and the context
        // from cont.getContext() is discarded.
        @Override public final Object invoke(Object scope, Object completion) {
            Continuation cont = (Continuation) completion;
            Intrinsics.checkNotNullParameter(cont, "completion");
            ShowAdCoroutine outer = ShowAdCoroutine.this;
            cont.getContext();
            Unit unit = Unit.INSTANCE;
            ResultKt.throwOnFailure(unit);
            Activity activity = outer.activity;
            Intent intent = new Intent(outer.activity, ResultActivity.class);
            BoostActivity boostActivity = outer.activity;
            // ResultActivity receives the activity's function type under "function" and the item
            // count as decimal text under "data"; for example, 12 items give "12".
            intent.putExtra("function", boostActivity.getFunctionType());
            intent.putExtra("data", String.valueOf(outer.activity.items.size()));
            activity.startActivity(intent);
            // finish() follows startActivity so the boost screen closes once the result screen has
            // been requested.
            outer.activity.finish();
            return unit;
        }

        @Override public final Object invokeSuspend(Object obj) {
            ResultKt.throwOnFailure(obj);
            Activity activity = ShowAdCoroutine.this.activity;
            Intent intent = new Intent(ShowAdCoroutine.this.activity, ResultActivity.class);
            BoostActivity boostActivity = ShowAdCoroutine.this.activity;
            intent.putExtra("function", boostActivity.getFunctionType());
            intent.putExtra("data", String.valueOf(ShowAdCoroutine.this.activity.items
                   .size()));
            Unit unit = Unit.INSTANCE;
            activity.startActivity(intent);
            // Finishing after startActivity means Back from the result screen does not lead to
            // this boost screen.
            ShowAdCoroutine.this.activity.finish();
            return unit;
        }

        @Override public final Continuation create(Object scope, Continuation continuation) {
            Intrinsics.checkNotNullParameter(continuation, "completion");
            // The copy shares the outer ShowAdCoroutine and so its activity; the scope argument is
            // not kept because the body never uses it.
            ResultCoroutine coroutine = new ResultCoroutine(continuation);
             return coroutine;
        }
        public ResultCoroutine(Continuation continuation) {
            super(2, continuation);
        }
    }

}

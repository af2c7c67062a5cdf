/*
 * Runs from the launcher screen and starts two sibling child coroutines in the scope it is handed.
 * One opens HomeActivity unless the launcher's skipHome value is true, then finishes the launcher;
 * the other asks AdManager to show the "start" ad. The scope arrives as the receiver of invoke or
 * create and is kept in a field, which invokeSuspend casts back to CoroutineScope. Both children
 * use the default start and an empty context, so they inherit the scope's dispatcher, and the
 * parent returns without waiting for either.
 */
package app.home;

import android.content.Intent;

import com.jallavan.master.home.HomeActivity;
import com.jallavan.master.home.LauncherActivity;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.jallavan.master.home.LauncherActivity$showAd$1", f = "LauncherActivity.kt", l = {}, m = "invokeSuspend")
public final class LauncherAdCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    // Holds the receiver passed to invoke or create; invokeSuspend casts it to CoroutineScope to
    // launch both children.
    public Object scope;
    public final LauncherActivity activity;

    @Override
    public final Object invoke(Object o, Object obj) {
        Continuation completion = (Continuation) obj;
        Intrinsics.checkNotNullParameter(completion, "completion");
        // A new instance per call binds the caller's continuation and receiver without touching
        // this one.
        LauncherAdCoroutine launcherAdCoroutine = new LauncherAdCoroutine(this.activity, completion);
        launcherAdCoroutine.scope = o;
        return launcherAdCoroutine.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        Intrinsics.checkNotNullParameter(continuation, "completion");
        LauncherAdCoroutine launcherAdCoroutine = new LauncherAdCoroutine(this.activity, continuation);
        launcherAdCoroutine.scope = obj;
        return (Continuation<Unit>) (Continuation) launcherAdCoroutine;
    }


    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) scope;

        // Opens the home screen unless the launcher should skip it, then closes the launcher.
        @DebugMetadata(c = "com.jallavan.master.home.LauncherActivity$showAd$1$1", f = "LauncherActivity.kt", l = {}, m = "invokeSuspend")
        final class OpenHomeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
            @Override
            public final Object invoke(Object receiver, Object continuationArg) {
                Continuation completion = (Continuation) continuationArg;
                Intrinsics.checkNotNullParameter(completion, "completion");
                LauncherActivity launcher = LauncherAdCoroutine.this.activity;
                completion.getContext();
                Unit unit = Unit.INSTANCE;
                ResultKt.throwOnFailure(unit);
                // A true skipHome value skips starting the home screen, but the launcher is
                // finished either way.
                if (!(Boolean) launcher.skipHome.getValue()) {
                    // FLAG_ACTIVITY_NEW_TASK starts home in its own task, since the launcher is
                    // finished right after.
                    launcher.startActivity(new Intent(launcher, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                launcher.finish();
                return unit;
            }

            @Override
            public final Object invokeSuspend(Object result) {
                ResultKt.throwOnFailure(result);
                LauncherActivity launcher = LauncherAdCoroutine.this.activity;
                if (!(Boolean) launcher.skipHome.getValue()) {
                    launcher.startActivity(new Intent(launcher, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                launcher.finish();
                return Unit.INSTANCE;
            }

            OpenHomeCoroutine(Continuation continuation) {
                super(2, continuation);
            }

            @Override
            public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                Intrinsics.checkNotNullParameter(completion, "completion");
                return (Continuation<Unit>) (Continuation) new OpenHomeCoroutine(completion);
            }
        }

        // The null continuation is never used to resume: launch calls create with its own
        // completion to build the running instance.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OpenHomeCoroutine(null));
        // Launched second, after the home child, though the two run independently and neither
        // waits for the other.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowAdStartCoroutine(null));
        return Unit.INSTANCE;
    }



    public LauncherAdCoroutine(LauncherActivity activity, Continuation continuation) {
        // Arity 2 matches Function2's receiver plus continuation.
        super(2, continuation);
        this.activity = activity;
    }
}

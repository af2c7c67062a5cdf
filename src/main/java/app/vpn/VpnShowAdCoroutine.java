/*
 * The receiver scope reaches the body only through the scope field, which create sets from its
 * first argument. Because invoke always goes through create, the field is filled before
 * invokeSuspend reads it. The children are launched in that scope, so the body returns right after
 * starting them and does not wait for either.
 */
package app.vpn;

import android.app.Activity;
import android.content.Intent;

import com.jallavan.master.home.function.FunctionType;
import com.jallavan.master.result.ResultActivity;
import com.jallavan.master.vpn.VpnActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * Launches two child coroutines in its scope: one switches to ResultActivity and the other shows
 * the finish ad.
 */
@DebugMetadata(c = "com.jallavan.master.vpn.VpnActivity$showAd$1", f = "VpnActivity.kt", l = {}, m = "invokeSuspend")
public final class VpnShowAdCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final VpnActivity activity;
    // Holds the CoroutineScope passed to create. The constructor leaves it null, so the body must
    // only run on an instance made by create.
    public Object scope;

    public VpnShowAdCoroutine(VpnActivity vpnActivity, Continuation completion) {
        super(2, completion);
        this.activity = vpnActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        @DebugMetadata(c = "com.jallavan.master.vpn.VpnActivity$showAd$1$1", f = "VpnActivity.kt", l = {}, m = "invokeSuspend")
        final class OpenResultCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            public OpenResultCoroutine(Continuation completion) {
                super(2, completion);
            }

            @Override
            public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
                // It needs no state of its own, so the scope argument is dropped.
                return (Continuation<Unit>) (Continuation) new OpenResultCoroutine(completion);
            }

            @Override
            public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> completion) {
                return ((OpenResultCoroutine) (Continuation) create(coroutineScope, completion)).invokeSuspend(Unit.INSTANCE);
            }

            @Override
            public final Object invokeSuspend(Object obj) {
                ResultKt.throwOnFailure(obj);
                Activity activity = VpnShowAdCoroutine.this.activity;
                Intent intent = new Intent(VpnShowAdCoroutine.this.activity, ResultActivity.class);
                intent.putExtra("function", FunctionType.VPN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                // startActivity comes before finish, so the new screen is requested while this
                // activity is still alive and serving as the Intent's Context.
                VpnShowAdCoroutine.this.activity.finish();
                return Unit.INSTANCE;
            }
        }
        // Both children are launched without waiting on each other, so the ad may show before or
        // after the screen switch.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OpenResultCoroutine(null));
        // CoroutineStart.DEFAULT schedules each child at once on the scope's dispatcher, and the
        // empty context adds nothing to what the scope already carries.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new VpnFinishCoroutine(null));
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        VpnShowAdCoroutine vpnShowAdCoroutine = new VpnShowAdCoroutine(this.activity, completion);
        // Saving the receiver here is what lets invokeSuspend launch the children in the caller's
        // scope.
        vpnShowAdCoroutine.scope = obj;
        return (Continuation<Unit>) (Continuation) vpnShowAdCoroutine;
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> completion) {
        return ((VpnShowAdCoroutine) (Continuation) create(coroutineScope, completion)).invokeSuspend(Unit.INSTANCE);
    }
}

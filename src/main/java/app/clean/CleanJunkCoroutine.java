/*
 * Runs as a suspend lambda with a label-driven state machine: state 0 collects the selected rows
 * and calls CleanViewModel.clean, state 1 resumes after clean suspended, and both then open the
 * clean animation. create copies the captured activity, row iterator and count into a new instance
 * for each run.
 */
package app.clean;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.jallavan.master.clean.CleanActivity;

import app.clean.model.scan.ScanResult;
import app.clean.model.category.JunkCategory;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Deletes the selected rows of every category among the junk list's rows, then opens the clean
 * animation. The rows are read on the main thread; the files are deleted off it.
 */
public final class CleanJunkCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CleanActivity activity;
    public final Iterator rows;
    /**
     * Only the list's starting capacity; the selected count can differ.
     */
    public final int rowCount;
    /**
     * 0 on the first call, 1 on resumption; any other value throws.
     */
    public int label;

    public CleanJunkCoroutine(CleanActivity activity, Iterator rows, int rowCount, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.rows = rows;
        this.rowCount = rowCount;
    }

    @Override public final Continuation create(Object scope, Continuation completion) {
        return new CleanJunkCoroutine(activity, rows, rowCount, completion);
    }

    @Override public final Object invoke(Object scope, Object completion) {
        return ((CleanJunkCoroutine) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override public final Object invokeSuspend(Object result) {
        // The sentinel a suspending call returns when it has not finished yet.
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // A category's rows are taken from its children, so collapsed ones count too.
                ArrayList<ScanResult<?>> selected = new ArrayList<>(rowCount);
                while (rows.hasNext()) {
                    Object row = rows.next();
                    // Top-level rows are skipped, so expanded rows are not added a second time
                    // next to their category's children.
                    if (row instanceof JunkCategory) {
                        for (BaseNode child : ((JunkCategory) row).getChildNode()) {
                            if (child instanceof ScanResult && ((ScanResult<?>) child).getSelected()) {
                                selected.add((ScanResult<?>) child);
                            }
                        }
                    }
                }
                // Set before calling clean so that a resume after suspension goes to the second
                // case.
                label = 1;
                // The suspended sentinel means clean will resume this object later; any other
                // result means it finished, and control falls through to the animation.
                if (activity.getViewModel().clean(selected, this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        CleanActivity.Companion.openCleanAnim(activity, true);
        return Unit.INSTANCE;
    }
}

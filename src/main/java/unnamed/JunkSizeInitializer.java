/*
 * Creates, when invoked, a MediatorLiveData that watches the view model's four junk-size LiveData
 * fields, each through its own JunkSizeObserver, which also gets the total and this initializer.
 */
package unnamed;

import androidx.lifecycle.MediatorLiveData;

import app.clean.CleanViewModel;

import kotlin.jvm.functions.Function0;

/**
 * Builds the selected total of a CleanViewModel: a MediatorLiveData fed by its four junk sizes
 * (JunkSizeObserver ids 0 cache, 1 ads, 2 log, 3 APK), each change posting the new sum.
 */
public final class JunkSizeInitializer implements Function0<MediatorLiveData<Long>> {
    public final CleanViewModel viewModel;

    public JunkSizeInitializer(CleanViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final MediatorLiveData<Long> invoke() {
        // Each invoke call builds a new mediator; its sources are only observed while it has an
        // active observer.
        MediatorLiveData<Long> total = new MediatorLiveData<>();
        total.addSource(viewModel.appCacheSize, new JunkSizeObserver(0, total, this));
        total.addSource(viewModel.adsGarbageSize, new JunkSizeObserver(1, total, this));
        total.addSource(viewModel.logJunkSize, new JunkSizeObserver(2, total, this));
        total.addSource(viewModel.apkGarbageSize, new JunkSizeObserver(3, total, this));
        return total;
    }
}

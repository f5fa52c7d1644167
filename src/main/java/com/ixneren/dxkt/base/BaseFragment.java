/*
 * Calls lazyLoad once per created view. Either onViewCreated or setUserVisibleHint can trigger it,
 * whichever comes second.
 */
package com.ixneren.dxkt.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 懒加载：视图已建好且第一次对用户可见时调用 {@link #lazyLoad()}
 */
public abstract class BaseFragment extends Fragment {
    private boolean viewCreated;
    private boolean loaded;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        // Resetting both flags means a view created again later triggers lazyLoad again.
        loaded = false;
    }

    private void tryLazyLoad() {
        if (viewCreated && getUserVisibleHint() && !loaded) {
            // Set before the call so a visibility change fired from inside lazyLoad cannot start a
            // second load.
            loaded = true;
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}

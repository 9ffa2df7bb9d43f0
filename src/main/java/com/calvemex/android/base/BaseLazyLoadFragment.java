/*
 * Defers a subclass's fetchData until the fragment both has its activity created and is marked
 * visible by setUserVisibleHint, and then calls it only once. Each of the two callbacks sets its
 * flag and rechecks, so the order in which they arrive does not matter.
 */
package com.calvemex.android.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 懒加载的Fragment
 */
public abstract class BaseLazyLoadFragment extends Fragment {

    public boolean isViewInitiated;
    public boolean isVisibleToUser;
    public boolean isDataInitiated;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        prepareFetchData();
    }

    public abstract void fetchData();

    private void prepareFetchData() {
        prepareFetchData(false);
    }

    private void prepareFetchData(boolean forceUpdate) {
        // isDataInitiated is set only after fetchData returns; if fetchData throws, the flag stays
        // false and the next check tries again.
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
            fetchData();
            isDataInitiated = true;
        }
    }
}

/*
 * RecyclerView holder shared by the home adapters. Under the class lock, it counts every holder
 * created and every holder not yet finalized, and it logs on each construction.
 */
package app.home.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.log.LogUtil;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    // holders not yet finalized
    public static volatile int activeCount = 0;
    public static int createdCount = 0;
    public ItemViewHolder(View itemView) {
        super(itemView);

        LogUtil.log("进入MainViewHolder");
        synchronized (ItemViewHolder.class) {
            createdCount++;
            activeCount++;
        }
    }

    @Override
    public void finalize() throws Throwable {
        synchronized (ItemViewHolder.class) {
            activeCount--;
        }
        super.finalize();
    }
}

/*
 * TimerTask that eases a WheelView by a given pixel distance, moving a tenth of what remains on
 * each run. When at most one pixel is left, or a non-looping wheel would reach an end, it calls
 * cancelFuture and posts 3000 so the selection is reported; otherwise it posts 1000.
 */
package app.wheel.scroll;

import com.live.palyer.wheelview.view.WheelView;

import java.util.TimerTask;

public final class SnapScrollTask extends TimerTask {
    public final WheelView wheelView;
    public int initialDistance;
    public int remainingDistance;
    public int stepSize;

    public SnapScrollTask(WheelView wheelView, int initialDistance) {
        this.wheelView = wheelView;
        this.initialDistance = initialDistance;
        // Marker meaning the first run has not happened; run replaces it with initialDistance.
        this.remainingDistance = 2147483647;
    }

    @Override
    public final void run() {
        if (this.remainingDistance == Integer.MAX_VALUE) {
            this.remainingDistance = initialDistance;
        }
        // Example: 50 gives steps of 5, 4, 4, 3 with the remainder falling 45, 41, 37, 34; near
        // the end truncation gives 0, so the step is forced to 1 or -1.
        this.stepSize = (int) ((float) this.remainingDistance * 0.1F);
        if (this.stepSize == 0) {
            if (this.remainingDistance < 0) {
                this.stepSize = -1;
            } else {
                this.stepSize = 1;
            }
        }
        if (Math.abs(this.remainingDistance) <= 1) {
            this.wheelView.cancelFuture();
            this.wheelView.getHandler().sendEmptyMessage(3000);  // 选中回调
        } else {
            WheelView wheel = this.wheelView;
            wheel.setTotalScrollY(wheel.getTotalScrollY() + stepSize);
            if (!this.wheelView.isLoop()) {
                float itemHeight = this.wheelView.getItemHeight();
                float top = (float) (-this.wheelView.getInitPosition()) * itemHeight;
                float bottom = (float) (this.wheelView.getItemsCount() - 1 - this.wheelView.getInitPosition()) * itemHeight;
                // Reaching or passing either bound undoes this step and ends the snap there.
                if (this.wheelView.getTotalScrollY() <= top || this.wheelView.getTotalScrollY() >= bottom) {
                    wheel = this.wheelView;
                    wheel.setTotalScrollY(wheel.getTotalScrollY() - stepSize);
                    this.wheelView.cancelFuture();
                    this.wheelView.getHandler().sendEmptyMessage(3000);  // 选中回调
                    return;
                }
            }

            this.wheelView.getHandler().sendEmptyMessage(1000);  // 重绘
            this.remainingDistance -= stepSize;
        }
    }
}

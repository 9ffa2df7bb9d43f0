/*
 * TimerTask that plays one fling on a WheelView, shifting totalScrollY by velocity/100 on each run
 * and moving velocity 20 toward zero. When the speed is 20 or less it calls cancelFuture and posts
 * 2000, which ScrollHandler turns into a smooth scroll; otherwise it posts 1000 to redraw.
 */
package app.wheel.scroll;

import com.live.palyer.wheelview.view.WheelView;

import java.util.TimerTask;

public final class FlingTask extends TimerTask {
    public final WheelView wheelView;
    /**
     * Starts at a marker value that the first run replaces; run compares against it to tell the
     * first call from later ones.
     */
    public float currentVelocity = 2.14748365E9F;
    public final float initialVelocity;

    public FlingTask(WheelView wheelView, float initialVelocity) {
        this.wheelView = wheelView;
        this.initialVelocity = initialVelocity;
    }

    @Override
    public final void run() {
        if (this.currentVelocity == 2.14748365E9F) {
            // -2000F 到 2000F 这个区间内 设置 一次滑动的偏移值
            if (Math.abs(this.initialVelocity) > 2000.0F) {
                if (this.initialVelocity > 0.0F) {
                    this.currentVelocity = 2000.0F;
                } else {
                    this.currentVelocity = -2000.0F;
                }
            } else {
                this.currentVelocity = this.initialVelocity;
            }
        }
        if (Math.abs(this.currentVelocity) >= 0.0F && Math.abs(this.currentVelocity) <= 20.0F) {
            this.wheelView.cancelFuture();
            this.wheelView.getHandler().sendEmptyMessage(2000);  // 平滑滚动
        } else {
            // Truncation toward zero means a velocity under 100 in size moves nothing but still
            // decays; from 2000, 99 runs pass before the speed reaches 20.
            int i = (int) (this.currentVelocity / 100.0F);  // 本次滑动的偏移量
            WheelView wheel = this.wheelView;
            wheel.setTotalScrollY(wheel.getTotalScrollY() - i);
            if (!this.wheelView.isLoop()) {
                float itemHeight = this.wheelView.getItemHeight();
                float top = (float) (-this.wheelView.getInitPosition()) * itemHeight;
                float bottom = (float) (this.wheelView.getItemsCount() - 1 - this.wheelView.getInitPosition()) * itemHeight;
                // Within a quarter item of an end, that limit becomes the position before this
                // step, so a step toward the end is undone below.
                if ((double) this.wheelView.getTotalScrollY() - (double) itemHeight * 0.25D < (double) top) {
                    top = (float) this.wheelView.getTotalScrollY() + (float) i;
                } else if ((double) this.wheelView.getTotalScrollY() + (double) itemHeight * 0.25D > (double) bottom) {
                    bottom = (float) this.wheelView.getTotalScrollY() + (float) i;
                }
                // 滚动到了顶部
                if (this.wheelView.getTotalScrollY() <= top) {
                    // After this bounce, 40 decays to 20 below, so the next run stops and hands
                    // over to the smooth scroll.
                    this.currentVelocity = 40.0F;
                    this.wheelView.setTotalScrollY((int) top);
                } else if (this.wheelView.getTotalScrollY() >= bottom) {
                    this.wheelView.setTotalScrollY((int) bottom);
                    this.currentVelocity = -40.0F;
                }
            }

            // 速度每次向 0 靠近 20
            if (this.currentVelocity < 0.0F) {
                this.currentVelocity += 20.0F;
            } else {
                this.currentVelocity -= 20.0F;
            }

            this.wheelView.getHandler().sendEmptyMessage(1000);  // 重绘
        }
    }
}

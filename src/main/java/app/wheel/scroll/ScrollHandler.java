/*
 * Handler that turns the codes posted by FlingTask and SnapScrollTask into WheelView calls on the
 * thread whose Looper it was built on; other codes are ignored.
 */
package app.wheel.scroll;

import android.os.Handler;
import android.os.Message;

import com.live.palyer.wheelview.view.WheelView;

public final class ScrollHandler extends Handler {
    public final WheelView wheelView;

    public ScrollHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {
            case 1000:   // 重绘
                this.wheelView.invalidate();
                break;
            case 2000:   // 平滑滚动
                this.wheelView.smoothScroll(WheelView.ActionType.FLING);
                break;
            case 3000:   // 选中回调
                this.wheelView.onItemSelected();
        }
    }
}

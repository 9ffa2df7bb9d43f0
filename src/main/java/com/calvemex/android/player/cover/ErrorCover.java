/*
 * Error overlay for the player. Network checks decide whether the overlay shows and which retry
 * mode its button applies: on bind, on event -99001 and on "network_state" group values. Error
 * events set a reset mode and, unless the overlay is already up or the bundle marks an update,
 * schedule a retry two seconds later. retryMode, errorShowing and errorCode are shared by every
 * path; hiding the overlay always clears retryMode. Views are bound in onViewBound and unbound in
 * onReceiverUnBind, which also cancels a pending retry.
 */
package com.calvemex.android.player.cover;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.tordarel.p2ptrans.P2PTrans;
import cn.tordarel.utils.common.DLString;
import app.log.LogUtil;

import com.kk.taurus.playerbase.entity.DataSource;
import com.tencent.bugly.crashreport.CrashReport;
import com.yby.v11.chaoneng.R;

import app.util.UrlUtils;


import com.kk.taurus.playerbase.event.BundlePool;

import com.kk.taurus.playerbase.player.VideoPlayer;
import com.kk.taurus.playerbase.receiver.BaseCover;

import network.NetworkUtil;

/**
 * @Description: Play error cover.
 */
public class ErrorCover extends BaseCover {

    /**
     * retryMode values: reset and offline make retry() call requestRetry, mobile makes it call
     * requestResume, and none makes it do nothing.
     */
    public final int stateReset = -1;
    public final int stateNone = 0;
    public final int stateMobile = 1;
    public final int stateOffline = 2;

    public boolean errorShowing;
    /**
     * Cleared to 0 on event -99001 and set from int_arg1 on event -99019; every retry request
     * sends it as int_data.
     */
    public int errorCode;

    @BindView(R.id.tv_error_info)
    public TextView mInfo;
    @BindView(R.id.tv_retry)
    public TextView mRetry;
    public int retryMode = stateNone;
    public Unbinder unbinder;
    public VideoPlayer dataProvider;
    private final Handler retryHandler = new Handler();
    /**
     * A single runnable instance, so removeCallbacks can cancel exactly what postDelayed
     * scheduled.
     */
    private final Runnable autoRetryRunnable = () -> autoRetry();

    public ErrorCover(Context context) {
        super(context);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        checkNetworkState(NetworkUtil.getNetworkState(getContext()));
        // onErrorEvent reads the data source through this field. It is null until the cover is
        // bound.
        dataProvider = getVideoPlayer();
    }

    /**
     * The switch reads retryMode before setErrorVisible(false) resets it to none, so the request
     * still matches the mode that was shown.
     */
    public final void retry() {
        Bundle bundle = BundlePool.obtain();
        bundle.putInt("int_data", errorCode);
        switch (retryMode) {
            case stateReset:
            case stateOffline:
                setErrorVisible(false);
                requestRetry(bundle);
                break;
            case stateMobile:
                setErrorVisible(false);
                requestResume(bundle);
                break;
        }
    }

    public final void checkNetworkState(int networkState) {
        // A false "network_resource" group value turns the network checks off; a missing key
        // counts as true.
        if (!getGroupValue().getBoolean("network_resource", true)) {
            return;
        }
        // A negative state shows the offline prompt; any state other than 1 or 5 shows the
        // continue prompt. For example, state 3 sets stateMobile with the text "继续". States 1 and
        // 5 only hide an overlay that is showing.
        if (networkState < 0) {
            retryMode = stateOffline;
            setErrorText("网络状态异常，请检查您的网络是否正常！");
            setRetryText("重试");
            setErrorVisible(true);
        } else if (networkState != 1 && networkState != 5) {
            retryMode = stateMobile;
            setErrorText("您正在使用移动网络！");
            setRetryText("继续");
            setErrorVisible(true);
        } else if (errorShowing) {
            setErrorVisible(false);
        }
    }

    /**
     * retryMode must be set before calling this with true, because hiding resets it to none and
     * showing leaves it as is. Showing also sends receiver event -111. Both cases mirror
     * visibility to group key "error_show".
     */
    public final void setErrorVisible(boolean visible) {
        errorShowing = visible;
        setCoverVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            retryMode = stateNone;
        } else {
            notifyReceiverEvent(-111, null);
        }
        getGroupValue().putBoolean("error_show", visible);
    }

    /**
     * Runs on the handler two seconds after an error event. If the overlay was hidden in the
     * meantime, retryMode is none and nothing is requested.
     */
    private void autoRetry() {
        LogUtil.printfError("autoRetryTimes", "自动重试");
        retry();
    }

    /**
     * Error event response
     *
     * @param eventCode event code.
     * @param bundle    event data.
     */
    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        // Set before the early returns, so after any error event retry() calls requestRetry.
        retryMode = stateReset;
        // A null bundle, an overlay already showing, or the -2 case all return before the delayed
        // retry is posted, so no auto retry is scheduled.
        if (bundle == null) return;
        String msg = "资源更新中！";
        int intData = bundle.getInt("int_data");
        if (errorShowing) return;
        //资源更新中
        if (intData == -2) {
            setErrorText(msg);
            mRetry.setVisibility(View.GONE);
            setErrorVisible(true);
            return;
        }

        // dataProvider is set in onReceiverBind. The stream lookup only logs a non-zero stream
        // error code and reports it to the crash reporter; the retry that follows is the same
        // either way.
        DataSource dataSource = dataProvider.getDataSource();
        if (null != dataSource && !UrlUtils.isBlank(dataSource.getStreamId())) {
            P2PTrans.StartStreamResult startStreamResult = P2PTrans.getStreamInfo(DLString.serverPort, dataSource.getStreamId());
            if (null != startStreamResult) {
                P2PTrans.StreamInfo streamInfo = startStreamResult.getStream();
                if (null != streamInfo) {
                    int errCode = streamInfo.getErrorCode();
                    String errInfo = streamInfo.getErrorInfo();
                    if (errCode != 0) {
                        LogUtil.d("Test play get video ErrorCode: %s   ErrorInfo:", errCode, errInfo);
                        CrashReport.postCatchedException(new Throwable("get video ErrorCode:" + errCode + "ErrorInfo: " + errInfo));
                    }
                }
            }
        }
        //2秒后自动重试
        retryHandler.postDelayed(autoRetryRunnable, 2000);
    }

    /**
     * Player event
     *
     * @param eventCode event code.
     * @param bundle    event data.
     */
    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // Event -99019 reads its bundle without a null check, so it expects a bundle.
        switch (eventCode) {
            case -99001:
                errorCode = 0;
                checkNetworkState(NetworkUtil.getNetworkState(getContext()));
                break;
            case -99019:
                errorCode = bundle.getInt("int_arg1");
                break;
        }
    }

    /**
     * ReceiverGroup value callback
     *
     * @param key   key.
     * @param value value
     */
    @Override
    public void onReceiverValue(String key, Object value) {
        super.onReceiverValue(key, value);
        // With the overlay showing, state 1 sends requestRetry at once with errorCode, then
        // checkNetworkState(1) hides the overlay. State 5 hides it without a retry request.
        if ("network_state".equals(key)) {
            int networkState = (Integer) value;
            if (networkState == 1 && errorShowing) {
                Bundle bundle = BundlePool.obtain();
                bundle.putInt("int_data", errorCode);
                requestRetry(bundle);
            }
            checkNetworkState(networkState);
        }
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        // Cancels a retry still pending so it cannot fire after the cover is unbound.
        retryHandler.removeCallbacks(autoRetryRunnable);
        unbinder.unbind();
    }

    @Override
    public void onViewBound() {
        super.onViewBound();
        // Fills mInfo and mRetry and attaches the retry click listener; setErrorText and
        // setRetryText need this binding.
        unbinder = ButterKnife.bind(this, getView());
    }

    @OnClick(R.id.tv_retry)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_retry:
                retry();
                break;
        }
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_error_cover, null);
    }

    public final void setErrorText(String errorText) {
        mInfo.setText(errorText);
    }

    public final void setRetryText(String retryText) {
        mRetry.setText(retryText);
    }

    @Override
    public int getCoverLevel() {
        // Places the cover at priority 0 of the high cover level.
        return levelHigh(0);
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }
}

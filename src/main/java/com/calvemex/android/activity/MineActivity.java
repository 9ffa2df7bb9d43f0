/*
 * Menu screen with three focusable tiles that open other activities. The activity is the click and
 * focus listener for all three tiles. Gaining focus grows a tile to 110%, losing it shrinks the
 * tile back, and the click handler routes by view id. When launched with the boolean extra
 * evai_server set to true, onCreate loads the image at qrCodeUrl into serviceImage and makes it
 * visible.
 */
package com.calvemex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;


import com.bumptech.glide.Glide;
import com.yby.v11.chaoneng.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;


public class MineActivity extends AppCompatActivity implements View.OnClickListener,
        View.OnFocusChangeListener {

    public FrameLayout diagnosisLayout;
    public FrameLayout speedTestLayout;
    public FrameLayout settingLayout;

    public ImageView serviceImage;
    public String qrCodeUrl = "http://images.example/qr6/qr10_3.png";
    /**
     * Built in the constructor. The customer-service drawable is shown while loading and on error.
     * Memory and disk caching are both off, so the image is fetched again on each load.
     */
    public RequestOptions glideOptions;

    public MineActivity() {
        this.glideOptions = new RequestOptions().placeholder(R.drawable.img_customer_service).error(R.drawable.img_customer_service).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    /**
     * Scales the view from 1.0 to 1.1 over 350 ms around its centre (type 1 is relative to the
     * view itself, with pivot 0.5). Fill-after keeps the enlarged size after the animation ends.
     * clearAnimation stops any running scale first, so rapid focus changes do not stack.
     */
    public final void scaleUp(View view) {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, 1, 0.5f, 1, 0.5f);
        scaleAnimation.setDuration(350);
        scaleAnimation.setFillAfter(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setFillAfter(true);
        view.clearAnimation();
        view.startAnimation(animationSet);
    }

    /**
     * Reverse of scaleUp: scales from 1.1 back to 1.0 with the same pivot and timing.
     */
    public final void scaleDown(View view) {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, 1, 0.5f, 1, 0.5f);
        scaleAnimation.setDuration(350);
        scaleAnimation.setFillAfter(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setFillAfter(true);
        view.clearAnimation();
        view.startAnimation(animationSet);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Routing goes by view id, not by tile name. The diagnosis tile opens DisclaimerActivity
        // with isShow false, and the speed-test tile opens ContentUsActivity. Any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.framelayout_setting:
                startActivity(new Intent(getBaseContext(), SettingActivity.class));
                break;
            case R.id.framelayout_diagnosis:

                intent = new Intent(getBaseContext(), DisclaimerActivity.class);
                intent.putExtra("isShow",false);
                startActivity(intent);
                break;
            case R.id.framelayout_speedtest:
                startActivity(new Intent(getBaseContext(), ContentUsActivity.class));
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            scaleUp(v);
            return;
        }
        scaleDown(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mine_activity);

        this.diagnosisLayout = (FrameLayout) findViewById(R.id.framelayout_diagnosis);
        this.speedTestLayout = (FrameLayout) findViewById(R.id.framelayout_speedtest);
        this.settingLayout = (FrameLayout) findViewById(R.id.framelayout_setting);
        this.serviceImage = (ImageView) findViewById(R.id.service);
        this.speedTestLayout.setOnClickListener(this);
        this.diagnosisLayout.setOnClickListener(this);
        this.settingLayout.setOnClickListener(this);
        this.speedTestLayout.setOnFocusChangeListener(this);
        this.diagnosisLayout.setOnFocusChangeListener(this);
        this.settingLayout.setOnFocusChangeListener(this);

        Intent intent = getIntent();
        // The check also covers a missing intent. The extra defaults to false, so the image keeps
        // its layout visibility unless the caller sets the extra.
        if (intent != null && intent.getBooleanExtra("evai_server", false)) {
            Glide.with(this).load(qrCodeUrl).apply(this.glideOptions).into(this.serviceImage);
            this.serviceImage.setVisibility(View.VISIBLE);
        }

    }
}

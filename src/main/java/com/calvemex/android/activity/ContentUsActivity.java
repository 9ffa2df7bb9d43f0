/*
 * Shows a customer-service image chosen by comparing the running package name with two fixed
 * names. One package gets a remote image from AppConfig.CUSTOMER_SERVICE_URL, the second a bundled
 * drawable, and every other package a remote image from AppConfig.SERVICE_QR_CODE_URL. Glide loads
 * the chosen image into iv_service_pic.
 */
package com.calvemex.android.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;


import com.bumptech.glide.Glide;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.yby.v11.chaoneng.R;

import app.net.AppConfig;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;


public class ContentUsActivity extends AppCompatActivity {
    public ImageView serviceImage ;
    /**
     * The same drawable shows while loading and on failure. With no memory cache and no disk
     * cache, each opening of the screen fetches the remote image again.
     */
    public RequestOptions imageOptions = new RequestOptions()
            .placeholder(R.drawable.img_customer_service)
            .error(R.drawable.img_customer_service)
            .dontAnimate()
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE);
    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_us);
        serviceImage = (ImageView) findViewById(R.id.iv_service_pic);
        String packageName = MyApplication.getInstance().getPackageName();
        if(packageName.equals("com.yby.v11.chaoneng")){
            Glide.with(this).load(AppConfig.CUSTOMER_SERVICE_URL).apply(imageOptions).into(serviceImage);
        }else if(packageName.equals("com.yby.v11.autv")){
            // The bundled drawable is loaded without imageOptions, so it gets Glide's default
            // caching and no placeholder.
            Glide.with(getBaseContext()).load(R.drawable.server_autv_big).into(serviceImage);
        }else {
            Glide.with(this).load(AppConfig.SERVICE_QR_CODE_URL).apply(imageOptions).into(serviceImage);
        }
    }
}

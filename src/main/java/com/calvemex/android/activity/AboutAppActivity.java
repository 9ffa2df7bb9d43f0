/*
 * Shows device details in three text fields and records the user's agreement when the agree button
 * is clicked. A click on the view with id btnAgree stores the isAgreeDisclaimer preference,
 * returns the launching intent with result=true as RESULT_OK, and then finishes the screen.
 */
package com.calvemex.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.yby.v11.chaoneng.R;

import app.net.AppConfig;

import app.storage.Preferences;

public class AboutAppActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Bound once in onCreate to tv_mac, tv_sn and tv_version; onClick never touches them.
     */
    public TextView macText,snText,versionText;
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId == R.id.btnAgree){
            // DisclaimerActivity writes this same key, so agreeing on either screen sets the same
            // preference.
            Preferences.put(getBaseContext(), "isAgreeDisclaimer", true);
            // The caller's own intent is reused as the result data, so any extras it was started
            // with come back alongside result=true.
            Intent intent = getIntent();
            intent.putExtra("result",true);
            setResult(RESULT_OK,intent);
            AboutAppActivity.this.finish();

        }
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        macText = findViewById(R.id.tv_mac);
        snText = findViewById(R.id.tv_sn);
        versionText = findViewById(R.id.tv_version);

        // the device info fields are read through a null reference
        macText.setText(((AppConfig.DeviceInfo) null).mac);
        snText.setText(((AppConfig.DeviceInfo) null).sn);
        versionText.setText(((AppConfig.DeviceInfo) null).version);
    }
}

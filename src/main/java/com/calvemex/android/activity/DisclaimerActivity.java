/*
 * Shows the disclaimer text with agree and disagree buttons and records agreement. An isShow extra
 * of false hides the button bar, and the text is formatted with one of two contact values chosen
 * by package name. Agreeing stores isAgreeDisclaimer and sets RESULT_OK with result=true on the
 * launching intent, while the screen stays open.
 */
package com.calvemex.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.yby.v11.chaoneng.R;

import app.storage.Preferences;

public class DisclaimerActivity extends AppCompatActivity implements View.OnClickListener {

    public Button agreeButton,disagreeButton ;
    public TextView contentText ;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId == R.id.btnAgree){
            Preferences.put(getBaseContext(), "isAgreeDisclaimer", true);
            Intent intent = getIntent();
            intent.putExtra("result",true);
            setResult(RESULT_OK,intent);
        }
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_disclaimer);
        // A missing extra defaults to true, so the buttons show unless the caller passes false.
        boolean isShow = getIntent().getBooleanExtra("isShow",true);
        if(!isShow){
            findViewById(R.id.mBottom).setVisibility(View.GONE);
        }
        agreeButton = (Button) findViewById(R.id.btnAgree);
        disagreeButton = (Button) findViewById(R.id.btnDisAgree);
        contentText = (TextView) findViewById(R.id.tv_disclaimer_content);

        if(getPackageName().equals("com.yby.v11.shark")){
            // disclaimer_content takes one format argument, filled with a contact value that
            // depends on the running package.
            contentText.setText(getString(R.string.disclaimer_content,"contact@app-one.example"));
        }else {
            contentText.setText(getString(R.string.disclaimer_content,"contact@app-two.example"));
        }

        agreeButton.setOnClickListener(this);
        // Both buttons share onClick, which reacts only to btnAgree, so a disagree click does
        // nothing there.
        disagreeButton.setOnClickListener(this);
    }
}

/*
 * Launcher activity that shows a progress view and starts StbAuthFetcher, giving it a main-looper
 * Handler. The fetcher reports back through message codes. Code 6 triggers loadTitles, which GETs
 * titleListUrl with the device language; on success it starts NewHomeV10Activity with the raw
 * response and closes itself. Codes 22, 23 and 32, as well as HTTP errors, hide the progress view
 * and show a text in codeView.
 */
package com.calvemex.android.iptv.arb.film;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.yby.v11.chaoneng.R;

import app.http.HttpUtils;
import app.http.callback.StringCallback;
import app.net.RequestBuilder;
import com.calvemex.android.newhome.NewHomeV10Activity;

import crypto.StbAuthFetcher;
import okhttp3.Call;
import okhttp3.Response;

/**
 * The launcher: asks for the authorization (StbAuthFetcher) and, once it passes, hands the home
 * titles to the home screen; a refusal or an error shows its code.
 */
public class SplashActivity extends Activity {

    /** The home titles (FirstTitleBean JSON), the "home_type" endpoint; a setting. */
    public static String titleListUrl = "http://vod.server.example/api/home_type";

    public TextView codeView;
    public View loadingView;
    public StbAuthFetcher authFetcher;

    /**
     * Bound to the main looper so that the fetcher's messages run their UI work on the main
     * thread; any other message code is ignored.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6:
                    loadTitles();
                    break;
                case 22:
                case 23:
                case 32:
                    // The message object is converted with String.valueOf, so a message without an
                    // object shows "null".
                    showCode(String.valueOf(msg.obj));
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        codeView = findViewById(R.id.tv_code);
        loadingView = findViewById(R.id.pb_loading);
        // The Handler is passed before start, so every message the fetcher sends has a receiver.
        authFetcher = new StbAuthFetcher(handler, this);
        authFetcher.start();
    }

    public void loadTitles() {
        HttpUtils.getGetBuilder(titleListUrl).addParam("lang", RequestBuilder.getLocaleLanguage()).execute(new StringCallback() {
            @Override
            public void onSuccess(String titles, Call call, Response response) {
                // The response text goes on unparsed in "list_guide", and the splash finishes so
                // that Back does not return to it.
                startActivity(new Intent(SplashActivity.this, NewHomeV10Activity.class).putExtra("list_guide", titles));
                finish();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Only the exception's message is shown; the activity stays open on the error.
                showCode(e.getMessage());
            }
        });
    }

    public void showCode(String code) {
        loadingView.setVisibility(View.GONE);
        codeView.setText(code);
    }
}

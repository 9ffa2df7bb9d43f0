/*
 * Fetches a device parameter string from the native layer and shows it after a one-second delay.
 * onCreate schedules scheduleFetch through DelayTaskUtil. scheduleFetch runs decryptParams on an
 * IO thread and hands a pair, the delay argument and the decrypted text, to the UI thread, which
 * fills the disclaimer text and the button label. decryptParams Base64-encodes the native bytes
 * and AES-decrypts them with a key and IV that buildKeyIv derives from the same timestamp.
 */
package com.calvemex.android.activity;

import android.os.Bundle;
import android.util.Base64;
import android.util.Pair;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.calvemex.android.iptv.arb.film.MyApplication;
import com.yby.v11.chaoneng.R;

import app.rx.RxSubscriptions;

import app.task.BackgroundTask;

import app.log.LogUtil;

import app.util.AesCipher;

import utils.DelayTaskUtil;

public class TestSoActivity extends AppCompatActivity {
    public Button agreeButton;
    public TextView disclaimerView;

    /**
     * Lookup for values 0 to 15, indexed by buildKeyIv.
     */
    public String[] hexDigits = {"0", "1", "2", "3", "4", "5", "6",
            "7", "8", "9", "A", "B", "C", "D", "E", "F"};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_so_test);
        agreeButton = findViewById(R.id.btnAgree);
        disclaimerView = findViewById(R.id.tv_disclaimer_content);

        DelayTaskUtil.postDelayed(1000L, this::scheduleFetch);
    }

    @Override
    public void onDestroy() {
        DelayTaskUtil.cancelAll();
        super.onDestroy();
    }

    private void scheduleFetch(long l) {
        RxSubscriptions.subscribeTransformInIo(new BackgroundTask<Long, Pair<String, String>>(l) {
            @Override
            public Pair<String, String> doInIOThread(Long params) {
                String timeStamp = String.valueOf(System.currentTimeMillis());
                // The timestamp is taken here on the IO thread, and this one value feeds both the
                // native call and the key derivation.
                String decrypted = decryptParams(timeStamp);
                if (decrypted != null) {
                    // first holds the value passed into scheduleFetch, shown as the button text; a
                    // null from decryption yields null and leaves the UI unchanged.
                    return new Pair<>(String.valueOf(params), decrypted);
                }
                return null;
            }

            @Override
            public void doInUIThread(Pair<String, String> result) {
                if (result != null) {
                    disclaimerView.setText(result.second);
                    agreeButton.setText(result.first);
                }
            }
        });
    }

    public String decryptParams(String timeStamp) {
        LogUtil.log("getDevParams 时间戳:" + timeStamp);
        byte[] bytes = MyApplication.getInstance().getJniApi().get_dev(null, timeStamp.trim().getBytes());
        String str = new String(Base64.encode(bytes, Base64.DEFAULT));
        LogUtil.log("getDevParams 密文:" + str);
        String keyIv = buildKeyIv(timeStamp.trim());
        // From the 32-character buildKeyIv string, the key is characters 0-7 plus 24-31 (16
        // characters) and the IV is the middle 16, characters 8-23.
        String key = keyIv.substring(0, 8) + keyIv.substring(keyIv.length() - 8, keyIv.length());
        String iv = keyIv.substring(8, keyIv.length() - 8);
        String jsonM = AesCipher.decrypt(str, key, iv);
        LogUtil.log("getDevParams 明文:" + jsonM);
        return jsonM;
    }

    public String buildKeyIv(String timeStamp) {
        char[] times = timeStamp.toCharArray();
        int[] num = new int[times.length];
        for (int i = 0; i < times.length; i++) {
            // Integer.valueOf on a char stores its character code, not its digit value: '1'
            // becomes 49, not 1.
            num[i] = Integer.valueOf(times[i]);
        }
        int l = num.length;
        StringBuffer sb = new StringBuffer();
        // Always emits 32 hex characters, cycling through the timestamp characters; each one is
        // (code of char j + position i) mod 16. With "17...": i=0 gives (49+0)%16=1, so "1"; i=1
        // gives (55+1)%16=8, so "8". An empty timestamp throws ArrayIndexOutOfBoundsException
        // because num has no element 0.
        for (int i = 0, j = 0; i < 32; i++) {
            if (l == j) {
                j = 0;
            }
            int ss = (num[j] + i) % 16;
            sb.append(hexDigits[ss]);
            j++;
        }
        return sb.toString();
    }

}

// Stand-in for the ping view of com.yc.netlib (not served), written from the app's callers only:
// a TextView that pings a host (4 echo requests, at most 10 s) on its own thread, from any
// thread, and shows the ping tool's output as it comes.
package com.yc.netlib.ping;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class PingView extends TextView {

    public PingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void pingHost(final String host) {
        new Thread(() -> {
            StringBuilder out = new StringBuilder();
            try {
                Process process = new ProcessBuilder("ping", "-c", "4", "-w", "10", host).redirectErrorStream(true).start();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                for (String line; (line = reader.readLine()) != null; ) {
                    out.append(line).append('\n');
                    final String shown = out.toString();
                    post(() -> setText(shown));
                }
                process.waitFor();
            } catch (Exception e) {
                out.append("ping ").append(host).append(": ").append(e.getMessage());
                final String shown = out.toString();
                post(() -> setText(shown));
            }
        }).start();
    }
}

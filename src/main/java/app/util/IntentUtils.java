package app.util;

import android.content.Context;
import android.content.Intent;

public class IntentUtils {

    /** Starts the activity cls with a plain intent. */
    public static void start(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }
}

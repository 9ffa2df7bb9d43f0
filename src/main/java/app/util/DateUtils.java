/*
 * Converts between date-time text formats and epoch milliseconds, and recognises certificate
 * validation failures in error text.
 */
package app.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    public static String convertGmtToLocal(String gmtTime) {
        try {
            // 原始 GMT 时间格式
            SimpleDateFormat gmtFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
            gmtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            // A parse failure, including a null input, is caught below and the input is returned
            // unchanged.
            Date date = gmtFormat.parse(gmtTime);

            // 要显示的格式（本地时间）
            SimpleDateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            localFormat.setTimeZone(TimeZone.getDefault());

            return localFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return gmtTime; // 失败返回原始值
        }
    }


    public static String toDateTimeCode(String datetime) {
        // A value that contains ':' and is longer than 16 characters, the length of "yyyy-MM-dd
        // HH:mm", is read with seconds. Other values use the minute pattern, which leaves seconds
        // at zero, so the output ends in ".00".
        DateTimeFormatter inputFormatter = datetime.contains(":") && datetime.length() > 16 ?
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss") :
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        // Nothing is caught here: unparseable text throws DateTimeParseException and null throws
        // NullPointerException to the caller.
        LocalDateTime dateTime = LocalDateTime.parse(datetime, inputFormatter);
        // The output is month, day, hour, minute, four-digit year, a dot, then seconds.
        DateTimeFormatter outputFormatter = DateTimeFormatter.ofPattern("MMddHHmmyyyy.ss");
        return dateTime.format(outputFormatter);
    }

    /** Epoch milliseconds of a local "yyyy-MM-dd HH:mm:ss" time; 0 when it doesn't parse. */
    public static long toMillis(String dateTime) {
        try {
            // Parsing uses the device default time zone and is lenient, and parse reads only a
            // leading match, so trailing text is ignored.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateTime).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isCertificateError(String error) {
        if (TextUtils.isEmpty(error)) return false;

        // Matching is case-sensitive by substring, so these phrases can appear anywhere in the
        // message.
        return error.contains("Chain validation failed") ||
                error.contains("Unacceptable certificate");
    }

}

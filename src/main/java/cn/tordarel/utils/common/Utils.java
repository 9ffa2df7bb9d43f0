/*
 * Static helpers that turn numbers into display strings: two-decimal floats, byte sizes, transfer
 * speeds and durations in Chinese units.
 */
package cn.tordarel.utils.common;

public class Utils
{
    private Utils()
    {
    }

    public static String floatToStr(float fv)
    {
        // The # integer digit is optional, so 0.5 formats as ".50" and 3.14159 as "3.14".
        java.text.NumberFormat nf = new java.text.DecimalFormat("#.00");
        return nf.format(fv);
    }

    public static String getDisplayFileSize(long fileSize)
    {
        StringBuilder sb = new StringBuilder();
        // gb holds whole 1024-byte units; e.g. 1,049,600 gives gb 1025 and remainder 0, then mb 1
        // and gb 1, so "1M1K"; zero parts are omitted, so 0 yields an empty string.
        long gb = fileSize / 1024;
        if (gb > 0)
        {
            fileSize %= 1024;
        }
        long mb = gb / 1024;
        if (mb > 0)
        {
            gb %= 1024;
        }
        if (mb != 0)
        {
            sb.append(String.valueOf(mb) + "M");
        }
        if (gb != 0)
        {
            sb.append(String.valueOf(gb) + "K");
        }
        if (fileSize != 0)
        {
            sb.append(String.valueOf(fileSize) + "B");
        }
        return sb.toString();
    }

    public static String getTextSpeed(long bytevalue, boolean bit){
        String b=" B/S ",k=" KB/S ",m=" MB/S ";
        // bit only swaps the suffix text; the value is not multiplied by 8.
        if(bit){
            b=" b/s..";
            k=" kb/s..";
            m=" mb/s..";
        }
        // Units step at 1024 and values truncate, e.g. 1500 gives "1 KB/S "; negatives and values
        // of 1073741824 or more return an empty string.
        if(bytevalue >= 0 && bytevalue<1024){
            return bytevalue + b;
        } else if(bytevalue >= 1024 && bytevalue < 1048576) {
            return Long.toString(bytevalue/1024)+k;
        } else if(bytevalue >= 1048576 && bytevalue < 1073741824){
            return Long.toString(bytevalue/1048576)+m;
        } else {
            return "";
        }
    }

    public static String secondToStr(long second)
    {
        long m = second / 60;
        if (m > 0)
        {
            second %= 60;
        }
        long h = m / 60;
        if (h > 0)
        {
            m %= 60;
        }
        // Example: 65 gives 1分5秒, while 3725 gives m 62, then h 1 and m 2, so 1小时2分, with seconds
        // dropped once hours appear.
        if (h == 0 && m == 0)
        {
            return String.valueOf(second) + "秒";
        }
        if (h == 0)
        {
            return String.valueOf(m) + "分" + String.valueOf(second) + "秒";
        }
        return String.valueOf(h) + "小时" + String.valueOf(m) + "分";
    }
}

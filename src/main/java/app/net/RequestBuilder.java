/*
 * Builds the pieces sent with API requests. Encrypted values come from MyApplication's JNI API and
 * are Base64-encoded; buildBaseBody wraps an encrypted timestamp and key in a JSON body. Other
 * methods build comma-separated key=value parameter strings, request headers and a locale code.
 * Every method is static and reads device data, credentials, package id and time offset from
 * AppConfig.
 */
package app.net;

import android.text.TextUtils;
import android.util.Base64;

import app.log.LogUtil;

import com.calvemex.android.iptv.arb.film.MyApplication;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.Headers;


/**
 * @Package Name: app.net
 * @Description: 请求构建器
 */
public class RequestBuilder {

    /**
     * 构建请求参数
     *
     * @param realPath  请求路径
     * @param utcTime   时间戳
     */
    public static String buildEncryptedParam(String realPath, String utcTime) {
        // If a put fails, the key is simply missing from the JSON, and encryption still goes ahead
        // on what was built.
        JSONObject encryptedJO = new JSONObject();
        try {
            encryptedJO.put("realPath", realPath);
            encryptedJO.put("utctime", utcTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String encryptedString = encryptedJO.toString();
        // getBytes() uses the platform default charset, which is UTF-8 on Android, before
        // encodeAESbyComm2 encrypts the bytes.
        byte[] encrypted = MyApplication.getJniApi().encodeAESbyComm2(encryptedString.getBytes());
        // NO_WRAP keeps the Base64 text on one line, which buildRequest needs because a header
        // value cannot contain line breaks.
        String encryptedParam1 = new String(Base64.encodeToString(encrypted, Base64.NO_WRAP));
        return encryptedParam1;
    }

    /**
     * 构建App信息字符串
     *
     * @return App信息字符串
     */
    public static String buildAppInfo() {
        // Always returns "apptype=2,model=" with an empty model value.
        return new StringBuffer()
                .append("apptype=").append("2")
                .append(",").append("model=").append("")
                .toString();
    }

    /**
     * 构建请求主体
     *
     * @param encryptedTimestamp 加密后的时间戳
     * @param encryptedKey       加密后的密钥
     * @return 请求主体
     */
    public static String buildBody(String encryptedTimestamp, String encryptedKey) {
        // Produces a JSON object with encryptedTimestamp, encryptedKey and appid, where appid is
        // the package name.
        JSONObject body = new JSONObject();
        try {
            body.put("encryptedTimestamp", encryptedTimestamp);
            body.put("encryptedKey", encryptedKey);
            body.put("appid", AppConfig.DeviceInfo.packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    /**
     * 构建带加密数据的请求
     *
     * @param realPath	请求路径
     * @param utcTime	时间戳
     */
    public static Headers buildRequest(String realPath, String utcTime) {
        // 创建请求构建器
        return new Headers.Builder()
                // 设置加密数据
                .add("X-Encrypted-Data", buildEncryptedParam(realPath, utcTime))
                // 设置 Accept 头
                .add("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3")
                // 设置 User-Agent
                .add("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/76.0.3809.132 Safari/537.36")
                // 构建
                .build();
    }

	/**
     * 构建基础请求主体
     *
     * @return 基础请求主体
     */
    public static String buildBaseBody() {
		// The timestamp is in seconds plus AppConfig.timeOffset seconds; a clock value of 1000
		// with an offset of 5 encodes "1005". Base64.DEFAULT appends a line break, and trim
		// removes it.
		String encryptedTimestamp = Base64.encodeToString(String.valueOf((System.currentTimeMillis() / 1000) + AppConfig.timeOffset).getBytes(StandardCharsets.UTF_8), Base64.DEFAULT).trim();
        // Despite its name, this is plain text, "mac,authKey", and it is encrypted with
        // encodeAESbyComm rather than the Comm2 variant used for headers.
        String hex = AppConfig.DeviceInfo.mac + "," + AppConfig.Credentials.authKey;
        byte[] encryptedKeyBytes = MyApplication.getJniApi().encodeAESbyComm(hex.getBytes());
        String encryptedKey = new String(Base64.encodeToString(encryptedKeyBytes, Base64.NO_WRAP));
        String rawBody = buildBody(encryptedTimestamp, encryptedKey);
		// Logs the full body, including the encrypted key.
		AppConfig.log("step:baseBody=" + rawBody);
        return rawBody;
    }

    /**
     * 构建地域字符串
     *
     * @return 地域字符串，未匹配时为 zh_HK
     */
    public static String getLocaleLanguage() {
        // Locale.toString gives forms such as "en_US" or "zh_CN". The contains checks run in
        // order, so the first match wins: "en_US" gives "en", while an unmatched "fr_FR" gives
        // "zh_HK". Tamil and Telugu come back in the hyphenated forms "ta-rIN" and "te-rIN".
        String defaultLocale = Locale.getDefault().toString();
        String locale = "zh_CN";
        if (defaultLocale.contains("zh_CN")) {
            locale = "zh_CN";
        } else if (defaultLocale.contains("zh_HK")) {
            locale = "zh_HK";
        } else if (defaultLocale.contains("zh_TW")) {
            locale = "zh_TW";
        } else if (defaultLocale.contains("en")) {
            // 英语
            locale = "en";
        } else if (defaultLocale.contains("ja_JP")) {
            // 日语
            locale = "ja_JP";
        } else if (defaultLocale.contains("ko_KR")) {
            // 韩语
            locale = "ko_KR";
        } else if (defaultLocale.contains("in_ID")) {
            // 印尼语
            locale = "in_ID";
        } else if (defaultLocale.contains("ms_MY")) {
            // 马来语
            locale = "ms_MY";
        } else if (defaultLocale.contains("vi_VN")) {
            // 越南语
            locale = "vi_VN";
        } else if (defaultLocale.contains("fil_PH")) {
            // 菲律宾语
            locale = "fil_PH";
        } else if (defaultLocale.contains("th_TH")) {
            // 泰语
            locale = "th_TH";
        } else if (defaultLocale.contains("hi_IN")) {
            // 印地语
            locale = "hi_IN";
        } else if (defaultLocale.contains("ta_IN")) {
            // 泰米尔语
            locale = "ta-rIN";
        } else if (defaultLocale.contains("te_IN")) {
            // 泰卢固语
            locale = "te-rIN";
        } else {
            locale = "zh_HK";
        }
        return locale;
    }

    /**
     * 构建 过滤数据 参数
     *
     * @param classid		分类id
     * @param pagenum		页码
     * @param id			筛选值
     * @param idValue		筛选参数前缀，为空时补默认值
     * @return 构建好的 过滤数据 参数
     */
    public static String buildFilterParam(int classid, int pagenum, int[] id, String[] idValue) {
        // The page size is fixed at 80, unlike buildListParam, where the caller passes it.
        final int pagesize = 80;
        StringBuffer filterParam = new StringBuffer();
            filterParam.append("classid=").append(classid);
            filterParam.append(",").append("pagenum=").append(pagenum);
            filterParam.append(",").append("pagesize=").append(pagesize);
            filterParam.append(",").append("pkgid=").append(AppConfig.packageId);
        // Loops over idValue, so id must have at least as many entries, or id[i] throws.
        for (int i = 0; i < idValue.length; i++) {
            if (!TextUtils.isEmpty(idValue[i])) {
                // The prefix carries its own "=", for example "regionid=" with id 3 adds
                // ",regionid=3".
                filterParam.append("," + idValue[i]);
                filterParam.append(id[i]);
            } else {
                // An empty slot adds the first of subtitleid, regionid, typeid, dateid and
                // languageid not yet in the string, set to 0. With idValue {"", "typeid="} and id
                // {7, 2}, the result ends ",subtitleid=0,typeid=2". Once all five are present, an
                // empty slot adds nothing.
                if (!filterParam.toString().contains("subtitleid=")) {
                    filterParam.append(",subtitleid=0");
                    continue;
                }
                if (!filterParam.toString().contains("regionid=")) {
                    filterParam.append(",regionid=0");
                    continue;
                }
                if (!filterParam.toString().contains("typeid=")) {
                    filterParam.append(",typeid=0");
                    continue;
                }
                if (!filterParam.toString().contains("dateid=")) {
                    filterParam.append(",dateid=0");
                    continue;
                }
                if (!filterParam.toString().contains("languageid=")) {
                    filterParam.append(",languageid=0");
                }
            }
        }
        LogUtil.printfError("getFilterDataResultParam", filterParam.toString());
        return filterParam.toString();
    }

    /**
     * 构建 列表数据 参数
     *
     * @param classid		分类id
     * @param speid			专辑id
     * @param pagenum		页码
     * @param pagesize		每页显示数量
     * @return 构建好的 列表数据 参数
     */
    public static String buildListParam(int classid, int speid, int pagenum, int pagesize) {
        // Gives, for example, "classid=1,speid=2,pagenum=1,pagesize=20,pkgid=…" with the package
        // id from AppConfig.
        StringBuffer resultParam = new StringBuffer();
        resultParam.append("classid=").append(classid);
        resultParam.append(",").append("speid=").append(speid);
        resultParam.append(",").append("pagenum=").append(pagenum);
        resultParam.append(",").append("pagesize=").append(pagesize);
        resultParam.append(",").append("pkgid=").append(AppConfig.packageId);
        return resultParam.toString();
    }

    /**
     * 构建包名信息数据
     *
     * @return	包名信息数据
     */
    public static String buildPackageInfo() {
        StringBuffer packageInfo = new StringBuffer();
        // Returns "packname=<package>,version=<version>" from AppConfig.DeviceInfo.
        packageInfo.append("packname=").append(AppConfig.DeviceInfo.packageName);
        packageInfo.append(",").append("version=").append(AppConfig.DeviceInfo.version);
        return packageInfo.toString();
    }
}

package player.epg;

import com.google.gson.Gson;
import com.live.palyer.model.Model_EPG_list;

import java.util.ArrayList;
import java.util.List;

import app.http.HttpUtils;
import app.net.AppRequests;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A live channel's EPG, {channelid, channelname, epglist:[{name, startime, endtime}]}: load(id,
 * callback) fetches it from the content server (AppRequests.epgUrl followed by the channel id) on
 * the calling thread, trying up to three times; load(epg) reads the programme names out of one.
 */
public class EpgLoader {

    public interface Callback {
        void onSuccess(String epg, String channelId);

        void onFailure(String channelId, String url, int count);
    }

    public static void load(String channelId, Callback callback) {
        String url = AppRequests.epgUrl + channelId;
        int count = 0;
        while (count < 3) {
            count++;
            try (Response response = HttpUtils.getInstance().getOkHttpClient()
                    .newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body().string(), channelId);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        callback.onFailure(channelId, url, count);
    }

    public static List<String> load(String epg) {
        List<String> names = new ArrayList<>();
        try {
            for (Model_EPG_list.EpglistBean bean : new Gson().fromJson(epg, Model_EPG_list.class).getEpglist()) {
                names.add(bean.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return names;
    }
}

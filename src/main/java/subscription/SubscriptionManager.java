package subscription;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvemex.android.iptv.arb.film.MyApplication;
import com.selnelix.model.Match;
import com.selnelix.response.MatchDetailResponse;

/** The matches the user subscribed to, by match id, kept in the app's preferences. */
public class SubscriptionManager {

    private static final SubscriptionManager instance = new SubscriptionManager();

    public static SubscriptionManager getInstance() {
        return instance;
    }

    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences("match_subscriptions", Context.MODE_PRIVATE);
    }

    public boolean isSubscribed(String matchId) {
        return matchId != null && prefs().contains(matchId);
    }

    public void subscribe(Match match) {
        prefs().edit().putBoolean(match.getMatchId(), true).apply();
    }

    public void subscribe(MatchDetailResponse.Data data) {
        prefs().edit().putBoolean(data.matchId, true).apply();
    }

    public void unsubscribe(String matchId) {
        prefs().edit().remove(matchId).apply();
    }
}

/*
 * Holds one leaderboard row parsed from JSON: user image, coins, nickname and ranking, exposed
 * through getters and a "**"-separated toString. The private constructor means instances come from
 * fromJson.
 */
package unnamed;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class RankEntry {

    public static RankEntry fromJson(JSONObject jsonObject){
        return new RankEntry(jsonObject);
    }

    private RankEntry(JSONObject jsonObject){
        // A null object leaves the strings null and the numbers zero; missing keys give empty
        // strings or zero through the opt* defaults.
        if(jsonObject!=null){
            userImage=jsonObject.optString("user_image");
            coins =jsonObject.optLong("coins");
            nickname =jsonObject.optString("nickname");
            ranking = jsonObject.optInt("ranking");
        }
    }

    private String userImage;
    private int ranking;
    private long coins;
    private String nickname;


    public String getUserImage() {
        return userImage;
    }

    public int getRanking() {
        return ranking;
    }

    public long getCoins() {
        return coins;
    }

    @NonNull
    @Override
    public String toString() {
        return "ranking:" + ranking + "**"
                + "coins:" + coins + "**"
                + "userName:" + nickname + "**"
                + "userImg:" + userImage;
    }

    public String getNickname() {
        return nickname;
    }
}

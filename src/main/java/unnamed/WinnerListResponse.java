/*
 * Parses a JSON string whose response_data array holds periods. Each period has a winning_period
 * number and a winners array, whose elements become RankEntry objects through RankEntry.fromJson.
 * parse builds a new instance, and load reparses into an existing one. The period list is replaced
 * only when response_data is non-empty, so empty input keeps the previous periods; a JSON error
 * keeps them too, except while elements are being added. toString prints each period's entries on
 * separate lines.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获奖名单响应类
 * <p>
 * 该类用于解析和封装获奖名单响应数据。
 */
public class WinnerListResponse {

    /**
     * 获奖期数据列表
     */
    private ArrayList<WinnerPeriod> periods;

    /**
     * 获奖期类，包含每期的获奖用户列表
     * <p>
     * 该类用于封装每期的获奖信息，包括期数和获奖用户列表。
     */
    public class WinnerPeriod {
        /**
         * 获奖用户列表
         */
        private ArrayList<RankEntry> winners;
        /**
         * 获奖期数
         */
        private int winningPeriod;

        /**
         * 构造函数
         * 
         * @param json 包含获奖期数据的JSON对象
         */
        private WinnerPeriod(JSONObject json) {
            // Created first, so winners is non-null even for null or malformed input.
            winners = new ArrayList<>();
            if (json != null) {
                try {
                    JSONArray array = json.optJSONArray("winners");
                    int size = array != null ? array.length() : 0;
                    // winningPeriod is read only when winners is non-empty; a period without
                    // winners keeps 0 and an empty list.
                    if (size > 0) {
                        this.winningPeriod = json.optInt("winning_period");
                        winners.clear();
                        for(int j=0; j<size; j++){
                            // getJSONObject throws on a non-object element. The catch below
                            // swallows it, keeping the entries added before it.
                            winners.add(RankEntry.fromJson(array.getJSONObject(j)));
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }

        /**
         * 获取获奖期数
         * 
         * @return 获奖期数
         */
        public int getWinningPeriod(){
            return winningPeriod;
        }

        /**
         * 获取获奖用户列表
         * 
         * @return 获奖用户列表
         */
        public ArrayList<RankEntry> getWinners(){
            return winners;
        }

        /**
         * 将获奖期转换为字符串表示
         * 
         * @return 获奖期的字符串表示
         */
        @NonNull
        @Override
        public String toString() {
            // For two entries a and b, the output is "\n" + a + "\n" + b + "\n".
            StringBuffer sb = new StringBuffer();
            sb.append("\n");
            for(RankEntry one:winners){
                sb.append(one.toString());
                sb.append("\n");
            }

            return sb.toString();
        }
    }

    /**
     * 构造函数
     * 
     * @param json 包含获奖名单数据的JSON字符串
     */
    private WinnerListResponse(String json){
        // Set before parsing, so periods is non-null even when parsing fails.
        periods = new ArrayList<>();
        parseJson(json);
    }

    /**
     * 解析JSON数据
     * 
     * @param json 包含获奖名单数据的JSON字符串
     * @return 如果解析成功返回true，否则返回false
     */
    @SuppressWarnings("CatchMayIgnoreException")
    private boolean parseJson(String json){
        // Null or empty input returns false and leaves periods untouched.
        if (TextUtils.isEmpty(json)){
            return false;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);

            int size = 0;
            JSONArray array = jsonObject.optJSONArray("response_data");
            // A missing or non-array response_data counts as size 0.
            size = array != null ? array.length() : 0;
            if(size > 0){
                // Because clearing happens only here, load with an empty array or unparseable JSON
                // leaves the old periods in place.
                periods.clear();
                WinnerPeriod period;
                for(int idx=0; idx<size;idx++){
                    // A non-object element throws JSONException. Periods added so far stay, and
                    // the method returns false.
                    period = new WinnerPeriod(array.getJSONObject(idx));
                    periods.add(period);
                }

                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 解析JSON字符串，返回WinnerListResponse实例
     * 
     * @param json 包含获奖名单数据的JSON字符串
     * @return WinnerListResponse实例
     */
    public static WinnerListResponse parse(String json){
        // The success flag from parseJson is not passed on; load returns it.
        return new WinnerListResponse(json);
    }

    /**
     * 重新解析JSON数据，有数据时替换当前获奖期列表
     * 
     * @param json 包含获奖名单数据的JSON字符串
     * @return 如果解析成功返回true，否则返回false
     */
    public boolean load(String json){
        return parseJson(json);
    }

    /**
     * 将WinnerListResponse实例转换为字符串表示
     * 
     * @return WinnerListResponse的字符串表示
     */
    @NonNull
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("\n");
        // Each period's own toString supplies its leading newline and one line per winner.
        for(WinnerPeriod one:periods){
            sb.append(one.toString());
            sb.append("\n");
        }

        return sb.toString();
    }
}

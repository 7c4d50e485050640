/*
 * A task reward record, filled either from a stored CoinBillRecord or from a NotificationConfig
 * plus the current app and ad state. It keeps a creation date as year, one-based month and day, a
 * network-time stamp and an archived flag. buildCacheKey derives a key once and caches it, and the
 * key's shape depends on the repeat type. reportReward sends a reward event when rewards are
 * enabled, and isToday compares the stored date with the local calendar.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lorrabex.coinbill.provider.CoinBillRecord;

import java.util.Calendar;

public class TaskRecord {
    //id
    public long dbId = -1;

    //产品id
    public int pid;

    //应用包名
    public String packageName;

    //应用版本号
    public int appVersion;

    //应用版本名
    public String appVersionName;
    //任务id
    public String taskId;
    //任务名称
    public String taskName;
    //任务位置
    public int taskIndex;
    //任务标题
    public String name;
    //任务金币数量
    public long number;
    //记录类型
    public int type;
    //收益比例
    public float r;

    //时间存储
    public int year;
    public int month;
    public int day;
    //创建时间（毫秒）
    public long createTime;
    //ntp标准时间（毫秒）
    public long ntpTime;

    /**
     * Value 1 means archived and any other value means not archived. Only markArchived sets it, so
     * the CoinBillRecord constructor leaves it at 0.
     */
    int archived;

    public String userSource;
    public String userId;

    /**
     * Leaves every field at its default, with dbId at -1.
     */
    TaskRecord() {
    }

    /**
     * Copies field by field under different names: taskId comes from content, taskName from tag,
     * taskIndex from priority, name from title, number from timeMillis and type from the repeat
     * mode value.
     */
    public TaskRecord(CoinBillRecord item) {
        createTime = item.getCreateTime();
        year = item.getCreateYear();
        month = item.getCreateMonth();
        day = item.getCreateDay();
        ntpTime = item.getNtpTime();
        pid = item.getPid();
        packageName = item.getPackageName();
        appVersion = item.getVersionCode();
        appVersionName = item.getVersionName();
        taskId = item.getContent();
        taskName = item.getTag();
        taskIndex = item.getPriority();
        name = item.getTitle();
        number = item.getTimeMillis();
        type = item.getRepeatMode().value;
        r = item.getWeight();
        userSource = item.getUserSource();
        userId = item.getUserId();
    }

    public TaskRecord(Context context, NotificationConfig item) {
        final Calendar cal = Calendar.getInstance();
        createTime = cal.getTimeInMillis();
        year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 stores March as 3, the form that buildCacheKey
        // and isToday use.
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);

        // The network clock is read first, and in test mode its value is then replaced by the
        // device clock.
        boolean testMode = ObbConfigReader.getBoolean("testmode");
        ntpTime = NtpClock.INSTANCE.currentTimeMillis();
        if (testMode) {
            ntpTime = System.currentTimeMillis();
        }

        pid = JsonResourceCache.getProductId(context);
        packageName = context.getPackageName();
        appVersion = AppNames.getVersionCode(context, packageName);
        appVersionName = AppNames.getVersionName(context, packageName);
        taskId = item.getContent();
        taskName = item.getTag();
        taskIndex = item.getPriority();
        name = item.getTitle();
        number = item.getTimeMillis();
        type = item.getRepeatMode().value;

        AdsManager mgr = AdsManager.getInstance();
        // The record starts archived when ads are enabled and the ad manager reports not rewarded.
        if (mgr.isAdEnabled() && !mgr.isRewarded()) {
            markArchived();
        }

        r = item.getWeight();
        userSource = mgr.getUserSource();
        userId = mgr.getUserId();
    }

    void reportReward() {
        final AdsManager mgr = AdsManager.getInstance();
        // The event is sent only when the ad manager enables rewards, and number is sent under
        // g_token.
        if (mgr.isRewardEnabled()) {

            final EventFactory factory = EventFactory.getInstance();
            EventBuilder reward = factory.createEvent("reward");
            reward.put("pid", pid);
            reward.put("g_token", number);
            reward.send();
        }
    }

    boolean isArchived() {
        return (archived == 1);
    }

    /**
     * Computed on the first buildCacheKey call and reused. Changing ntpTime, type, taskId or
     * taskIndex afterwards does not change the key.
     */
    private String cacheKey;

    public String buildCacheKey() {
        if (TextUtils.isEmpty(cacheKey)) {
            final Calendar cal = Calendar.getInstance();
            // The date is taken from ntpTime in the device's default time zone, not from the
            // stored year, month and day.
            cal.setTimeInMillis(ntpTime);
            int y = cal.get(Calendar.YEAR);
            int m = cal.get(Calendar.MONTH) + 1;
            int d = cal.get(Calendar.DAY_OF_MONTH);
            // Month and day are zero-padded, so month 3 and day 7 become 03 and 07, and the prefix
            // is the four-digit year followed by 0307.
            String m0 = "" + m;
            if (m < 10) {
                m0 = "0" + m;
            }
            String d0 = "" + d;
            if (d < 10) {
                d0 = "0" + d;
            }

            String key;
            // NOT_REPEAT uses taskId alone. NOT_REPEAT_DAY prefixes the date, and other types also
            // append the index, so taskId t1 with index 2 gives date_t1_2.
            if (NotificationConfig.RepeatMode.NOT_REPEAT.value == type) {
                key = taskId;
            } else if (NotificationConfig.RepeatMode.NOT_REPEAT_DAY.value == type) {
                key = "" + y + m0 + d0 + "_" + taskId;
            } else {
                key = "" + y + m0 + d0 + "_" + taskId + "_" + taskIndex;
            }
            cacheKey = key;
        }
        return cacheKey;
    }

    /**
     * Returns true only on the transition to archived, and false if the record was already
     * archived.
     */
    public boolean markArchived() {
        if (archived == 1) {
            return false;
        } else {
            archived = 1;
            return true;
        }
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[dbId:").append(dbId);
        builder.append(",pid:").append(pid);
        builder.append(",packageName:").append(packageName);
        builder.append(",taskId:").append(taskId);
        builder.append(",taskName:").append(taskName);
        builder.append(",taskIndex:").append(taskIndex);
        builder.append(",name:").append(name);
        builder.append(",number:").append(number);
        builder.append(",type:").append(type);
        builder.append(",r:").append(r);
        // The date parts are appended with no separator or padding, so month 3 and day 7 print as
        // 37 after the year.
        builder.append(",date:").append(year).append(month).append(day);
        builder.append(",createTime:").append(createTime);
        builder.append(",ntpTime:").append(ntpTime);
        builder.append(",userSource:").append(userSource);
        builder.append(",userId").append(userId);
        builder.append(",archived:").append(archived==1).append("]");
        return builder.toString();
    }

    /**
     * Uses the stored creation date, not ntpTime, against today's date from the device calendar.
     */
    public boolean isToday() {
        final Calendar cal = Calendar.getInstance();
        int today_year = cal.get(Calendar.YEAR);
        int today_month = cal.get(Calendar.MONTH) + 1;
        int today_day = cal.get(Calendar.DAY_OF_MONTH);
        return (today_year == year && today_month == month && today_day == day);
    }

}

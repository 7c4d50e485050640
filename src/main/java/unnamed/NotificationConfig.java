package unnamed;

import androidx.annotation.RestrictTo;

/**
 * 本地通知配置类
 * 
 * 用于配置本地通知的各种属性，包括通知标题、内容、触发时间、重复模式等。
 * 支持链式调用配置方式。
 */
public class NotificationConfig {

    /**
     * 重复模式枚举
     * 
     * 定义本地通知的重复行为类型。
     */
    public enum  RepeatMode{

        /**
         * 默认模式
         */
        DEFAULT(0),

        /**
         * 当天不重复
         */
        NOT_REPEAT_DAY(1),

        /**
         * 不重复
         */
        NOT_REPEAT(2);

        /**
         * 模式值
         */
        public int value;

        /**
         * 构造函数
         * 
         * @param mode 重复模式值
         */
        RepeatMode(int mode){
            value = mode;
        }

        /**
         * 从整数值获取重复模式
         * 
         * @param mode 重复模式整数值
         * @return 对应的重复模式枚举，超出范围时返回DEFAULT
         */
        public static RepeatMode fromValue(int mode){
            // Looks up by declaration index, which matches value only while values are 0, 1, 2 in
            // declaration order. For example, -1 or 3 returns DEFAULT.
            if(mode >= 0 && mode < values().length){
                return values()[mode];
            }

            return DEFAULT;
        }
    }

    /**
     * 结果回调
     */
    public interface Listener{
        /**
         * 触发结果回调
         * 
         * @param fired 是否成功触发
         */
        void onResult(boolean fired);
    }

    /**
     * 设置的通知监听器
     */
    Listener listener;

    /**
     * 通知标题
     */
    String title;

    /**
     * 通知内容
     */
    String content;
    
    /**
     * 触发时间戳
     */
    long timeMillis;

    /**
     * 重复模式
     */
    RepeatMode repeatMode = RepeatMode.DEFAULT;

    /**
     * 标签
     */
    String tag;

    /**
     * 优先级
     */
    int priority;
    
    /**
     * 权重因子
     */
    float weight = 1.0f;

    /**
     * 获取通知优先级
     * 
     * @return 优先级值
     */
    public int getPriority() {
        return priority;
    }

    /**
     * 获取重复模式
     * 
     * @return 重复模式枚举
     */
    public RepeatMode getRepeatMode() { return repeatMode;
    }

    /**
     * 获取权重因子
     * 
     * @return 权重因子
     */
    public float getWeight(){ return weight;}

    /**
     * 设置通知标签
     * 
     * @param tag 标签名称
     * @return 当前配置实例
     */
    public NotificationConfig setTag(String tag){
        this.tag = tag;
        return this;
    }

    /**
     * 获取通知标签
     * 
     * @return 标签名称
     */
    public String getTag() {
        return tag;
    }

    /**
     * 获取触发时间戳
     * 
     * @return 触发时间戳
     */
    public long getTimeMillis() {
        return timeMillis;
    }

    /**
     * 获取通知内容
     * 
     * @return 通知内容
     */
    public String getContent() {
        return content;
    }

    /**
     * 获取通知标题
     * 
     * @return 通知标题
     */
    public String getTitle() {return title;}

    /**
     * 设置优先级
     * 
     * @param priority 优先级值
     */
    public void setPriority(int priority) {
        // Returns void, unlike the other setters, so it cannot be chained.
        this.priority = priority;
    }

    /**
     * 设置权重因子
     * 
     * @param weight 权重因子
     * @return 当前配置实例
     */
    public NotificationConfig setWeight(float weight) {
        this.weight = weight;
        return  this;
    }

    /**
     * 设置通知内容
     * 
     * @param content 通知内容
     * @return 当前配置实例
     */
    public NotificationConfig setContent(String content){
        this.content = content;
        return this;
    }

    /**
     * 设置触发时间戳，同时从存储中刷新权重因子
     * 
     * @param timeMillis 触发时间戳
     * @return 当前配置实例
     */
    public NotificationConfig setTimeMillis(long timeMillis){
        // Overwrites weight whenever the store exists. A setWeight(2.0f) made before this call is
        // therefore lost, so call setWeight afterwards.
        OpenDayStore store = AdsManager.getInstance().getOpenDayStore();
        if(store != null){
            weight = store.getRating();
        }

        this.timeMillis = timeMillis;
        return this;
    }

    /**
     * 设置通知标题
     * 
     * @param title 通知标题
     * @return 当前配置实例
     */
    public NotificationConfig setTitle(String title){
        this.title = title;
        return this;
    }

    /**
     * 设置重复模式
     * 
     * @param mode 重复模式
     * @return 当前配置实例
     */
    public NotificationConfig setRepeatMode(RepeatMode mode){
        repeatMode = mode;
        return this;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public void notifyListener(boolean result){
        if(listener != null){
            listener.onResult(result);
        }
    }
}

package unnamed;

/**
 * Event kinds; NOT_VISIBLE is documented as removed from screen.
 */
public enum AdEventType {
    /**
     * 视频控制
     */
    VIDEO_CONTROLS,
    /**
     * 关闭广告
     */
    CLOSE_AD,
    /**
     * removed from screen
     */
    NOT_VISIBLE,
    OTHER
}

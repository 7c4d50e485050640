/*
 * Declares what the host provides to the game: dialogs and loading screens, music, toasts, ads,
 * saving, time, string resources and event tracking. A host implements only the abstract methods,
 * and every default method forwards to one of them. An alias therefore behaves however its target
 * does, unless the host overrides the alias itself. Several aliases share one target. For example,
 * getBoolean, getBool and setFlag all call getFlag with the same arguments, and attach and
 * isDateValid both return isReady().
 */
package unnamed;

import com.badlogic.gdx.utils.ObjectMap;
import com.bridaro.scratch.AdType;

/**
 * Operations that game code invokes on its host. The host supplies the abstract ones; the default
 * ones are the other names the game calls them by.
 */
public interface GameBridge {
    void init();

    void closeDialog();

    void setSize(int x, int y);

    void saveProgress(String tag, long progress, long completed);

    void hideLoading();

    void showLoading();

    void save();

    void moveCamera(float longX, float shortX);

    void playMusic(String name);

    void restart();

    void clearCache();

    long getTimeMillis();

    void showToast(int style, String text);

    void reset();

    void loadOpenAd();

    void preloadVideoAd();

    ObjectMap<String, Object> getExtras();

    void setText(int style, String tag, String text);

    void openPage(AdType type, String tag, ObjectMap<String, String> fields);

    void showReward(int style, String tag, int times, int extraTimes);

    void showPopup(int style, String tag, int borderStyle, ObjectMap<String, Object> extras);

    void showPanel(int style, String tag, ObjectMap<String, Object> extras);

    void vibrate(int millisecond);

    void showRewardWithData(int style, String tag, int times, int extraTimes, ObjectMap<String, Object> extras);

    void openShop();

    void pauseGame();

    void bindScene(AdEventListener eventListener);

    void sendMessage(String message);

    void exitGame();

    boolean isMuted();

    void trackEvent(int category, int style, String category2, ObjectMap<String, String> properties);

    void showDialog(int style, String tag, int borderStyle);

    void hideBanner();

    String getStringResource(int id);

    void updateHud();

    boolean getFlag(String tag, boolean flag);

    void rateApp();

    boolean showVideoAd(int category, int style, String category2, ObjectMap<String, String> properties);

    boolean isReady();

    boolean isConnected();

    void clearUser();

    // The names the game calls, each joined to the method above that does that work.
    default boolean tryTrack(int category, int style, String category2, ObjectMap<String, String> properties) { return showVideoAd(category, style, category2, properties); }
    default void loadRewardVideo() { preloadVideoAd(); }
    /**
     * The server time is whatever the host's getTimeMillis() returns.
     */
    default long requestServerTime() { return getTimeMillis(); }
    /**
     * The id passes straight to getStringResource, so the config JSON comes from a string resource
     * lookup.
     */
    default String loadConfigJson(int id) { return getStringResource(id); }
    /**
     * Runs whatever the host does in save().
     */
    default void showOpenAd() { save(); }
    /**
     * setFlag stores nothing itself. It returns what getFlag returns for the same tag and flag.
     */
    default boolean setFlag(String tag, boolean flag) { return getFlag(tag, flag); }
    default boolean getBoolean(String tag, boolean flag) { return getFlag(tag, flag); }
    default boolean getBool(String tag, boolean flag) { return getFlag(tag, flag); }
    /**
     * Both privacy names run showLoading(), and both terms names below run hideLoading().
     */
    default void openPrivacyPolicy() { showLoading(); }
    default void openPrivacy() { showLoading(); }
    default void openTermsOfService() { hideLoading(); }
    default void openTerms() { hideLoading(); }
    default void openContactUs() { openShop(); }
    default void onDebugChanged() { restart(); }
    default void openStore() { rateApp(); }
    default void openNetworkSettings() { updateHud(); }
    /**
     * The URL is passed on unchanged as the message for sendMessage.
     */
    default void refreshAvatar(String url) { sendMessage(url); }
    default void onTick() { init(); }
    default void getMask() { clearCache(); }
    default void prepareReload() { reset(); }
    /**
     * x and y arrive as moveCamera's longX and shortX, in that order.
     */
    default void translate(float x, float y) { moveCamera(x, y); }
    default void countDescendants() { closeDialog(); }
    default boolean attach() { return isReady(); }
    default boolean isDateValid() { return isReady(); }
    /**
     * hasTopInset and isTablet both report the result of isConnected().
     */
    default boolean hasTopInset() { return isConnected(); }
    default boolean isTablet() { return isConnected(); }
}

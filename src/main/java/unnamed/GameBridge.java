package unnamed;

import com.badlogic.gdx.utils.ObjectMap;
import com.bridaro.scratch.AdType;

/**
 * Operations that game code invokes on its host. Every method is abstract, so each implementation
 * must supply all of them.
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

    void refresh();

    void resumeGame();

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

    boolean setFlag(String tag, boolean flag);

    void flushEvents();

    boolean tryTrack(int category, int style, String category2, ObjectMap<String, String> properties);

    boolean isReady();

    boolean isConnected();
}

package unnamed;

import com.badlogic.gdx.utils.Array;
import com.renviro.AdData;
import com.bridaro.scratch.AdType;
import com.bridaro.scratch.DataEntry;

/**
 * Counts rewarded videos and decides when the full-screen ads of the scratch and spin features
 * are due: a scratch ad at the card counts of card_full_time, a spin ad every full_reward_times
 * spins (both from the A/B config).
 */
public class AdModule extends GameModule {
    private DataEntry saver;
    private AdData adData;
    /** Spins since the last spin full ad. */
    public int spinTaskCount;

    @Override
    void init() {
        saver = config.adData;
        adData = saver.getPayload();
    }

    public void onRewardGranted(AdType adType, int count) {
        adData.dayVideoCount += count;
        saver.finish(true);
    }

    public void setLastReward(int reward) {
        adData.lastReward = reward;
    }

    public void markRewarded(int count) {
        adData.totalAdRewards += count;
        saver.finish(true);
    }

    public int getTotalAdRewards() {
        return adData.totalAdRewards;
    }

    public void addVideoCount(int count) {
        onRewardGranted(null, count);
    }

    public int getVideoCount() {
        return adData.dayVideoCount;
    }

    public void resetDaily() {
        adData.dayVideoCount = 0;
        saver.finish(true);
    }

    public boolean canShowScratchAd() {
        Array<Integer> times = host.host.valueConfig.abScratchCardFun.getCardFullTimes();
        if (times == null) {
            times = gameConfig.globalConfig.getFullTimes();
        }
        return times.contains(host.scratchCardModule.getPlayCountTotal(), false);
    }

    public boolean canShowSpinAd() {
        if (spinTaskCount < host.host.valueConfig.abSpinFun.getFullRewardTimes()) {
            return false;
        }
        spinTaskCount = 0;
        return true;
    }

    public boolean canShowBoxAd() {
        return true;
    }

    public boolean canShowCashOutAd() {
        return true;
    }
}

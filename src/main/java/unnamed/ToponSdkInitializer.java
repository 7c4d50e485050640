/*
 * Initializer for an ad SDK that checks a built-in list and a remotely configured list of package
 * names, logs both, and passes those installed on the device to ATSDK.setExcludeMyOfferPkgList.
 * The SDK itself is initialized once per process through a static flag, which is set only when the
 * posted initSdk runs on the main thread. Initialization needs both an id and a key from the
 * config builder; if either is empty, only a message is logged.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATSDK;

import java.util.ArrayList;
import java.util.List;

public abstract class ToponSdkInitializer extends SdkInitializerBase {

    /**
     * Built-in package names checked for installation; empty entries are skipped by both the
     * logging loop and collectInstalledPackages.
     */
    private static final String[] excludedPackages = {
        "com.idle.lucky.cat.tycoon",
        "com.mygame.block.puzzle.crash.casual",
        "com.billionaire.life.scratch.game",
        "com.happy.fishing.fungame.fish",
        "com.happy.block.fungame.puzzle",
        "com.go.fishing.let.is.go.game",
        "com.block.puzzle.puzzlegame.app",
        "com.hexa.puzzle.classic",
        "com.dog.condo.merge.idle.android",
        "com.lucky.party.xingyunpaidui",
        "com.super.plinko.game.app",
        "com.piggy.bank.game.android",
        "com.mygame.cube.crush",
        "ifitness.home.workout.body.exercise",
        "com.ball.adventure.tm.game",
        "com.daily.scratch.game",
    };

    /**
     * Static, so shared by every instance; once set, later initialize calls still check packages
     * but skip SDK initialization.
     */
    private static boolean initialized = false;

    private void initSdk(String id, String key) {
        ATSDK.init(getContext(), id, key);
        ATSDK.setNetworkLogDebug(LogUtils.isEnabled());
        log("topon--initializeSdk, isChinaSDK=" + ATSDK.isChinaSDK());
        initialized = true;
    }

    @Override
    protected void initialize() {
        // Runs before the initialized check, so the exclusion list is rebuilt and set on every
        // call.
        checkExcludedPackages();
        if (initialized) {
            return;
        }

        final String toponId = getConfigBuilder().getToponID();
        final String toponKey = getConfigBuilder().getToponKey();
        if (!TextUtils.isEmpty(toponId) && !TextUtils.isEmpty(toponKey)) {
            // Initialization is posted to the main thread with the id and key captured here.
            ThreadUtils.postToMain(()-> {
                initSdk(toponId, toponKey);
            });
        } else {
            log("topon ad needs toponID and toponKey configuration");
        }
    }

    protected void checkExcludedPackages() {
        StringBuilder warnMsg = new StringBuilder();
        warnMsg.append("topon开始检查默认安装忽略列表: [");
        for (String item : excludedPackages) {
            if (!TextUtils.isEmpty(item)) {
                warnMsg.append(item).append(" || ");
            }
        }
        warnMsg.append(" ]");
        LogUtils.warn("AdsAPI", warnMsg.toString());

        // One list gathers hits from both sources without duplicates, so a package named in both
        // lists appears once.
        List<String> installedPkgList = new ArrayList<>();
        collectInstalledPackages(installedPkgList, excludedPackages);

        final AdCtrlConfig adControlConfig =
                ConfigCenter.getInstance().getModel("ad_ctrl", AdCtrlConfig.class);

        String[] excludedPkgs = null;
        warnMsg = new StringBuilder();
        warnMsg.append("topon开始检查ab下发安装忽略列表: [");
        // The remote list comes from the ad_ctrl model; if the model is null, excludedPkgs stays
        // null, and a null or empty list makes the second collect call add nothing.
        if ((null != adControlConfig) &&
                (null != (excludedPkgs = adControlConfig.getExcludedPackages())) &&
                (excludedPkgs.length) > 0) {
            for (String item : excludedPkgs) {
                if (!TextUtils.isEmpty(item)) {
                    warnMsg.append(item).append(" || ");
                }
            }
        }
        warnMsg.append(" ]");
        LogUtils.warn("AdsAPI", warnMsg.toString());
        collectInstalledPackages(
                installedPkgList, excludedPkgs);

        // The SDK's exclusion list is set only when at least one package was found installed;
        // otherwise just a warning is logged.
        if (installedPkgList.size() > 0) {
            LogUtils.warn("AdsAPI",
                    "设备已安装topon忽略列表中的应用:" + installedPkgList);
            ATSDK.setExcludeMyOfferPkgList(installedPkgList);
        } else {
            LogUtils.warn("AdsAPI",
                    "设备未安装topon忽略列表中的任何应用");
        }
    }

    @Override
    protected boolean isSdkAvailable() {
        // Availability is probed by loading the ATSDK class by name; any Throwable, including a
        // missing class, is logged and yields false.
        try {
            Class.forName("com.anythink.core.api.ATSDK");
            return true;
        } catch (Throwable e) {
            log("topon sdk is not include:" + e.getMessage());
        }
        return false;
    }

    private void collectInstalledPackages(@NonNull List<String> outPkgList,
                                          String[] excludedPkgs) {
        // A null or empty array adds nothing to outPkgList.
        if ((null != excludedPkgs) &&
                (excludedPkgs.length >= 1)) {
            if (null == outPkgList) {
                outPkgList = new ArrayList<>();
            }
            for (String pkg : excludedPkgs) {
                if (!TextUtils.isEmpty(pkg)) {
                    // A failure while checking one package is swallowed and the loop moves on to
                    // the next.
                    try {
                        if (AppNames.isAppInstalled(getContext(), pkg)) {
                            // The contains check keeps entries unique across both calls, at linear
                            // cost per check.
                            if (!outPkgList.contains(pkg)) {
                                outPkgList.add(pkg);
                                LogUtils.warn("AdsAPI", pkg + " 已安装，添加到忽略列表");
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
    }
}

/*
 * Serves as the SDK's service container: it keeps the application context and a private
 * SharedPreferences file named "analy_sdk", and hands out helper objects through its AnalyticsApi
 * getters. Most getters create their object on the first call, pass it this instance where the
 * constructor takes one, and return the same cached object afterwards.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class AnalyticsSdk implements AnalyticsApi {
    Context appContext;
    TimeInfo eventModule;
    EventDispatcher sessionTracker;
    ActivityFilter activityFilter;
    UrlHolder userTracker;
    SessionManager sessionManager;
    Logger logger;
    AdModule adModule;
    SharedPreferences prefs;
    PermissionChecker permissionChecker;
    Backoff backoff;
    NetworkModule networkModule;
    DownloadPriorityPolicy timeProvider;

    public AnalyticsSdk(Context context) {
        // The application context is kept instead of the given one, so the SDK does not hold on to
        // an Activity passed in by the caller.
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences("analy_sdk", Context.MODE_PRIVATE);
    }

    @Override
    public TimeInfo getAdModule() {
        if (eventModule == null) {
            eventModule = new TimeInfoImpl(this);
        }
        return eventModule;
    }

    @Override
    public AdModule getEventModule() {
        // Unlike the other getters, a null result is not cached: while AdModule.isAvailable is
        // false this returns null and checks again on the next call.
        if (adModule != null) {
            return adModule;
        }
        if (AdModule.isAvailable(getContext())) {
            adModule = new AdModule(this);
            return adModule;
        }
        return null;
    }

    @Override
    public ActivityFilter getDeviceInfo() {
        if (activityFilter == null) {
            activityFilter = new ActivityStatsFilter(appContext);
        }
        return activityFilter;
    }

    @Override
    public SessionManager getSessionManager() {
        if (sessionManager == null) {
            sessionManager = new SessionManager(this);
        }
        return sessionManager;
    }

    @Override
    public PermissionChecker getUserTracker() {
        if (permissionChecker == null) {
            permissionChecker = new PermissionCheckerImpl(this);
        }
        return permissionChecker;
    }

    @Override
    public Context getContext() {
        return appContext;
    }

    @Override
    public Logger getLogger() {
        if (logger == null) {
            logger = new LoggerImpl(this);
        }
        return logger;
    }

    @Override
    public boolean checkInternetPermission() {
        // A missing INTERNET permission raises a RuntimeException, so this method only ever
        // returns true and callers need not test the result.
        if (!PermissionUtils.hasPermission(appContext, "android.permission.INTERNET")) {
            throw new RuntimeException("miss Permission: android.permission.INTERNET");
        }
        return true;
    }

    @Override
    public Backoff getBackoff() {
        if (backoff == null) {
            backoff = new ExponentialBackoff();
        }
        return backoff;
    }

    @Override
    public UrlHolder getSessionTracker() {
        if (userTracker == null) {
            userTracker = new UrlHolder();
        }
        return userTracker;
    }

    @Override
    public PriorityPolicy getTimeProvider() {
        if (timeProvider == null) {
            timeProvider = new DownloadPriorityPolicy();
        }
        return timeProvider;
    }

    @Override
    public NetworkModule getNetworkModule() {
        if (networkModule == null) {
            networkModule = new NetworkModule(this);
        }
        return networkModule;
    }

    @Override
    public SharedPreferences getPrefs() {
        return prefs;
    }

    @Override
    public EventDispatcher getPermissionChecker() {
        if (sessionTracker == null) {
            sessionTracker = new EventDispatcher(this);
        }
        return sessionTracker;
    }
}

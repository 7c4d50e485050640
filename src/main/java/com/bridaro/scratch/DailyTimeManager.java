/*
 * Keeps a clock in epoch seconds that is synchronised with a server, and fires daily and weekly
 * resets from it. load() restores a persisted base time, then requestTime() asks the game host for
 * server time and retries through the controller's flagStore. The reply comes back through
 * onTimeResponse and onServerTime into applyServerTime, which updates the clock, notifies the
 * controller and detects day and week rollovers. After the first sync, each tick() call adds one
 * second, and the state is saved about every ten calls while synced. The persisted state is a
 * comma-joined string passed through TextCodec and stored under "data" in the "SoleData"
 * preferences.
 */
package com.bridaro.scratch;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.ui.LayoutUtils;
import com.ui.TextCodec;

import java.util.Calendar;

public class DailyTimeManager {
	final private Preferences prefs;
	private final GameController controller;
	////
	private int saveCountdown = 10;
	/**
	 * Latest server time in epoch seconds. A value of 0 means no server time is known, and that
	 * state stops tick() from advancing and keeps requests retrying.
	 */
	private long serverTime = 0;
	/**
	 * Set by every applyServerTime and cleared by save(), so a periodic save only follows fresh
	 * time data.
	 */
	private boolean timeSynced;
	/**
	 * Number of time requests sent since the last reset, and the input to the retry back-off.
	 */
	private int requestCount;
	/**
	 * Seconds between the last saved base time and the first server time received after start-up
	 * or after a failed reply.
	 */
	private int offlineSeconds;
	/**
	 * Epoch second of the next local midnight after the reference time, used to detect a new day.
	 */
	private long nextDayStart;
	private long lastLocalTime;
	/**
	 * Epoch second of the next local Monday midnight, used to detect a new week.
	 */
	private long nextWeekReset;
	/**
	 * Seconds from the latest server time to nextDayStart, as returned by getRemainingToday().
	 */
	private long remainingToDayStart;
	////
	private PersistedState data;

	public DailyTimeManager(GameController controller) {
		this.controller = controller;
		this.prefs = Gdx.app.getPreferences("SoleData");
		// Holds the defaults until load() replaces them from preferences.
		data = new PersistedState();
	}

	/**
	 * State persisted as one comma-separated string of baseTime, firstLaunchTime, pendingCount and
	 * lastClaimTime, and save() and load() must keep that field order.
	 */
	class PersistedState {
		// default base time, used until a server time has been stored
		long baseTime = 1555100000L;
		long firstLaunchTime = 0;
		int pendingCount = 0;
		long lastClaimTime = 0;

		void save() {
			// With the default values this builds "1555100000,0,0,0" before encoding.
			final String d = Long.toString(this.baseTime) + "," + this.firstLaunchTime + "," + this.pendingCount + "," + this.lastClaimTime;
			// putString only stages the value, and the outer save() calls prefs.flush() to write
			// it.
			prefs.putString("data", TextCodec.encode(d));
		}

		void load() {
			String dataString = prefs.getString("data", Long.toString(1555100000) + ",0,0,0");
			dataString = TextCodec.decode(dataString);
			// The split gives the four fields in the order save() wrote them.
			String[] dataStrings = dataString.split(",");
			this.baseTime = Long.parseLong(dataStrings[0]);
			this.firstLaunchTime = Long.parseLong(dataStrings[1]);
			this.pendingCount = Integer.parseInt(dataStrings[2]);
			this.lastClaimTime = Long.parseLong(dataStrings[3]);
		}
	}


	/**
	 * Moves nextDayStart to the midnight after the current server time and refreshes the remaining
	 * seconds before the controller runs its new-day logic.
	 */
	private void handleNewDay() {
		if (LayoutUtils.loggingEnabled) LayoutUtils.log("DateManager", new Object[]{"onNewDay"});
		this.nextDayStart = getNextDailyReset(this.serverTime, 0);
		this.remainingToDayStart = (this.nextDayStart - this.serverTime);

		this.controller.onNewDay();
	}

	private void updateWeekReset() {
		this.nextWeekReset = getNextWeeklyReset(this.serverTime, 0);
	}

	public void save() {
		// Keeps lastLocalTime equal to the base time being written.
		this.lastLocalTime = this.data.baseTime;
		this.data.save();
		this.prefs.flush();
		// Clearing timeSynced stops tick() from saving again until the next applyServerTime.
		this.timeSynced = false;
		this.saveCountdown = 10;
	}

	/**
	 * Once a server time is known, each call adds one to pendingCount and advances the clock by
	 * one second through applyServerTime. That call sets timeSynced, so after a sync the state is
	 * saved every tenth call.
	 */
	public void tick() {
		if (this.serverTime != 0) {
			this.data.pendingCount += 1;
			applyServerTime(this.serverTime + 1);
		}
		this.saveCountdown -= 1;
		if (this.timeSynced && this.saveCountdown <= 0) {
			this.saveCountdown = 10;
			save();
		}
	}

	/**
	 * Quadratic back-off of 0.15·n²+1.4 seconds, capped at 30. For n=1 it is 1.55 s, and for n=14
	 * the value 30.8 is capped to 30.
	 */
	public float getRetryInterval() {
		float f = (this.requestCount * this.requestCount * 0.15f) + 1.4f;
		if (f > 30) {
			return 30.0f;
		}
		return f;
	}

	/**
	 * Removes any pending retry task and restarts the back-off from zero before sending.
	 */
	public void resetAndRequestTime() {
		this.controller.flagStore.remove("sendGetTimeRequest");
		this.requestCount = 0;
		requestTime();
	}

	/**
	 * Sends one request at once. If no server time is known yet, it schedules the task
	 * "sendGetTimeRequest" after 1.4 s, which sends again and then sets its repeat interval to the
	 * back-off while still unsynced, or to 45 s once time is known.
	 */
	public void requestTime() {
		logTimeRequest();
		if (this.serverTime == 0) {
			this.controller.flagStore.schedule(1.4f, () -> {
				logTimeRequest();
				if (this.serverTime == 0) {
					this.controller.flagStore.setInterval("sendGetTimeRequest", getRetryInterval());
				} else {
					this.controller.flagStore.setInterval("sendGetTimeRequest", 45);
				}
			}, "sendGetTimeRequest", -1);
		}
	}

	/**
	 * Restores the persisted state and works out the next daily and weekly reset points from the
	 * stored base time, before any server time arrives.
	 */
	public void load() {
		this.data.load();
		if (this.data.firstLaunchTime == 0) {
			// The first launch is recorded in wall-clock seconds.
			this.data.firstLaunchTime = System.currentTimeMillis() / 1000;
		}
		this.lastLocalTime = this.data.baseTime;                                              ////  base save to here
		this.nextDayStart = getNextDailyReset(this.lastLocalTime, 0);
		this.nextWeekReset = getNextWeeklyReset(this.data.baseTime, 0);
	}

	void logTimeRequest() {
		// Each send increments the count first, so the logged interval already includes this
		// attempt.
		this.requestCount++;
		if (LayoutUtils.loggingEnabled) LayoutUtils.log("DateManager", new Object[]{"requestTime:" + this.requestCount + ", interval:" + getRetryInterval()});
		this.controller.host.gameHost.requestServerTime();//请求接口
	}


	/**
	 * Returns the next Monday at the given hour in the device time zone, strictly after
	 * epochSeconds. DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so Sunday adds one day and
	 * Wednesday (4) adds 7-4+2=5 days. If the result is not later than the input, as on a Monday
	 * itself, one week is added.
	 */
	private long getNextWeeklyReset(long epochSeconds, int hour) {
		final Calendar c = Calendar.getInstance();
		c.setTimeInMillis(epochSeconds * 1000L);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, hour);

		final int day = c.get(Calendar.DAY_OF_WEEK);
		long i = c.getTimeInMillis() / 1000L;
		if (day == Calendar.SUNDAY) {
			i += 3600 * 24;
		} else if (day != Calendar.MONDAY) {
			i += (7 - day + 2) * 3600 * 24;
		}
		return epochSeconds >= i ? i + (3600 * 24 * 7) : i;
	}

	/**
	 * Also rejects any time earlier than the current server time once one is known, so the clock
	 * never moves back, while an equal time is still applied.
	 */
	public void onServerTime(long sec) {
		// server times before the default base time are ignored
		if (sec >= 1555100000L && (this.serverTime == 0 || this.serverTime <= sec)) {
			applyServerTime(sec);
		}
	}

	/**
	 * Returns the given hour on the same local day, or on the next day if epochSeconds is already
	 * at or past it. With hour 0, 10:00 on one day gives 00:00 of the following day.
	 */
	private long getNextDailyReset(long epochSeconds, int hour) {
		final Calendar c = Calendar.getInstance();
		c.setTimeInMillis(epochSeconds * 1000L);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, hour);

		long i = c.getTimeInMillis() / 1000L;
		return epochSeconds >= i ? i + (3600 * 24) : i;
	}

	/**
	 * Single update path for every new time, whether it comes from a server reply or from tick().
	 */
	void applyServerTime(long sec) {
		// While the stored base time is still the default, no earlier save exists, so offline time
		// is measured from this time itself and comes out as 0.
		if (data.baseTime == 1555100000L)
			this.lastLocalTime = sec;
		// Offline time is computed only when the clock was unsynced, which means the first time of
		// a session or the first time after a failed reply.
		if (this.serverTime == 0) {
			this.offlineSeconds = (int) (sec - this.lastLocalTime);
			LayoutUtils.log("设置离线时间", new Object[]{this.offlineSeconds});
		}
		if (this.data.firstLaunchTime == 0) {
			this.data.firstLaunchTime = this.data.baseTime;
		}
		this.serverTime = sec;
		this.data.baseTime = sec;
		this.timeSynced = true;
		this.controller.onTimeSync(sec);
		// Computed before the rollover check, and handleNewDay recomputes it if the day changes.
		this.remainingToDayStart = (this.nextDayStart - sec);

		// Saves at most once per call, even when both the day and the week roll over.
		boolean _DoSave = false;
		if (sec >= this.nextDayStart) {
			handleNewDay();
			_DoSave = true;
		}
		if (sec >= this.nextWeekReset) {
			updateWeekReset();
			_DoSave = true;
		}
		if (_DoSave)
			save();
	}

	/**
	 * A value of 0 marks a failed request: the clock becomes unsynced, tick() stops advancing and
	 * retries go back to the back-off. Any other value is truncated from milliseconds to seconds.
	 */
	public void onTimeResponse(long milliseconds) {
		if (milliseconds == 0) {
			this.serverTime = 0;
			this.controller.onTimeSync(0);
			if (LayoutUtils.loggingEnabled) LayoutUtils.log("DateManager", new Object[]{"requestTime failed"});
		} else {
			if (LayoutUtils.loggingEnabled) LayoutUtils.log("DateManager", new Object[]{"requestTime ok:" + milliseconds});
			onServerTime(milliseconds / 1000L);
		}
	}

	public long getRemainingToday() {
		return this.remainingToDayStart;
	}

	public void dispose() {
	}

}

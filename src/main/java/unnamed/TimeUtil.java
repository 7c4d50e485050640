/*
 * Gives a monotonic millisecond reading from System.nanoTime for measuring intervals.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * 时间工具类
 */
public final class TimeUtil {
  public static double nowMillis() {
    //只能用于相对时间
    return TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
  }
}

/*
 * Tests whether a possibly null object meets some condition.
 */
package unnamed;

import androidx.annotation.Nullable;

/**
 * 对象匹配器
 */

public interface ObjectMatcher{
	
	boolean matches(@Nullable Object obj);
	
}

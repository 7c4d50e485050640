/*
 * Receives the integer ids loaded for an ad type, with a success flag and, in the second form, a
 * message.
 */
package unnamed;

import java.util.List;

public interface IdListCallback {
    void onIdsLoaded(String adType, List<Integer> ids, boolean success);
    void onIdsLoadedWithMessage(String adType, List<Integer> ids, boolean success, String message);
}

/*
 * Callback receiving the list of sent event records and whether that send succeeded.
 */
package unnamed;

import java.util.ArrayList;

public interface EventsSenderCallback {
    void onEventsSenderResult(ArrayList<EventRecord> sentRecords, boolean success);
}

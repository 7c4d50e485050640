/*
 * Picks a send priority for a report event by looking its event id up in three fixed id sets that
 * the constructor fills. A null event gets lazy. Ids in the first set get common and ids in the
 * second get now. Ids in the third set depend on an install_hours parameter, and any other id gets
 * common.
 */
package unnamed;

import java.util.HashSet;

public class DownloadPriorityPolicy implements PriorityPolicy {
    HashSet<Integer> commonIds = new HashSet<>();
    HashSet<Integer> nowIds = new HashSet<>();
    HashSet<Integer> lazyIds = new HashSet<>();

    public DownloadPriorityPolicy() {
        commonIds.add(216);
        commonIds.add(217);
        commonIds.add(218);
        commonIds.add(219);
        commonIds.add(511);
        commonIds.add(513);
        nowIds.add(112);
        nowIds.add(113);
        lazyIds.add(512);
    }

    @Override
    public Priority getPriority(ReportEventBase event) {
        if (event == null) {
            return Priority.lazy;
        }
        if (commonIds.contains(event.getEventId())) {
            return Priority.common;
        }
        if (nowIds.contains(event.getEventId())) {
            return Priority.now;
        }
        if (lazyIds.contains(event.getEventId())) {
            // The fallback of 25 is one past the 24-hour cutoff, so without a value the event is
            // lazy; a value of 10 gives common and 30 gives lazy.
            int install_hours = event.getParams().getInt("install_hours", 25);
            if (install_hours <= 24) {
                return Priority.common;
            } else {
                return Priority.lazy;
            }
        }
        return Priority.common;
    }

}

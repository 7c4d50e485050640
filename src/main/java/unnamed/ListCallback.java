/*
 * Callback that receives a list of TaskRecord items, either alone or with a message.
 */
package unnamed;

import java.util.List;

public interface ListCallback {
    void onItems(List<TaskRecord> items);

    void onItemsWithMessage(List<TaskRecord> items, String message);
}

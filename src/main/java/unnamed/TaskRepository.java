/*
 * Contract for a keyed store of task records with time and day updates.
 */
package unnamed;

public interface TaskRepository {
    void updateTime(long delta);

    String getKey();

    void updateDay(long date);


    void save(TaskRecord record);
}

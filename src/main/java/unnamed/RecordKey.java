package unnamed;

/**
 * The key of one coin bill as the QueryBill route exchanges it: type, create time and task id in
 * one string, which parse reads back.
 */
class RecordKey {
    final int type;
    final long createTime;
    final String taskId;

    RecordKey(TaskRecord record) {
        this(record.type, record.createTime, record.taskId);
    }

    private RecordKey(int type, long createTime, String taskId) {
        this.type = type;
        this.createTime = createTime;
        this.taskId = taskId;
    }

    /**
     * Returns null for text that is not a key.
     */
    static RecordKey parse(String text) {
        String[] parts = text == null ? new String[0] : text.split(",", 3);
        if (parts.length < 3) {
            return null;
        }
        try {
            return new RecordKey(Integer.parseInt(parts[0]), Long.parseLong(parts[1]), parts[2]);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return type + "," + createTime + "," + taskId;
    }

    /**
     * A key equals another key or a string with the same text.
     */
    @Override
    public boolean equals(Object o) {
        return o != null && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}

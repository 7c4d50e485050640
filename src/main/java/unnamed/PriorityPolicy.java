package unnamed;

public interface PriorityPolicy {
    Priority getPriority(ReportEventBase event);
}

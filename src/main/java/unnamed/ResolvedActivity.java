package unnamed;

/** What ActivityResolver finds for an activity. */
public class ResolvedActivity {
}

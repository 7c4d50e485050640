package unnamed;

/**
 * The coin-bill sender's log tag. The sender has no further report settings, so init loads
 * nothing.
 */
class ReportConfig {
    static final String TAG = "ReportAPI";

    static void init() {
    }
}

// Stand-in for the Facebook SDK's error-report handler that ErrorReportingSetup turns on (not
// rebuilt): no Facebook server is reached, so there is nothing to turn on.
package unnamed;

final class ErrorReporter {
    static void enable() {
    }
}

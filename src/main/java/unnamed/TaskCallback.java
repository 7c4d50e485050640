/*
 * Declares a single no-argument completion callback with no result or error value.
 */
package unnamed;

interface TaskCallback {

    void onComplete();
}

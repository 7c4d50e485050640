/*
 * A concrete AlarmTask with no added behaviour, built by passing null to the parent constructor.
 */
package unnamed;

class AlarmTaskDefault extends AlarmTask {
    protected AlarmTaskDefault() {
        super(null);
    }
}

/*
 * Adds nothing to AbstractAdapter and inherits all of its behaviour unchanged.
 */
package unnamed;

class StubAdapter extends AbstractAdapter {}

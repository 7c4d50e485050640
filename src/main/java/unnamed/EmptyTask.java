/*
 * A DefaultTask subclass that adds only a package-private no-argument constructor.
 */
package unnamed;

class EmptyTask extends DefaultTask {

    EmptyTask() {
    }
}

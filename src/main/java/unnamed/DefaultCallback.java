/*
 * Shared JsonTypeAdapter reached through the static instance field; it adds no members.
 */
package unnamed;

public class DefaultCallback implements JsonTypeAdapter {
    public static final DefaultCallback instance = new DefaultCallback();
}

/*
 * Provides one shared JsonTypeAdapter instance, INSTANCE, with no members of its own.
 */
package unnamed;

public class DefaultModule implements JsonTypeAdapter
{
    public static final DefaultModule INSTANCE = new DefaultModule();
}

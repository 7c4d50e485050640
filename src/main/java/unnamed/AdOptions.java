package unnamed;

/**
 * Extra load options of a request; none are defined yet.
 */
public class AdOptions {
}

package unnamed;

/**
 * Maps the separator char written before a member of source to the one to write instead.
 */
public interface PreCharFilter {
    char filter(SerializeContext context, Object source, char output);
}

package unnamed;

// HTTP request methods
public enum HttpMethod {
    /**
     * Declaration order fixes each constant's ordinal.
     */
    DELETE, GET, HEAD, POST, PUT, OPTIONS;
}

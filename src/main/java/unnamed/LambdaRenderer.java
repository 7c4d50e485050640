package unnamed;

/** LambdaBase's text: the function type its class extends. */
final class LambdaRenderer {
    static String render(LambdaBase<?> lambda) {
        return lambda.getClass().getGenericSuperclass().toString();
    }
}

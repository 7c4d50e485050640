package unnamed;

/**
 * A single method, so a lambda can implement it. The value may be any object.
 */
public interface ValueProvider {
    /**
     * 定义提供值的方法
     *
     * @return 提供的值
     */
    public Object get();
}

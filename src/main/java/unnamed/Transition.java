package unnamed;

/**
 * 动画
 */
public interface Transition<R> {
  /**
   * 视图适配
   */
  interface ViewAdapter {
  }

  /**
   * 动画执行
   *
   * @param current     当前要显示的资源
   * @param adapter 视图适配
   */
  boolean transition(R current, ViewAdapter adapter);
}

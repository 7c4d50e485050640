/*
 * Serializable base for function objects whose toString output comes from LambdaRenderer and is
 * checked for null.
 */
package unnamed;

import java.io.Serializable;

public abstract class LambdaBase<R> implements Marker<R>, Serializable {
  public LambdaBase(int arity) {}
  
  @Override
  public String toString() {
    String str = LambdaRenderer.render(this);
    NullChecks.checkNotNullExpressionValue(str, "Reflection.renderLambdaToString(this)");
    return str;
  }
}

/*
 * Stateless singleton whose b method hands the component container to
 * FirebaseDynamicLinkRegistrar.a and returns its result.
 */
package nn.layers;

import com.google.firebase.dynamiclinks.internal.FirebaseDynamicLinkRegistrar;

public final class DynamicLinkComponentFactory implements v8.f_2 {
  public static final DynamicLinkComponentFactory INSTANCE = new DynamicLinkComponentFactory();

  @Override
  public Object b(v8.d_2 componentContainer) {
    return FirebaseDynamicLinkRegistrar.a(componentContainer);
  }
}

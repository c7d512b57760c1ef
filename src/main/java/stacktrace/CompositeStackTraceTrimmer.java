/*
 * Shortens stack traces longer than 1024 elements by trying each strategy in order, then passes
 * the result to b_2 if none brought it within that limit.
 */
package stacktrace;

import stacktrace.b_2;
import stacktrace.c_2;

public class CompositeStackTraceTrimmer implements c_2 {
  public final c_2[] strategies;
  public final b_2 fallback;

  public CompositeStackTraceTrimmer(int maxStackTraceSize, c_2... strategies) {
    this.strategies = strategies;
    this.fallback = new b_2(maxStackTraceSize);
  }

  @Override
  public StackTraceElement[] a(StackTraceElement[] stackTraceElements) {
    // Traces of 1024 or fewer elements are returned as the same array.
    if (stackTraceElements.length <= 1024) {
      return stackTraceElements;
    }

    // Each strategy is tried on the original trace until one result is short enough
    StackTraceElement[] result = stackTraceElements;
    for (c_2 strategy : strategies) {
      if (result.length <= 1024) {
        break;
      }
      // Each strategy gets the untrimmed input rather than the previous result, so a later
      // strategy replaces an earlier result instead of refining it.
      result = strategy.a(stackTraceElements);
    }

    if (result.length > 1024) {
      // The fallback gets the last strategy's result, or the original trace when there are no
      // strategies.
      result = fallback.a(result);
    }
    return result;
  }
}

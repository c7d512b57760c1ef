/*
 * Wraps a pooling operation with its type code and name and appends it to the given raw list.
 */
package nn.layers;

import gpu.compute.Operation;
import gpu.ops.MaxPoolOperation;

import java.util.List;

public final class OperationRegistry {
   public static void addOperation(int i, MaxPoolOperation maxPoolOperation, String str, List list) {
      list.add(new Operation(i, maxPoolOperation, str));
   }
}

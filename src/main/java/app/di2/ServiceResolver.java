/*
 * Resolves a dependency from a Koin scope by Java class. It converts the class to its Kotlin class
 * and passes the qualifier and parameter supplier to scope.get. The name and component arguments
 * do not affect the lookup.
 */
package app.di2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;

public final class ServiceResolver {
   public static Object resolveByClass(Scope scope, String scopeName, ParametersHolder component, String componentName, Class clazz, Qualifier qualifier, Function0 parameters) {
      return scope.get(Reflection.getOrCreateKotlinClass(clazz), qualifier, parameters);
   }
}

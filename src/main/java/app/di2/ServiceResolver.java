package app.di2;

public final class ServiceResolver {
   /**
    * Resolution goes through scope, using clazz, qualifier and parameters.
    */
   public static Object resolveByClass(bk.a_2 scope, String scopeName, yj.a_2 component, String componentName, Class clazz, zj.a_2 qualifier, zf.a_2 parameters) {
      return scope.a(ag.Reflection.a(clazz), qualifier, parameters);
   }
}

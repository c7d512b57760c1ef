/*
 * Captures a full generic type at runtime, either from the type argument of an anonymous subclass
 * or from a given Type, and canonicalizes it through Gson's type helpers. The raw class and hash
 * code are computed once at construction. Equality compares the canonical types, so two tokens for
 * the same type are equal however they were created.
 */
package reflect;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

public class TypeToken<T> {
    public final Type type;
    public final Class<? super T> rawType;
    public final int hash;

    // Reads the type argument from the anonymous subclass declaration
    @SuppressWarnings("unchecked")
    public TypeToken(){
        // For new TypeToken<List<String>>() {} the generic superclass is TypeToken<List<String>>,
        // so type becomes List<String> and rawType becomes List.
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) superclass;
            // Deeper subclasses have a different raw superclass and fall through to the error at
            // the end.
            if (parameterizedType.getRawType() == TypeToken.class) {
                type = $Gson$Types.canonicalize(parameterizedType.getActualTypeArguments()[0]);
                rawType = (Class<? super T>) $Gson$Types.getRawType(type);
                hash = type.hashCode();
                return;
            }
        } else if (superclass == TypeToken.class) {
            throw new IllegalStateException(
                    "TypeToken must be created with a type argument: new TypeToken<...>() {}; "
                            + "When using code shrinkers (ProGuard, R8, ...) make sure that generic signatures are preserved.");
        }
        throw new IllegalStateException("Must only create direct subclasses of TypeToken");
    }

    @SuppressWarnings("unchecked")
    public TypeToken(Type type) {
        // A null type throws NullPointerException here.
        this.type = $Gson$Types.canonicalize(Objects.requireNonNull(type));
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        hash = this.type.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeToken
                && $Gson$Types.equals(this.type, ((TypeToken<?>) o).type);
    }
    
    @Override
    public final int hashCode(){
        // The hash comes from the canonical type, so it agrees with equals.
        return hash;
    }
    
    @Override
    public final String toString() {
        return $Gson$Types.typeToString(type);
    }

}

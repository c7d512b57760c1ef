package reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

/**
 * The type, its raw class and the hash are all fixed at construction.
 */
public class TypeToken<T> {
    public final Type type;
    public final Class<? super T> rawType;
    public final int hash;

    // Reads the type argument from the anonymous subclass declaration
    @SuppressWarnings("unchecked")
    public TypeToken(){
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) superclass;
            // Only a direct subclass works; a subclass of a subclass has another superclass and
            // ends at the final exception.
            if (parameterizedType.getRawType() == TypeToken.class) {
                type = fa.a_2.a(parameterizedType.getActualTypeArguments()[0]);
                rawType = (Class<? super T>) fa.a_2.e(type);
                hash = type.hashCode();
                return;
            }
        } else if (superclass == TypeToken.class) {
            // A raw anonymous subclass, or one whose generic signature was stripped, has the plain
            // TypeToken class as superclass.
            throw new IllegalStateException(
                    "TypeToken must be created with a type argument: new TypeToken<...>() {}; "
                            + "When using code shrinkers (ProGuard, R8, ...) make sure that generic signatures are preserved.");
        }
        throw new IllegalStateException("Must only create direct subclasses of TypeToken");
    }

    @SuppressWarnings("unchecked")
    public TypeToken(Type type) {
        // A null type throws NullPointerException from requireNonNull.
        this.type = fa.a_2.a(Objects.requireNonNull(type));
        this.rawType = (Class<? super T>) fa.a_2.e(this.type);
        hash = this.type.hashCode();
    }

    /**
     * Final, so tokens from different anonymous subclasses compare by type only, never by class.
     */
    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeToken
                && fa.a_2.c(this.type, ((TypeToken<?>) o).type);
    }
    
    @Override
    public final int hashCode(){
        return hash;
    }
    
    @Override
    public final String toString() {
        return fa.a_2.i(type);
    }

}

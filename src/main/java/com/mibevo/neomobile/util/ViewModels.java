package com.mibevo.neomobile.util;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.mibevo.neomobile.core.services.ServiceLocator;

import java.lang.reflect.Constructor;

/**
 * The old screens' view models, kept in the owner's ViewModelStore: one is made on first request
 * through its (often package-private) constructor, each parameter being the service of that type
 * from the ServiceLocator.
 */
public final class ViewModels {

    private ViewModels() {
    }

    public static <T extends ViewModel> T get(ViewModelStoreOwner owner, Class<T> type) {
        return new ViewModelProvider(owner, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <V extends ViewModel> V create(@NonNull Class<V> modelClass) {
                try {
                    Constructor<?> constructor = modelClass.getDeclaredConstructors()[0];
                    constructor.setAccessible(true);
                    Class<?>[] parameterTypes = constructor.getParameterTypes();
                    Object[] arguments = new Object[parameterTypes.length];
                    for (int i = 0; i < parameterTypes.length; i++) {
                        arguments[i] = ServiceLocator.get(parameterTypes[i]);
                    }
                    return modelClass.cast(constructor.newInstance(arguments));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create " + modelClass.getName(), e);
                }
            }
        }).get(type);
    }
}

package com.mibevo.neomobile.core.services;

import com.mibevo.neomobile.core.auth.LogoutRepository;

import org.koin.java.KoinJavaComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the old screens their services: the app's Koin singleton of a type where Koin has one,
 * else one shared instance of the old screens' own service class, made on first use.
 */
public final class ServiceLocator {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    private ServiceLocator() {
    }

    public static synchronized <T> T get(Class<T> type) {
        T registered = KoinJavaComponent.getOrNull(type);
        if (registered != null) {
            return registered;
        }
        Object service = services.get(type);
        if (service == null) {
            try {
                service = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No service of type " + type.getName(), e);
            }
            services.put(type, service);
        }
        return type.cast(service);
    }

    public static LogoutRepository logoutRepository() {
        return get(LogoutRepository.class);
    }

    public static LogoutRepository getLogoutRepository() {
        return get(LogoutRepository.class);
    }
}

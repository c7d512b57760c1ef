/*
 * Hands out AuthService through ServiceLocator, which uses a Koin-registered instance if there is
 * one, else builds one and caches it.
 */
package com.mibevo.neomobile.data.provider;

import com.mibevo.neomobile.core.services.ServiceLocator;
import com.mibevo.neomobile.data.auth.AuthService;

/** Hands out the old screens' one AuthService. */
public final class AuthServiceProvider {

    private AuthServiceProvider() {
    }

    public static AuthService getAuthService() {
        return ServiceLocator.get(AuthService.class);
    }
}

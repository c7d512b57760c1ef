/*
 * Provides two shared instances of one factory type. A static helper runs an undelivered-element
 * handler and gathers any failure into a single exception. Component creation is delegated to the
 * analytics connector registrar.
 */
package app.analytics;

import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;

import kotlinx.coroutines.internal.UndeliveredElementException;

import t6.r9_2;

import x6.l1_2;
import x6.m1_2;
import x6.n1_2;

import v8.ComponentContainer;
import v8.ComponentFactory;

import zf.Function1;

public final class AnalyticsComponentFactory implements l1_2, ComponentFactory {
    public static final AnalyticsComponentFactory defaultInstance = new AnalyticsComponentFactory();
    public static final AnalyticsComponentFactory fallbackInstance = new AnalyticsComponentFactory();

    /**
     * Returns the passed exception unchanged when the handler succeeds, which may be null.
     * Example: with null passed in and a throwing handler, the result is a new exception whose
     * message names the element and whose cause is the thrown error.
     */
    public static final UndeliveredElementException callUndeliveredElement(Function1 onUndeliveredElement, Object element, UndeliveredElementException undeliveredElementException) {
        try {
            onUndeliveredElement.invoke(element);
        } catch (Throwable thrown) {
            // A fresh exception replaces the passed one when none was given, or when its cause is
            // the very throwable just caught; otherwise both are handed to xa.f_2.f.
            if (undeliveredElementException != null && undeliveredElementException.getCause() != thrown) {
                xa.f_2.f(undeliveredElementException, thrown);
            } else {
                undeliveredElementException = new UndeliveredElementException(Intrinsics.stringPlus("Exception in undelivered element handler for ", element), thrown);
            }
        }
        return undeliveredElementException;
    }

    @Override
    public Object a() {
        m1_2 holder = n1_2.b;
        return r9_2.t.a().c();
    }

    @Override
    public Object create(ComponentContainer componentContainer) {
        return AnalyticsConnectorRegistrar._lambda$getComponents$0(componentContainer);
    }
}

/*
 * Provides two static setup helpers. The first wraps a fragment manager and a transaction in a
 * FragmentTransactor that is already added to the back stack under the given name. The second
 * creates a Koin factory for a bean definition and indexes it in the module as its primary type.
 */
package app.di2;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.module.Module;

import app.ui.base.FragmentTransactor;

public final class DialogBuilders {
   public static FragmentTransactor createDialog(FragmentManager fragmentManager, FragmentTransaction transaction, String name) {
      FragmentTransactor transactor = new FragmentTransactor(fragmentManager, transaction);
      // The back stack entry is registered before the transactor is returned, so callers receive
      // it already set.
      transactor.addToBackStack(name);
      return transactor;
   }

   public static FactoryInstanceFactory buildWith(BeanDefinition definition, Module module) {
      // A Koin factory instance factory builds a new instance for each request.
      FactoryInstanceFactory factory = new FactoryInstanceFactory<>(definition);
      module.indexPrimaryType(factory);
      return factory;
   }
}

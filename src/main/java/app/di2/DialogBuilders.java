package app.di2;

import androidx.fragment.app.FragmentManager;

import app.ui.base.FragmentTransactor;

public final class DialogBuilders {
   /**
    * Every transactor returned here is already added to the back stack under name.
    */
   public static FragmentTransactor createDialog(FragmentManager fragmentManager, androidx.fragment.app.FragmentTransaction transaction, String name) {
      FragmentTransactor transactor = new FragmentTransactor(fragmentManager, transaction);
      transactor.addToBackStack(name);
      return transactor;
   }

   public static vj.c_2 buildWith(uj.a_2 definition, xj.a_2 module) {
      vj.c_2 factory = new vj.c_2<>(definition);
      // The factory is handed to module before it is returned.
      module.a(factory);
      return factory;
   }
}

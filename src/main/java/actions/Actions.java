/*
 * Provides one shared hf.a_2 instance whose toString reports EmptyAction.
 */
package actions;

public final class Actions {

  public static final hf.a_2 EMPTY = new hf.a_2() {

    @Override
    public String toString() {
      return "EmptyAction";
    }
  };

}

/*
 * Holds one integer resource id constant, and the class cannot be instantiated.
 */
package androidx.lifecycle.runtime;

public final class R$id {
  public static final int view_tree_lifecycle_owner = 2131297363;

  private R$id() {
  }
}

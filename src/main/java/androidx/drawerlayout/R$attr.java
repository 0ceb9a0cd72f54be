/*
 * Int IDs for the drawerLayoutStyle and elevation attribute resources.
 */
package androidx.drawerlayout;

public final class R$attr {
   public static final int drawerLayoutStyle = 2130968875;
   public static final int elevation = 2130968882;
}

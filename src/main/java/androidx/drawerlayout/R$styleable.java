/*
 * DrawerLayout's attribute array holds R$attr.elevation's ID, and DrawerLayout_elevation is its
 * index.
 */
package androidx.drawerlayout;

public final class R$styleable {
   public static final int[] DrawerLayout;
   public static final int DrawerLayout_elevation = 0;

   static {
      DrawerLayout = new int[]{2130968882};
   }
}

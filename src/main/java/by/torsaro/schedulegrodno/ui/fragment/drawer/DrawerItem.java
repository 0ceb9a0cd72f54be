/*
 * Holds a drawer row's icon and title resource ids and whether its divider shows. The two-argument
 * constructor leaves the divider off, and DrawerAdapter reads the fields directly.
 */
package by.torsaro.schedulegrodno.ui.fragment.drawer;

public class DrawerItem {
    protected int mIconId;
    protected int mTitleId;
    protected boolean mShowDivider;

    public DrawerItem(int iconId, int titleId) {
        this(iconId, titleId, false);
    }

    public DrawerItem(int iconId, int titleId, boolean showDivider) {
        mIconId = iconId;
        mTitleId = titleId;
        mShowDivider = showDivider;
    }

    public int getIconId() {
        return mIconId;
    }

    public int getTitleId() {
        return mTitleId;
    }
}

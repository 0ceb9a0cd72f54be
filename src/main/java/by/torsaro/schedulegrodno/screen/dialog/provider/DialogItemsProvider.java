/*
 * Defines what the picker dialog needs from each source: a title resource, row label resources,
 * the current row index, and save for the chosen index.
 */
package by.torsaro.schedulegrodno.screen.dialog.provider;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.bluelinelabs.conductor.Controller;

public abstract class DialogItemsProvider {

    @StringRes
    public abstract int title();

    @StringRes
    public abstract int[] items();

    public abstract void save(int selectedValue, @Nullable Controller parentController);

    public abstract int selected();
}

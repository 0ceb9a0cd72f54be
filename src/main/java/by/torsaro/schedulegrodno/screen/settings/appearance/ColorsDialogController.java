/*
 * Base dialog for choosing a color: a horizontal row of palettes sits above a horizontal row of
 * tints from the chosen palette. Subclasses supply the palette list, the preselected palette, the
 * title and the two preference keys. onViewsCreated fills both rows on first creation, marks the
 * current palette and its selected tint, and scrolls to that palette. Tapping a palette swaps the
 * tint row to that palette's colors; tapping a tint only moves the tint selection. Both choices
 * live in the adapters' selectedName fields, which the view binding's OK handler reads and saves.
 */
package by.torsaro.schedulegrodno.screen.settings.appearance;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.style.palette.MyColor;
import by.torsaro.schedulegrodno.data.style.palette.Palette;
import by.torsaro.schedulegrodno.screen.BaseController;
import by.torsaro.schedulegrodno.screen.settings.appearance.widget.PalettesAdapter;
import by.torsaro.schedulegrodno.screen.settings.appearance.widget.TintsAdapter;
import by.torsaro.schedulegrodno.widget.BaseRecyclerAdapter;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;

import java.util.ArrayList;

public abstract class ColorsDialogController extends BaseController {

    /**
     * Null until the first onViewsCreated. A non-null value stops onViewsCreated from reloading
     * the rows when the view is rebuilt, and the binding's OK handler saves nothing while it is
     * null.
     */
    public ArrayList<Palette> palettes;

    @BindView(R.id.textDialogTitle)
    public TextView textDialogTitle;

    @BindView(R.id.textOk)
    public TextView textOk;

    @BindView(R.id.listColors)
    public RecyclerView recyclerColors;

    @BindView(R.id.listTints)
    public RecyclerView recyclerTints;

    public PalettesAdapter palettesAdapter = new PalettesAdapter(new BaseRecyclerAdapter.ItemClickListener() {
        @Override public void onItemClick(int position) {
            // The palette is read from palettesAdapter.items, so a click only makes sense after
            // onViewsCreated has filled that list.
            Palette palette = (Palette) palettesAdapter.items.get(position);
            palettesAdapter.selectedName = palette.name;
            palettesAdapter.notifyDataSetChanged();
            tintsAdapter.items = palette.colors;
            // The tint chosen in the previous palette is not carried over; in the bus dialog, for
            // example, switching palettes selects the tint named "p500" in the new palette.
            tintsAdapter.selectedName = getDefaultColorType();
            tintsAdapter.notifyDataSetChanged();
            // The tint row is reset to its first item because its contents were just replaced.
            recyclerTints.scrollToPosition(0);
        }
    });

    public TintsAdapter tintsAdapter = new TintsAdapter(new BaseRecyclerAdapter.ItemClickListener() {
        @Override public void onItemClick(int position) {
            MyColor tint = (MyColor) tintsAdapter.items.get(position);
            tintsAdapter.selectedName = tint.name;
            tintsAdapter.notifyDataSetChanged();
        }
    });

    @Override
    public int getLayoutId() {
        return R.layout.appearance_color_dialog;
    }

    public abstract String getDefaultColorType();
    public abstract Palette getDefaultPalette();
    public abstract ArrayList<Palette> getPalettes(Activity context);

    public abstract String getPaletteSettingsName();
    public abstract String getColorSettingsName();
    public abstract int getDialogTitle();

    public static void show(Router router, Controller controller) {
        // Without popsLastView, handleBack would not remove this root controller, and the cancel,
        // container and OK paths could not close the dialog. setRoot replaces whatever the router
        // held, with a 150 ms fade in and a 100 ms fade out.
        router.setPopsLastView(true);
        router.setRoot(
                RouterTransaction.with(controller)
                .pushChangeHandler(new FadeChangeHandler(150))
                .popChangeHandler(new FadeChangeHandler(100)));
    }

    @Override
    public void onDestroyView(@NonNull View view) {
        // The adapters are fields that outlive the view, so they are detached before unbinding to
        // keep them from holding the destroyed RecyclerViews.
        recyclerColors.setAdapter(null);
        recyclerColors.setLayoutManager(null);
        recyclerTints.setAdapter(null);
        recyclerTints.setLayoutManager(null);
        unbinder.unbind();
        // Nulled because the binding throws IllegalStateException if unbind is called a second
        // time.
        unbinder = null;
    }

    @Override
    public void onViewsCreated(@NonNull View view) {
        textDialogTitle.setText(getDialogTitle());

        // OK is tinted with the accent color already applied, not with the one being picked in
        // this dialog.
        textOk.setTextColor(Core.instance.styleManager.accentPalette.selected.color);
        recyclerColors.setAdapter(palettesAdapter);
        recyclerColors.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false));
        recyclerTints.setAdapter(tintsAdapter);
        recyclerTints.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false));

        // Only the first view creation loads data; on later recreations the adapters keep their
        // items and selections, so an unsaved choice survives.
        if (palettes == null) {
            palettes = getPalettes((Activity) view.getContext());
            Palette defaultPalette = getDefaultPalette();
            palettesAdapter.items = palettes;
            palettesAdapter.notifyDataSetChanged();
            palettesAdapter.selectedName = defaultPalette.name;
            palettesAdapter.notifyDataSetChanged();
            tintsAdapter.items = defaultPalette.colors;
            // Unlike a palette click, the initial tint is the stored palette's selected color
            // rather than getDefaultColorType.
            tintsAdapter.selectedName = defaultPalette.selected.name;
            tintsAdapter.notifyDataSetChanged();
            // scroll to the currently selected palette, or to the start if it is not in the list
            int position = 0;
            for (int i = 0; i < palettes.size(); i++) {
                if (palettes.get(i).name.equals(defaultPalette.name)) {
                    position = i;
                    break;
                }
            }
            recyclerColors.scrollToPosition(position);
        }
    }

    /**
     * Called by the OK handler after both preferences are written; the default does nothing.
     */
    public void onPreferenceSaved() {}
}

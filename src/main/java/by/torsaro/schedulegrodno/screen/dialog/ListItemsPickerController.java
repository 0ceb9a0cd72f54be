/*
 * Hosts the list-picker dialog as a Conductor controller. The "argument_provider_tag" string picks
 * a DialogItemsProvider, which supplies the title, the labels and the current selection used to
 * build the adapter. A row tap makes the provider save that index for the parent controller and
 * then pops the dialog; a tap on the outer container pops it without saving. The tag is the only
 * state saved across recreation, so provider and adapter are rebuilt from it and the selection is
 * read afresh from settings.
 */
package by.torsaro.schedulegrodno.screen.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.screen.BaseController;
import by.torsaro.schedulegrodno.screen.dialog.provider.AutoUpdateItemsProvider;
import by.torsaro.schedulegrodno.screen.dialog.provider.BottomBarBackgroundProvider;
import by.torsaro.schedulegrodno.screen.dialog.provider.DialogItemsProvider;
import by.torsaro.schedulegrodno.screen.dialog.provider.LanguageItemsProvider;
import by.torsaro.schedulegrodno.screen.dialog.provider.NavBarItemsProvider;
import by.torsaro.schedulegrodno.screen.dialog.provider.StartPageItemsProvider;
import by.torsaro.schedulegrodno.screen.dialog.provider.ThemeItemsProvider;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;

public class ListItemsPickerController extends BaseController {

    /**
     * Called with the tapped row index, for example 1 for the second row. Saving is skipped when
     * there is no parent controller, but the dialog closes in every case.
     */
    public ListItemsPickerAdapter.ItemsPickListener pickListener = new ListItemsPickerAdapter.ItemsPickListener() {

        @Override
        public void onItemSelect(int itemPosition) {
            Controller parentController = getParentController();
            if (parentController != null) {
                provider.save(itemPosition, parentController);
            }
            getRouter().handleBack();
        }
    };

    @BindView(R.id.textDialogTitle)
    public TextView textDialogTitle;
    @BindView(R.id.listItems)
    public RecyclerView recyclerView;

    public String providerTag;
    public DialogItemsProvider provider;
    public ListItemsPickerAdapter adapter;

    /**
     * Must run before onViewsCreated, which reads provider and adapter. A missing tag gives null
     * from getString, and switching on a null String throws NullPointerException; an unknown tag
     * throws IllegalArgumentException.
     */
    public final void handleArgs(Bundle bundle) {
        providerTag = bundle.getString("argument_provider_tag");

        switch (providerTag) {
            case "StartPageItemsProvider":
                provider = new StartPageItemsProvider();
                break;
            case "ThemeItemsProvider":
                provider = new ThemeItemsProvider();
                break;
            case "NavBarItemsProvider":
                provider = new NavBarItemsProvider();
                break;
            case "LanguageItemsProvider":
                provider = new LanguageItemsProvider();
                break;
            case "AutoUpdateItemsProvider":
                provider = new AutoUpdateItemsProvider();
                break;
            case "BottomBarBackgroundProvider":
                provider = new BottomBarBackgroundProvider();
                break;

            default:
                throw new IllegalArgumentException("Unknown provider tag: " + providerTag);
        }

        // The selection is captured once here, so the checked row reflects settings as they were
        // when the dialog was built.
        adapter = new ListItemsPickerAdapter(provider.items(), provider.selected(), pickListener);
    }

    /**
     * setPopsLastView(true) lets handleBack remove this controller even though it is the router's
     * only one. setRoot replaces whatever the router held. The dialog fades in over 150 ms and out
     * over 100 ms.
     */
    public static void show(Router router, String providerTag) {
        router.setPopsLastView(true);
        Bundle args = new Bundle();
        args.putString("argument_provider_tag", providerTag);
        router.setRoot(RouterTransaction.with(new ListItemsPickerController(args))
                .pushChangeHandler(new FadeChangeHandler(150)).popChangeHandler(new FadeChangeHandler(100))
        );
    }

    public ListItemsPickerController(Bundle args) {
        super(args);
        // Resolving the provider in the constructor means it is ready before any view is created.
        handleArgs(args);
    }

    /**
     * Tapping the outer container dismisses the dialog without calling save.
     */
    @OnClick(R.id.containerDialogListPicker)
    void clickRoot(View v) {
        getRouter().handleBack();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only the tag is kept; onRestoreInstanceState passes this same key back to handleArgs.
        outState.putString("argument_provider_tag", providerTag);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        handleArgs(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_list_items_picker;
    }

    @Override
    public void onViewsCreated(View view) {
        textDialogTitle.setText(provider.title());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
    }

    @Override
    public void onDestroyView(View view) {
        // Detaching the adapter and layout manager before super lets the RecyclerView release its
        // row views while the adapter itself survives for the next view.
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);
        super.onDestroyView(view);
    }
}

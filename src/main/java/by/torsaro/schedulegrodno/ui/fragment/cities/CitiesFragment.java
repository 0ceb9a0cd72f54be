/*
 * Shows the city list in a RecyclerView and hands the picked city to the host activity through
 * Callback. onCreate builds the adapter once from CityManager.getCities. onViewCreated wires the
 * list, the scroll arrows and the confirm button, then restores the highlight from saved state or
 * from the city CityManager already has selected. The adapter owns the selected position, and
 * onSaveInstanceState writes it out so that a recreated view highlights the same row.
 */
package by.torsaro.schedulegrodno.ui.fragment.cities;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.api.City;
import by.torsaro.schedulegrodno.managers.CityManager;

public class CitiesFragment extends Fragment {

    /**
     * Bundle key for the adapter's selected position, which is NO_POSITION (-1) when nothing was
     * picked.
     */
    private static final String KEY_SELECTED_POSITION = "key::selected_position";

    private CityRecyclerAdapter adapter;
    private Callback callback;

    public static CitiesFragment newInstance() {
        Bundle args = new Bundle();
        CitiesFragment fragment = new CitiesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement Callback; any other context makes this cast throw
        // ClassCastException.
        callback = (Callback) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built only when absent, so an existing adapter keeps its selection.
        if (adapter == null) {
            adapter = new CityRecyclerAdapter(CityManager.getCities());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cities, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final LinearLayoutManager layout = new LinearLayoutManager(getActivity());

        final RecyclerView recyclerView = (RecyclerView) view.findViewById(android.R.id.list);
        final ImageView arrowUp = (ImageView) view.findViewById(R.id.iconArrowUp);
        final ImageView arrowDown = (ImageView) view.findViewById(R.id.iconArrowDown);

        recyclerView.setLayoutManager(layout);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The branches are checked in order, so one scroll event never hides both arrows.
                // At the top only the up arrow is hidden, at the bottom only the down arrow, and
                // both are shown again only while neither end is fully visible. For example, with
                // 10 cities the bottom test compares against index 9.
                if (layout.findFirstCompletelyVisibleItemPosition() == 0) {
                    arrowUp.setVisibility(View.GONE);
                } else if (layout.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1) {
                    arrowDown.setVisibility(View.GONE);
                } else {
                    arrowUp.setVisibility(View.VISIBLE);
                    arrowDown.setVisibility(View.VISIBLE);
                }
            }
        });

        if (savedInstanceState != null) {
            adapter.setSelected(savedInstanceState.getInt(KEY_SELECTED_POSITION));
        } else {
            // Without saved state, the stored city is highlighted and scrolled into view only when
            // the adapter has no selection yet, that is, a position below 0.
            if (CityManager.isAnyCitySelected() && adapter.getSelectedPosition() < 0) {
                adapter.setSelected(CityManager.getSelectedCity());
                recyclerView.scrollToPosition(adapter.getSelectedPosition());
            }
        }

        view.findViewById(R.id.fabSelectCity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final City city = adapter.getSelectedItem();
                // Nothing is sent until a row is selected, because getSelectedItem returns null
                // otherwise.
                if (callback != null && city != null) {
                    callback.onCitySelected(city);
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SELECTED_POSITION, adapter.getSelectedPosition());
    }

    public interface Callback {
        void onCitySelected(City city);
    }
}

/*
 * A base fragment that builds a three-tab pager once the activity exists. It sets the activity
 * title from the subclass and makes one PagerItem per entry of TRANSPORT_TYPE_NAMES, each with the
 * subclass's fragment creator for that index. It then hands the list to a CommonPagerAdapter on
 * the child fragment manager before initPagerTab runs.
 */
package by.torsaro.schedulegrodno.ui.fragment.pager;

import android.os.Bundle;
import androidx.annotation.Nullable;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.ui.fragment.pager.adapter.CommonPagerAdapter;
import by.torsaro.schedulegrodno.ui.fragment.pager.adapter.PagerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab per transport type of the older schema (0 bus, 1 trolleybus, 2 tram), each with the
 * page the subclass creates for that type. The activity title comes from the subclass.
 */
public abstract class TransportTypePagerFragment extends BasePagerFragment {
    /**
     * The array order fixes the type codes: a tab's index is the transport type its fragment
     * creator receives.
     */
    private static final int[] TRANSPORT_TYPE_NAMES = {
            R.string.transport_bus, R.string.transport_trolleybus, R.string.transport_tram};

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(getTitleResId());

        List<PagerItem> tabs = new ArrayList<>();
        for (int type = 0; type < TRANSPORT_TYPE_NAMES.length; type++) {
            tabs.add(new PagerItem()
                    .setTitle(getString(TRANSPORT_TYPE_NAMES[type]))
                    .setFragmentCreator(getFragmentCreator(type)));
        }
        // The adapter is stored in the base class's field before initPagerTab is called.
        mAdapter = createAdapter(tabs);
        initPagerTab();
    }

    @Override
    protected CommonPagerAdapter createAdapter(List<PagerItem> tabs) {
        return new CommonPagerAdapter(getChildFragmentManager(), tabs);
    }

    protected abstract int getTitleResId();

    protected abstract PagerItem.IFragmentCreator getFragmentCreator(int transportType);
}

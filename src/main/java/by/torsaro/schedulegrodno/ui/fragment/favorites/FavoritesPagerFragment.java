/*
 * Supplies the favourites title to the transport-type pager. Every page, whatever its transport
 * type, gets a new AllFavoritesFragment built by newInstance, which carries no transport type in
 * its arguments.
 */
package by.torsaro.schedulegrodno.ui.fragment.favorites;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.ui.fragment.pager.TransportTypePagerFragment;
import by.torsaro.schedulegrodno.ui.fragment.pager.adapter.PagerItem;

public class FavoritesPagerFragment extends TransportTypePagerFragment
{
    public static Fragment newInstance()
    {
        Fragment fragment = new FavoritesPagerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_favorites;
    }

    @Override
    protected PagerItem.IFragmentCreator getFragmentCreator(int transportType) {
        // The transportType parameter is not passed on, so every page holds the same kind of list.
        return new PagerItem.IFragmentCreator() {
            @Override
            public Fragment createFragment() {
                return AllFavoritesFragment.newInstance();
            }
        };
    }
}

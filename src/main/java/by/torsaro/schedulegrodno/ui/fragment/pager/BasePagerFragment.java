/*
 * Hosts a ViewPager with a SlidingTabLayout strip above it, both taken from the fragment_pager
 * layout. onCreateView inflates that layout and onViewCreated colours the tab strip with the
 * primary theme colour. A subclass then has to put an adapter in mAdapter and call initPagerTab,
 * which binds the pager to that adapter, styles the gaps between pages and links the tab strip to
 * the pager. createAdapter is the hook through which a subclass builds a CommonPagerAdapter from a
 * list of PagerItem.
 */
package by.torsaro.schedulegrodno.ui.fragment.pager;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.transition.ViewGroupUtilsApi14;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.managers.ThemeManager;
import by.torsaro.schedulegrodno.ui.fragment.pager.adapter.CommonPagerAdapter;
import by.torsaro.schedulegrodno.ui.fragment.pager.adapter.PagerItem;
import by.torsaro.schedulegrodno.ui.view.SlidingTabLayout;
import by.torsaro.schedulegrodno.utils.SDKVersionUtils;

import java.util.List;

public abstract class BasePagerFragment extends Fragment {
    protected CommonPagerAdapter mAdapter;
    protected SlidingTabLayout mTabLayout;
    protected ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pager, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.slidingTabs);
        mTabLayout.setBackgroundColor(ThemeManager.PRIMARY.getColor());
    }

    protected void initPagerTab() {
        View view = getView();
        // Returns without doing anything until both the view exists and mAdapter is set, so a call
        // made too early leaves the pager without pages.
        if (view == null || mAdapter == null) {
            return;
        }

        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setPageMargin(ViewGroupUtilsApi14.dpToPx(8, getContext()));
        // Pages up to two positions away from the current one stay created, so swiping between
        // nearby tabs does not rebuild their fragments.
        mViewPager.setOffscreenPageLimit(2);
        // Resolves the theme's colorDivider attribute, following references, and uses its data as
        // the colour drawn in the 8 dp gap between pages.
        TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.colorDivider, typedValue, true);
        int color = typedValue.data;
        mViewPager.setPageMarginDrawable(new ColorDrawable(color));

        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.slidingTabs);
        mTabLayout.setBackgroundColor(ThemeManager.PRIMARY.getColor());
        mTabLayout.setViewPager(mViewPager);

        // setElevation exists only from API 21, so older devices skip the 4 dp elevation.
        if (SDKVersionUtils.isLollipopAndAbove()) {
            mTabLayout.setElevation(ViewGroupUtilsApi14.dpToPx(4, getContext()));
        }
    }

    protected abstract CommonPagerAdapter createAdapter(List<PagerItem> tabs);
}

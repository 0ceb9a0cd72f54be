/*
 * Hosts a framework PreferenceScreen in a ListView that the fragment builds itself. onCreate makes
 * the PreferenceManager, and addPreferencesFromResource inflates XML into one growing screen. The
 * screen is bound to the list whenever both exist: at inflate time if the view is up, otherwise in
 * onViewCreated. The screen outlives the view, so a rebuilt view is bound again.
 */
package by.torsaro.schedulegrodno.ui.fragment.preference;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * A Fragment of the AndroidX fragment library that shows framework preferences from XML in a
 * list, as android.preference.PreferenceFragment does for framework fragments. PreferenceManager
 * offers no public way to be built or to inflate XML, so those two steps go through reflection.
 */
public class PreferenceFragment extends Fragment {
    /**
     * Passed to the hidden PreferenceManager constructor as its first request code.
     */
    private static final int FIRST_REQUEST_CODE = 100;

    private PreferenceManager mPreferenceManager;
    private PreferenceScreen mPreferenceScreen;
    private ListView mList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Constructor<PreferenceManager> constructor = PreferenceManager.class
                    .getDeclaredConstructor(android.app.Activity.class, int.class);
            constructor.setAccessible(true);
            // Needs the activity, so addPreferencesFromResource only works after onCreate; any
            // reflection failure becomes an IllegalStateException.
            mPreferenceManager = constructor.newInstance(getActivity(), FIRST_REQUEST_CODE);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mList = new ListView(inflater.getContext());
        mList.setId(android.R.id.list);
        return mList;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mPreferenceScreen != null) {
            mPreferenceScreen.bind(mList);
        }
    }

    @Override
    public void onDestroyView() {
        // Only the dead view is dropped and the screen is kept, so a later inflate skips binding
        // until onViewCreated binds the new list.
        mList = null;
        super.onDestroyView();
    }

    /**
     * Adds the preferences of the XML resource to those already shown.
     */
    public void addPreferencesFromResource(int preferencesResId) {
        try {
            Method inflate = PreferenceManager.class.getDeclaredMethod("inflateFromResource",
                    android.content.Context.class, int.class, PreferenceScreen.class);
            inflate.setAccessible(true);
            // Passing the current screen (null the first time) makes the inflater add to it
            // instead of starting a new one, so repeated calls merge their resources.
            mPreferenceScreen = (PreferenceScreen) inflate.invoke(mPreferenceManager, getActivity(),
                    preferencesResId, mPreferenceScreen);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (mList != null) {
            mPreferenceScreen.bind(mList);
        }
    }

    public Preference findPreference(CharSequence key) {
        // Null until a resource has been added.
        return mPreferenceScreen == null ? null : mPreferenceScreen.findPreference(key);
    }

    public ListView getListView() {
        return mList;
    }
}

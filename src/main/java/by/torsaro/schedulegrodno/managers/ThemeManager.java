/*
 * Holds the app's theme state: text colors and palettes read from resources, the preference keys,
 * and one ColorManager per colorable element, each tied to a key, a default index and a palette. A
 * ColorManager reads its stored palette index on the first getColor, caches the color with its
 * paired text color, and setColorPosition refreshes that cache, saves the index and runs an
 * optional callback. The theme position is handled the same way: it is cached in selectedPosition
 * and mapped to a style resource. Every static field reads resources through
 * GoesApplication.getAppContext() during class initialization, so the application context must
 * exist before ThemeManager is first touched.
 */
package by.torsaro.schedulegrodno.managers;

import android.content.res.Resources;

import by.torsaro.schedulegrodno.GoesApplication;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.utils.ColorFilterUtils;
import by.torsaro.schedulegrodno.utils.PreferencesUtils;

public final class ThemeManager {

	//text colors
	public static final int TC_DARK = GoesApplication.getAppContext().getResources().getColor(R.color.textPrimaryLight);
	public static final int TCH_DARK = GoesApplication.getAppContext().getResources().getColor(R.color.textHintLight);
	public static final int TC_WHITE = GoesApplication.getAppContext().getResources().getColor(R.color.textPrimaryDark);
	public static final int TCH_WHITE = GoesApplication.getAppContext().getResources().getColor(R.color.textHintDark);

	//preferences keys
	public static final String SP_THEME_POSITION = "::sp_theme_position";
	public static final String SP_PRIMARY_COLOR_POSITION = "sp::primary_color_position";
	public static final String SP_ACCENT_COLOR_POSITION = "sp::accent_color_position";
	public static final String SP_BUS_COLOR_POSITION = "sp::bus_color_position";
	public static final String SP_TROLLEYBUS_COLOR_POSITION = "sp::trolleybus_color_position";
	public static final String SP_TRAM_COLOR_POSITION = "sp::tram_color_position";
	public static final String SP_NAV_BAR_COLORED = "sp::nav_bar_colored";

	//color propeties
	public static final ColorManager PRIMARY =
			ColorManager.create(SP_PRIMARY_COLOR_POSITION, 5, Colors.PRIMARY,
					new ColorManager.IUpdateCallback() {

						@Override
						public void onUpdate() {
							// Runs from PRIMARY.setColorPosition after the new index is cached and
							// saved; the other managers have no callback, so their changes trigger
							// no clearing.
							ColorFilterUtils.clearPrimary();
						}
					});

	/**
	 * Default 14 in the 16-entry accent palette picks orange_200, paired with TC_DARK.
	 */
	public static final ColorManager ACCENT =
			ColorManager.create(SP_ACCENT_COLOR_POSITION, 14, Colors.ACCENT);

	/**
	 * Bus, trolleybus and tram share the 19-entry primary palette; their defaults 10, 7 and 0 pick
	 * light_green_500, cyan_500 and red_500.
	 */
	public static final ColorManager BUS =
			ColorManager.create(SP_BUS_COLOR_POSITION, 10, Colors.PRIMARY);

	public static final ColorManager TROLLEYBUS =
			ColorManager.create(SP_TROLLEYBUS_COLOR_POSITION, 7, Colors.PRIMARY);

	public static final ColorManager TRAM =
			ColorManager.create(SP_TRAM_COLOR_POSITION, 0, Colors.PRIMARY);

	// type: 0 - bus, 1 - trolleybus, 2 - tram
	public static ColorManager getByType(int type) {
		// Any type other than 0, 1 or 2 falls back to BUS, e.g. getByType(5) returns BUS.
		switch (type) {
			case 0:
				return BUS;
			case 1:
				return TROLLEYBUS;
			case 2:
				return TRAM;
			default:
				return BUS;
		}
	}

	/**
	 * Indexed by the stored theme position: 0 light, 1 dark, 2 amoled. A stored value outside 0..2
	 * makes getTheme throw ArrayIndexOutOfBoundsException.
	 */
	private static final int[] themes = {
			R.style.AppTheme_Light,
			R.style.AppTheme_Dark,
			R.style.AppTheme_Amoled
	};

	/**
	 * -1 means the position has not yet been read from preferences.
	 */
	private static int selectedPosition = -1;

	public static void onThemeSelected(int position) {
		PreferencesUtils.put(SP_THEME_POSITION, position);

		// Updating the cache keeps getTheme in step with the new choice without rereading
		// preferences.
		selectedPosition = position;

		ColorFilterUtils.clearThemed();
	}

	public static int getThemeSelectedPosition() {
		// Loaded once, defaulting to 0 (light) when nothing is stored.
		if (selectedPosition < 0) selectedPosition = PreferencesUtils.getInt(SP_THEME_POSITION, 0);

		return selectedPosition;
	}

	public static int getTheme() {
		return themes[getThemeSelectedPosition()];
	}

	public static boolean isNavBarColored() {
		// Returns true while the preference has never been written.
		return PreferencesUtils.getBoolean(ThemeManager.SP_NAV_BAR_COLORED, true);
	}

	public static void setNavBarColored(boolean colored) {
		PreferencesUtils.put(ThemeManager.SP_NAV_BAR_COLORED, colored);
	}

	public static class Colors {

		/**
		 * 19 entries, each pairing a 500 shade with the text color drawn on it; PRIMARY defaults
		 * to index 5, blue_500 with TC_WHITE.
		 */
		public static final ThemeColor[] PRIMARY;

		static {
			Resources res = GoesApplication.getAppContext().getResources();
			// TC_WHITE and TC_DARK are read here while ThemeManager may still be initializing,
			// because the PRIMARY field's initializer loads this class. That works only because
			// they are declared above the ColorManager fields; declared below them, they would
			// still be 0.
			PRIMARY = new ThemeColor[]{
					ThemeColor.create(res.getColor(R.color.red_500), TC_WHITE),
					ThemeColor.create(res.getColor(R.color.pink_500), TC_WHITE),
					ThemeColor.create(res.getColor(R.color.purple_500), TC_WHITE),
					ThemeColor.create(res.getColor(R.color.deep_purple_500), TC_WHITE),
					ThemeColor.create(res.getColor(R.color.indigo_500), TC_WHITE),
					ThemeColor.create(res.getColor(R.color.blue_500), TC_WHITE),
					ThemeColor.create(res.getColor(R.color.light_blue_500), TC_DARK),
					ThemeColor.create(res.getColor(R.color.cyan_500), TC_DARK),
					ThemeColor.create(res.getColor(R.color.teal_500), TC_WHITE),
					ThemeColor.create(res.getColor(R.color.green_500), TC_DARK),
					ThemeColor.create(res.getColor(R.color.light_green_500), TC_DARK),
					ThemeColor.create(res.getColor(R.color.lime_500), TC_DARK),
					ThemeColor.create(res.getColor(R.color.yellow_500), TC_DARK),
					ThemeColor.create(res.getColor(R.color.amber_500), TC_DARK),
					ThemeColor.create(res.getColor(R.color.orange_500), TC_DARK),
					ThemeColor.create(res.getColor(R.color.deep_orange_500), TC_WHITE),
					ThemeColor.create(res.getColor(R.color.brown_500), TC_WHITE),
					ThemeColor.create(res.getColor(R.color.blue_grey_500), TC_WHITE),
					ThemeColor.create(res.getColor(R.color.grey_500), TC_DARK)
			};
		}

		/**
		 * 16 entries of 200 shades, each paired with its text color.
		 */
		public static final ThemeColor[] ACCENT;

		static {
			Resources res = GoesApplication.getAppContext().getResources();
			ACCENT = new ThemeColor[]{
					ThemeColor.create(res.getColor(R.color.red_200), TC_WHITE),
					ThemeColor.create(res.getColor(R.color.pink_200), TC_WHITE),
					ThemeColor.create(res.getColor(R.color.purple_200), TC_WHITE),
					ThemeColor.create(res.getColor(R.color.deep_purple_200), TC_WHITE),
					ThemeColor.create(res.getColor(R.color.indigo_200), TC_WHITE),
					ThemeColor.create(res.getColor(R.color.blue_200), TC_WHITE),
					ThemeColor.create(res.getColor(R.color.light_blue_200), TC_DARK),
					ThemeColor.create(res.getColor(R.color.cyan_200), TC_DARK),
					ThemeColor.create(res.getColor(R.color.teal_200), TC_DARK),
					ThemeColor.create(res.getColor(R.color.green_200), TC_DARK),
					ThemeColor.create(res.getColor(R.color.light_green_200), TC_DARK),
					ThemeColor.create(res.getColor(R.color.lime_200), TC_DARK),
					ThemeColor.create(res.getColor(R.color.yellow_200), TC_DARK),
					ThemeColor.create(res.getColor(R.color.amber_200), TC_DARK),
					ThemeColor.create(res.getColor(R.color.orange_200), TC_DARK),
					ThemeColor.create(res.getColor(R.color.deep_orange_200), TC_DARK)
			};
		}
	}

	/**
	 * Fields are package-private so ColorManager can read textColor directly; create is the only
	 * place they are set.
	 */
	public static class ThemeColor {
		int color;
		int textColor;

		public int getColor() {
			return color;
		}

		static ThemeColor create(int color, int textColor) {
			ThemeColor instance = new ThemeColor();
			instance.color = color;
			instance.textColor = textColor;

			return instance;
		}
	}

	public static class ColorManager {
		int defaultPosition;
		String key;
		ThemeColor[] colors;

		/**
		 * -1 marks "not cached yet". Cached values change only through getColor's first load or
		 * setColorPosition, so a value written elsewhere under the same key is not seen once
		 * cached.
		 */
		int cachedColor = -1;
		int cachedTextColor = -1;

		IUpdateCallback callback;

		public static ColorManager create(String key, int defaultPosition, ThemeColor[] colors) {
			return create(key, defaultPosition, colors, null);
		}

		public static ColorManager create(String key, int defaultPosition, ThemeColor[] colors, IUpdateCallback callback) {
			ColorManager instance = new ColorManager();

			instance.key = key;
			instance.defaultPosition = defaultPosition;
			instance.colors = colors;
			instance.callback = callback;

			return instance;
		}


		public ThemeColor[] getPossibleColors() {
			return colors;
		}

		public int getColor() {
			if (cachedColor != -1) return cachedColor;
			// The first call reads the stored index, e.g. ACCENT with nothing stored reads 14 and
			// caches orange_200 and TC_DARK together.
			ThemeColor tc = colors[PreferencesUtils.getInt(key, defaultPosition)];
			cachedColor = tc.color;
			cachedTextColor = tc.textColor;
			return cachedColor;
		}

		public int getColorText() {
			// Goes through getColor so that both cached values come from the same palette entry.
			if (cachedTextColor == -1) getColor();
			return cachedTextColor;
		}

		public int getColorPosition() {
			// Reads preferences on every call and bypasses the cache.
			return PreferencesUtils.getInt(key, defaultPosition);
		}

		public void setColorPosition(int position) {
			// An out-of-range position throws here, before the cache or preferences change. The
			// callback runs last, so it already sees the new color.
			ThemeColor tc = colors[position];
			cachedColor = tc.color;
			cachedTextColor = tc.textColor;

			PreferencesUtils.put(key, position);

			if (callback != null) callback.onUpdate();
		}

		public interface IUpdateCallback {
			void onUpdate();
		}
	}
}

package by.torsaro.schedulegrodno.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import by.torsaro.schedulegrodno.R;

/**
 * Представление для отображения погодных иконок шрифтом из {@code fonts/weather.ttf}.
 * Код, размер и цвет иконки задаются атрибутами xml макета или методами
 * {@link #setIconResource(String)}, {@link #setIconSize(int)} и {@link #setIconColor(int)}.
 */
public class WeatherIconView extends TextView {

	/**
	 * Шрифт погодных иконок.
	 */
	private Typeface iconTypeface;

	public WeatherIconView(Context context) {
		super(context);
		loadIconFont(context);
	}

	public WeatherIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are also skipped in edit mode, so the preview shows neither the icon code,
		// size nor colour.
		readAttributes(context, attrs);
		loadIconFont(context);
	}

	public WeatherIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
		loadIconFont(context);
	}

	private void loadIconFont(Context context) {
		// In the layout editor the asset font is not loaded, and the default typeface is used.
		if (!isInEditMode()) {
			iconTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/weather.ttf");
			setTypeface(iconTypeface);
		}
	}

	/**
	 * Чтение атрибутов xml макета.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		if (!isInEditMode()) {
			TypedArray typedArray = context.obtainStyledAttributes(
					attrs,
					R.styleable.WeatherIconView
			);

			readIconCode(typedArray);
			readIconSize(typedArray);
			readIconColor(typedArray);
			typedArray.recycle();
		}
	}

	/**
	 * Read the icon code
	 */
	private void readIconCode(TypedArray typedArray) {
		// Indices 0, 1 and 2 follow the attribute order in R.styleable.WeatherIconView. Reordering
		// that declaration changes what is read here.
		String weatherIconCode = typedArray.getString(0);

		if (weatherIconCode != null && !weatherIconCode.isEmpty()) {
			setText(weatherIconCode);
		}
	}

	/**
	 * Read the icon size
	 */
	private void readIconSize(TypedArray typedArray) {
		// The size is a plain integer with a default of 100. setTextSize treats it as sp.
		int weatherIconSize = typedArray.getInt(1, 100);

		setTextSize(weatherIconSize);
	}

	/**
	 * Чтение цвета иконки
	 */
	private void readIconColor(TypedArray typedArray) {
		// The default is opaque black.
		int weatherIconColor = typedArray.getColor(2, 0xFF000000);

		setTextColor(weatherIconColor);
	}

	/**
	 * Установка кода иконки.
	 *
	 * @param iconCode необходимый код иконки
	 */
	public void setIconResource(String iconCode) {
		setText(iconCode);
	}

	/**
	 * Установка размера иконки.
	 *
	 * @param size размер иконки
	 */
	public void setIconSize(int size) {
		setTextSize(size);
	}

	/**
	 * Установка цвета иконки.
	 *
	 * @param colorResource цвет иконки
	 */
	public void setIconColor(int colorResource) {
		// The argument is a colour value, not a resource id.
		setTextColor(colorResource);
	}
}

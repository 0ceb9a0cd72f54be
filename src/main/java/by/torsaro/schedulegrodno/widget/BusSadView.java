/*
 * Compound view that inflates its own layout and shows one message in the TextView with id text,
 * given either as a string or as a string resource.
 */
package by.torsaro.schedulegrodno.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import by.torsaro.schedulegrodno.R;

public class BusSadView extends RelativeLayout {

	public BusSadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing this as root attaches the inflated children directly, so findViewById in setText
		// finds them.
		LayoutInflater.from(context).inflate(R.layout.view_bus_sad, this);
	}
	
	public void setText(String text) {
		TextView tv = findViewById(R.id.text);
		tv.setText(text);
	}
	
	public void setText(@StringRes int res) {
		TextView tv = findViewById(R.id.text);
		tv.setText(res);
	}
}

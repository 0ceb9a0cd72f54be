/*
 * Holds a bottom navigation bar's items and its current selection. Items can be set at any time,
 * but subclasses only build child views in populate() after the first onSizeChanged, and later
 * setItems calls rebuild them at once. setSelectedItemPosition routes each tap to the
 * BarClickListener and tells a repeat tap apart from a new selection. Only a new selection updates
 * selectedItemPosition and the item views. The selected index survives instance state save and
 * restore.
 */
package by.torsaro.schedulegrodno.widget.bottom;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Base bottom navigation bar; subclasses create the item views in populate()
 */
public abstract class BottomBar extends LinearLayout{
	
	/**
	 * Used as an index into the child views, so it must match the order populate adds them in. It
	 * is null until something is selected.
	 */
	public Integer selectedItemPosition;
	public ArrayList<BottomBarItem> items;
	
	/**
	 * Set on the first size change and never cleared. Until then populate is not run.
	 */
	public boolean hasFrame;
	public BarClickListener listener;
	public Style style;
	
	public BottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		style = new Style(getResources());
	}
	
	/**
	 * updates the selection and notifies the changed item views once laid out
	 */
	private void setSelectedItemPositionInternal(int position) {
		Integer oldP = selectedItemPosition;
		selectedItemPosition = position;
		// Views are touched only after the first layout and when children exist; before that only
		// the index is stored. The new item animates to active and the old one to inactive.
		if (hasFrame && getChildCount() != 0) {
			((BottomBarItemView)getChildAt(selectedItemPosition)).onStateChanged(true, true);
			if (oldP != null) ((BottomBarItemView)getChildAt(oldP)).onStateChanged(false, true);
		}
	}
	
	/**
	 * @return the selected item position, or null if none is selected
	 */
	
	public Integer getSelectedItemPosition() {
		return selectedItemPosition;
	}
	
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		// Restores the index only, without calling onStateChanged or the listener.
		selectedItemPosition = ss.selectedIndex;
	}
	
	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		// An empty selection is saved as 0, so after a restore the first item counts as selected.
		ss.selectedIndex = selectedItemPosition == null? 0:selectedItemPosition;
		return ss;
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if(hasFrame) return;
		hasFrame = true;
		if (items != null) populate();
	}
	
	public void setBarClickListener(BarClickListener listener) {
		this.listener = listener;
	}
	
	public void setItems(ArrayList<BottomBarItem> items) {
		this.items = items;
		if (hasFrame) {
			removeAllViews();
			populate();
		}
	}
	
	public abstract void populate();
	
	public void setSelectedItemPosition(Integer position) {
		// With no listener the tap is dropped and the selection does not change.
		if(listener == null) return;
		// Equal values, such as 2 then 2, go to onReselectItem. Any other value, including the
		// first selection while the old one is null, updates the views and then calls
		// onSelectItem.
		if (position.equals(selectedItemPosition)) {
			listener.onReselectItem(position);
		} else {
			setSelectedItemPositionInternal(position);
			listener.onSelectItem(position);
		}
	}
	
	public static class SavedState extends BaseSavedState {
		public int selectedIndex;
		
		@SuppressWarnings("unused")
		public SavedState(Parcelable superState) {
			super(superState);
		}
		
		public SavedState(Parcel in) {
			super(in);
			// The field is read after the superclass state, in the same order writeToParcel writes
			// it.
			this.selectedIndex = in.readInt();
		}
		
		@Override
		public int describeContents() {
			return super.describeContents();
		}
		
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(this.selectedIndex);
		}
		
		@SuppressWarnings("unused")
		public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel source) {
				return new SavedState(source);
			}
			
			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}
}

/*
 * Shows a grid of colour swatches, four per row, built from the ThemeColor array that the Callback
 * returns. The swatch at the Callback's selected position gets a check icon. A tap on any swatch
 * reports its position back through onColorPicked. The Callback is queried while the view is being
 * constructed, so it must be able to answer before it is passed in.
 */
package by.torsaro.schedulegrodno.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.managers.ThemeManager;
import by.torsaro.schedulegrodno.ui.recycler.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends FrameLayout {

	public ColorPickerView(Context context, Callback callback) {
		super(context);
		init(context, callback);
	}

	private void init(Context context, final Callback callback) {
		LayoutInflater.from(context).inflate(R.layout.view_color_picker, this);
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.colorList);
		recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
		recyclerView.setHasFixedSize(true);
		// The selected position is read once here and never updated by a click, so the check mark
		// stays on the initial swatch until the view is rebuilt.
		ColorAdapter adapter = new ColorAdapter(callback.getSelectedPosition());
		recyclerView.setAdapter(adapter);
		adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// The position equals the index in getColors(), because the item list below is
				// filled in the same order as that array.
				callback.onColorPicked(position);
			}
		});
		int length = callback.getColors().length;
		// The length only sets the list's starting capacity; the list still grows to hold every
		// colour.
		List<Integer> colorItemList = new ArrayList<>(length);
		for (ThemeManager.ThemeColor color : callback.getColors()) {
			colorItemList.add(color.getColor());
		}
		adapter.setItems(colorItemList);
	}

	class ColorAdapter extends BaseRecyclerAdapter<ColorItemHolder, Integer> {

		private int selectedPosition;

		public ColorAdapter(int selected) {
			selectedPosition = selected;
		}

		@Override
		protected int getItemLayout(int viewType) {
			return R.layout.adapter_color_picker_item;
		}

		@Override
		protected ColorItemHolder initHolder(View itemView, int viewType) {
			return new ColorItemHolder(itemView);
		}

		@Override
		public void onBindViewHolder(ColorItemHolder holder, int position) {
			// The item background must be a GradientDrawable, or this cast throws; its fill is
			// recoloured on each bind.
			GradientDrawable drawable = (GradientDrawable) holder.itemView.getBackground();
			drawable.setColor(mItems.get(position));
			if (selectedPosition == position) {
				holder.icon.setImageResource(R.drawable.ic_check_circle_white_36dp);
			} else {
				// Holders are recycled, so the icon must be cleared here, or a reused holder would
				// keep the check mark from an earlier position.
				holder.icon.setImageBitmap(null);
			}
		}
	}

	class ColorItemHolder extends RecyclerView.ViewHolder {

		private ImageView icon;

		public ColorItemHolder(View itemView) {
			super(itemView);
			// The root view of the item layout is itself the ImageView that holds the check icon.
			icon = (ImageView) itemView;
		}
	}

	public interface Callback {

		void onColorPicked(int position);

		int getSelectedPosition();

		ThemeManager.ThemeColor[] getColors();
	}
}

/*
 * Backs a single-choice list dialog: each row shows a string resource label and a radio button
 * that is checked only for the row at selectedPosition. A tap on any row reports its adapter
 * position to the listener. The adapter never changes its own selection; it relies on the listener
 * to act on the tap. Holders are created by inflating the row layout and are bound by position
 * against the items array.
 */
package by.torsaro.schedulegrodno.screen.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.R;

public class ListItemsPickerAdapter extends RecyclerView.Adapter {
    /**
     * Receives row taps; may be null, in which case taps are ignored.
     */
    public ItemsPickListener listener;
    /**
     * String resource ids, one per row, in display order; the row position is the value handed
     * back to the listener.
     */
    public int[] items;
    /**
     * Index of the row drawn as checked; a value outside the items range leaves every radio
     * unchecked.
     */
    public int selectedPosition;
    public ListItemsPickerAdapter(int[] items, int selectedPosition, ItemsPickListener listener) {
        this.items = items;
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ListItemsPickerHolder holder = (ListItemsPickerHolder) viewHolder;
        holder.radioItemSelect.setChecked(i == selectedPosition);
        // The int overload of setText treats items[i] as a string resource id, not as literal
        // text.
        holder.textItemName.setText(items[i]);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.dialog_list_items_picker_item, viewGroup, false);
        return new ListItemsPickerHolder(view);
    }

    public interface ItemsPickListener {

        void onItemSelect(int itemPosition);
    }

    @Override
    public int getItemCount() {
        // A null array yields an empty list instead of a NullPointerException.
        return items == null ? 0 : items.length;
    }

    /**
     * Inner (non-static) class so the click handler can reach the enclosing adapter's listener
     * field.
     */
    public class ListItemsPickerHolder extends RecyclerView.ViewHolder {

        public RadioButton radioItemSelect;
        public TextView textItemName;

        public ListItemsPickerHolder(View view) {
            super(view);
            radioItemSelect = view.findViewById(R.id.radioItemSelect);
            textItemName = view.findViewById(R.id.textItemName);

            ViewGroupUtilsApi14.colorizeCheckBox(radioItemSelect);

            view.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View view) {
                                                 // getAdapterPosition returns
                                                 // RecyclerView.NO_POSITION (-1) while the holder is
                                                 // unbound or being removed, so the check below drops
                                                 // such taps.
                                                 int position = getAdapterPosition();
                                                 if (position >= 0 && listener != null) {
                                                     listener.onItemSelect(position);
                                                 }
                                             }
                                         }
            );
        }

    }
}

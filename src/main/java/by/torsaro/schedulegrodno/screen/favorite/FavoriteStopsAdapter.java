/*
 * Binds FavoriteStopVM items to rows of the favorite_stop_item layout, showing the stop name, an
 * optional pointer line and the stop type icon. The click listener is handed to
 * BaseRecyclerAdapter unchanged.
 */
package by.torsaro.schedulegrodno.screen.favorite;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.widget.BaseRecyclerAdapter;
import by.torsaro.schedulegrodno.widget.stoptype.StopTypeView;

public class FavoriteStopsAdapter extends BaseRecyclerAdapter {

    public FavoriteStopsAdapter(ItemClickListener clickListener) {
        super(clickListener);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.favorite_stop_item;
    }

    @Override
    public RecyclerView.ViewHolder instantiateHolder(View view, int type) {
        return new StopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StopViewHolder stopVH = (StopViewHolder) holder;
        // The cast assumes every entry in items is a FavoriteStopVM, which holds for the lists
        // that FavoriteStopsLoader emits.
        FavoriteStopVM favoriteStopVM = (FavoriteStopVM) items.get(position);
        stopVH.textStopName.setText(favoriteStopVM.name);
        String pointer = favoriteStopVM.pointer;
        // An empty pointer hides the line with GONE so it takes no space. Its text is also
        // cleared, so a recycled holder does not keep the previous row's pointer.
        if(!ViewGroupUtilsApi14.empty(pointer)){
            stopVH.textPointer.setVisibility(View.VISIBLE);
            stopVH.textPointer.setText(pointer);
        } else {
            stopVH.textPointer.setText(null);
            stopVH.textPointer.setVisibility(View.GONE);
        }
        stopVH.imageStopType.setStopType(favoriteStopVM.type);

    }

    /**
     * Each inflated row looks up its three child views once, and later binds reuse them.
     */
    public class StopViewHolder extends RecyclerView.ViewHolder {

        public TextView textStopName;
        public TextView textPointer;
        public StopTypeView imageStopType;

        public StopViewHolder(View itemView) {
            super(itemView);
            imageStopType = itemView.findViewById(R.id.imageStopType);
            textStopName = itemView.findViewById(R.id.textStopName);
            textPointer = itemView.findViewById(R.id.textPointer);
        }
    }
}

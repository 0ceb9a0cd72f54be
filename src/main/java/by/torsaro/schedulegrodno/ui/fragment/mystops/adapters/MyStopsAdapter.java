/*
 * Lists the user's stop groups, one row per MyStopItem showing only its name. The layout and
 * holder creation are handed to BaseRecyclerAdapter, and binding reads the inherited mItems list
 * by position.
 */
package by.torsaro.schedulegrodno.ui.fragment.mystops.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.ui.recycler.BaseRecyclerAdapter;

public class MyStopsAdapter extends BaseRecyclerAdapter<MyStopsAdapter.MyStopHolder, MyStopItem> {
    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.adapter_my_stop_item;
    }

    @Override
    protected MyStopHolder initHolder(View view, int viewType) {
        return new MyStopHolder(view);
    }

    @Override
    public void onBindViewHolder(MyStopHolder holder, int position) {
        holder.nameView.setText(mItems.get(position).mName);
    }

    /**
     * Looks up the name TextView once per inflated row so rebinding only sets text.
     */
    public static class MyStopHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        public MyStopHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tvMyStopName);
        }
    }
}

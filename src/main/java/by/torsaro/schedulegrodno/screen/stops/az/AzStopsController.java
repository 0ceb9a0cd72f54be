/*
 * Screen listing every active stop alphabetically under a pinned letter header. AllStopsLoader
 * delivers the list once a push or pop change ends, and the adapter renders it. As groups scroll
 * past, IndexerScrollListener passes the current letter between the pinned textFixedNameIndex and
 * the rows' own index views, and also feeds the fast-scroll bubble. Tapping a row opens
 * StopDetailController; the toolbar search item opens SearchStopsController. Views are bound
 * before onViewsCreated and released in onDestroyView, which also resets the listener.
 */
package by.torsaro.schedulegrodno.screen.stops.az;

import android.graphics.drawable.GradientDrawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import butterknife.BindView;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.style.palette.MyColor;
import by.torsaro.schedulegrodno.loader.DisposableObserverAdapter;
import by.torsaro.schedulegrodno.screen.BaseController;
import by.torsaro.schedulegrodno.screen.VerticalFadeHandler;
import by.torsaro.schedulegrodno.screen.stop.StopDetailController;
import by.torsaro.schedulegrodno.screen.stops.search.SearchStopsController;
import by.torsaro.schedulegrodno.widget.BaseRecyclerAdapter;
import by.torsaro.schedulegrodno.widget.fastscroller.FastScroller;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.ControllerChangeType;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;
import com.bluelinelabs.conductor.rxlifecycle2.ControllerEvent;

import java.util.ArrayList;

public class AzStopsController extends BaseController {

	@BindView(R.id.toolbar) public Toolbar toolbar;

	@BindView(android.R.id.list) public RecyclerView recyclerView;

	@BindView(R.id.viewFastScroller) public FastScroller fastScroller;

	@BindView(R.id.textFastScrollIndex) public TextView fastScrollIndex;
	@BindView(R.id.textFixedNameIndex) public TextView textFixedNameIndex;

	/**
	 * Слушатель для управления показом заголовков адаптера
	 */
	public class IndexerScrollListener extends RecyclerView.OnScrollListener {
		/**
		 * Top row handled last time; -1 means none yet, so the first event with a visible row
		 * counts as scrolling down.
		 */
		public int prevFirstPosition = -1;

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			int first = layoutManager.findFirstVisibleItemPosition();

			// Only a change of top row matters; movement within the same top row is ignored.
			if (first == prevFirstPosition) return;

			AzStopVM current = (AzStopVM) adapter.getItem(first);

			boolean fixed = false, show = false;


			// Scrolling down: a group's last row at the top means the next letter is arriving, so
			// the pinned header hides and the inline letter shows; a group's first row at the top
			// moves its letter into the pinned header.
			if (first > prevFirstPosition) {
				if (current.last) {
					unfix(first, current.index);
					show = true;
				} else if (current.first) {
					fix(first, current.index);
					fixed = true;
				}
			} else {
				// Scrolling up: the first fully visible row is consulted too, since the partly
				// hidden top row may belong to the previous group.
				int firstFull = layoutManager.findFirstCompletelyVisibleItemPosition();
				AzStopVM full = (AzStopVM) adapter.getItem(firstFull);

				// Top row ends a group: the row below and the top row both show their letters
				// inline while the pinned header hides, so the two letters scroll together.
				if (current.last) {
					unfix(firstFull, full.index);

					TextView itemIndexView = getItemIndexView(first);
					itemIndexView.setText(current.index);
					itemIndexView.setVisibility(View.VISIBLE);

					show = true;
				} else if (full.last && !full.first) {
					fix(firstFull, full.index);
					fixed = true;
				}

				// A partly visible group-start row hides its inline letter and leaves the pinned
				// header to show it.
				if (current.first && !current.last && first != firstFull) {
					getItemIndexView(first).setVisibility(View.INVISIBLE);
				}
			}

			// When neither handover happened, the pinned header simply shows the top row's group.
			if (!fixed && !show) {
				textFixedNameIndex.setVisibility(View.VISIBLE);
				textFixedNameIndex.setText(current.index);
			}


			fastScrollIndex.setText(current.index);
			prevFirstPosition = first;
		}

		public final void fix(int position, String index) {
			TextView textNameIndex = getItemIndexView(position);

			textFixedNameIndex.setText(index);
			textFixedNameIndex.setVisibility(View.VISIBLE);

			textNameIndex.setVisibility(View.INVISIBLE);
		}

		public final void unfix(int position, String index) {
			TextView textNameIndex = getItemIndexView(position);

			textNameIndex.setText(index);
			textNameIndex.setVisibility(View.VISIBLE);

			textFixedNameIndex.setVisibility(View.INVISIBLE);
		}

		/**
		 * Precondition: the row must currently be laid out, because
		 * findViewHolderForLayoutPosition returns null otherwise.
		 */
		public final TextView getItemIndexView(int position) {
			RecyclerView.ViewHolder h =
					recyclerView.findViewHolderForLayoutPosition(position);
			return ((AzStopsAdapter.AzStopHolder) h).textNameIndex;
		}
	}

	public LinearLayoutManager layoutManager;
	public IndexerScrollListener indexerScrollListener = new IndexerScrollListener();


	public BaseRecyclerAdapter.ItemClickListener itemClickListener = new BaseRecyclerAdapter.ItemClickListener() {
		@Override
		public void onItemClick(int p) {
			// p indexes adapter.items, the list the loader delivered last.
			AzStopVM item = (AzStopVM) adapter.items.get(p);

			StopDetailController controller = StopDetailController.newInstance(item.id, item.name, item.pointer, item.type);


			RouterTransaction transaction = RouterTransaction.with(controller)
					.popChangeHandler(new VerticalFadeHandler())
					.pushChangeHandler(new VerticalFadeHandler());

			getRouter().pushController(transaction);


		}
	};

	/**
	 * The adapter and the loader live as long as the controller, so their data outlasts view
	 * recreation. The loader is tied to controller destruction, not view destruction.
	 */
	public AzStopsAdapter adapter = new AzStopsAdapter(itemClickListener);


	public AllStopsLoader loader = new AllStopsLoader(bindUntilEvent(ControllerEvent.DESTROY));

	@Override
	public int getLayoutId() {
		return R.layout.az_stops;
	}

	@Override
	public void onViewsCreated(View view) {
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getRouter().handleBack();
			}
		});
		ViewGroupUtilsApi14.colorizeToolbar(toolbar);

		toolbar.inflateMenu(R.menu.stops);
		ViewGroupUtilsApi14.colorizeToolbarMenuIcon(toolbar, R.id.actionSearchStops);
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
					case R.id.actionSearchStops:
						getRouter().pushController(RouterTransaction.with(new SearchStopsController())
								.pushChangeHandler(new FadeChangeHandler(200))
								.popChangeHandler(new FadeChangeHandler(150)));
						return true;
				}
				return false;
			}
		});



		// The bubble takes the selected accent colour; the cast requires its background to be a
		// GradientDrawable.
		MyColor color = Core.instance.styleManager.accentPalette.selected;
		fastScrollIndex.setTextColor(color.textColor);
		((GradientDrawable) fastScrollIndex.getBackground()).setColor(color.color);



		layoutManager = new LinearLayoutManager(view.getContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		recyclerView.addOnScrollListener(indexerScrollListener);
		recyclerView.setAdapter(adapter);



		fastScroller.setRecyclerView(recyclerView);
		fastScroller.setIndexView(fastScrollIndex);
	}

	@Override
	public void onChangeEnded(ControllerChangeHandler changeHandler, ControllerChangeType changeType) {
		// && binds tighter than ||, so the list loads on every PUSH_ENTER but on POP_ENTER only
		// while the adapter is still empty. The subscription ends when the view is destroyed.
		if(changeType == ControllerChangeType.PUSH_ENTER ||
				changeType == ControllerChangeType.POP_ENTER && adapter.getItemCount() == 0) {
			loader.subscribe(new DisposableObserverAdapter<ArrayList<AzStopVM>>() {
				@Override
				public void onNext(ArrayList<AzStopVM> result) {
					// Replaces the whole list; later database emissions arrive here too while the
					// view exists.
					adapter.items = result;
					adapter.notifyDataSetChanged();
				}
			}, bindUntilEvent(ControllerEvent.DESTROY_VIEW));
		}
	}

	@Override
	public void onDestroyView(View view) {
		// Detaching the listener, layout manager and adapter stops these controller-scoped objects
		// from holding the destroyed views. Resetting prevFirstPosition makes the next view start
		// as if nothing had been scrolled.
		recyclerView.removeOnScrollListener(indexerScrollListener);
		recyclerView.setLayoutManager(null);
		recyclerView.setAdapter(null);

		indexerScrollListener.prevFirstPosition = -1;

		// The bound view fields are null from here until the next binding.
		unbinder.unbind();
		unbinder = null;
	}
}

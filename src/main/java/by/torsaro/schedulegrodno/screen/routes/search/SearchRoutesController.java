/*
 * Runs the route search screen, where a keypad of digits and a letter wildcard builds the query
 * and matching routes fill a grid. Each key handler edits the search field and copies it into
 * editSearch, and the debounced text stream of editSearch calls handleSearch once the loader has
 * delivered routes. handleSearch filters and sorts the routes and hands them to the adapter.
 * Tapping a cell opens a direction picker in a child router over overlayContainer. In layouts that
 * have containerKeyboard, dragging the list slides the keypad down to a bottom stub, and tapping
 * the stub brings it back.
 */
package by.torsaro.schedulegrodno.screen.routes.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import butterknife.BindView;
import butterknife.OnClick;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.loader.DisposableObserverAdapter;
import by.torsaro.schedulegrodno.screen.BaseController;
import by.torsaro.schedulegrodno.screen.VerticalFadeHandler;
import by.torsaro.schedulegrodno.screen.route.RouteDetailsController;
import by.torsaro.schedulegrodno.screen.routes.OnRouteSelectedListener;
import by.torsaro.schedulegrodno.screen.routes.RouteViewModel;
import by.torsaro.schedulegrodno.screen.routes.directions.HideDirectionHandler;
import by.torsaro.schedulegrodno.screen.routes.directions.SelectDirectionController;
import by.torsaro.schedulegrodno.screen.routes.directions.ShowDirectionsHandler;
import by.torsaro.schedulegrodno.widget.BaseRecyclerAdapter;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.rxlifecycle2.ControllerEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchRoutesController extends BaseController implements OnRouteSelectedListener {

	@BindView(R.id.viewStatusBar) public View viewStatusBar;
	@BindView(R.id.listSearchRoutes) public RecyclerView recyclerView;
	@BindView(R.id.editSearch) public TextView editSearch;
	@BindView(R.id.textSearchMessage) public TextView textMessage;
	@BindView(R.id.containerKeyboardInput) public View containerKeyboardInput;
	@BindView(R.id.containerKeyboard) public View containerKeyboard;
	@BindView(R.id.viewKeyboard) public View keyboard;
	@BindView(R.id.imageBackspace) public ImageView imageBackspace;
	@BindView(R.id.overlayContainer) public ViewGroup overlayContainer;
	@BindView(R.id.containerBottomStub) public View containerBottomStub;
	@BindView(R.id.textBottomStubInput) public TextView textBottomStubInput;
	/**
	 * Full route list from the loader; it stays null until the first emission, and no filtering
	 * happens before then.
	 */
	public ArrayList<RouteViewModel> routes;
	/**
	 * Query of digits and "*" wildcards; onViewsCreated copies it back into editSearch, so it
	 * outlasts a destroyed view.
	 */
	public String search = "";
	public boolean keyboardVisible = true;
	public RecyclerView.OnScrollListener scrollKeyboardHider = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			// Only the start of a user drag hides the keypad, and only when it is expanded and the
			// layout has one; fling and idle states do nothing.
			if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
				if (containerKeyboard != null && keyboardVisible) {
					updateKeyboardVisibility();
				}
			}
		}
	};

	public SearchRoutesAdapter adapter = new SearchRoutesAdapter(new BaseRecyclerAdapter.ItemClickListener() {
		@Override
		public void onItemClick(int position) {
			RouteViewModel model = adapter.items.get(position);
			// The child router shows the picker above the list. Letting it pop its last view lets
			// back remove the root overlay, and setRoot replaces any picker already open.
			Router router = getChildRouter(overlayContainer);
			router.setPopsLastView(true);
			    Bundle bundle = new Bundle();
				bundle.putSerializable("args_route_model", model);
				RouterTransaction transaction = RouterTransaction.with(new SelectDirectionController(bundle));
				transaction.pushChangeHandler(new ShowDirectionsHandler());
				transaction.popChangeHandler(new HideDirectionHandler());
				router.setRoot(transaction);
		}
	});

	/**
	 * Created once per controller and bound to its destruction, while each new view subscribes
	 * again in onViewsCreated and drops that subscription at DESTROY_VIEW.
	 */
	public SearchRoutesLoader loader = new SearchRoutesLoader(bindUntilEvent(ControllerEvent.DESTROY));

	public SearchRoutesController() {
		super();
	}

	@Override public int getLayoutId() {
		return R.layout.routes_search;
	}

	/**
	 * Clears the flag first so later drags do not restart the slide. The keypad moves down by its
	 * height minus the input row, for example 800 - 120 = 680 px, then turns invisible and the
	 * stub appears showing the current query.
	 */
	public final void updateKeyboardVisibility() {
		keyboardVisible = false;
		int keyboardYOutActiveArea = containerKeyboard.getHeight() - containerKeyboardInput.getMeasuredHeight();
		containerKeyboard.animate().translationYBy(keyboardYOutActiveArea).setDuration(150).setInterpolator(new FastOutLinearInInterpolator()).setListener(new AnimatorListenerAdapter() {
			@Override public void onAnimationEnd(Animator animation) {
				containerKeyboard.setVisibility(View.INVISIBLE);
				containerBottomStub.setVisibility(View.VISIBLE);
			}
		}).start();
		textBottomStubInput.setText(search);
	}

	@Override
	public void onAttach(View view) {
		GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
		// Columns are the keypad width divided by the pixel value dpToPx returns for 76, truncated
		// and at least 3: 1080 / 228 gives 4, and 600 / 228 gives 2, raised to 3.
		int idealSpanCount = keyboard.getMeasuredWidth()/ViewGroupUtilsApi14.dpToPx(76, keyboard.getContext());
		layoutManager.setSpanCount(Math.max(idealSpanCount, 3));

		ViewGroup.LayoutParams keyboardLP = keyboard.getLayoutParams();

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int height = dm.heightPixels;
		// A slide-away keypad takes 4/7 of the display height (1920 * 4 / 7 = 1097 px); otherwise
		// it fills the display below the status bar and one large list item.
		if (containerKeyboard != null) {
			keyboardLP.height = height*4/7;
		} else {
			int heightInput = getResources().getDimensionPixelSize(R.dimen.listItemHeightLarge);
			keyboardLP.height = height - getResources().getDimensionPixelSize(R.dimen.heightStatusBar) - heightInput;
		}
		keyboard.setLayoutParams(keyboardLP);

		// If the flag says hidden but the container is still visible, the hide runs again so the
		// view matches keyboardVisible.
		if (adapter.getItemCount() > 0) {
			if (containerKeyboard != null && !keyboardVisible && containerKeyboard.getVisibility() == View.VISIBLE) {
				updateKeyboardVisibility();
			}
		}
	}

	@Override
	public void onViewsCreated(View view) {
		viewStatusBar.setBackgroundColor(Core.instance.styleManager.primaryPalette.selected.color);
		imageBackspace.setColorFilter(Core.instance.styleManager.colors.colorTextSecondary, PorterDuff.Mode.MULTIPLY);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 1));
		recyclerView.addOnScrollListener(scrollKeyboardHider);
		// With an empty query, handleSearch only shows the empty-query message and does not read
		// routes.
		editSearch.setText(search);
		handleSearch();
		// The emitted string is ignored: handleSearch reads the search field, which every key
		// handler sets before changing editSearch. Events arrive 300 ms after the last change, on
		// the main thread, until the view is destroyed.
		ViewGroupUtilsApi14.create(editSearch).compose(bindUntilEvent(ControllerEvent.DESTROY_VIEW)).debounce(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserverAdapter<String>() {
			@Override public void onNext(String s) {
				if (routes != null) {
					handleSearch();
				}
			}
		});
		loader.subscribe(new DisposableObserverAdapter<ArrayList<RouteViewModel>>() {
			@Override public void onNext(ArrayList<RouteViewModel> routeViewModels) {
				// Only stores the list; the grid refreshes on the next text change.
				routes = routeViewModels;
			}
		}, bindUntilEvent(ControllerEvent.DESTROY_VIEW));
	}

	@Override public void onDestroyView(View view) {
		// The list's adapter, layout manager and scroll listener are detached before unbinding,
		// because unbind nulls recyclerView.
		recyclerView.setLayoutManager(null);
		recyclerView.setAdapter(null);
		recyclerView.removeOnScrollListener(scrollKeyboardHider);
		unbinder.unbind();
		unbinder = null;
	}

	@OnClick({R.id.key1, R.id.key2, R.id.key3, R.id.key4, R.id.key5, R.id.key6, R.id.key7, R.id.key8, R.id.key9, R.id.key0}) public void clickKeyboardNumber(TextView key) {
		// Appends the key's label, so digit keys must be TextViews whose text is the digit.
		search += key.getText();
		editSearch.setText(search);
	}

	/**
	 * Matches are sorted by type, then by where the first match starts. For the query "2" on
	 * same-type routes "12", "2", "20", the starts are 1, 0, 0, giving "2", "20", "12"; the tie
	 * keeps input order because Collections.sort is stable.
	 */
	public final void handleSearch() {
		if (ViewGroupUtilsApi14.empty(search)) {
			recyclerView.scrollToPosition(0);
			recyclerView.setVisibility(View.GONE);
			textMessage.setVisibility(View.VISIBLE);
			textMessage.setText(R.string.routes_search_empty);
		} else {
			String search = this.search;
			ArrayList<RouteViewModel> routes = this.routes;
			// Each "*" matches exactly one Latin or Cyrillic letter. Searching with find() lets the
			// query match anywhere in the name, so "1*" matches both "1А" and "21Б".
			Pattern pattern = Pattern.compile(search.replace("*", "[a-zA-Zа-яА-ЯёЁ]"));
			ArrayList<RouteViewModel> filteredRoutes = new ArrayList<>();
			// Start of the first match for each route id, read back by the comparator.
			SparseArray<Integer> startIndexes = new SparseArray<>();
			for (RouteViewModel route : routes) {
				Matcher matcher = pattern.matcher(route.name);
				if (matcher.find()) {
					filteredRoutes.add(route);
					startIndexes.put(route.id, matcher.start());
				}
			}
			Collections.sort(filteredRoutes, new Comparator<RouteViewModel>() {
				@Override public int compare(RouteViewModel o1, RouteViewModel o2) {
					int compare = ViewGroupUtilsApi14.compare(o1.type, o2.type);
					if (compare == 0) {
						compare = ViewGroupUtilsApi14.compare(startIndexes.get(o1.id), startIndexes.get(o2.id));
					}
					return compare;
				}
			});
			if (filteredRoutes.isEmpty()) {
				// With no match the list is hidden and scrolled to the top, and the adapter keeps
				// its previous items.
				recyclerView.scrollToPosition(0);
				recyclerView.setVisibility(View.GONE);
				textMessage.setText(R.string.routes_search_not_found);
				textMessage.setVisibility(View.VISIBLE);
			} else {
				recyclerView.setVisibility(View.VISIBLE);
				adapter.items = filteredRoutes;
				adapter.notifyDataSetChanged();
				textMessage.setVisibility(View.GONE);
			}
		}
	}

	@OnClick(R.id.imageBackspace) void clickBackspace() {
		int symbolsCount = search.length();
		if (symbolsCount > 0) {
			// Drops the last digit or "*"; an empty query is left unchanged.
			search = search.substring(0, symbolsCount - 1);
			editSearch.setText(search);
		}
	}

	@OnClick(R.id.keyAbc) void clickAbc() {
		search += "*";
		editSearch.setText(search);
	}

	@OnClick(R.id.containerBottomStub) void clickBottomStub() {
		keyboardVisible = true;
		// Pins the start at the collapsed offset so that sliding by its negative ends at
		// translation 0. Visibility swaps when the slide starts, so the keypad is seen moving.
		int keyboardYOutActiveArea = containerKeyboard.getHeight() - containerKeyboardInput.getMeasuredHeight();
		containerKeyboard.setTranslationY(keyboardYOutActiveArea);
		containerKeyboard.animate().translationYBy(-keyboardYOutActiveArea).setDuration(100).setInterpolator(new LinearOutSlowInInterpolator()).setListener(new AnimatorListenerAdapter() {
			@Override public void onAnimationStart(Animator animation) {
				containerKeyboard.setVisibility(View.VISIBLE);
				containerBottomStub.setVisibility(View.GONE);
			}
		}).start();
	}

	@Override
	public void onListSelected(RouteViewModel item) {
		// Opens route details on the main router with a vertical fade both ways.
		getRouter().pushController(RouterTransaction.with(RouteDetailsController.newInstance(item)).pushChangeHandler(new VerticalFadeHandler()).popChangeHandler(new VerticalFadeHandler()));
	}

	@Override public void onGridSelected(RouteViewModel item) {

	}
}

/*
 * Overlay card that gets the selected city's map onto the device before the stops map is shown. It
 * runs a small state machine: the action button drives transitions through clickAction, and
 * MapLoader reports download percent through its progress subject. Completion or failure arrives
 * through the observer built in loadMap, and applyViewState redraws the card for each state. On
 * DONE the controller replaces itself on the router with MapStopsController. Its MapLoader is
 * published as the map manager's active loader while the controller exists.
 */
package by.torsaro.schedulegrodno.screen.maphover;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import androidx.core.content.res.ResourcesCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import butterknife.BindView;
import butterknife.OnClick;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.data.city.CityManager;
import by.torsaro.schedulegrodno.data.map.MapManager;
import by.torsaro.schedulegrodno.loader.DisposableObserverAdapter;
import by.torsaro.schedulegrodno.screen.BaseController;
import by.torsaro.schedulegrodno.screen.map.stops.MapStopsController;
import by.torsaro.schedulegrodno.widget.map.hover.CircleProgressView;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.ControllerChangeType;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler;
import com.bluelinelabs.conductor.rxlifecycle2.ControllerEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class MapHoverController extends BaseController {
	public enum State {IDLE, LOADING, ERROR, PERMISSION, DONE}

	/**
	 * Null until the first view is created. It is kept when the view is recreated, so a rebuilt
	 * view shows the current state.
	 */
	public State state;
	public MapLoader loader = new MapLoader();

	public MapHoverController() {
		// Makes this controller's loader reachable through the map manager; onDestroy clears the
		// reference.
		Core.instance.map.activeMapLoader = loader;
	}

	@BindView(R.id.card)
	public View card;
	@BindView(R.id.btnMapHoverAction)
	public TextView btnAction;
	@BindView(R.id.circleProgress)
	public CircleProgressView progressView;
	@BindView(R.id.imageInfo)
	public ImageView imageInfo;
	@BindView(R.id.textInfo)
	public TextView textInfo;
	@BindView(R.id.textLoadPercent)
	public TextView textPercent;

	@Override
	public boolean handleBack() {
		// Pressing back during a download cancels it before the normal back handling runs.
		if (state == State.LOADING) {
			loader.stopLoading();
		}
		return super.handleBack();
	}

	@Override
	public void onDestroy() {
		// Drops the shared reference so the map manager no longer points at this controller's
		// loader.
		Core.instance.map.activeMapLoader = null;
	}

	@Override
	public int getLayoutId() {
		return R.layout.map_hover;
	}

	@Override
	public void onViewsCreated(@NonNull View view) {
		final Resources r = view.getResources();
		int colorPrimary = ResourcesCompat.getColor(r, R.color.red_a200, null);
		progressView.setColor(colorPrimary);

		MapManager mapManager = Core.instance.map;
		// Only on the first view: if storage already holds a map for the selected city the card
		// asks for permission, otherwise it offers a download.
		if (state == null) {
			state = mapManager.mapStorage.exists(CityManager.getSelected().niceName) ? State.PERMISSION : State.IDLE;
		}
		// progressSource is a BehaviorSubject, so a new subscriber gets the latest percent at once
		// and a recreated view resumes the bar. The subscription ends when the view is destroyed.
		loader.progressSource
				.observeOn(AndroidSchedulers.mainThread())
				.compose(bindUntilEvent(ControllerEvent.DESTROY_VIEW))
				.subscribe(new DisposableObserverAdapter<Integer>() {
					@Override
					public void onNext(Integer percent) {
						progressView.setProgress(percent);
						textPercent.setText(String.valueOf(percent));
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						state = State.ERROR;
						applyViewState(state);
					}
				});
		applyViewState(state);
	}

	/**
	 * Only updates views; callers set the state field themselves. The DONE branch also navigates,
	 * so calling it with DONE replaces this controller.
	 */
	public final void applyViewState(State state) {
		switch (state) {
			case IDLE:
				btnAction.setText(R.string.map_hover_button_load);
				textInfo.setText(R.string.map_hover_text_load);
				imageInfo.setVisibility(View.VISIBLE);
				imageInfo.setImageResource(R.drawable.ic_file_download_white_24dp);
				textPercent.setVisibility(View.GONE);
				break;
			case LOADING:
				btnAction.setText(R.string.map_hover_button_cancel);
				textInfo.setText(R.string.map_hover_text_load);
				imageInfo.setVisibility(View.GONE);
				textPercent.setVisibility(View.VISIBLE);
				break;
			case DONE:
				btnAction.setText(R.string.map_hover_button_done);
				btnAction.setActivated(false);
				textInfo.setText(R.string.map_hover_text_done);
				imageInfo.setVisibility(View.GONE);
				// Replacing instead of pushing keeps the hover card off the back stack, so
				// pressing back on the map does not return here.
				final Router router = getRouter();
				router.replaceTopController(RouterTransaction.with(new MapStopsController())
						.pushChangeHandler(new HorizontalChangeHandler(150))
						.popChangeHandler(new FadeChangeHandler()));
				break;
			case PERMISSION:
				btnAction.setText(R.string.map_hover_button_grant);
				textInfo.setText(R.string.map_hover_text_permission);
				imageInfo.setVisibility(View.VISIBLE);
				imageInfo.setImageResource(R.drawable.ic_error_white_24dp);
				textPercent.setVisibility(View.GONE);
				break;
			case ERROR:
				btnAction.setText(R.string.map_hover_button_retry);
				textInfo.setText(R.string.map_hover_text_error);
				imageInfo.setVisibility(View.VISIBLE);
				imageInfo.setImageResource(R.drawable.ic_error_white_24dp);
				textPercent.setVisibility(View.GONE);
				break;

		}
	}

	@Override
	public void onChangeEnded(@NonNull ControllerChangeHandler changeHandler, @NonNull ControllerChangeType changeType) {
		// The card is shown only after a push has finished entering. It rises from half its
		// measured height and fades in over 150 ms, so a 300 px card starts 150 px lower.
		if (changeType == ControllerChangeType.PUSH_ENTER) {
			card.setVisibility(View.VISIBLE);
			final AnimatorSet set = new AnimatorSet();
			set.play(ObjectAnimator.ofFloat(card, View.TRANSLATION_Y, card.getMeasuredHeight() / 2, 0))
					.with(ObjectAnimator.ofFloat(card, View.ALPHA, 0, 1));
			set.setDuration(150).setInterpolator(new LinearOutSlowInInterpolator());
			set.start();
		}
	}

	@OnClick(R.id.btnMapHoverAction)
	void clickAction() {
		// PERMISSION and DONE have no case, so a tap in either state only reapplies the current
		// state.
		switch (state) {
			case IDLE:
				loadMap();
				break;
			case LOADING:
				stopLoading();
				break;
			case ERROR:
				loadMap();
				break;
		}
		// Redraws after the switch so the state set by loadMap or stopLoading is shown at once.
		applyViewState(state);
	}

	private void stopLoading() {
		// The loader emits 0 on the progress subject and disposes the running download; the card
		// then returns to IDLE.
		loader.stopLoading();
		state = State.IDLE;
	}

	private void loadMap() {
		// Results are delivered on the main thread. Views are touched only while this controller
		// still has a view, but state is always updated so the next view shows the outcome.
		loader.load(new DisposableObserverAdapter<Object>() {
			@Override
			public void onComplete() {
				state = State.DONE;
				if (getView() != null) {
					applyViewState(state);
				}
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				state = State.ERROR;
				if (getView() != null) {
					// Resets the bar and percent text to 0 so a retry starts from an empty bar.
					progressView.setProgress(0);
					textPercent.setText(String.valueOf(0));
					applyViewState(state);
				}
			}
		}, this);
		// The observer's callbacks are delivered through the main-thread scheduler, so they run
		// after this assignment and are never overwritten by it.
		state = State.LOADING;
	}
}

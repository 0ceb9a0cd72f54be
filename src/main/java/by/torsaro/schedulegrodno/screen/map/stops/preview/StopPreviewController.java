/*
 * Shows a compact card for one map stop: its name, optional pointer text, stop type icon and, when
 * the user's position is known, the distance to it. The stop comes either from the two-argument
 * constructor or from the saved state bundle. onViewsCreated fills the bound views from it, or
 * backs out through the router when there is no stop. Tapping the card asks the parent
 * MapStopsController to push a StopDetailController for this stop onto its overlay container
 * router.
 */
package by.torsaro.schedulegrodno.screen.map.stops.preview;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.transition.ViewGroupUtilsApi14;

import butterknife.BindView;
import butterknife.OnClick;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.screen.BaseController;
import by.torsaro.schedulegrodno.screen.VerticalFadeHandler;
import by.torsaro.schedulegrodno.screen.map.stops.MapStopVM;
import by.torsaro.schedulegrodno.screen.map.stops.MapStopsController;
import by.torsaro.schedulegrodno.screen.stop.StopDetailController;
import by.torsaro.schedulegrodno.widget.stoptype.StopTypeView;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;

import org.mapsforge.core.model.LatLong;

public class StopPreviewController extends BaseController {
	@BindView(R.id.imageStopType)
	public StopTypeView imageStopType;
	@BindView(R.id.textStopName)
	public TextView textStopName;
	@BindView(R.id.textPointer)
	public TextView textPointer;
	@BindView(R.id.textDistance)
	public TextView textDistance;

	public MapStopVM stopVM;
	public LatLong myLocation;

	/**
	 * With this constructor stopVM stays null until onRestoreInstanceState sets it, and myLocation
	 * stays null.
	 */
	public StopPreviewController() {
	}

	public StopPreviewController(MapStopVM stopVM, @Nullable LatLong myLocation) {
		this.stopVM = stopVM;
		this.myLocation = myLocation;
	}


	@Override
	public int getLayoutId() {
		return R.layout.map_stops_preview;
	}

	@Override
	public void onViewsCreated(@NonNull View view) {
		// Without a stop there is nothing to show, so the preview is popped through the router
		// instead of binding views.
		if (stopVM == null) {
			getRouter().handleBack();
		} else {
			applyStopUi();
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		// Saves only the stop's plain fields under fixed keys that onRestoreInstanceState reads
		// back. myLocation is not saved, so a restored preview hides the distance. Requires stopVM
		// to be set.
		outState.putInt("MapStopVMid", stopVM.id);
		outState.putString("MapStopVMname", stopVM.name);
		outState.putString("MapStopVMpointer", stopVM.pointer);
		outState.putInt("MapStopVMtype", stopVM.type);
		outState.putDouble("MapStopVMlatitude", stopVM.latitude);
		outState.putDouble("MapStopVMlongitude", stopVM.longitude);
	}

	@Override
	public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
		// Rebuilds a new MapStopVM from the keys written by onSaveInstanceState. A key that does
		// not match exactly reads back as 0 for numbers and null for strings.
		stopVM = new MapStopVM();
		stopVM.id = savedInstanceState.getInt("MapStopVMid");
		stopVM.name = savedInstanceState.getString("MapStopVMname");
		stopVM.pointer = savedInstanceState.getString("MapStopVMpointer");
		stopVM.type = savedInstanceState.getInt("MapStopVMtype");
		stopVM.latitude = savedInstanceState.getDouble("MapStopVMlatitude");
		stopVM.longitude = savedInstanceState.getDouble("MapStopVMlongitude");
	}

	/**
	 * Expects the views to be bound and stopVM to be non-null, which onViewsCreated checks before
	 * calling.
	 */
	public final void applyStopUi() {
		textStopName.setText(stopVM.name);
		// When ViewGroupUtilsApi14.empty reports the pointer as empty, the pointer row is removed
		// from the layout entirely rather than shown blank.
		if (ViewGroupUtilsApi14.empty(stopVM.pointer)) {
			textPointer.setVisibility(View.GONE);
		} else {
			textPointer.setText(stopVM.pointer);
		}
		if (myLocation == null) {
			textDistance.setVisibility(View.GONE);
		} else {
			// Whole metres, measured as the nearby list measures them (Location's distance).
			float[] metres = new float[1];
			// distanceBetween writes the distance in metres into metres[0]. The int cast below
			// truncates it, so 152.8 m is shown as 152.
			Location.distanceBetween(myLocation.latitude, myLocation.longitude,
					stopVM.location.latitude, stopVM.location.longitude, metres);
			textDistance.setText(textDistance.getResources().getString(R.string.nearby_distance, (int) metres[0]));
		}
		imageStopType.setStopType(stopVM.type);
	}

	@OnClick(R.id.containerStop)
	void clickItem(View v) {
		// The preview is expected to be hosted by a MapStopsController; the cast fails if another
		// controller hosts it, and with no parent the tap does nothing.
		final MapStopsController parent = (MapStopsController) getParentController();
		if (parent != null) {
			final StopDetailController detail = StopDetailController.newInstance(stopVM.id, stopVM.name, stopVM.pointer, stopVM.type);
			// The detail screen goes on the parent's overlay router, not on this preview's own
			// router. It fades in vertically when pushed and fades out when popped.
			final Router childRouter = parent.getChildRouter(parent.overlayContainer);
			childRouter.pushController(RouterTransaction.with(detail)
					.pushChangeHandler(new VerticalFadeHandler())
					.popChangeHandler(new FadeChangeHandler()));
		}
	}
}

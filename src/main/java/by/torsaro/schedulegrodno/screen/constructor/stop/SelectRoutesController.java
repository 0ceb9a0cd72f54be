/*
 * Screen that lists the active route directions through one stop and lets the user toggle which
 * directions the stop keeps in ConstructorController's stickyStops. Arguments travel in a Bundle
 * built by newInstance. The adapter and loader are made in the constructor, so the query starts
 * before any view exists. onViewsCreated styles the views, reads which directions the parent
 * already holds for this stop, and marks them active when the loader emits. Clicks edit the
 * parent's stickyStops list directly, and the save button hands saving to the parent.
 */
package by.torsaro.schedulegrodno.screen.constructor.stop;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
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
import by.torsaro.schedulegrodno.screen.constructor.ConstructorController;
import by.torsaro.schedulegrodno.screen.constructor.StickyStopVM;
import by.torsaro.schedulegrodno.widget.BaseRecyclerAdapter;

import com.bluelinelabs.conductor.rxlifecycle2.ControllerEvent;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class SelectRoutesController extends BaseController
{
	/**
	 * Filled from the argument Bundle; they identify the stop and are copied into a new
	 * StickyStopVM when the stop is first selected.
	 */
	public int stopId;
	public String stopName;
	public String stopPointer;
	public int stopType;

	public SelectRoutesAdapter adapter;
	public SelectRoutesLoader loader;
	/**
	 * The same list object as the matching StickyStopVM's directionsIds, not a copy; null when no
	 * parent is found or the stop is not yet in stickyStops.
	 */
	public ArrayList<Integer> previousSelectedDirections;
	@BindView(R.id.toolbar)
	public Toolbar toolbar;
	@BindView(R.id.appBar)
	public AppBarLayout appBarLayout;
	@BindView(R.id.listRoutes)
	public RecyclerView recyclerView;
	@BindView(R.id.textStopName)
	public TextView textStopName;
	@BindView(R.id.textPointer)
	public TextView textPointer;
	@BindView(R.id.fabSaveMyStop)
	public FloatingActionButton fabSave;
	@BindView(R.id.containerCoordinator)
	public View containerCoordinator;

	@Override
	public int getLayoutId()
	{
		return R.layout.constructor_stop_details;
	}

	public SelectRoutesController(Bundle argBundle)
	{
		super(argBundle);
		// These keys must match the ones written in newInstance.
		stopId = argBundle.getInt("arg_stop_id");
		stopName = argBundle.getString("arg_stop_name");
		stopPointer = argBundle.getString("arg_stop_pointer");
		stopType = argBundle.getInt("arg_stop_type");

		adapter = new SelectRoutesAdapter(new BaseRecyclerAdapter.ItemClickListener()
		{
			@Override
			public void onItemClick(int position)
			{
				// The parent is looked up by tag on every click; if it is absent the click changes
				// nothing, not even the row's active flag.
				ConstructorController parent = (ConstructorController) getRouter().getControllerWithTag
						("ConstructorController");
				if (parent != null)
				{
					SelectRouteVM selectedVm = adapter.items.get(position);
					int directionId = selectedVm.directionId;

					// Toggle the direction of this stop in the constructor's list
					StickyStopVM stickyStop = null;
					// Linear search by stop id; the first match wins.
					for (StickyStopVM vm : parent.stickyStops)
					{
						if (vm.id == stopId)
						{
							stickyStop = vm;
							break;
						}
					}

					// Three cases: stop not yet kept, so it is added with this one direction;
					// direction already kept, so it is removed; or stop kept without this
					// direction, so it is added. Example: stop kept with [7], clicking direction 7
					// leaves the list empty and drops the stop.
					if (stickyStop == null)
					{
						stickyStop = new StickyStopVM();
						stickyStop.id = stopId;
						stickyStop.name = stopName;
						stickyStop.pointer = stopPointer;
						stickyStop.type = stopType;
						stickyStop.directionsIds.add(directionId);
						parent.stickyStops.add(stickyStop);
						// The stop was appended, so its index is the last one.
						parent.adapter.notifyItemInserted(parent.stickyStops.size() - 1);
						selectedVm.active = true;
					}
					else if (stickyStop.directionsIds.contains(directionId))
					{
						// Boxing makes this remove(Object); with a bare int, direction 5 would
						// remove whatever sits at index 5.
						stickyStop.directionsIds.remove(Integer.valueOf(directionId));
						if (stickyStop.directionsIds.isEmpty())
						{
							parent.stickyStops.remove(stickyStop);
						}
						selectedVm.active = false;
					}
					else
					{
						stickyStop.directionsIds.add(directionId);
						selectedVm.active = true;
					}
				}
			}
		});

		// The loader's subscription lives until the controller is destroyed, not just its view, so
		// results survive view recreation.
		loader = new SelectRoutesLoader(stopId, this.bindUntilEvent(ControllerEvent.DESTROY));
	}

	public static SelectRoutesController newInstance(int stopId, String stopName, String stopPointer, int type)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("arg_stop_id", stopId);
		bundle.putString("arg_stop_name", stopName);
		bundle.putString("arg_stop_pointer", stopPointer);
		bundle.putInt("arg_stop_type", type);
		return new SelectRoutesController(bundle);
	}


	@Override
	public void onViewsCreated(View view)
	{
		// Background, app bar and header texts use the primary palette's selected color.
		MyColor primaryColor = Core.instance.styleManager.primaryPalette.selected;
		view.setBackgroundColor(primaryColor.color);

		textStopName.setTextColor(primaryColor.textColor);
		textPointer.setTextColor(primaryColor.textColor);
		appBarLayout.setBackgroundColor(primaryColor.color);

		MyColor accentColor = Core.instance.styleManager.accentPalette.selected;
		// The save button uses the accent palette; its icon is tinted with the accent text color.
		fabSave.setBackgroundTintList(ColorStateList.valueOf(accentColor.color));
		fabSave.setColorFilter(accentColor.textColor, PorterDuff.Mode.MULTIPLY);

		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getRouter().handleBack();
			}
		});

		ViewGroupUtilsApi14.colorizeToolbar(toolbar);

		textStopName.setText(stopName);
		// The pointer line is hidden when empty rather than left blank.
		if (ViewGroupUtilsApi14.empty(stopPointer))
		{
			textPointer.setVisibility(View.GONE);
		}
		else
		{
			textPointer.setText(stopPointer);
		}

		recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
		recyclerView.setAdapter(adapter);

		// Read once per view creation; later clicks update that same list in place.
		ConstructorController parent = (ConstructorController) getRouter().getControllerWithTag("ConstructorController");
		if (parent != null)
		{
			ArrayList<Integer> directionsIds = null;
			for (StickyStopVM vm : parent.stickyStops)
			{
				if (vm.id == stopId)
				{
					directionsIds = vm.directionsIds;
					break;
				}
			}
			previousSelectedDirections = directionsIds;
		}

		// Bound to DESTROY_VIEW so emissions after the view is gone no longer touch the adapter.
		loader.subscribe(new DisposableObserverAdapter<ArrayList<SelectRouteVM>>()
		{
			@Override
			public void onNext(ArrayList<SelectRouteVM> items)
			{
				// Marks every loaded row whose direction the parent already holds. Example:
				// previous [12, 40] sets active only on rows with directionId 12 or 40.
				if (previousSelectedDirections != null)
				{
					for (Integer id : previousSelectedDirections)
					{
						for (SelectRouteVM vm : items)
						{
							if (vm.directionId == id)
							{
								vm.active = true;
							}
						}
					}
				}
				// The whole list is replaced, so a full dataset refresh is needed.
				adapter.items = items;
				adapter.notifyDataSetChanged();
			}
		}, bindUntilEvent(ControllerEvent.DESTROY_VIEW));

		fabSave.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ConstructorController parent = (ConstructorController) getRouter().getControllerWithTag
						("ConstructorController");
				if (parent != null)
				{
					parent.onSaveClick(containerCoordinator);
				}
			}
		});
	}


	/**
	 * The adapter outlives the view, so it is detached here to keep the RecyclerView from holding
	 * it; the bound view fields are then cleared and the unbinder dropped.
	 */
	@Override
	public void onDestroyView(View view)
	{
		recyclerView.setAdapter(null);
		recyclerView.setLayoutManager(null);
		unbinder.unbind();
		unbinder = null;
	}
}

/*
 * Binds a list of Bookmark items to a RecyclerView, choosing a layout and holder class from each
 * item's type value, and turns taps into navigation. Each holder installs its click and long-click
 * listeners once in BaseBookmarkHolder. Those listeners check the position and listener, then
 * dispatch to the subclass's handleClick or handleLongClick. Taps on filled items push a detail
 * screen on the content router of the first NavigationCallback responder. Taps on empty or error
 * slots go to BookmarksClickHandler.onEmptyClick, and long presses open a menu on the overlay
 * router.
 */
package by.torsaro.schedulegrodno.screen.bookmarks;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.screen.NavigationCallback;
import by.torsaro.schedulegrodno.screen.VerticalFadeHandler;
import by.torsaro.schedulegrodno.screen.bookmarks.bo.Bookmark;
import by.torsaro.schedulegrodno.screen.bookmarks.bo.BookmarkMyStopVM;
import by.torsaro.schedulegrodno.screen.bookmarks.bo.BookmarkRouteVM;
import by.torsaro.schedulegrodno.screen.bookmarks.bo.BookmarkStopVM;
import by.torsaro.schedulegrodno.screen.bookmarks.menu.BookmarkMenuController;
import by.torsaro.schedulegrodno.screen.mystops.details.MyStopDetailController;
import by.torsaro.schedulegrodno.screen.route.RouteDetailsController;
import by.torsaro.schedulegrodno.screen.routes.DirectionVM;
import by.torsaro.schedulegrodno.screen.routes.RouteViewModel;
import by.torsaro.schedulegrodno.screen.routes.directions.HideDirectionHandler;
import by.torsaro.schedulegrodno.screen.routes.directions.ShowDirectionsHandler;
import by.torsaro.schedulegrodno.screen.stop.StopDetailController;
import by.torsaro.schedulegrodno.widget.stoptype.StopTypeView;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import java.util.ArrayList;

public class BookmarksAdapter extends RecyclerView.Adapter {
    /**
     * When this is null, every tap and long press does nothing, because the holders check it
     * before dispatching. The holders also cast it to BookmarksClickHandler, so another
     * implementation fails with ClassCastException on click.
     */
    public BookmarksClickListener listener;
    /**
     * Stays null until assigned from outside; the count is then zero, so no position-based method
     * runs before data arrives.
     */
    public ArrayList<Bookmark> bookmarks;

    public BookmarksAdapter(BookmarksClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return bookmarks == null ? 0 : bookmarks.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type field doubles as the view type, so it must be one of the values handled in
        // onCreateViewHolder.
        return bookmarks.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseBookmarkHolder) holder).bind(bookmarks.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BaseBookmarkHolder holder = null;
        View view;
        // 3 is a stop, 2 a route, 1 a my-stop, 0 an empty slot and -1 an error; any other value
        // leaves holder null, and null is returned.
        switch (viewType) {
            case 3:
                view = inflater.inflate(R.layout.bookmarks_stop_item, parent, false);
                holder = new BookmarkStopHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.bookmarks_route_item, parent, false);
                holder = new BookmarkRouteHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.bookmarks_my_stop_item, parent, false);
                holder = new BookmarkMyStopsHolder(view);
                break;
            case 0:
                view = inflater.inflate(R.layout.bookmarks_new_item, parent, false);
                holder = new BookmarkEmptyHolder(view);
                break;
            case -1:
                view = inflater.inflate(R.layout.bookmarks_error_item, parent, false);
                holder = new BookmarkErrorHolder(view);
                break;
        }
        return holder;
    }

    public class BookmarkStopHolder extends BaseBookmarkHolder {
        public TextView textStopName;
        public StopTypeView imageStopType;

        public BookmarkStopHolder(View itemView) {
            super(itemView);
            textStopName = (TextView) itemView.findViewById(R.id.textStopName);
            imageStopType = (StopTypeView) itemView.findViewById(R.id.imageStopType);
        }

        @Override
        public void bind(Bookmark bookmark) {
            // The entity must be a BookmarkStopVM whenever type is 3, or this cast fails.
            BookmarkStopVM stopVM = (BookmarkStopVM) bookmark.entity;
            textStopName.setText(stopVM.name);
            imageStopType.setStopType(stopVM.type);
        }

        @Override
        public void handleClick(int adapterPosition) {
            // Reads the bookmark at the click-time position from the adapter's current list, not
            // the one passed to bind, so a list replaced after binding decides the target.
            BookmarkStopVM stopVM = (BookmarkStopVM) getAdapter().bookmarks.get(adapterPosition).entity;
            // With no NavigationCallback responder up the controller chain, the tap does nothing.
            NavigationCallback navigationCallback = ((BookmarksClickHandler) listener).controller.findFirstResponderFor(NavigationCallback.class);
            if (navigationCallback != null) {
                StopDetailController stopDetailController = StopDetailController.newInstance(stopVM.id, stopVM.name, stopVM.pointer, stopVM.type);
                Router searchRouter = navigationCallback.getContentRouter();
                RouterTransaction stopTransaction = RouterTransaction.with(stopDetailController);
                stopTransaction.pushChangeHandler(new VerticalFadeHandler());
                stopTransaction.popChangeHandler(new VerticalFadeHandler());
                searchRouter.pushController(stopTransaction);
            }
        }
    }

    public class BookmarkRouteHolder extends BaseBookmarkHolder {
        public TextView textRouteName;
        public TextView textDirectionName;

        public BookmarkRouteHolder(View itemView) {
            super(itemView);
            textRouteName = (TextView) itemView.findViewById(R.id.textRouteName);
            textDirectionName = (TextView) itemView.findViewById(R.id.textDirectionName);
        }

        @Override
        public void bind(Bookmark bookmark) {
            BookmarkRouteVM bookmarkRouteVM = (BookmarkRouteVM) bookmark.entity;
            textRouteName.setText(bookmarkRouteVM.routeName);
            textDirectionName.setText(bookmarkRouteVM.directionName);
            ((GradientDrawable) textRouteName.getBackground()).setColor(Core.instance.styleManager.getPaletteByType(bookmarkRouteVM.routeType).selected.color);
        }

        @Override
        public void handleClick(int adapterPosition) {
            BookmarkRouteVM routeVM = (BookmarkRouteVM) getAdapter().bookmarks.get(adapterPosition).entity;
            NavigationCallback navigationCallback = ((BookmarksClickHandler) listener).controller.findFirstResponderFor(NavigationCallback.class);
            if (navigationCallback != null) {
                // The RouteViewModel holds only the bookmarked direction, so the details screen
                // starts from that single direction.
                RouteViewModel selectedRoute = new RouteViewModel();
                selectedRoute.id = routeVM.routeId;
                selectedRoute.name = routeVM.routeName;
                selectedRoute.type = routeVM.routeType;

                DirectionVM direction = new DirectionVM();
                direction.id = routeVM.directionId;
                direction.name = routeVM.directionName;
                selectedRoute.directions.add(direction);

                Router contentRouter = navigationCallback.getContentRouter();
                RouteDetailsController routeDetailsController = RouteDetailsController.newInstance(selectedRoute);
                RouterTransaction routeTransaction = RouterTransaction.with(routeDetailsController);
                routeTransaction.pushChangeHandler(new VerticalFadeHandler());
                routeTransaction.popChangeHandler(new VerticalFadeHandler());
                contentRouter.pushController(routeTransaction);
            }
        }
    }

    public class BookmarkMyStopsHolder extends BaseBookmarkHolder {
        public TextView textName;

        public BookmarkMyStopsHolder(View itemView) {
            super(itemView);
            textName = (TextView) itemView.findViewById(R.id.textMyStopName);
        }

        @Override
        public void bind(Bookmark bookmark) {
            BookmarkMyStopVM myStopVM = (BookmarkMyStopVM) bookmark.entity;
            textName.setText(myStopVM.name);
        }

        @Override
        public void handleClick(int adapterPosition) {
            BookmarkMyStopVM myStopVM = (BookmarkMyStopVM) getAdapter().bookmarks.get(adapterPosition).entity;
            NavigationCallback navigationCallback = ((BookmarksClickHandler) listener).controller.findFirstResponderFor(NavigationCallback.class);
            if (navigationCallback != null) {
                Router contentRouter = navigationCallback.getContentRouter();
                Bundle args = new Bundle();
                // The id and name travel to MyStopDetailController as Bundle extras under these
                // keys.
                args.putInt("arg_my_stop_id", myStopVM.id);
                args.putString("arg_my_stop_name", myStopVM.name);
                MyStopDetailController myStopController = new MyStopDetailController(args);
                RouterTransaction myStopTrans = RouterTransaction.with(myStopController);
                myStopTrans.pushChangeHandler(new VerticalFadeHandler());
                myStopTrans.popChangeHandler(new VerticalFadeHandler());
                // The tag lets the router find this controller by that name later.
                myStopTrans.tag("MyStopDetailController");
                contentRouter.pushController(myStopTrans);
            }
        }
    }

    /**
     * Placeholder slot whose tap starts the search flow for its position.
     */
    public class BookmarkEmptyHolder extends BaseBookmarkHolder {

        public BookmarkEmptyHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void handleClick(int adapterPosition) {
            ((BookmarksClickHandler) listener).onEmptyClick(adapterPosition);
        }

        /**
         * Left empty so that no bookmark menu opens for an empty slot; the long-click listener
         * still returns true and consumes the press.
         */
        @Override
        public void handleLongClick(int adapterPosition) {

        }
    }

    /**
     * Error rows reuse the empty-slot tap and open the same search; long presses fall through to
     * the base menu.
     */
    public class BookmarkErrorHolder extends BaseBookmarkHolder {

        public BookmarkErrorHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void handleClick(int adapterPosition) {
            ((BookmarksClickHandler) listener).onEmptyClick(adapterPosition);
        }
    }

    /**
     * Listeners are set once per holder at construction. Holders are recycled, so the position is
     * read on each event rather than captured.
     */
    public class BaseBookmarkHolder extends RecyclerView.ViewHolder {

        public BaseBookmarkHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is negative while the item has no current adapter
                    // position, for example during removal, and such events are dropped.
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition >= 0 && getAdapter().listener != null) {
                        handleClick(adapterPosition);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition >= 0 && getAdapter().listener != null) {
                        handleLongClick(adapterPosition);
                        return true;
                    }
                    // Returning false leaves the long press unconsumed when nothing was
                    // dispatched.
                    return false;
                }
            });
        }

        /**
         * Default long press for stop, route, my-stop and error rows.
         */
        public void handleLongClick(int adapterPosition) {
            NavigationCallback navView = ((BookmarksClickHandler) listener).controller.findFirstResponderFor(NavigationCallback.class);
            if (navView != null) {
                Router overlayRouter = navView.getOverlayRouter();
                // Letting the overlay router pop its last controller allows the menu to close
                // fully.
                overlayRouter.setPopsLastView(true);

                Bundle args = new Bundle();
                args.putInt("BookmarkMenuController_arg_position", adapterPosition);
                BookmarkMenuController bookmarkMenuController = new BookmarkMenuController(args);
                RouterTransaction menuTransaction = RouterTransaction.with(bookmarkMenuController);
                menuTransaction.pushChangeHandler(new ShowDirectionsHandler());
                menuTransaction.popChangeHandler(new HideDirectionHandler());
                // setRoot replaces whatever the overlay showed with this menu, which receives the
                // position under its argument key.
                overlayRouter.setRoot(menuTransaction);
            }
        }

        public void handleClick(int adapterPosition) {

        }

        /**
         * Stays empty for the empty and error holders, whose layouts show no bookmark data.
         */
        public void bind(Bookmark bookmark) {

        }

        /**
         * Gives the holders access to the enclosing adapter's listener and list.
         */
        final BookmarksAdapter getAdapter() {
            return BookmarksAdapter.this;
        }
    }
}

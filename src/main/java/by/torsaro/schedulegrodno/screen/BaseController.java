/*
 * Base for the screen controllers. It inflates the layout a subclass names in getLayoutId, binds
 * annotated view fields with ButterKnife, then passes the view to onViewsCreated for setup.
 * onDestroyView releases the binding, so bound fields are valid only between these two callbacks.
 * findFirstResponderFor lets a nested controller reach the nearest enclosing controller, or else
 * the activity, that implements a given type.
 */
package by.torsaro.schedulegrodno.screen;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.rxlifecycle2.RxController;

public abstract class BaseController extends RxController {

    public Unbinder unbinder;

    public BaseController () {
        super();
    }

    public BaseController (Bundle bundle) {
        super(bundle);
    }

    @LayoutRes
    public abstract int getLayoutId ();

    @NonNull
    @Override
    protected View onCreateView (@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        // attachToRoot is false because Conductor adds the returned view to the container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        onViewsCreated(view);
        return view;
    }

    @Override
    public void onDestroyView (@NonNull View view) {
        // Subclasses that override onDestroyView must call super last, since this clears every
        // bound view field.
        unbinder.unbind();
        unbinder = null;
    }

    public void onViewsCreated (View view) {
        // default impl
    }

    /**
     * Walks up the parent chain nearest first, so a type implemented at two levels resolves to the
     * closer one. It returns null when neither a parent nor the activity matches.
     */
    public <T> T findFirstResponderFor (Class<T> key) {
        Controller controller = getParentController();
        while (controller != null) {
            if (key.isInstance(controller)) {
                return key.cast(controller);
            }
            controller = controller.getParentController();
        }

        Activity activity = getActivity();
        return key.isInstance(activity) ? key.cast(activity) : null;
    }

    public AppCompatActivity getSupportActivity () {
        return (AppCompatActivity) getActivity();
    }

}

/*
 * Connects SearchRoutesController to its inflated layout. The constructor looks up views into the
 * controller's fields and attaches click listeners that call its handlers, and unbind undoes both.
 * Required views fail the lookup when missing, while containerKeyboard, containerBottomStub and
 * textBottomStubInput are optional, which is why the controller checks containerKeyboard for null.
 * Every listener extends DebouncingOnClickListener, so a tap that closely follows another bound
 * click is ignored.
 */
package by.torsaro.schedulegrodno.screen.routes.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.torsaro.schedulegrodno.R;

public class SearchRoutesController_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target means the bindings were already released.
   */
  public SearchRoutesController target;

  /**
   * Each view given a listener is kept here so unbind can remove its listener after the
   * controller's fields are nulled.
   */
  public View viewImageBackspace;

  public View viewContainerBottomStub;

  public View viewKey1;

  public View viewKey2;

  public View viewKey3;

  public View viewKey4;

  public View viewKey5;

  public View viewKey6;

  public View viewKey7;

  public View viewKey8;

  public View viewKey9;

  public View viewKey0;

  public View viewKeyAbc;

  /**
   * source is the root of the inflated layout, and every view is looked up beneath it.
   */
  public SearchRoutesController_ViewBinding(final SearchRoutesController target, View source) {
    this.target = target;

    // Reused for each view that needs both a lookup and a listener.
    View view;
    // A plain findViewById call, so layouts without a slide-away keypad leave this field null.
    target.containerKeyboard = source.findViewById(R.id.containerKeyboard);
    target.overlayContainer = Utils.findRequiredViewAsType(source, R.id.overlayContainer, "field 'overlayContainer'", ViewGroup.class);
    target.viewStatusBar = Utils.findRequiredView(source, R.id.viewStatusBar, "field 'viewStatusBar'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listSearchRoutes, "field 'recyclerView'", RecyclerView.class);
    target.keyboard = Utils.findRequiredView(source, R.id.viewKeyboard, "field 'keyboard'");
    target.containerKeyboardInput = Utils.findRequiredView(source, R.id.containerKeyboardInput, "field 'containerKeyboardInput'");
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.editSearch, "field 'editSearch'", TextView.class);
    target.textMessage = Utils.findRequiredViewAsType(source, R.id.textSearchMessage, "field 'textMessage'", TextView.class);
    // imageBackspace is both a field and a click target, so it is found once, cast to ImageView
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.imageBackspace, "field 'imageBackspace' and method 'clickBackspace'");
    target.imageBackspace = Utils.castView(view, R.id.imageBackspace, "field 'imageBackspace'", ImageView.class);
    viewImageBackspace = view;
    // The listener calls the final target parameter, not the field, so it would keep reaching the
    // controller after unbind; unbind therefore removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBackspace();
      }
    });
    // Optional view: its listener and stored reference exist only when the layout has it, and
    // unbind checks for that.
    view = source.findViewById(R.id.containerBottomStub);
    target.containerBottomStub = view;
    if (view != null) {
      viewContainerBottomStub = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickBottomStub();
        }
      });
    }
    // Casting a missing view keeps null instead of failing, because this lookup is not required.
    target.textBottomStubInput = Utils.castView(source.findViewById(R.id.textBottomStubInput), R.id.textBottomStubInput, "field 'textBottomStubInput'", TextView.class);
    // Each digit key gets the same handler, and castParam casts the clicked view to TextView,
    // failing if a key is another view type.
    view = Utils.findRequiredView(source, R.id.key1, "method 'clickKeyboardNumber'");
    viewKey1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKeyboardNumber(Utils.castParam(p0, "doClick", 0, "clickKeyboardNumber", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.key2, "method 'clickKeyboardNumber'");
    viewKey2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKeyboardNumber(Utils.castParam(p0, "doClick", 0, "clickKeyboardNumber", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.key3, "method 'clickKeyboardNumber'");
    viewKey3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKeyboardNumber(Utils.castParam(p0, "doClick", 0, "clickKeyboardNumber", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.key4, "method 'clickKeyboardNumber'");
    viewKey4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKeyboardNumber(Utils.castParam(p0, "doClick", 0, "clickKeyboardNumber", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.key5, "method 'clickKeyboardNumber'");
    viewKey5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKeyboardNumber(Utils.castParam(p0, "doClick", 0, "clickKeyboardNumber", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.key6, "method 'clickKeyboardNumber'");
    viewKey6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKeyboardNumber(Utils.castParam(p0, "doClick", 0, "clickKeyboardNumber", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.key7, "method 'clickKeyboardNumber'");
    viewKey7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKeyboardNumber(Utils.castParam(p0, "doClick", 0, "clickKeyboardNumber", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.key8, "method 'clickKeyboardNumber'");
    viewKey8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKeyboardNumber(Utils.castParam(p0, "doClick", 0, "clickKeyboardNumber", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.key9, "method 'clickKeyboardNumber'");
    viewKey9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKeyboardNumber(Utils.castParam(p0, "doClick", 0, "clickKeyboardNumber", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.key0, "method 'clickKeyboardNumber'");
    viewKey0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKeyboardNumber(Utils.castParam(p0, "doClick", 0, "clickKeyboardNumber", 0, TextView.class));
      }
    });
    // The letter key appends the wildcard through clickAbc.
    view = Utils.findRequiredView(source, R.id.keyAbc, "method 'clickAbc'");
    viewKeyAbc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAbc();
      }
    });
  }

  @Override
  public void unbind() {
    SearchRoutesController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the controller's references to the destroyed view hierarchy.
    target.containerKeyboard = null;
    target.overlayContainer = null;
    target.viewStatusBar = null;
    target.recyclerView = null;
    target.keyboard = null;
    target.containerKeyboardInput = null;
    target.editSearch = null;
    target.textMessage = null;
    target.imageBackspace = null;
    target.containerBottomStub = null;
    target.textBottomStubInput = null;

    // Required click views cannot be null once the constructor has finished, so only the bottom
    // stub is guarded.
    viewImageBackspace.setOnClickListener(null);
    viewImageBackspace = null;
    if (viewContainerBottomStub != null) {
      viewContainerBottomStub.setOnClickListener(null);
      viewContainerBottomStub = null;
    }
    // Each key listener is removed and its reference dropped, in the same order they were bound.
    viewKey1.setOnClickListener(null);
    viewKey1 = null;
    viewKey2.setOnClickListener(null);
    viewKey2 = null;
    viewKey3.setOnClickListener(null);
    viewKey3 = null;
    viewKey4.setOnClickListener(null);
    viewKey4 = null;
    viewKey5.setOnClickListener(null);
    viewKey5 = null;
    viewKey6.setOnClickListener(null);
    viewKey6 = null;
    viewKey7.setOnClickListener(null);
    viewKey7 = null;
    viewKey8.setOnClickListener(null);
    viewKey8 = null;
    viewKey9.setOnClickListener(null);
    viewKey9 = null;
    viewKey0.setOnClickListener(null);
    viewKey0 = null;
    viewKeyAbc.setOnClickListener(null);
    viewKeyAbc = null;
  }
}

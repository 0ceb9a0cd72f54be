/*
 * Abstract base for the actions run from the name dialog. The controller sets name, calls prepare
 * to gather context from the router, then calls execute, which reports a ConstructorTaskResult to
 * the given observer; on success popBack decides where navigation returns.
 */
package by.torsaro.schedulegrodno.screen.constructor.task;

import by.torsaro.schedulegrodno.screen.constructor.ConstructorController;
import by.torsaro.schedulegrodno.screen.constructor.StickyStopVM;

import com.bluelinelabs.conductor.Controller;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.ObservableEmitter;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

public abstract class ConstructorBaseTask {

    /**
     * Set by the controller from the text field right before prepare and execute, which reads it.
     */
    public String name;
    /**
     * Filled by prepare from ConstructorController's list; stays null when that controller is not
     * on the router.
     */
    public ArrayList<StickyStopVM> stickyStops;

    // задача выполняется по нажатию кнопки ОК и
    // может потребовать ввода и проверки названия
    public abstract void execute(DisposableObserver<ConstructorTaskResult> subscriber, LifecycleTransformer<ConstructorTaskResult> trans);
    public abstract void popBack(Controller from);
    public abstract boolean isNameRequired();

    /**
     * Returns this so the controller can chain prepare(...).execute(...) in one call.
     */
    public ConstructorBaseTask prepare(ConstructorTaskController from) {
        ConstructorController cc = (ConstructorController)from.getRouter().getControllerWithTag("ConstructorController");
        if (cc != null) this.stickyStops = cc.stickyStops;

        return this;
    }

    /**
     * Lets background work skip emitting once the observer has been disposed, e.g. after the
     * screen is destroyed.
     */
    public boolean validSubscriber(ObservableEmitter<ConstructorTaskResult> emitter) {
        return (emitter != null && !emitter.isDisposed());
    }
}

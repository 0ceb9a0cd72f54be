/*
 * Maps a task tag string to a new constructor task of the matching type.
 */
package by.torsaro.schedulegrodno.util;

import by.torsaro.schedulegrodno.screen.constructor.task.ConstructorBaseTask;
import by.torsaro.schedulegrodno.screen.constructor.task.impl.ConstructorNewMyStopTask;
import by.torsaro.schedulegrodno.screen.constructor.task.impl.ConstructorRenameMyStopTask;
import by.torsaro.schedulegrodno.screen.constructor.task.impl.ConstructorUpdateMyStopTask;

public class AppUtils {

    /**
     * The constructor task for a tag passed in "argument_constructor_task_execute"; an unknown tag
     * gives null.
     */
    public static ConstructorBaseTask getTask(String tag) {
        // A switch on a String calls hashCode on it, so a null tag throws NullPointerException
        // instead of returning null; each call builds a new task.
        switch (tag) {
            case "task_my_stop_new":
                return new ConstructorNewMyStopTask();
            case "task_my_stop_update":
                return new ConstructorUpdateMyStopTask();
            case "task_my_stop_rename":
                return new ConstructorRenameMyStopTask();
        }
        return null;
    }
}

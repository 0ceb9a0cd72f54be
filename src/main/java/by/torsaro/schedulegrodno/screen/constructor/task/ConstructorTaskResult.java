/*
 * Outcome of a task: a plain flag holder built through factories that each set one flag and leave
 * the others false.
 */
package by.torsaro.schedulegrodno.screen.constructor.task;

/**
 * A bare new instance has all four flags false, and the controller shows no message for it.
 */
public class ConstructorTaskResult {
    public boolean commonError;
    public boolean nameEmpty;
    public boolean nameInUse;
    public boolean success;

    public static ConstructorTaskResult createCommonError() {
        ConstructorTaskResult result = new ConstructorTaskResult();
        result.commonError = true;
        return result;
    }

    public static ConstructorTaskResult createEmptyName() {
        ConstructorTaskResult result = new ConstructorTaskResult();
        result.nameEmpty = true;
        return result;
    }

    public static ConstructorTaskResult createNameInUse() {
        ConstructorTaskResult result = new ConstructorTaskResult();
        result.nameInUse = true;
        return result;
    }

    /**
     * The only result on which the controller lets the task pop the router.
     */
    public static ConstructorTaskResult createSuccess() {
        ConstructorTaskResult result = new ConstructorTaskResult();
        result.success = true;
        return result;
    }
}

package activity.contract;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

public abstract class ActivityResultContract<I, O> {

    public abstract Intent createIntent(Context context, @SuppressLint("UnknownNullness") I intent);

    @SuppressLint("UnknownNullness")
    public abstract O parseResult(int resultCode, Intent intent);

    /**
     * Returns a result that can be computed without launching an activity, or null when the
     * activity has to be launched.
     */
    public SynchronousResult<O> getSynchronousResult(Context context,
                                                     @SuppressLint("UnknownNullness") I input) {
        // Returning null by default means the activity is always launched unless a subclass
        // overrides this.
        return null;
    }

    /**
     * Describes a result for a contract that can be synchronously computed without launching
     * an activity.
     *
     * @param <T> the type of the result
     */
    public static final class SynchronousResult<T> {
        @SuppressLint("UnknownNullness")
        public final T value;

        /**
         * The wrapper keeps a null result distinct from the null that means "launch".
         */
        public SynchronousResult(@SuppressLint("UnknownNullness") T value) {
            this.value = value;
        }

        @SuppressLint("UnknownNullness")
        public T getValue() {
            return value;
        }
    }
}

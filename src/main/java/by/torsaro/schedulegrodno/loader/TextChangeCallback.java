/*
 * Turns the edits of a TextView into an RxJava stream of its whole current text. subscribe
 * attaches a TextWatcher that emits the full text on each change, and the cancellable set on the
 * emitter detaches that watcher. Nothing is emitted when subscribing, only on later edits.
 */
package by.torsaro.schedulegrodno.loader;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

public final class TextChangeCallback implements ObservableOnSubscribe<String> {
	public final TextView text;

	public TextChangeCallback(TextView textView) {
		this.text = textView;
	}

	/**
	 * Each subscription adds its own listener. The listener is removed when the subscription is
	 * disposed.
	 */
	public void subscribe(ObservableEmitter<String> e) throws Exception {
		final TextWatcher watcher = new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!e.isDisposed()) {
					e.onNext(s.toString());
				}
			}
		};
		this.text.addTextChangedListener(watcher);
		// Disposal runs this cancel, which detaches the watcher so the view stops holding a
		// reference to the subscriber.
		e.setCancellable(new Cancellable() {
			public void cancel() throws Exception {
				text.removeTextChangedListener(watcher);
			}
		});
	}
}

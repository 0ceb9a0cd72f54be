package by.torsaro.schedulegrodno.loader;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class TextChangeCallback$1 implements ObservableOnSubscribe<String> {
	public final TextView text;

	public TextChangeCallback$1(TextView textView) {
		this.text = textView;
	}

	/**
	 * Each subscription adds its own listener. After disposal the listener still fires but emits
	 * nothing.
	 */
	public void subscribe(ObservableEmitter<String> e) throws Exception {
		this.text.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!e.isDisposed()) {
					e.onNext(s.toString());
				}
			}
		});
	}
}

package by.torsaro.schedulegrodno.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import by.torsaro.schedulegrodno.R;
import by.torsaro.schedulegrodno.managers.ThemeManager;

/**
 * Диалоговое окно с индикатором выполнения и сообщением.
 */
public class GoesProgressDialog extends AlertDialog {

	/**
	 * Values set before onCreate are kept here. pendingProgressBar stays null until onCreate
	 * inflates the layout, and the setters test that null to choose between storing a value and
	 * applying it at once.
	 */
	private Drawable pendingProgressDrawable;
	private Drawable pendingIndeterminateDrawable;
	private CharSequence pendingMessage;
	private boolean pendingIndeterminate;
	private ProgressBar pendingProgressBar;
	private TextView messageView;

	public GoesProgressDialog(Context context) {
		super(context);
	}

	/**
	 * Создание и отображение диалогового окна.
	 *
	 * @param context     текущий контекст
	 * @param title       заголовок диалогового окна
	 * @param message     сообщение
	 * @param indet       режим неопределённого хода выполнения
	 * @param cancelable  можно ли отменить диалоговое окно
	 * @param cancelListener слушатель, вызываемый при отмене диалогового окна
	 * @return диалоговое окно
	 */
	public static GoesProgressDialog show(Context context, CharSequence title,
	                                      CharSequence message, boolean indet, boolean cancelable,
	                                      DialogInterface.OnCancelListener cancelListener) {
		// show() runs onCreate on the first display, which applies the values stored by the calls
		// above.
		GoesProgressDialog dialog = new GoesProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indet);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final View view = LayoutInflater.from(getContext()).inflate(R.layout.progress_dialog, null);
		pendingProgressBar = (ProgressBar) view.findViewById(android.R.id.progress);
		// Only the drawable present at inflation gets the accent tint. One later passed to
		// setIndeterminateDrawable replaces it untinted.
		pendingProgressBar.getIndeterminateDrawable().setColorFilter(
				ThemeManager.ACCENT.getColor(),
				PorterDuff.Mode.MULTIPLY);
		messageView = (TextView) view.findViewById(R.id.message);
		// The view must be set before super.onCreate, since AlertDialog builds its content there.
		setView(view);

		if (pendingProgressDrawable != null) {
			setProgressDrawable(pendingProgressDrawable);
		}
		if (pendingIndeterminateDrawable != null) {
			setIndeterminateDrawable(pendingIndeterminateDrawable);
		}
		if (pendingMessage != null) {
			messageView.setText(pendingMessage);
		}
		// This is applied even if the setter was never called, so the mode defaults to false.
		setIndeterminate(pendingIndeterminate);

		super.onCreate(savedInstanceState);
	}

	/**
	 * Установка drawable хода выполнения. До создания окна значение сохраняется
	 * и применяется в {@link #onCreate(Bundle)}.
	 *
	 * @param d Drawable
	 */
	public void setProgressDrawable(Drawable d) {
		if (pendingProgressBar != null) {
			pendingProgressBar.setProgressDrawable(d);
		} else {
			pendingProgressDrawable = d;
		}
	}

	/**
	 * Установка drawable неопределённого хода выполнения. До создания окна значение
	 * сохраняется и применяется в {@link #onCreate(Bundle)}.
	 *
	 * @param d Drawable
	 */
	public void setIndeterminateDrawable(Drawable d) {
		if (pendingProgressBar != null) {
			pendingProgressBar.setIndeterminateDrawable(d);
		} else {
			pendingIndeterminateDrawable = d;
		}
	}

	/**
	 * Включение или выключение режима неопределённого хода выполнения. До создания окна
	 * значение сохраняется и применяется в {@link #onCreate(Bundle)}.
	 *
	 * @param indeterminate {@code true} для неопределённого режима
	 */
	public void setIndeterminate(boolean indeterminate) {
		if (pendingProgressBar != null) {
			pendingProgressBar.setIndeterminate(indeterminate);
		} else {
			pendingIndeterminate = indeterminate;
		}
	}

	/**
	 * Установка сообщения диалогового окна.
	 *
	 * @param message текст, который будет отображаться в диалоговом окне
	 */
	@Override
	public void setMessage(CharSequence message) {
		// Before the dialog is shown, messageView is still null, so the text is only stored. It is
		// always stored so that a later onCreate shows it.
		if (messageView != null) {
			messageView.setText(message);
		}
		pendingMessage = message;
	}
}

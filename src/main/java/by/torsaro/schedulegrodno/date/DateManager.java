/*
 * Publishes the current weekday and time of day as Rx streams. updateDate pushes into daysSubject
 * either a remembered day from preferences, while its stored expiry lies in the future, or the
 * calendar's day. timeSubject emits a reading at once, then one at each minute boundary, drops
 * repeats of the same minute and delivers on the Android main thread.
 */
package by.torsaro.schedulegrodno.date;

import androidx.transition.ViewGroupUtilsApi14;

import by.torsaro.schedulegrodno.Core;
import by.torsaro.schedulegrodno.date.bo.DayResponse;
import by.torsaro.schedulegrodno.date.bo.TimeResponse;
import by.torsaro.schedulegrodno.settings.Settings;
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiPredicate;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.ReplaySubject;

import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class DateManager {
	public Observable<TimeResponse> timeSubject;
	/**
	 * Size one replays only the latest day to late subscribers.
	 */
	public ReplaySubject<DayResponse> daysSubject = ReplaySubject.createWithSize(1);

	public DateManager() {
		updateDate();

		Observable<TimeResponse> holidaySubject = Observable.range(0, 5)
																												.map(new Function<Integer, TimeResponse>() {
			@Override
			public TimeResponse apply(final Integer integer) throws Exception {
				return TimeResponse.wrap(0, 0, true);
			}
		});

		Observable<TimeResponse> minuteSubject;
		Function<TimeResponse, Long> identity = (Function) Functions.identity();

		long startImmediately = 0;
		// first tick at the next full minute, then once a minute
		final int period = 60;
		minuteSubject = Observable.defer(new Callable<ObservableSource<Long>>() {
			@Override
			public ObservableSource<Long> call() throws Exception {
				// Recomputed for each subscription through defer; at 10:15:42 this is 18, so ticks
				// land at 10:16:00, 10:17:00 and so on.
				long seconds = 60 - Calendar.getInstance().get(Calendar.SECOND);
				return Observable.interval(seconds, period, TimeUnit.SECONDS, Schedulers.computation());
			}
		})
														   .startWith(startImmediately)
														   .map(new Function<Long, TimeResponse>() {
															   @Override
															   public TimeResponse apply(final Long aLong) throws Exception {
																   // Tick values are ignored; each emission is a fresh
																   // clock reading.
																   return singleTime();
															   }
														   })
														   .distinctUntilChanged(new BiPredicate<TimeResponse, TimeResponse>() {
															   @Override
															   public boolean test(final TimeResponse t1, final TimeResponse t2) throws Exception {
																   // Equal timeInMinutes means the same hour and
																   // minute, so only the first such reading passes.
																   return t1.timeInMinutes == t2.timeInMinutes;
															   }
														   });

		timeSubject = minuteSubject
										.observeOn(AndroidSchedulers.mainThread());

	}

	public TimeResponse singleTime() {
		Calendar calendar = Calendar.getInstance();
		return TimeResponse.wrap(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
	}

	public void updateDate() {
		Settings settings = Core.instance.settings;
		// A missing key reads as 0, which is before the current time, so the calendar day is used.
		long expire = ((PreferencesSettings) settings).preferences().getLong("day_remembered_expiration", 0L);
		Calendar calendar = Calendar.getInstance();
		if (calendar.getTimeInMillis() < expire) {
			GoesDay day = GoesDay.MONDAY;
			// MONDAY is the default when no name is stored; valueOf throws if the stored text
			// names no constant.
			day = GoesDay.valueOf(((PreferencesSettings) settings).preferences().getString("day_remembered", day.name()));
			daysSubject.onNext(DayResponse.wrap(day, true));
		} else {
			GoesDay day = ViewGroupUtilsApi14.asGoes(calendar);
			daysSubject.onNext(DayResponse.wrap(day, false));

		}
	}
}

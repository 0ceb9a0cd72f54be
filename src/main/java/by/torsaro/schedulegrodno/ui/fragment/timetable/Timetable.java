/*
 * Describes one route direction at one stop: ids, display names, its Schedule, transport type and
 * a favorite flag. Builder assembles it, and the timetable fragments pass it through a Bundle as
 * Serializable, which also requires the held Schedule to be serializable when the bundle is
 * serialized. Build fixes every value except favorite, which the timetable screen toggles.
 */
package by.torsaro.schedulegrodno.ui.fragment.timetable;

import by.torsaro.schedulegrodno.ui.fragment.Schedule;

import java.io.Serializable;

public class Timetable implements Serializable {
	/**
	 * Key that the timetable fragment passes to FavoriteHelper when the favorite flag changes.
	 */
	private int stopId;
	private int routeId;
	private String routeNumber;
	private int directionId;
	private String directionName;
	/**
	 * Separate from stopId: this id and stopName are what the fragments send to MainActivity when
	 * opening a stop.
	 */
	private int stopNameId;
	private String stopName;

	private Schedule schedule;

	private int transportType;

	private boolean favorite;

	public int getStopId() {
		return stopId;
	}

	public int getRouteId() {
		return routeId;
	}

	public String getRouteNumber() {
		return routeNumber;
	}

	public int getDirectionId() {
		return directionId;
	}

	public String getDirectionName() {
		return directionName;
	}

	public int getStopNameId() {
		return stopNameId;
	}

	public String getStopName() {
		return stopName;
	}

	public Schedule getSchedule() {
		return schedule;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public int getTransportType() {
		return transportType;
	}

	/**
	 * Any setter left uncalled leaves its field at 0, null or false in the built Timetable.
	 */
	public static class Builder {
		private int stopId;

		private int routeId;
		private String routeNumber;

		private int directionId;
		private String directionName;

		private int stopNameId;
		private String stopName;

		private Schedule schedule;

		private boolean favorite;

		private int transportType;

		public Builder setStopId(int stopId) {
			this.stopId = stopId;
			return this;
		}

		public Builder setRoute(int id, String number) {
			this.routeId = id;
			this.routeNumber = number;

			return this;
		}

		public Builder setDirection(int id, String name) {
			this.directionId = id;
			this.directionName = name;

			return this;
		}

		public Builder setStopName(int id, String name) {
			this.stopNameId = id;
			this.stopName = name;

			return this;
		}

		public Builder setSchedule(Schedule schedule) {
			this.schedule = schedule;

			return this;
		}

		public Builder setFavorite(boolean favorite) {
			this.favorite = favorite;
			return this;
		}

		public Builder setTransportType(int transportType) {
			this.transportType = transportType;
			return this;
		}

		/**
		 * Copies the current builder values into a new instance on each call, so later setter
		 * calls do not change a Timetable already built.
		 */
		public Timetable build() {
			Timetable timetable = new Timetable();
			timetable.stopId = stopId;

			timetable.routeId = routeId;
			timetable.routeNumber = routeNumber;

			timetable.directionId = directionId;
			timetable.directionName = directionName;

			timetable.stopNameId = stopNameId;
			timetable.stopName = stopName;

			timetable.schedule = schedule;

			timetable.favorite = favorite;

			timetable.transportType = transportType;

			return timetable;
		}
	}
}

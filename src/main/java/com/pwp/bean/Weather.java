package com.pwp.bean;

/**
 * The weather service's answer as Gson reads it: reason, and a result holding today's forecast,
 * the current reading (sk) and the coming days (future).
 */
public class Weather {
	private String reason;
	private Result result;

	public String getReason() {
		return reason;
	}

	public Result getResult() {
		return result;
	}

	public static class Result {
		private Today today;
		private Sk sk;
		/** Kept as Object, so Gson parses the day entries into a StringMap. */
		private Object future;

		public Today getToday() {
			return today;
		}

		public Sk getSk() {
			return sk;
		}

		public Object getFuture() {
			return future;
		}
	}

	public static class Today {
		private String temperature;
		private String weather;
		private String date_y;
		private String week;
		private String wind;
		private String dressing_index;
		private String dressing_advice;
		private String exercise_index;

		public String getTemperature() {
			return temperature;
		}

		public String getWeather() {
			return weather;
		}

		public String getDate_y() {
			return date_y;
		}

		public String getWeek() {
			return week;
		}

		public String getWind() {
			return wind;
		}

		public String getDressing_index() {
			return dressing_index;
		}

		public String getDressing_advice() {
			return dressing_advice;
		}

		public String getExercise_index() {
			return exercise_index;
		}
	}

	public static class Sk {
		private String temp;
		private String wind_direction;
		private String humidity;

		public String getTemp() {
			return temp;
		}

		public String getWind_direction() {
			return wind_direction;
		}

		public String getHumidity() {
			return humidity;
		}
	}
}

/*
 * Writes every TelemetryTracker call to logcat under LOG_TAG, at info level, except the
 * constructor's verbose message. Timed events are matched by name: startTimedEvent stores the
 * wall-clock start in startTimes, and endTimedEvent removes it and adds a Duration parameter in
 * milliseconds before logging. The String overloads wrap the name in a new TelemetryEvent and
 * delegate to the event versions.
 */
package com.taldevo.telemetry;

import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

/**
 * 
 * The default implementation of TelemetryTracker interface
 *
 * it reports telemetry to logcat with "TELEMETRY" tag
 */
public class LogTelemetryTracker implements TelemetryTracker {

	protected static final String LOG_TAG = "TELEMETRY";

	/**
	 * Keyed by event name, so starting the same name twice keeps only the later start time.
	 * Hashtable rejects null keys, so an event with a null name throws NullPointerException at
	 * put.
	 */
	private Hashtable<String,Long> startTimes = new Hashtable<String, Long>();
	
	public LogTelemetryTracker(){
		Log.v(LOG_TAG, "Creating new Tracker");
	}

	@Override
	public void start(Context context) {
		Log.i(LOG_TAG, "Start");
	}

	@Override
	public void stop(Context context) {
		Log.i(LOG_TAG, "Stop");
	}

	@Override
	public void logEvent(String eventName) {
		Log.i(LOG_TAG, "logEvent " + eventName);
	}

	@Override
	public void logEvent(TelemetryEvent event) {
		String message = "logEvent " + event.getName();
		if (!event.getParameters().isEmpty()){
			message += " with parameters " + event.getParameters().toString();
		}
		Log.i(LOG_TAG, message);
	}

	@Override
	public void logError(String id, String errorMessage, Throwable exception) {
		// exception must be non-null, because toString() is called on it.
		Log.i(LOG_TAG,String.format("logError id=%s, message=%s, exception=%s",id,errorMessage,exception.toString()));
		exception.printStackTrace();
	}

	@Override
	public void startTimedEvent(String eventName) {
		startTimedEvent(new TelemetryEvent(eventName));
	}

	@Override
	public void startTimedEvent(TelemetryEvent event) {
		startTimes.put(event.getName(),System.currentTimeMillis());
		
		String message = "startTimedEvent " + event.getName();
		if (!event.getParameters().isEmpty()){
			message += " with parameters " + event.getParameters().toString();
		}
		Log.i(LOG_TAG, message);
	}

	@Override
	public void endTimedEvent(String eventName) {
		endTimedEvent(new TelemetryEvent(eventName));
	}

	@Override
	public void endTimedEvent(TelemetryEvent event) {
		// Stays -1 when no start was recorded. Example: a start at 1000 ms and an end at 1250 ms
		// log Duration "250", and an end without a start logs "-1".
		long duration = -1;
		if (startTimes.containsKey(event.getName())){
			duration = System.currentTimeMillis() - startTimes.get(event.getName());
			startTimes.remove(event.getName());
		}
		// This changes the caller's event, replacing any Duration it already held.
		event.addParameter("Duration",String.valueOf(duration));
		
		String message = "endTimedEvent " + event.getName();
		if (!event.getParameters().isEmpty()){
			message += " with parameters " + event.getParameters().toString();
		}
		Log.i(LOG_TAG, message);
		
	}

}

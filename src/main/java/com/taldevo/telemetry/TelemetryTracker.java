package com.taldevo.telemetry;

import android.content.Context;

/**
 * telemetry interface - telemetry implementation should be derived from here
 */
public interface TelemetryTracker {
	/**
	 * report logEvent
	 */
	public void logEvent(String eventName);
	
	/**
	 * report logEvent
	 */
	public void logEvent(TelemetryEvent event);

	/**
	 * report error event
	 */
	public void logError(String id, String errorMessage, Throwable exception);
	
	/**
	 * start tracking of an event that requires time measurement 
	 */
	public void startTimedEvent(String eventName);
	
	/**
	 * start tracking of an event that requires time measurement 
	 */
	public void startTimedEvent(TelemetryEvent event);
	
	/**
	 * end tracking of an event started, for future tracking of the event startTimedEvent() should be called 
	 */
	public void endTimedEvent(String eventName);
	
	/**
	 * end tracking of event, for future tracking of the event startTimedEvent() should be called 
	 */
	public void endTimedEvent(TelemetryEvent event);
	
	/**
	 * start tracking telemetry
	 */
	public void start(Context context);
	
	/**
	 * stop tracking telemetry
	 */
	public void stop(Context context);
}

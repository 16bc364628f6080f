package com.taldevo.telemetry;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * a telemetry event with name and parameters
 *
 */
public class TelemetryEvent {
	private String name; 
	/**
	 * Keys are unique, so re-adding a key replaces its value. getParameters returns this same map.
	 */
	private HashMap<String, String> parameters;

	/**
	 * create an event with name
	 */
	public TelemetryEvent(String name) {
		this.name = name;
		parameters = new HashMap<String, String>();
	}
	/**
	 * add optional parameter - key,value
	 */
	public TelemetryEvent addParameter(String key, String value) {
		parameters.put(key, value);
		// Returns this so calls can be chained.
		return this;
	}
	
	public String getName() {
		return name;
	}
	
	public Map<String, String> getParameters() {
		return parameters;
	}
}

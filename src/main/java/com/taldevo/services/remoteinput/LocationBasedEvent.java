package com.taldevo.services.remoteinput;

import java.util.Collection;

/**Base class for all events that are based on a specific location
 *
 */
public abstract class LocationBasedEvent extends InputEvent {

	/**
	 * Each pointer carries a location for this event.
	 */
	public abstract Collection<? extends PointerLocation> getPointers();

}

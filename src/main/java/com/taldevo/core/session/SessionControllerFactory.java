/*
 * Creates a SessionController for an int type and a Context.
 */
package com.taldevo.core.session;

import android.content.Context;

public interface SessionControllerFactory {
	SessionController createSession(int type, Context context);
}

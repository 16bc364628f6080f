/*
 * Action codes for key events; motion events reuse only ACTION_DOWN (0).
 */
package com.taldevo.services.remoteinput;

public class InputActions {
    public static final int ACTION_DOWN = 0;
    public static final int ACTION_UP = 1;

}

/*
 * Exposes one static API key string for other code to read.
 */
package com.taldevo.utils.config;

public class ApiKeyConfig {
    public static final String API_KEY = "YOUR_API_KEY";

}

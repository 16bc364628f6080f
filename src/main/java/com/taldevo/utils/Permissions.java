package com.taldevo.utils;

/*
 * This class holds permission strings that are used to control access between the apps
 */
public class Permissions
{
	/**
	 * Permission for access to all components
	 */
	public static final String ACCESS_COMPONENTS_GLOBAL = "com.taldevo.ACCESS_TALDEVO_COMPONENTS_GLOBAL";
}

package com.taldevo.os.servicemanager;

/**
 * code to notify error that occured
 */
public enum ErrorCode {
	/**
	 * general internal error
	 */
	GENERAL_ERROR
}

package com.taldevo.os.servicemanager;

/**
 * bind() sets INITIALIZING, attachBinder sets INITIALIZED, and tear-down returns a record to
 * UNINITIALIZED.
 */
enum ServiceState2 {
	UNINITIALIZED,
	INITIALIZING,
	INITIALIZED
}

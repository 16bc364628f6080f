/*
 * Lifecycle values of a ServiceRecord, from unbound through binding to bound.
 */
package com.taldevo.os.servicemanager;

enum ServiceRecordState {
	UNINITIALIZED,
	INITIALIZING,
	INITIALIZED
}

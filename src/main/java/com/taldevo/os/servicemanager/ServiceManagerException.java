/*
 * Unchecked exception for service manager errors, with an optional message and no extra state.
 */
package com.taldevo.os.servicemanager;

public class ServiceManagerException extends RuntimeException {
    private static final long serialVersionUID = 5162410183389028792L;

    public ServiceManagerException() {
        super();
    }

    public ServiceManagerException(String message) {
        super(message);
    }
}

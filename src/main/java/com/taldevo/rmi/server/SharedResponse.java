package com.taldevo.rmi.server;

import com.google.code.gsonrmi.transport.rmi.AsyncResponse;

/**
 * this class can be used if only one response in enough
 *
 */
public final class SharedResponse extends AsyncResponse{
    private static final SharedResponse INSTANCE = new SharedResponse();
    
    private SharedResponse(){}
    
    public static final SharedResponse getInstance()
    {
        return INSTANCE;
    }
    
}

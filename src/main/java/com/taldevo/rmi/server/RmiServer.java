/*
 * Builds a gsonrmi server. It creates a Gson with the library's serializers plus any type adapters
 * the caller passes, a Transport, a Proxy and an RmiService that share them. The proxy is an
 * HttpProxy when a HandlerRegistry is given, otherwise a TcpProxy bound to the port. Services are
 * added or removed by sending register or unregister Calls to the rmi:service route over the
 * transport. start launches the proxy and then the service, and tearDown shuts down the transport.
 */
package com.taldevo.rmi.server;

import android.content.Context;
import android.content.res.Resources;
import android.os.SystemProperties;
import android.util.Log;
import android.util.Pair;

import com.google.code.gsonrmi.Parameter;
import com.google.code.gsonrmi.RpcRequest;
import com.google.code.gsonrmi.RpcResponse;
import com.google.code.gsonrmi.serializer.ExceptionSerializer;
import com.google.code.gsonrmi.serializer.MessageSerializer;
import com.google.code.gsonrmi.serializer.ParameterSerializer;
import com.google.code.gsonrmi.serializer.RouteSerializer;
import com.google.code.gsonrmi.serializer.RpcRequestSerializer;
import com.google.code.gsonrmi.serializer.RpcResponseSerializer;
import com.google.code.gsonrmi.transport.Message;
import com.google.code.gsonrmi.transport.Proxy;
import com.google.code.gsonrmi.transport.Route;
import com.google.code.gsonrmi.transport.Transport;
import com.google.code.gsonrmi.transport.rmi.AsyncResponse;
import com.google.code.gsonrmi.transport.rmi.Call;
import com.google.code.gsonrmi.transport.rmi.RmiService;
import com.google.code.gsonrmi.transport.tcp.TcpProxy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.taldevo.utils.p2p.IpAddressUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;

public class RmiServer {
    private Transport transport;
    private Proxy proxy;
    private final Gson gson;
    private RmiService service;
    private final int port;
    
    private static final String TAG = "RmiServer";
    
    // for unicast ip
    public RmiServer(int port, Context context) {
        // The cast selects the varargs constructor and passes a null adapter array, which the main
        // constructor skips.
        this(port, context, (Pair<Type, Object>[]) null);
    }
    
    // for http proxy
    public RmiServer(Context context, HandlerRegistry handlerRegistry, Pair<Type, Object>... adapters) {
        // Port -1 is only logged and stored, because createProxy ignores the port when a registry
        // is present.
        this(-1, context, handlerRegistry, adapters);
    }
    
    public RmiServer(int port, Context context, Pair<Type, Object>... adapters) {
        // A null registry makes createProxy choose the TCP proxy.
        this(port, context, null, adapters);

    }
    
    private RmiServer(int port, Context context, HandlerRegistry httpHandlerRegistry, Pair<Type, Object>... adapters) {
        Log.d(TAG, "Constructor starts:  port="+ port);
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Exception.class, new ExceptionSerializer());
        gsonBuilder.registerTypeAdapter(Parameter.class, new ParameterSerializer());
        gsonBuilder.registerTypeAdapter(RpcRequest.class, new RpcRequestSerializer()); // So gson will interpret the parameters correctly.
        gsonBuilder.registerTypeAdapter(RpcResponse.class, new RpcResponseSerializer()); // So gson will interpret the parameters correctly.
        gsonBuilder.registerTypeAdapter(Route.class, new RouteSerializer());
        gsonBuilder.registerTypeAdapter(Message.class, new MessageSerializer());
        if (adapters != null) {
            for (int i=0; i<adapters.length; ++i) {
            	// In each Pair, first is the type and second is the adapter object registered for
            	// it.
            	gsonBuilder.registerTypeAdapter(adapters[i].first, adapters[i].second);
            	Log.d(TAG, "Added custom adapter for type=" + adapters[i].first);
            }
        }

        this.gson = gsonBuilder.create();
        
        this.transport = new Transport();
        this.port = port;
        InetAddress listenAddress = null;

		String packageName = context.getPackageName();
		Resources res = context.getResources();
		// getIdentifier returns 0 when the app package has no bool resource named rmi_p2p_only;
		// that case is treated as p2p only.
		int id = res.getIdentifier("rmi_p2p_only", "bool", packageName);
		Log.d(TAG, "RmiServer(): id=" + id);
		boolean p2pOnly = false;
		if (id == 0) {
			Log.d(TAG,
					"RmiServer(): warning: couldn't find resource id for p2p configuration. To be safe, will assume worst (p2p only)");
			p2pOnly = true;
		} else {
			p2pOnly = context.getResources().getBoolean(id);
		}
		
		// The taldevo.rmi.secure system property defaults to true when it is unset.
		boolean secure = SystemProperties.getBoolean("taldevo.rmi.secure", true);
		
		// The server binds to the P2P address only when both flags are true; otherwise
		// listenAddress stays null, and an InetSocketAddress with a null address uses the wildcard
		// address.
		if (p2pOnly && secure) {
			Log.d(TAG, "RmiServer(): listening on p2p interface only");
			listenAddress = IpAddressUtils.getP2pAddress();
		}
        else {
            Log.d(TAG, "RmiServer(): WARNING: listening on all interfaces!");
        }
        
		Log.d(TAG, "RmiServer(): listening address: " + (listenAddress != null? listenAddress.toString() : "any"));
        try {
			// Any failure here, for example an IOException from TcpProxy, is rethrown unchecked,
			// so construction fails.
			this.proxy = createProxy(listenAddress, this.port, this.transport, gson, httpHandlerRegistry);
        	this.service = new RmiService(this.transport, gson);
        } catch (Exception e) {
			Log.e(TAG, "Exception in constructor", e);
			throw new RuntimeException(e);
		}
        Log.d(TAG, "Constructor ends:  port="+ port);
      
    }

    private Proxy createProxy(InetAddress listenAddress, int port,
			Transport transport, Gson gson, HandlerRegistry httpHandlerRegistry)
			throws IOException {
		Proxy proxy;
		if (httpHandlerRegistry != null) {
            proxy = new HttpProxy(transport, gson, httpHandlerRegistry);
        }
        else {
            // The TCP proxy listens on exactly one socket address, listenAddress:port.
            proxy = new TcpProxy(Arrays.asList(new InetSocketAddress(listenAddress, port)), transport, gson);
        }
		return proxy;
	}

    /**
     * Starts the proxy and the RMI service.
     */
    public void start() {
	    Log.d(TAG, "start() starts");
	    proxy.start();
	    service.start();
	    Log.d(TAG, "start() ends");
	}

    public void removeService(String serviceName) {
        Log.d(TAG, "Removing service " + serviceName);
        try {
            // Asks the RmiService at rmi:service to unregister serviceName; nothing here waits for
            // the result.
            Call call = new Call(new Route(new URI[] { new URI("rmi:service") }), "unregister", serviceName);
            call.send(transport);
        } catch (URISyntaxException e) {
            Log.e(TAG, "Exception in addService", e);
            throw new RuntimeException(e);
        }
    }
    
    public void addService(String serviceName, Object callback) {
        Log.d(TAG, "Adding service: serviceName=" + serviceName);
        registerService(serviceName, callback);
    }

    public void addAsyncService(String serviceName, AsyncRmiHandler callback) {
        Log.d(TAG, "Adding async service: serviceName=" + serviceName);
        // The handler gets the transport before registration, so invokeEvent and queued
        // AsyncResponses can send replies.
        callback.setTransport(this.transport);
        registerService(serviceName, callback);
    }
    
    private void registerService(String serviceName, Object callback) {
        try {
            // Registration is a Call to the register method at rmi:service, passing the name and
            // the callback object.
            Call call = new Call(new Route(new URI[] { new URI("rmi:service") }), "register", serviceName, callback);
            call.send(transport);
        } catch (URISyntaxException e) {
            Log.e(TAG, "Exception in addService", e);
            throw new RuntimeException(e);
        }
    }

    public void tearDown() {
    	 Log.d(TAG, "tearDown: port="+ port+", server=" + this);
        // Shutting down the transport is the only teardown step here; the proxy and service are
        // not stopped separately.
        transport.shutdown();
    }

    
    /**
     * Respond for an async request. The request is deffered by making the function of interest 
     * return an AsyncResponse.
     * @param response - result of AsyncResponse	
     * @param result - the data to send. Should be a simple and serliziable data type.
     */
    public void respond(AsyncResponse response, Object result) {
        // The response is delivered through this server's transport.
        response.send(result, transport);
    }

}

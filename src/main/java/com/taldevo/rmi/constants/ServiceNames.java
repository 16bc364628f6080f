package com.taldevo.rmi.constants;

/**
 *
 * Constant service names used to construct the service uri.
 * To avoid name problems, every service in the app that can be registered with the RMI service, should be 
 * defined here. The naming scheme is <peripherial>_<protocol>.
 *
 * For example:
 * wink_pairing
 */
public class ServiceNames {
    final Owner owner;

    public ServiceNames(Owner owner) {
        this.owner = owner;
    }
    
    // RMI SERVER <=> CLIENT

    // pc
    /**
     * Apply hostapd proxy configuration.
     */
    final public static String apProxyPasswordController = "ap_proxy_password_controller";

    // new netcast:
    /**
     * Session for monitoring netcast setup when the sink is holding our server session.
     */
    final public static String serverFirstTimeSetup = "server_first_time_setup";
    /**
     * Session for monitoring wps setup when the server is holding the NetcastFollowClient session.
     */
    final public static String serverWpsPairing = "server_wps_pairing";
    /**
     * Monitoring of server connectivity session by client.
     */
    final public static String serverMonitorSession = "server_monitor_session";
    /**
     * Support remote controlling the mouse cursor.
     */
    final public static String serverRmiMouseCords = "server_rmi_mouse_cords";
    /**
     * Supports for indevidual player remote controlling of a game.
     */
    final public static String serverDota = "server_dota";


    // windock
    /**
     * Winkpairin service name.
     */
    final public static String winkPairing = "wink_pairing";
    /**
     * Windock notification callback.
     */
    final public static String windockNotifications = "windock_notifications";

    // SINKS:
    public final static String dotaSink = "dota_sink";
    public final static String bluetoothSink = "bluetooth_sink";
    public final static String wifiCloneSink = "wifi_clone_sink";
    public final static String sessionManagerSink = "session_manager_sink";
    public final static String remoteMouseSink = "remote_mouse_sink";
    public final static String settingsSink = "settings_sink";
    
    // SOURCES:
    // remote input:
    public final static String dotaSource = "dota_source";
    public final static String bluetoothSource = "bluetooth_source";
    public final static String whiteboardSource = "whiteboard_source";
    public final static String sessionManagerSource = "session_manager_source";

    // android device:
    public final static String inputHandlerSource = "input_handler_source";
    public final static String pointerSource = "pointer_source";
    
    // new netcast:
    
    /**
     * Service manager for the sensor framework service.
     */
    final public static String serverSensorFw = "server_sensor_fw";
    /**
     * Starts a bidirectional session to support the tvcast stream management. 
     */
    final public static String serverTvcastSession = "server_tvcast_session";
    /**
     * Starts a session for clients to deliver and receive touch input remotely from the android device. 
     */
    final public static String serverRemoteInput = "server_remote_input";
    /**
     * Supports smartphones where speech recognizer is not available, to send voice data directly to the server for processing.
     */
    final public static String serverRemoteMic = "server_remote_mic";
    /**
     * Supports media share controlling to allow playing songs remotely.
     */
    final public static String serverMediaShare = "server_media_share";
    final public static String serverAudioRouting = "server_audio_routing";
    
    /**
     * Server RMI service prefix for Whiteboard.
     */
    final public static String whiteboardPrefix = "whiteboard_";

    /**
     * SessionManager subservice name of the server. Clients should connect to this name before they can create their own sessions.
     */
    final public static String serverSessionManager = "server_session_manager";
    /**
     * Instatiate a session which does nothing but keep the server from shutting down when no other sessions are alive.
     */
    final public static String keepAlive = "keep_alive";
    /**
     * Hook handler for wifiAP protocol when initiating link with deamon.
     */
    final public static String wifiApProtocol = "wifi_ap_protocol";
    /**
     * Hook handler for p2p protocol when initiating link with deamon. This is used by the master and slave roles.
     */
    final public static String wifiP2pProtocol = "wifi_p2p_protocol";
    /**
     * Hook handler for netcast protocol when initiating link with deamon.
     */
    final public static String netcastProtocol = "netcast_protocol";
    
    // clients names:
    /**
     * NetcastClient setup manager for setup stage and managing the network.
     */
    final public static String clientDeviceSetupManager = "client_device_setup_manager";
    /**
     * Service which simply sends the security token to the NetcastClient.
     */
    final public static String serverSecurityToken = "server_security_token";

}

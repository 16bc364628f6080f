/*
 * String constants naming session messages and actions: package-private METHOD_ names and public
 * ACTION_ names. Only BEAMING_CHANGED uses a package-qualified action string; the other values are
 * bare names.
 */
package com.taldevo.session.widock;

public class SessionMessageNames {

    static final String METHOD_ON_SOURCE_INFO_CHANGED = "onSourceInfoChanged";

    static final String METHOD_ON_BT_INFO = "onBtInfo";

    static final String METHOD_START_RTSP = "startRtsp";

    static final String METHOD_STOP_RTSP = "stopRtsp";

    static final String METHOD_DRM_STATE_CHANGED = "drmStateChanged";

    public static final String ACTION_KILL_PROTECTED_CONTENT_PLAYBACK = "killProtectedContentPlayback";
    public static final String ACTION_DISCONNECT_OPEN_CAST_SCREEN = "disconnectOpenCastScreen";
    public static final String ACTION_BEAMING_CHANGED = "com.taldevo.session.widock.action.BEAMING_CHANGED";
    public static final String ACTION_PEER_INVITED = "peerInvited";
}

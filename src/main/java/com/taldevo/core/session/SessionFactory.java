/*
 * Session factory: supports tells whether it can handle a peer, and createSession builds the
 * controller for that peer.
 */
package com.taldevo.core.session;

import android.content.Context;

import com.taldevo.core.state.PeerInfo;

public interface SessionFactory {

    boolean supports(PeerInfo peerInfo);

    SessionController createSession(Context context, PeerInfo peerInfo,
            int sessionType);
}

/*
 * Client entry point to the state manager service, together with the State value that the service
 * hands out. The constructor looks up the STATE_MANAGER binder through ServiceManagerClient2 and
 * wraps it with StateManagerStub.asInterface. getState fetches a Bundle through a binder call and
 * reads the State out of it under STATE_KEY. getStateListener returns the listener that feeds
 * updates into the service. Both methods return null when the remote call fails. State holds the
 * peer infos and a list of service-state Parcelables, and each service state is looked up by its
 * exact class.
 */
package com.taldevo.core.state;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.taldevo.os.servicemanager.ServiceManagerClient2;
import com.taldevo.utils.PeerId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The client API for the state manager service.
 */
public class StateManager
{
	/**
	 * Key under which you can find the peer which this state change is associated with, if any.
	 */
	public static final String CHANGED_PEER_KEY = "changed_peer";
	
	/**
	 * Key under which you can find out about the data associated with this state update
	 */
	public static final String CHANGE_EXTRA_DATA_KEY = "change_extra_data";
	
	/**
	 * STATE_BUNDLE_KEY holds the same string as STATE_KEY.
	 */
	static final String STATE_BUNDLE_KEY = "state";
	
	public static final String STATE_KEY = "state";
	
	private final StateManagerInterface stateManager;

	public StateManager(final Context context)
	{
		final ServiceManagerClient2 client = ServiceManagerClient2.getInstance();
		IBinder binder = client.getService("STATE_MANAGER");
		// If the service is not registered, the constructor fails immediately instead of on the
		// first call.
		if (binder == null)
			throw new NullPointerException("State manager is null!");
		stateManager = StateManagerStub.asInterface(binder);
	}

	public OnStateChangedListener getStateListener()
	{
		try
		{
			return stateManager.getListener();
		}
		catch (RemoteException e)
		{
			return null;
		}
	}

	public State getState()
	{
		try
		{
			final Bundle bundle = stateManager.getStateBundle();
			// The bundle may have been unparceled in another process's format, so the class loader
			// must be set before State can be read out of it.
			bundle.setClassLoader(State.class.getClassLoader());
			return bundle.<State>getParcelable(STATE_KEY);
		}
		catch (RemoteException e)
		{
			return null;
		}
	}
	
	/**
	 * The data class for state. This is passed into onStateChanged
	 */
	public static class State implements Parcelable
	{
		private List<PeerInfo> peers;
		private List<Parcelable> serviceStates;
		
		private State()
		{
		}
		
		public State(final List<PeerInfo> peers, final List<Parcelable> serviceStates)
		{
			this.peers = peers;
			this.serviceStates = serviceStates;
		}
		
		public List<PeerInfo> getPeers()
		{
			return peers;
		}
		
		/**
		 * This matches only the exact runtime class, so a subclass of clazz is not returned. It
		 * returns the first match, or null when none matches.
		 */
		public <T extends Parcelable> T getServiceState(final Class<T> clazz)
		{
			for (final Parcelable state : serviceStates)
			{
				if (state.getClass().equals(clazz))
				{
					return (T) state;
				}
			}
			return null;
		}
		
		/**
		 * A linear scan that returns null when no peer's id equals id, which includes the case
		 * where id is null.
		 */
		public PeerInfo getPeer(final PeerId id)
		{
			for (final PeerInfo info : peers)
			{
				if (info.getPeerId().equals(id))
				{
					return info;
				}
			}
			return null;
		}
		
		@Override
		public int describeContents()
		{
			return 0;
		}
		
		@Override
		public void writeToParcel(final Parcel dest, final int flags)
		{
			// The layout is the peers list, then a 1 or 0 flag saying whether serviceStates
			// exists, then the array; the Parcel constructor must read in this same order.
			dest.writeTypedList(peers);
			dest.writeInt((serviceStates != null) ? 1 : 0);
			if (serviceStates != null)
			{
				dest.writeParcelableArray(serviceStates.toArray(new Parcelable[serviceStates.size()]), flags);
			}
		}
		
		protected State(final Parcel in)
		{
			peers = new ArrayList<>();
			// The typed list is filled into a new ArrayList, so peers is never null after
			// unparceling.
			in.readTypedList(peers, PeerInfo.CREATOR);
			int l = in.readInt();
			// When the flag is 0, serviceStates stays null.
			if (l == 1)
			{
				// Arrays.asList returns a fixed-size list backed by the array, so adding to it or
				// removing from it later throws.
				serviceStates = Arrays.asList(in.readParcelableArray(StateManager.class.getClassLoader()));
			}
		}
		
		/**
		 * A deep copy made through a Parcel: the state is written out, the parcel is rewound to
		 * position 0 so reading starts at the beginning, and the state is rebuilt through CREATOR.
		 * The result has new PeerInfo objects and new bundles, and the parcel is recycled
		 * afterwards.
		 */
		public State copy()
		{
			final Parcel data = Parcel.obtain();
			writeToParcel(data, 0);
			data.setDataPosition(0);
			final State copy = State.CREATOR.createFromParcel(data);
			data.recycle();
			return copy;
		}
		
		@Override
		public String toString()
		{
			return "State{mPeers=" + peers + ", mServiceStates=" + serviceStates + '}';
		}
		
		public static final Parcelable.Creator<State> CREATOR = new StateCreator();
	}
}

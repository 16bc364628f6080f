package com.taldevo.bluetooth.autoconnect;

import android.content.Context;
import android.os.Messenger;
import android.util.Log;

import com.android.internal.util.State;
import com.taldevo.bluetooth.api.DeviceIds;
import com.taldevo.utils.QuittingState;
import com.taldevo.utils.MessageSender;
import com.taldevo.utils.StateMachine;

/**
 * State machine that automatically pairs with and connects to a Bluetooth
 * device of one specific type. The work on the Bluetooth adapter is done by an
 * {@link AutoConnectController}.
 */
public class AutoConnectStateMachine extends StateMachine {

  private static final String TAG = "AutoConnectBluetoothDeviceStateMachine";

  public static final int BOND_TIMEOUT_MS = 5000;
  public static final int CONNECT_TIMEOUT_MS = 3000;

  // STATES

  /** Root state: initializes the controller on enter and tears it down on exit */
  State initState;

  State pairingState;

  State bondedState;

  /** State entered from the active state when the device gets disconnected */
  State deviceDisconnectedState;

  /** Initial state: stops scanning and requests the Bluetooth state */
  State scanState;

  /** Parent of the pairing request and bond wait states */
  State disconnectedState;

  State pairingRequestState;

  State bondWaitState;

  State activeState;

  /** State entered on message 1 */
  State quitState;

  // CONTEXT

  final Context context;

  // tag associated with device type and state machine
  final String tag;

  AutoConnectController controller;

  /**
   * @param deviceType
   * @return state machine tag for the given type
   */
  private static String tagFor(int deviceType) {
    return TAG + "For" + DeviceIds.getName(deviceType);
  }

  /**
   * Creates and starts the state machine.
   * 
   * @param context
   *          the android context
   * @param deviceType
   *          the device type this state machine is responsible for
   */
  public AutoConnectStateMachine(Context context, int deviceType) {
    super(tagFor(deviceType));
    this.tag = tagFor(deviceType);
    this.context = context;
    this.controller = new AutoConnectSmController(this, deviceType);

    // initialize states
    initState = new InitState(this);
    pairingState = new AutoConnectPairingState(this);
    bondedState = new BondedState(this);
    deviceDisconnectedState = new DeviceDisconnectedState(this);

    scanState = new ScanState(this);
    disconnectedState = new DisconnectedState(this);
    pairingRequestState = new PairingRequestState(this);
    bondWaitState = new BondWaitState(this);
    activeState = new ActiveState(this);
    quitState = new QuittingState(this, 1);

    // create state machine hierarchy
    addState(initState);
    addState(pairingState, initState);
    addState(bondedState, pairingState);
    addState(deviceDisconnectedState, pairingState);
    addState(scanState, pairingState);

    addState(disconnectedState, pairingState);
    addState(pairingRequestState, disconnectedState);
    addState(bondWaitState, disconnectedState);

    addState(activeState, initState);
    addState(quitState);

    setInitialState(scanState);

    start();
    Log.d(tag, "State machine started for device: " + DeviceIds.getName(deviceType));
  }

  /**
   * Class holding the message names used in logs.
   * 
   * @see StateMachine#getLogClass()
   */
  @Override
  protected Class getLogClass() {
    return getClass();
  }

  /** Sends message 1, which tears the machine down and quits it, and waits for the reply. */
  public void shutdown() {
    new MessageSender(new Messenger(getHandler())).obtainReply(1);
  }
}

/*
 * Dialog activity for a Bluetooth pairing request. It answers the request over RMI on the active
 * peer instead of on the local adapter. onCreate checks the intent and the active peer, and opens
 * an RmiClient to the peer's "bluetooth_sink" service. It also registers a DialogDismissListener
 * with the REMOTE_BLUETOOTH service so bond or removal events close the dialog. The pairing
 * variant then selects one of four dialogs: pin entry, passkey confirmation, consent, or display.
 * The buttons and back key map to setPin, setPasskey, setPairingConfirmation or
 * cancelPairingUserInput. onPause drops the RMI client, and onResume rebuilds it.
 */
package com.taldevo.bluetooth.client;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.android.internal.app.AlertActivity;
import com.android.internal.app.AlertController;
import com.taldevo.bluetooth.BluetoothLayoutIds;
import com.taldevo.bluetooth.BluetoothStringIds;
import com.taldevo.bluetooth.IdResources;
import com.taldevo.bluetooth.api.SimpleBluetoothDevice;
import com.taldevo.connectivity.api.ConnectivityManager2;
import com.taldevo.connectivity.api.ConnectivityState;
import com.taldevo.connectivity.api.PeerConnInfo;
import com.taldevo.core.state.PeerInfo;
import com.taldevo.core.state.StateManager;
import com.taldevo.os.servicemanager.ServiceManagerClient2;
import com.taldevo.rmi.client.RmiClient;
import com.taldevo.rmi.client.RpcCallback;
import com.taldevo.utils.PeerId;

import java.io.IOException;
import java.util.Locale;

public final class PairingDialogActivity extends AlertActivity implements
												DialogInterface.OnClickListener, TextWatcher,
												CompoundButton.OnCheckedChangeListener {
	private static final String TAG = "BluetoothPairingDialog";
    private static final int PASSKEY_LENGTH = 6;
    private static final int MAX_PIN_LENGTH = 16;
    /* package */ SimpleBluetoothDevice device;
    /**
     * One of BluetoothDevice's PAIRING_VARIANT values, or Integer.MIN_VALUE when the extra is
     * absent, which every switch treats as the default case.
     */
    private int pairingVariant;
	/**
	 * Set only by createPinEntryView. It stays null for the confirm and display dialogs, and
	 * onClick relies on that.
	 */
	private EditText pinInput;
    /**
     * Zero-padded digits shown in confirm and display dialogs. They are also sent as the pin for
     * DISPLAY_PIN.
     */
    private String passkey;
	/**
	 * Exists only in the pin dialog. It starts disabled until text is entered.
	 */
	private Button okButton;
	/**
	 * Null before connectRmi succeeds and again after onPause. Every reply and cancel goes through
	 * it.
	 */
	private RmiClient rmiClient;
	/**
	 * Created once per activity, so each reconnect registers the same binder again.
	 */
	private IBluetoothStateListener stateListener = new DialogDismissListener(this);
	private RpcCallback rmiCallback = new RmiCallbackLogger(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		String action = intent.getAction();

		// Only the pairing request broadcast carries the device, variant and key extras read
		// below.
		if (!action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
			Log.e(TAG, "Error: this activity may be started only with intent android.bluetooth.device.action.PAIRING_REQUEST");
            finish();
            return;
        }

		// The reply is sent to the active peer, so without one there is nothing to answer.
		ConnectivityManager2 connectivityManager = new ConnectivityManager2(this);
		ConnectivityState connectivityState = connectivityManager.getConnectivityState();
		PeerId activePeerId = connectivityState.getActivePeerId();
		if (activePeerId == null) {
			Log.e(TAG, "no active sink, cancelling pairing");
			finish();
			return;
		}
        Log.d(TAG, "initializing rmi on onCreate");
		// connectRmi calls finish() when it cannot reach the peer; then no dialog is set up.
		connectRmi(activePeerId);
		if (rmiClient == null) {
			return;
		}
        device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // Integer.MIN_VALUE marks a missing extra and falls through to the default branch.
        pairingVariant = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT,
                                            Integer.MIN_VALUE);
		// PIN and PASSKEY ask for input. PASSKEY_CONFIRMATION shows a key to accept. The consent
		// variants ask yes or no. The display variants show a key and reply at once.
		switch(pairingVariant) {
		case BluetoothDevice.PAIRING_VARIANT_PIN:
		case BluetoothDevice.PAIRING_VARIANT_PASSKEY:
			showPinDialog();
			break;

		case BluetoothDevice.PAIRING_VARIANT_PASSKEY_CONFIRMATION:
			int passkeyInt = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_KEY,
		            								Integer.MIN_VALUE);
			// A missing key leaves passkey null, so no dialog is built rather than one showing a
			// null key.
			if (passkeyInt == Integer.MIN_VALUE) {
				Log.e(TAG, "Invalid Confirmation Passkey received, not showing any dialog");
			} else {
			    // Example: 1234 becomes "001234". Locale.US keeps the digits ASCII.
			    passkey = String.format(Locale.US, "%06d", passkeyInt);
				showPasskeyConfirmDialog();
			}
			break;

		case BluetoothDevice.PAIRING_VARIANT_CONSENT:
		case BluetoothDevice.PAIRING_VARIANT_OOB_CONSENT:
			showIncomingConfirmDialog();
			break;

        case BluetoothDevice.PAIRING_VARIANT_DISPLAY_PASSKEY:
        case BluetoothDevice.PAIRING_VARIANT_DISPLAY_PIN:
		    int pairingKey = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_KEY,
		                                        Integer.MIN_VALUE);

		    if (pairingKey == Integer.MIN_VALUE) {
		        Log.e(TAG, "Invalid Confirmation Passkey or PIN received, not showing any dialog");
		    } else {
		        if(pairingVariant == BluetoothDevice.PAIRING_VARIANT_DISPLAY_PASSKEY) {
			        // The passkey gets six digits and the pin four: 42 becomes "000042" or "0042", in
			        // ASCII digits whatever the locale, as the pin is sent as these characters.
			        passkey = String.format(Locale.US, "%06d", pairingKey);
                } else {
                    passkey = String.format(Locale.US, "%04d", pairingKey);
                }
				showDisplayPasskeyDialog();
            }
            break;

		default:
			Log.e(TAG, "Incorrect pairing type received, not showing any dialog");
			break;
		}
	}

	/**
	 * The OK button can only be fetched after setupAlert builds the dialog. It starts disabled and
	 * afterTextChanged enables it once the field has text.
	 */
	private void showPinDialog() {
        final AlertController.AlertParams p = mAlertParams;
		p.mIconId = android.R.drawable.ic_dialog_info;
		p.mTitle = getString(BluetoothStringIds.bluetooth_pairing_request);
		p.mView = createPinEntryView(device.getName());
		p.mPositiveButtonText = getString(android.R.string.ok);
        p.mPositiveButtonListener = this;
		p.mNegativeButtonText = getString(android.R.string.cancel);
        p.mNegativeButtonListener = this;
        setupAlert();
        okButton = mAlert.getButton(BUTTON_POSITIVE);
        okButton.setEnabled(false);
	}

	/**
	 * Both variants get a numeric field with the text listener and checkbox listener attached. PIN
	 * allows up to MAX_PIN_LENGTH characters and keeps the alphanumeric toggle. PASSKEY allows
	 * PASSKEY_LENGTH digits and hides the toggle.
	 */
	private View createPinEntryView(String deviceName) {
        View view = getLayoutInflater().inflate(BluetoothLayoutIds.bluetooth_pin_entry, null);
		TextView messageView = view.findViewById(IdResources.message);
        TextView messageBelowPinView = view.findViewById(IdResources.message_below_pin);
		CheckBox alphanumericPin = view.findViewById(IdResources.alphanumeric_pin);
		pinInput = view.findViewById(IdResources.text);
		pinInput.addTextChangedListener(this);
		alphanumericPin.setOnCheckedChangeListener(this);
        int messageId, messageBelowPinId, maxLength;
        switch (pairingVariant) {
		case BluetoothDevice.PAIRING_VARIANT_PIN:
            messageId = BluetoothStringIds.bluetooth_enter_pin_msg;
            messageBelowPinId = BluetoothStringIds.bluetooth_enter_pin_other_device;
            maxLength = MAX_PIN_LENGTH; break;
		case BluetoothDevice.PAIRING_VARIANT_PASSKEY:
            messageId = BluetoothStringIds.bluetooth_enter_passkey_msg;
            messageBelowPinId = BluetoothStringIds.bluetooth_enter_passkey_other_device;
            maxLength = PASSKEY_LENGTH;
			alphanumericPin.setVisibility(View.GONE);
            break;
        default:
			Log.e(TAG, "Incorrect pairing type for createPinEntryView: " + pairingVariant);
            // Only showPinDialog calls this, and only for the two variants handled above.
            return null;
		}
		// Html.fromHtml renders markup in the string resource. The device name fills its format
		// argument.
		messageView.setText(Html.fromHtml(getString(messageId, deviceName)));
        messageBelowPinView.setText(messageBelowPinId);
		// Starts numeric. onCheckedChanged switches to text when the checkbox is ticked.
		pinInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The length filter stops typing at the limit. For example, a seventh passkey digit is
		// rejected.
		pinInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
		return view;
	}

	/**
	 * Picks the message for the confirm-style dialogs. The confirmation and display variants rely
	 * on passkey having been set in onCreate first.
	 */
	private View createPinConfirmView() {
        String text;

        View view = getLayoutInflater().inflate(BluetoothLayoutIds.bluetooth_pin_confirm, null);
		String deviceName = device.getName();
		TextView messageView = view.findViewById(IdResources.message);
		switch (pairingVariant) {
		case BluetoothDevice.PAIRING_VARIANT_PASSKEY_CONFIRMATION:
			text = getString(BluetoothStringIds.bluetooth_confirm_passkey_msg, deviceName, passkey);
			break;

		case BluetoothDevice.PAIRING_VARIANT_CONSENT:
        case BluetoothDevice.PAIRING_VARIANT_OOB_CONSENT:
		    text = getString(BluetoothStringIds.bluetooth_incoming_pairing_msg, deviceName);
			break;

        case BluetoothDevice.PAIRING_VARIANT_DISPLAY_PASSKEY:
        case BluetoothDevice.PAIRING_VARIANT_DISPLAY_PIN:
            text = getString(BluetoothStringIds.bluetooth_display_passkey_pin_msg, deviceName, passkey);
			break;

		default:
			Log.e(TAG, "Incorrect pairing type received, not creating view");
			return null;
        }
		messageView.setText(Html.fromHtml(text));
		return view;
	}

	/**
	 * Accept and decline both go to onClick. Accept sends the confirmation and decline cancels
	 * pairing.
	 */
	private void showPasskeyConfirmDialog() {
        final AlertController.AlertParams p = mAlertParams;
		p.mIconId = android.R.drawable.ic_dialog_info;
		p.mTitle = getString(BluetoothStringIds.bluetooth_pairing_request);
		p.mView = createPinConfirmView();
		p.mPositiveButtonText = getString(BluetoothStringIds.bluetooth_pairing_accept);
        p.mPositiveButtonListener = this;
		p.mNegativeButtonText = getString(BluetoothStringIds.bluetooth_pairing_decline);
        p.mNegativeButtonListener = this;
        setupAlert();
	}

	/**
	 * Same layout as the passkey confirmation, but the message for consent variants carries only
	 * the device name.
	 */
	private void showIncomingConfirmDialog() {
        final AlertController.AlertParams p = mAlertParams;
		p.mIconId = android.R.drawable.ic_dialog_info;
		p.mTitle = getString(BluetoothStringIds.bluetooth_pairing_request);
		p.mView = createPinConfirmView();
		p.mPositiveButtonText = getString(BluetoothStringIds.bluetooth_pairing_accept);
        p.mPositiveButtonListener = this;
		p.mNegativeButtonText = getString(BluetoothStringIds.bluetooth_pairing_decline);
        p.mNegativeButtonListener = this;
        setupAlert();
	}

	/**
	 * Only a cancel button, because there is nothing for the user to enter or accept.
	 */
	private void showDisplayPasskeyDialog() {
		final AlertController.AlertParams p = mAlertParams;
		p.mIconId = android.R.drawable.ic_dialog_info;
		p.mTitle = getString(BluetoothStringIds.bluetooth_pairing_request);
		p.mView = createPinConfirmView();
		p.mNegativeButtonText = getString(android.R.string.cancel);
		p.mNegativeButtonListener = this;
		setupAlert();

        // For display variants the reply is sent as soon as the dialog appears, not on a button
        // press. sendPinReply ignores both. For display pin, the shown pin itself is sent
        // through setPin.
        if (pairingVariant == BluetoothDevice.PAIRING_VARIANT_DISPLAY_PASSKEY) {
			rmiClient.invoke("setPairingConfirmation", rmiCallback, device, true);
		} else if (pairingVariant == BluetoothDevice.PAIRING_VARIANT_DISPLAY_PIN) {
			// Example: passkey "0042" is sent as those four characters converted to bytes.
			byte[] pinBytes = BluetoothDevice.convertPinToBytes(passkey);
			rmiClient.invoke("setPin", rmiCallback, device, pinBytes);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

    @Override
    protected void onPause() {
        super.onPause();
        // Nulling the client tells onResume to reconnect.
        if (rmiClient != null) {
            Log.d(TAG, "tearing down RMI client");
            rmiClient.tearDown();
            rmiClient = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Right after onCreate the client is already set, so no second connection is made.
        if (rmiClient == null) {
			ConnectivityManager2 connectivityManager = new ConnectivityManager2(this);
			ConnectivityState connectivityState = connectivityManager.getConnectivityState();
			PeerId activePeerId = connectivityState.getActivePeerId();
			// The peer may have gone away while the activity was paused.
			if (activePeerId == null) {
				Log.e(TAG, "no active sink, finishing");
				finish();
				return;
			}
            Log.d(TAG, "initializing rmi on onResume");
			connectRmi(activePeerId);
        }
	}

	/**
	 * Needs the peer, its PeerConnInfo and its IP address. It then opens the RMI client on port
	 * 6401 for "bluetooth_sink" and registers stateListener with the REMOTE_BLUETOOTH service. An
	 * IOException or missing peer data ends in finish() with rmiClient left null, which onCreate
	 * checks. A RemoteException during registration is rethrown unchecked after rmiClient is
	 * already set.
	 */
	private void connectRmi(PeerId peerId) {
        StateManager stateManager = new StateManager(this);
		StateManager.State mainState = stateManager.getState();
		PeerInfo peerInfo = mainState.getPeer(peerId);
        if (peerInfo != null && peerInfo.getParcelable(PeerConnInfo.class) != null && peerInfo.getParcelable(PeerConnInfo.class).getIpAddress() != null) {
            try {
                Log.d(TAG, "starting RMI client and server");
                rmiClient = new RmiClient(
                        peerInfo.getParcelable(PeerConnInfo.class).getIpAddress().getHostAddress(),
                        6401,
                        "bluetooth_sink");
                ServiceManagerClient2 serviceManagerClient = ServiceManagerClient2.getInstance();
                // The service is looked up by name and wrapped through
                // RemoteBluetoothManagerStub.asInterface.
                IBinder binder = serviceManagerClient.getService("REMOTE_BLUETOOTH");
				IRemoteBluetoothRegistrar registrar = RemoteBluetoothManagerStub.asInterface(binder);
                try {
                    // register this dialog's state listener with the remote bluetooth service
                    registrar.registerBinder(stateListener.asBinder());
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
            } catch (IOException e) {
                Log.e(TAG, "unable to init rmi client " + e);
                finish();
            }
        } else {
            Log.d(TAG, "Active sink is invalid");
            finish();
        }

	}

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    @Override
    public void afterTextChanged(Editable s) {
        // okButton is null for dialogs other than the pin dialog. An empty field keeps OK
        // disabled, so an empty pin is never sent from the button.
        if (okButton != null) {
            okButton.setEnabled(s.length() > 0);
        }
    }

	/**
	 * Sends the answer for the current variant. For PIN, convertPinToBytes returns null for an
	 * invalid pin, and then nothing is sent. For PASSKEY, the numeric field and six-digit limit
	 * keep the text within int range: "000123" becomes 123.
	 */
	private void sendPinReply(String pinString) {
		switch (pairingVariant) {
		case BluetoothDevice.PAIRING_VARIANT_PIN: {
			byte[] pinBytes = BluetoothDevice.convertPinToBytes(pinString);
			if (pinBytes != null) {
				rmiClient.invoke("setPin", rmiCallback, device, pinBytes);
			}
			break;
			}

		case BluetoothDevice.PAIRING_VARIANT_PASSKEY:
			int pinInt = Integer.parseInt(pinString);
			rmiClient.invoke("setPasskey", rmiCallback, device, pinInt);
            break;

		case BluetoothDevice.PAIRING_VARIANT_CONSENT:
		case BluetoothDevice.PAIRING_VARIANT_PASSKEY_CONFIRMATION:
			rmiClient.invoke("setPairingConfirmation", rmiCallback, device, true);
			break;

		// The display variants were already answered when their dialog appeared.
		case BluetoothDevice.PAIRING_VARIANT_DISPLAY_PASSKEY:
		case BluetoothDevice.PAIRING_VARIANT_DISPLAY_PIN:
			break;

		case BluetoothDevice.PAIRING_VARIANT_OOB_CONSENT:
            Log.e(TAG, "PAIRING_VARIANT_OOB_CONSENT not supported");
            break;

		default:
			Log.e(TAG, "Incorrect pairing type received");
			break;
		}
	}

    private void cancelPairing() {
    	rmiClient.invoke("cancelPairingUserInput", rmiCallback, device);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels pairing on the peer, and the key still goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancelPairing();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Negative and any other button value cancel pairing.
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
            if (pinInput != null) {
			    sendPinReply(pinInput.getText().toString());
            } else {
                // Confirm dialogs have no pin field. Passkey confirmation and consent ignore the string.
                sendPinReply(null);
            }
			break;
		case DialogInterface.BUTTON_NEGATIVE:
		default:
            cancelPairing();
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the keyboard type changes. The typed text and the length filter stay.
		if (isChecked) {
	        pinInput.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
	        pinInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
	}
}

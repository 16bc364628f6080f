/*
 * Runs a single full-screen screen that offers the cast entry point, keeps it behind a license
 * agreement and, when started with extras, asks the user one of two questions on behalf of a
 * remote component. The starting intent's dialog type picks the input-lock or the Bluetooth-input
 * dialog, and its Messenger binder is where answers are reported through a MessageSender. Listener
 * classes that call back into this activity handle the answers, which can be remembered in shared
 * preferences. The dialog field holds at most one shown dialog, which is dismissed on pause. The
 * cast button tries a chain of device-specific wireless display settings screens until one starts.
 */
package com.taldevo.monitorclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.taldevo.dell.monitorclient.R;
import com.taldevo.utils.MessageSender;

public class MonitorClientActivity extends Activity
{
	static final String TAG = MonitorClientActivity.class.getSimpleName();

	private PackageManager packageManager;
	/**
	 * The dialog currently shown, or null; dismissDialog clears it, so a second dismiss does
	 * nothing.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		packageManager = getPackageManager();
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// setupViews must run first, because checkEulaAccepted looks up views in the layout it
		// sets.
		setupViews();
		handleIntent();
		checkEulaAccepted();
	}

	private void checkEulaAccepted()
	{

		// Mode 0 is MODE_PRIVATE. MonitorClientReceiver reads the same PREFS_NAME file for the
		// accepted flag, so broadcasts stay ignored until this flag is true.
		SharedPreferences sharedPreferences = getApplicationContext()
				.getSharedPreferences(PrefKeys.PREFS_NAME, 0);
		boolean eulaAccepted = sharedPreferences
				.getBoolean(PrefKeys.KEY_EULA_ACCEPTED, false);
		// Once accepted, the agreement layout and the action bar are hidden on every later launch.
		if (eulaAccepted)
		{
			hideEula();
			return;
		}
		findViewById(R.id.eula_layout).setVisibility(View.VISIBLE);
		getActionBar().show();
		TextView eulaText = (TextView) findViewById(R.id.eula_text);
		eulaText.setText(R.string.eula);
		findViewById(R.id.decline_btn).setOnClickListener(
				new DeclineClickListener(this));
		findViewById(R.id.accept_btn).setOnClickListener(
				new EulaAcceptListener(this, sharedPreferences));
	}

	final void hideEula()
	{
		getActionBar().hide();
		findViewById(R.id.eula_layout).setVisibility(View.GONE);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Log.v(TAG, "onResume");
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		Log.v(TAG, "onPause");
		hideDialog();
	}

	private void handleIntent()
	{

		// Without an intent or extras nothing is asked, and hideDialog then only clears a dialog
		// if one exists.
		if (getIntent() == null)
		{
			hideDialog();
			return;
		}
		if (getIntent().getExtras() == null)
		{
			hideDialog();
			return;
		}

		// A missing KEY_DIALOG_TYPE reads as 0. Unless a dialog type equals 0, that falls to
		// default, which finishes only when a dialog is showing, so at creation the plain screen
		// stays.
		switch (getIntent().getExtras().getInt(PrefKeys.KEY_DIALOG_TYPE))
		{
			case DialogTypes.INPUT_LOCK_DIALOG:
				// The extras must carry the sender's binder under KEY_MESSENGER, and the answer is
				// reported to it.
				showInputLockDialog(new Messenger(getIntent().getExtras()
						.getBinder(PrefKeys.KEY_MESSENGER)));
				break;
			case DialogTypes.BLUETOOTH_DIALOG:
				showBluetoothInputDialog(new Messenger(getIntent().getExtras()
						.getBinder(PrefKeys.KEY_MESSENGER)));
				break;
			default:
				dismissDialog(true);
				break;
		}

	}

	private void hideDialog()
	{
		dismissDialog(false);
	}

	/**
	 * finish is honoured only when a dialog was showing; with none, the call does nothing.
	 */
	void dismissDialog(boolean finish)
	{
		if (dialog != null)
		{
			dialog.dismiss();
			dialog = null;
			if (finish)
			{
				finish();
			}
		}
	}

	private void setupViews()
	{
		setContentView(R.layout.main);
		findViewById(R.id.cast_btn).setOnClickListener(
				new CastClickListener(this));
	}

	/**
	 * Tries five settings screens in order and stops at the first that starts.
	 * ActivityNotFoundException means a screen is absent on this device, and other exceptions,
	 * such as SecurityException for a non-exported activity, are logged before the next is tried.
	 * A toast appears only when all five fail.
	 */
	final void launchWifiDisplaySettings()
	{
		Intent lgIntent = new Intent(Intent.ACTION_MAIN);
		lgIntent.setComponent(new ComponentName("com.android.settings",
				"com.android.settings.Settings$WifiScreenSettingsActivity"));
		// NEW_TASK opens the settings screen in its own task rather than on this activity's stack.
		lgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Log.d(TAG, "Trying to launch LG G3 activity");
		try
		{
			startActivity(lgIntent);
			return;
		} catch (ActivityNotFoundException e)
		{
			Log.d(TAG, "No LG G3 miracast activity available");
		} catch (Exception e)
		{
			Log.w(TAG,
					"Exception starting LG G3 miracast"
							+ String.valueOf(e.getClass()));
		}

		lgIntent = new Intent(Intent.ACTION_MAIN);
		lgIntent.setComponent(new ComponentName("com.lge.wifisettings",
				"com.lge.wifisettings.activity.WifiScreenSettingsActivity"));
		lgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Log.d(TAG, "Trying to launch LG activity");
		try
		{
			startActivity(lgIntent);
			return;
		} catch (ActivityNotFoundException e)
		{
			Log.d(TAG, "No LG miracast activity available");
		} catch (Exception e)
		{
			Log.w(TAG,
					"Exception starting lg miracast"
							+ String.valueOf(e.getClass()));
		}

		Intent samsungIntent = new Intent("com.samsung.wfd.LAUNCH_WFD_PICKER_DLG");
		samsungIntent.setComponent(new ComponentName("com.android.settings",
				"com.android.settings.wfd.WfdPickerDialog"));
		samsungIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Log.d(TAG, "Trying to launch samsung quick menu");
		try
		{
			startActivity(samsungIntent);
			return;
		} catch (ActivityNotFoundException e)
		{
			Log.d(TAG, "No samsugn quick menu activity available");
		} catch (Exception e)
		{
			Log.w(TAG,
					"Exception starting samsung quick menu"
							+ String.valueOf(e.getClass()));
		}

		Intent sonyIntent = new Intent(Intent.ACTION_MAIN);
		sonyIntent.setComponent(new ComponentName("com.sonymobile.tvout.wifidisplay",
				"com.sonymobile.tvout.wifidisplay.WfdStarterActivity"));
		sonyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Log.d(TAG, "Trying to launch sony mirroring menu");
		try
		{
			startActivity(sonyIntent);
			return;
		} catch (ActivityNotFoundException e)
		{
			Log.d(TAG, "No sony mirroring menu activity available");
		} catch (Exception e)
		{
			Log.w(TAG,
					"Exception starting sony mirroring menu"
							+ String.valueOf(e.getClass()));
		}

		// Last attempt: the wireless display screen of the platform Settings app, reached by its
		// settings action.
		Intent castScreenIntent = new Intent("android.settings.WIFI_DISPLAY_SETTINGS");
		castScreenIntent.setComponent(new ComponentName("com.android.settings",
				"com.android.settings.Settings$WifiDisplaySettingsActivity"));
		castScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Log.d(TAG, "Trying to launch cast screen");
		try
		{
			startActivity(castScreenIntent);
			return;
		} catch (ActivityNotFoundException e)
		{
			Log.d(TAG, "No cast screen menu activity available");
		} catch (Exception e)
		{
			Log.w(TAG,
					"Exception starting cast screen"
							+ String.valueOf(e.getClass()));
		}

		Toast.makeText(this, R.string.launch_cast_error, Toast.LENGTH_LONG)
				.show();
	}

	private void showInputLockDialog(Messenger messenger)
	{
		final MessageSender messageSender = new MessageSender(messenger);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(this,
						android.R.style.Theme_Holo_Light_Dialog));
		LayoutInflater inflater = LayoutInflater.from(this);

		View toAppend = inflater.inflate(R.layout.show_again_checkbox,
				null);

		CheckBox checkbox = ((CheckBox) toAppend.findViewById(R.id.skip));
		builder.setView(toAppend);
		builder.setTitle(R.string.input_lock_title);
		builder.setMessage(R.string.input_lock_message);
		builder.setPositiveButton(android.R.string.ok, new RememberInputsLockListener(this, checkbox));
		builder.setOnDismissListener(new InputsLockDismissListener(this, messageSender));
		// When the user earlier chose not to be asked again, no dialog is created and the activity
		// finishes at once. The dismiss listener never runs in that case, so nothing is sent to
		// messageSender.
		boolean shouldSkip = getApplicationContext()
				.getSharedPreferences(PrefKeys.PREFS_NAME, 0)
				.getBoolean(
						PrefKeys.KEY_REMEMBER_INPUTS_LOCK, false);
		if (!shouldSkip)
		{
			dialog = builder.create();
			dialog.show();
		} else
		{
			finish();
		}
	}

	private void showBluetoothInputDialog(Messenger messenger)
	{
		final MessageSender messageSender = new MessageSender(messenger);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(this,
						android.R.style.Theme_Holo_Light_Dialog));
		LayoutInflater inflater = LayoutInflater.from(this);
		View toAppend = inflater.inflate(R.layout.show_again_checkbox, null);
		CheckBox checkbox = ((CheckBox) toAppend.findViewById(R.id.skip));
		builder.setView(toAppend);
		builder.setTitle(R.string.allow_bluetooth_input_title);
		builder.setMessage(getString(R.string.allow_bluetooth_input_message,
				getString(R.string.app_name)));
		builder.setPositiveButton(R.string.yes, new BluetoothPairingAcceptListener(this, checkbox, messageSender));
		builder.setNegativeButton(R.string.no, new BluetoothPairingDeclineListener(this, checkbox));
		builder.setOnDismissListener(new BluetoothPairingDismissListener(this, messageSender));
		// Reads the same preferences file as the app-context lookups, through the activity. A
		// remembered answer here leaves the activity open with no dialog and sends nothing.
		boolean shouldSkip = getSharedPreferences(PrefKeys.PREFS_NAME,
				0).getBoolean(
				PrefKeys.KEY_REMEMBER_BLUETOOTH, false);
		if (!shouldSkip)
		{
			dialog = builder.create();
			dialog.show();
		}

	}

	/**
	 * Sends action with -1 for both int arguments and a null object. A RemoteException, for
	 * example when the receiving process has died, is logged and dropped.
	 */
	static void sendMessage(MessageSender messageSender, int action)
	{
		try
		{
			messageSender.sendMessage(action,
					-1,
					-1,
					null);
		} catch (RemoteException e)
		{
			Log.d(TAG, "failed sending message to messenger: ", e);
		}

	}
}

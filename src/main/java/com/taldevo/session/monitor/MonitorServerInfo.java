/*
 * Snapshot of the monitor server's state as this client sees it: display size, app and system
 * version and input lock, plus either desktop window data or mobile Bluetooth and input-device
 * data. The private constructor leaves construction in this code to two static factories. Each
 * factory fills its own subset of fields and leaves the others at their defaults of null, false or
 * 0. MonitorSession starts with an empty mobile instance, and MonitorInfoCallback hands received
 * instances to the session callbacks.
 */
package com.taldevo.session.monitor;

import android.graphics.Rect;

import java.util.List;

public class MonitorServerInfo {

  private MonitorServerInfo() {

  }

  /**
   * Desktop variant: keeps the window list and both audio flags. The Bluetooth address and passkey
   * stay null, and the pairing, keyboard, mouse and remote-control flags stay false.
   */
  public static MonitorServerInfo createInstanceForDesktop(int screenWidth, int screenHeight, List<WindowState> windows, boolean hasAudio, boolean hasSpeakers, boolean inputsLockedInOverlay, String systemVersion, int appVersion) {
    MonitorServerInfo monitorServerInfo = new MonitorServerInfo();
    monitorServerInfo.mDisplayWidth = screenWidth;
    monitorServerInfo.mDisplayHeight = screenHeight;
    monitorServerInfo.mWindows = windows;
    monitorServerInfo.mHasSpeakers = hasSpeakers;
    monitorServerInfo.mHasAudio = hasAudio;
    monitorServerInfo.mInputsLockedInOverlay = inputsLockedInOverlay;
    monitorServerInfo.mSystemVersion = systemVersion;
    monitorServerInfo.mAppVersion = appVersion;

    return monitorServerInfo;
  }

  /**
   * Mobile variant: keeps the Bluetooth address, pairing state, passkey and input-device flags,
   * while the window list stays null and both audio flags stay false. Example: MonitorSession
   * calls it with zero size, empty strings, app version 0, a null passkey and all flags false as
   * its initial value.
   */
  public static MonitorServerInfo createInstanceForMobile(int screenWidth, int screenHeight, String bluetoothAddress,
      boolean bluetoothPaired, boolean inputsLockedInOverlay, String systemVersion, int appVersion, Integer bluetoothPasskey,
      boolean keyboardConnected, boolean mouseConnected, boolean btHidCanBeControlledRemotely) {
    MonitorServerInfo monitorServerInfo = new MonitorServerInfo();
    monitorServerInfo.mDisplayWidth = screenWidth;
    monitorServerInfo.mDisplayHeight = screenHeight;
    monitorServerInfo.mBluetoothAddress = bluetoothAddress;
    monitorServerInfo.mBluetoothPaired = bluetoothPaired;
    monitorServerInfo.mInputsLockedInOverlay = inputsLockedInOverlay;
    monitorServerInfo.mSystemVersion = systemVersion;
    monitorServerInfo.mAppVersion = appVersion;
    monitorServerInfo.mBluetoothPasskey = bluetoothPasskey;
    monitorServerInfo.mKeyboardConnected = keyboardConnected;
    monitorServerInfo.mMouseConnected = mouseConnected;
    monitorServerInfo.mBtHidCanBeControlledRemotely = btHidCanBeControlledRemotely;
    return monitorServerInfo;
  }

  /**
   * Null on instances built by the mobile factory, so callers must check it before iterating.
   */
  private List<WindowState> mWindows;
  private int mDisplayWidth;
  private int mDisplayHeight;
  private boolean mHasAudio;
  private boolean mHasSpeakers;
  private String mBluetoothAddress;
  private boolean mBluetoothPaired;
  private boolean mInputsLockedInOverlay;
  private String mSystemVersion;
  private int mAppVersion;
  /**
   * Boxed so it can hold null, as MonitorSession passes. Assigning getBluetoothPasskey() to an int
   * throws NullPointerException when the value is null.
   */
  private Integer mBluetoothPasskey;
  private boolean mKeyboardConnected;
  private boolean mMouseConnected;
  private boolean mBtHidCanBeControlledRemotely;


  public List<WindowState> getWindows() {
    return mWindows;
  }

  public int getDisplayWidth() {
    return mDisplayWidth;
  }

  public int getDisplayHeight() {
    return mDisplayHeight;
  }

  public String getBluetoothAddress() {
    return mBluetoothAddress;
  }

  public boolean isBluetoothPaired() {
    return mBluetoothPaired;
  }

  public boolean areInputsLockedInOverlay() {
    return mInputsLockedInOverlay;
  }

  public String getSystemVersion() {
    return mSystemVersion;
  }

  public int getAppVersion() { return mAppVersion; }

  public Integer getBluetoothPasskey() { return mBluetoothPasskey; }

  public boolean getKeyboardConnected() {
    return mKeyboardConnected;
  }

  public boolean getMouseConnected() {
    return mMouseConnected;
  }

  public boolean getBtHidCanBeControlledRemotely() {
    return mBtHidCanBeControlledRemotely;
  }

  @Override
  public String toString() {
    return "MonitorServerInfo{" +
        "mDisplayWidth=" + mDisplayWidth +
        ", mDisplayHeight=" + mDisplayHeight +
        ", mWindows=" + mWindows +
        ", mHasAudio=" + mHasAudio +
        ", mHasSpeakers=" + mHasSpeakers +
        ", mBluetoothAddress='" + mBluetoothAddress + '\'' +
        ", mBluetoothPaired=" + mBluetoothPaired +
        ", mInputsLockedInOverlay=" + mInputsLockedInOverlay +
        ", mSystemVersion='" + mSystemVersion + '\'' +
        ", mAppVersion=" + mAppVersion +
        ", mBluetoothPasskey=" + mBluetoothPasskey +
        ", mKeyboardConnected=" + mKeyboardConnected +
        ", mMouseConnected=" + mMouseConnected +
        ", mBtHidCanBeControlledRemotely=" + mBtHidCanBeControlledRemotely +
        '}';
  }

  /**
   * One entry in the desktop window list. The frame starts as an empty rectangle at the origin,
   * changing starts false and title starts null.
   */
  public static class WindowState {
    public Rect frame = new Rect(0,0,0,0);
    public boolean changing = false;
    public String title;

    @Override
    public String toString() {
      return "WindowState{" +
        "frame=" + frame +
        ", changing=" + changing +
        ", title='" + title + '\'' +
        '}';
    }
  }
}

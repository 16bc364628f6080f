/*
 * Immutable description of a remote sink: protocol version, an input-device bitmask, locale,
 * screen width and height, IP address, and a second bitmask for input the sink sends back. It
 * converts to and from a Parcel, which uses positional field order, and a Bundle, which uses
 * string keys. Boolean helpers test single bits of the two masks.
 */
package com.taldevo.session.widock;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class RemoteSinkInfo implements Parcelable {
    // input device flags
    public static final int FLAG_TOUCH = 1;
    /**
     * Flags are single bits and may be combined. For example, an inputDevices value of 3 means
     * touch plus keyboard.
     */
    public static final int FLAG_KEYBOARD = 2;
    public static final int FLAG_GAMEPAD = 4;

    /**
     * The Bundle constructor and writeToBundle must use the same keys. A key missing from the
     * Bundle reads back as 0 for ints and null for strings.
     */
    private static String KEY_VERSION = "version";
    private static String KEY_INPUT_DEVICES = "input_devices";
    private static String KEY_LOCALE = "locale";
    private static String KEY_WIDTH = "width";
    private static String KEY_HEIGHT = "height";
    private static String KEY_IP_ADDRESS = "ip_address";
    private static String KEY_SEND_BACK_INPUT_DEVICES = "send_back_input_devices";

    private final int version;
    private final int inputDevices;
    private final String locale;
    private final int width;
    private final int height;
    private final String ipAddress;
    private final int sendBackInputDevices;

    /**
     * Used by WidockClientSessionProxy to rebuild an instance from a reply parcel.
     */
    public static final Creator<RemoteSinkInfo> CREATOR = new RemoteSinkInfoCreator();

    public RemoteSinkInfo(int version, int inputDevices, String locale, int width, int height, String ipAddress, int sendBackInputDevices) {
        this.version = version;
        this.inputDevices = inputDevices;
        this.locale = locale;
        this.width = width;
        this.height = height;
        this.ipAddress = ipAddress;
        this.sendBackInputDevices = sendBackInputDevices;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering either side shifts
     * every following value.
     */
    protected RemoteSinkInfo(Parcel in) {
        version = in.readInt();
        inputDevices = in.readInt();
        locale = in.readString();
        width = in.readInt();
        height = in.readInt();
        ipAddress = in.readString();
        sendBackInputDevices = in.readInt();
    }

    /**
     * Missing entries yield 0 or null rather than an error, so a partial Bundle still constructs.
     */
    public RemoteSinkInfo(Bundle bundle) {
        version = bundle.getInt(KEY_VERSION);
        inputDevices = bundle.getInt(KEY_INPUT_DEVICES);
        locale = bundle.getString(KEY_LOCALE);
        width = bundle.getInt(KEY_WIDTH);
        height = bundle.getInt(KEY_HEIGHT);
        ipAddress = bundle.getString(KEY_IP_ADDRESS);
        sendBackInputDevices = bundle.getInt(KEY_SEND_BACK_INPUT_DEVICES);
    }

    /**
     * Writes every field under its key, and the Bundle constructor reads the same keys back.
     */
    public void writeToBundle(Bundle bundle) {
        bundle.putInt(KEY_VERSION, version);
        bundle.putInt(KEY_INPUT_DEVICES, inputDevices);
        bundle.putString(KEY_LOCALE, locale);
        bundle.putInt(KEY_WIDTH, width);
        bundle.putInt(KEY_HEIGHT, height);
        bundle.putString(KEY_IP_ADDRESS, ipAddress);
        bundle.putInt(KEY_SEND_BACK_INPUT_DEVICES, sendBackInputDevices);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the wire format: int, int, string, int, int, string, int.
        dest.writeInt(version);
        dest.writeInt(inputDevices);
        dest.writeString(locale);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(ipAddress);
        dest.writeInt(sendBackInputDevices);
    }

    @Override
    public String toString() {
        // The size is shown as width x height. For example, 1920 and 1080 print as size=1920x1080.
        return String.format("RemoteSinkInfo {ip=%s version=%d inputDevices=%d locale=%s size=%dx%d sendBackInputDevices=%d}",
                ipAddress, version, inputDevices, locale, width, height, sendBackInputDevices);
    }

    public int getVersion() {
        return this.version;
    }

    public int getInputDevices() {
        return this.inputDevices;
    }

    /**
     * Tests the keyboard bit. For example, inputDevices 3 gives 3 & 2 = 2, which is nonzero, so
     * the result is true.
     */
    public boolean hasKeyboardInput() {
        return (this.inputDevices & FLAG_KEYBOARD) != 0;
    }

    /**
     * Tests the touch bit. For example, inputDevices 2 gives 2 & 1 = 0, so the result is false.
     */
    public boolean hasTouchInput() {
        return (this.inputDevices & FLAG_TOUCH) != 0;
    }

    public String getLocale() {
        return this.locale;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    /**
     * Reads the separate send-back mask, which is independent of the inputDevices mask.
     */
    public boolean sendsBackKeyboardInput() {
        return (this.sendBackInputDevices & FLAG_KEYBOARD) != 0;
    }

    /**
     * For example, a sendBackInputDevices of 1 makes this true while sendsBackKeyboardInput stays
     * false.
     */
    public boolean sendsBackTouchInput() {
        return (this.sendBackInputDevices & FLAG_TOUCH) != 0;
    }
}

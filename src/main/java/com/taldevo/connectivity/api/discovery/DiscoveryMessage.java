/*
 * Models one discovery datagram and converts it to and from bytes. The layout is a 20-byte header
 * of five little-endian ints (magic, version, type, timestamp in seconds, payload length) followed
 * by a UTF-8 JSON object. toBytes builds the datagram from the type and payload given to the
 * constructor. The static parse checks the length, magic, version and declared size before
 * decoding the JSON, and returns null on any failure. The print methods only write to the verbose
 * Android log.
 */
package com.taldevo.connectivity.api.discovery;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryMessage {
    private static final String TAG = "NetcastDiscoveryMessage";

    public static final int TYPE_PUBLISH_SOURCE = 1;
    public static final int TYPE_PUBLISH_SINK = 2;
    public static final int TYPE_PUBLISH_INVITE = 3;

    /**
     * Checked on receipt: parse rejects any datagram whose first int is not MAGIC or whose second
     * int is not VERSION.
     */
    private static final int MAGIC = 0x30;
    private static final int VERSION = 2;
    /**
     * Five 4-byte ints: magic, version, type, timestamp and payload length.
     */
    private static final int HEADER_SIZE = 5 * 4;

    /**
     * Used only by printDetailed when age info is requested; T and Z are quoted literals, so the
     * time is formatted in the default time zone without any conversion.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

    private int type;
    private int timestamp = 0;
    /**
     * Set by parse to the header plus payload bytes, for example 20 + 2 = 22 for "{}"; it stays 0
     * for messages built locally.
     */
    private int totalLength = 0;
    private JSONObject payload;
    private int version = VERSION;

    public DiscoveryMessage(int messageType, JSONObject jsonPayload) {
        type = messageType;
        payload = jsonPayload;
        // Seconds since the epoch, narrowed to int. parse also goes through this constructor, so a
        // parsed message carries the local time of parsing, not the time in the sender's header.
        timestamp = (int) (System.currentTimeMillis() / 1000);
    }

    public int getType() {
        return type;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public void printSelf() {
        printDetailed("", false);
    }

    public void printLabeled(String logInfo) {
        printDetailed(logInfo, false);
    }

    public void printDetailed(String logInfo, boolean ageinfo) {

        // With age info the log adds the version and the current wall-clock time, not this
        // message's own timestamp.
        if (ageinfo) {
            Calendar calendar = Calendar.getInstance(Calendar.getInstance().getTimeZone());
            Date date = calendar.getTime();
            Log.v(TAG, "printSelf " + logInfo + " " + version + " " + type + " " + DATE_FORMAT.format(date) + " " + payload.toString());
        } else {
            Log.v(TAG, "printSelf " + logInfo + " " + type + " " + payload.toString());
        }
    }

    /**
     * Serializes the payload again on every call, so any later changes to the JSONObject show up
     * in the bytes.
     */
    public byte[] toBytes() {
        byte[] payloadBytes = payload.toString().getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream(HEADER_SIZE + payloadBytes.length);
        DataOutputStream writer = new DataOutputStream(byteStream);

        printLabeled("Returning buffer");

        // ByteBuffer uses big endian by default
        ByteBuffer byteBuffer = ByteBuffer.allocate(HEADER_SIZE);
        // The order must be set before asIntBuffer, because the int view takes its byte order when
        // it is created; changing the order afterwards would not reach this view.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        IntBuffer buffer = byteBuffer.asIntBuffer();
        buffer.put(MAGIC);
        buffer.put(version);
        buffer.put(type);
        buffer.put(timestamp);
        // The length field counts the UTF-8 payload bytes. For "{}" it is 2, so the datagram is
        // 22 bytes.
        buffer.put(payloadBytes.length);
        // A failed write is only logged; the method still returns whatever bytes reached the
        // stream.
        try {
            writer.write(byteBuffer.array(), 0, HEADER_SIZE);
            writer.write(payloadBytes);
            writer.flush();
        } catch (IOException ioe) {
            Log.e(TAG, "Failed to use writer", ioe);
        }
        return byteStream.toByteArray();
    }

    /**
     * Only the first length bytes of buffer are treated as the datagram, as with a receive buffer
     * larger than the packet. Returns null, after logging the reason, for a short datagram, a
     * wrong magic or version, a bad size, or JSON that fails to parse.
     */
    public static DiscoveryMessage parse(byte[] buffer, int length) {
        DiscoveryMessage message = null;

        if (length < HEADER_SIZE) {
            Log.d(TAG, "createMessage: size is only " + length);
        } else {
            // Wrapping shares the caller's array, so the header is read in place without a copy.
            ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            IntBuffer intBuffer = byteBuffer.asIntBuffer();

            int magic = intBuffer.get();
            if (magic != DiscoveryMessage.MAGIC) {
                Log.e(TAG, "createMessage: wrong magic " + magic);
            } else {
                int version = intBuffer.get();
                if (version != DiscoveryMessage.VERSION) {
                    Log.e(TAG, "createMessage: wrong version " + version);
                } else {
                    int type = intBuffer.get();
                    int time = intBuffer.get();
                    int size = intBuffer.get();
                    // The declared size must fit in the bytes after the header. With length 30 it
                    // may be 0 to 10; a size of 12 is rejected and logged with remaining = 2.
                    if (size < 0 || size > length - DiscoveryMessage.HEADER_SIZE) {
                        Log.v(TAG, "createMessage: type = " + type + " time = " + time + " size = " + size + " remaining = " + (size - (length - HEADER_SIZE)));
                    } else {
                        JSONObject params = null;
                        // The int view keeps its own position, so the byte buffer is moved past
                        // the header explicitly before the payload is copied.
                        byteBuffer.position(HEADER_SIZE);
                        byte[] data = new byte[size];
                        byteBuffer.get(data);
                        // Decoded as UTF-8, as toBytes writes it. trim drops leading and
                        // trailing whitespace and control characters before JSON parsing.
                        String dataString = new String(data, StandardCharsets.UTF_8).trim();
                        Log.v(TAG, "createMessage: parameters = " + dataString);
                        try {
                            // A payload that is valid JSON but not an object, such as an array,
                            // also throws here and leads to null.
                            params = new JSONObject(dataString);
                        } catch (JSONException je) {
                            Log.e(TAG, "createMessage: failed to parse data string " + dataString);
                        }
                        if (null != params) {
                            // The type is not checked against the known constants; the caller
                            // decides what to do with an unknown type.
                            message = new DiscoveryMessage(type, params);
                            message.setTotalLength(HEADER_SIZE + size);
                        }
                    }
                }
            }
        }
        return message;
    }

    private void setTotalLength(int totalLength) {
        this.totalLength = totalLength;
    }
}

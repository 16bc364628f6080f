package com.taldevo.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Network helpers that need the host's tools. The p2p listen address is
 * {@link com.taldevo.utils.p2p.IpAddressUtils#getP2pAddress()}.
 */
public class NetworkUtils
{
    /**
     * Drops the neighbour (ARP) entry of ip with "ip neigh flush", so the next packet resolves the
     * peer's MAC again. Returns the command's output; throws IllegalAccessException when the
     * command cannot run or is refused (it needs root).
     */
    public static String flushArpEntry(String ip) throws IllegalAccessException
    {
        try {
            Process process = new ProcessBuilder("ip", "neigh", "flush", ip).redirectErrorStream(true).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = process.getInputStream();
            byte[] buffer = new byte[256];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            String output = out.toString();
            if (process.waitFor() != 0) {
                throw new IllegalAccessException("ip neigh flush " + ip + " refused: " + output);
            }
            return output;
        } catch (IOException e) {
            throw new IllegalAccessException("ip neigh flush " + ip + " failed: " + e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalAccessException("ip neigh flush " + ip + " interrupted");
        }
    }
}

/*
 * Pumps packets from the VPN interface into a WebSocket. Each read from the tunnel descriptor
 * yields one packet, which is sent as one binary frame of exactly the bytes read. The loop runs
 * until MyVpnService.running turns false, the stream reports end, or a read throws.
 */
package worker;

import android.util.Log;

import com.example.evmeza.MyVpnService;
import com.neovisionaries.ws.client.WebSocket;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

/** Reads the tunnel's outgoing packets and sends each as one binary frame while the VPN runs. */
public final class SocketTask implements Runnable {
    public final int kind;
    public final WebSocket websocket;

    public SocketTask(int kind, WebSocket websocket) {
        this.kind = kind;
        this.websocket = websocket;
    }

    @Override
    public void run() {
        // Without an interface there is nothing to read, so the task ends at once.
        if (MyVpnService.vpnInterface == null) {
            return;
        }
        // not closed: closing it would close the tunnel's descriptor
        FileInputStream input = new FileInputStream(MyVpnService.vpnInterface.getFileDescriptor());
        byte[] packet = new byte[32767];
        try {
            // running is checked only between reads, so a read that is blocking delays the stop
            // until a packet arrives or the read fails.
            while (MyVpnService.running.get()) {
                int length = input.read(packet);
                if (length < 0) {
                    break;
                }
                if (length > 0) {
                    // The buffer is reused for the next read, so a copy trimmed to the read length
                    // is sent, for example 60 bytes from a read that returned 60.
                    websocket.sendBinary(Arrays.copyOf(packet, length));
                }
            }
        } catch (IOException e) {
            // An IOException ends the loop; it is only logged at debug level.
            Log.d("websocket", "tunnel closed: " + e.getMessage());
        }
    }
}

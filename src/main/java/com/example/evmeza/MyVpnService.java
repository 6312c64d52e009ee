/*
 * Runs the tunnel's WebSocket and the home screen's traffic readout. onStartCommand reads the
 * server from the intent, connects the socket on a pooled worker thread and posts
 * HomeStatusTask(1) once connected; trafficMeter ticks once a second on the main thread. All
 * shared state lives in static fields, so shutdownAll needs no service reference. shutdownAll
 * disconnects, closes the tunnel, stops the service and posts HomeStatusTask(0).
 */
package com.example.evmeza;

import app.ui.HomeStatusTask;
import app.ui.VpnWebSocketListener;

import android.content.Intent;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketFactory;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The VPN: a WebSocket to wss://server_address:server_port carries the tunnel's packets, each as
 * one binary frame. VpnWebSocketListener builds the tunnel when the server names the address.
 */
public class MyVpnService extends VpnService {

    public static ParcelFileDescriptor vpnInterface;
    public static VpnService.Builder vpnBuilder;
    /**
     * shutdownAll clears this flag; this file never sets it.
     */
    public static final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * A running total that trafficMeter reads; this file never adds to it.
     */
    public static final AtomicLong receivedBytes = new AtomicLong();
    public static ExecutorService workerExecutor = Executors.newCachedThreadPool();
    public static WebSocket webSocket;
    /**
     * The live instance. Clearing it stops that instance's meter from rescheduling after its next
     * tick.
     */
    public static MyVpnService current;

    public final Handler handler = new Handler(Looper.getMainLooper());

    // shows the receive rate once a second while the tunnel runs
    private final Runnable trafficMeter = new Runnable() {
        // Bytes seen at the previous tick. It starts at 0, so the first tick shows the whole total
        // so far.
        private long lastBytes;

        @Override
        public void run() {
            long bytes = receivedBytes.get();
            if (HomeActivity.trafficText != null) {
                // Shows the difference over the last second: a total of 5000 followed by 7500
                // shows "2500.0 B/S". Locale.US keeps the decimal point a dot.
                HomeActivity.trafficText.setText(String.format(Locale.US, "%.1f B/S", (double) (bytes - lastBytes)));
            }
            lastBytes = bytes;
            // Meters of a stopped or replaced instance stop rescheduling here.
            if (current == MyVpnService.this) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        current = this;
        String address = intent.getStringExtra("server_address");
        String port = intent.getStringExtra("server_port");
        try {
            // createSocket only builds the socket; the 10-second timeout applies when connect
            // runs.
            WebSocket socket = new WebSocketFactory().setConnectionTimeout(10000)
                    .createSocket("wss://" + address + ":" + port);
            // The listener is added before connect, so it sees every event from the handshake on.
            socket.addListener(new VpnWebSocketListener(this));
            webSocket = socket;
            // connect blocks, so it runs on the worker pool and not on the main thread that calls
            // onStartCommand.
            workerExecutor.execute(() -> {
                try {
                    socket.connect();
                    // Status 1 is posted only after a successful connect; a failed connect is only
                    // logged.
                    handler.post(new HomeStatusTask(1));
                } catch (Exception e) {
                    Log.e("websocket", "connect failed: " + e.getMessage());
                }
            });
        } catch (IOException e) {
            // Even with a bad address, the meter below still starts.
            Log.e("websocket", "bad server address: " + e.getMessage());
        }
        handler.post(trafficMeter);
        // START_NOT_STICKY: the system does not restart the service on its own after killing it.
        return START_NOT_STICKY;
    }

    /** Closes the socket and the tunnel, stops the service and shows "Not connect". */
    public static void shutdownAll() {
        running.set(false);
        if (webSocket != null) {
            webSocket.disconnect();
            webSocket = null;
        }
        if (vpnInterface != null) {
            try {
                vpnInterface.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Nulled even if close throws, so a repeated call skips this block.
            vpnInterface = null;
        }
        MyVpnService service = current;
        // Cleared before stopSelf, so the meter's next tick finds no current instance and stops.
        current = null;
        if (service != null) {
            service.stopSelf();
        }
        // A fresh main-looper Handler, since this static method has no instance handler and may
        // run off the main thread.
        new Handler(Looper.getMainLooper()).post(new HomeStatusTask(0));
    }
}

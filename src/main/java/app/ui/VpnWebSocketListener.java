/*
 * Drives a VPN session from WebSocket events. The first text message carries the client address:
 * the listener protects the socket, builds an interface that routes all IPv4 traffic with the
 * stored bypass apps excluded, then submits a SocketTask with the socket and posts status 3.
 * Binary frame payloads are written straight into the interface's file descriptor and counted in
 * receivedBytes. A disconnect clears the running flag and posts status 2, while the other events
 * only log. The builder, interface, flag and counter are static fields of MyVpnService, so these
 * callbacks and the worker share one session.
 */
package app.ui;

import android.content.pm.PackageManager;
import android.util.Log;

import com.example.evmeza.MyVpnService;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketState;

import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import storage.AppPreferences;
import worker.SocketTask;

public final class VpnWebSocketListener extends WebSocketAdapter {
    public final MyVpnService service;
    public VpnWebSocketListener(MyVpnService vpn) {
        super();
        service=vpn;
    }
    @Override
    public final void onTextMessage(WebSocket websocket, String message) throws Exception {
        super.onTextMessage(websocket, message);
        String ip=message;
        Log.e("websocket", "text message-------------");
        // The running flag is raised as soon as the address arrives; only onDisconnected lowers it
        // again.
        MyVpnService.running.set(true);
        // VpnService.protect keeps the WebSocket's own socket outside the VPN, so the tunnel's
        // traffic is not routed back into the tunnel; the result is only logged.
        boolean protectedSocket = this.service.protect(websocket.getConnectedSocket());
        Log.e("websocket", "onConnected --------------->connteced--" + protectedSocket);
        Log.d("websockete", "get the client ip is ------------>" + ip);
        // Builder is an inner class of VpnService, so it is created from the service instance; a
        // new one is made for each text message.
        MyVpnService.vpnBuilder = this.service.new Builder();
        MyVpnService.vpnBuilder.setSession("myvpnservice");
        // The message text is used unchanged as the address, so it must be a literal IP address;
        // anything else makes addAddress throw IllegalArgumentException.
        MyVpnService.vpnBuilder.addAddress(ip, 8);
        MyVpnService.vpnBuilder.addRoute("0.0.0.0", 0);
        MyVpnService.vpnBuilder.addDnsServer("8.8.8.8");
        MyVpnService.vpnBuilder.setMtu(1200);
        String packName = "";
        try {
            packName = this.service.getPackageName();
            AppPreferences appPreferences = AppPreferences.of(this.service);
            HashSet<String> defaultPackages = new HashSet<>();
            // this app and the stored apps bypass the VPN
            Set<String> packages = new HashSet<>(appPreferences.preferences.getStringSet("app_list_key", defaultPackages));
            packages.add(packName);

            for(String s : packages) {
                Log.d("websocket", "bypass vpn ---->" + s);
                // addDisallowedApplication throws for a package that is not installed; only that
                // name is skipped.
                try {
                    MyVpnService.vpnBuilder.addDisallowedApplication(s);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // establish() returns null when the app is not prepared as a VPN or its permission was
        // revoked. Then the socket is closed, which shows "connecting..", and no worker starts.
        MyVpnService.vpnInterface = MyVpnService.vpnBuilder.establish();
        Log.d("websocket", "-----------mInterface--------" + MyVpnService.vpnInterface);

            if(MyVpnService.vpnInterface != null) {
                Log.d("websocket", "-------------------mInterface is right");
            } else {
                Log.e("websocket", "mInterface is null");
                websocket.disconnect();
                return;
            }
                    // The worker is started only after the interface exists, and it receives this
                    // socket.
                    MyVpnService.workerExecutor.execute(new SocketTask(3,websocket));
        // Status 3 shows "connected" on the home screen.
        service.handler.post(new HomeStatusTask(3));
    }

    @Override
    public final void onConnectError(WebSocket websocket,
                                                                                  WebSocketException exception) {
        String text = "Called when WebSocket.connectAsynchronously() ---->" + exception.getMessage();
        Log.d("websocket", text);
    }

    @Override
    public final void handleCallbackError(WebSocket websocket, Throwable cause) {
        Log.d("websocket", "handleCallbackError ---->" + cause.getMessage());
    }


    @Override
    public final void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) {
        Log.d("websocket", "Disconnecting server..." + closedByServer);
        Log.d("websocket", "Disconnecting client..." + clientCloseFrame);
        Log.d("websocket", "Disconnecting client..." + closedByServer);
        // The flag is cleared and status 2 posted for every close, whether the server or the
        // client ended it.
        MyVpnService.running.set(false);
        service.handler.post(new HomeStatusTask(2));
    }

    @Override
    public final void onBinaryMessage(WebSocket websocket, byte[] data) {
        // Frames that arrive before the interface exists, or after establish() failed, are dropped
        // with only a log.
        if(MyVpnService.vpnInterface==null){
            Log.e("websocket", "onBinaryMessage mInterface is null");
        }else{
        try {
            Integer length = Integer.valueOf(data.length);
            // The whole frame length is counted before writing, so it is counted even if the write
            // fails.
            MyVpnService.receivedBytes.addAndGet(length.intValue());

            FileOutputStream  output = new FileOutputStream(MyVpnService.vpnInterface.getFileDescriptor());

            try {
                // Each frame's payload goes to the interface in one write, so each frame reaches
                // it as one packet.
                output.write(data);
            } catch (Exception writeError) {
                // A write error is only logged; the frame is lost but the socket stays open.
                Log.e("websokcet", "error onBinaryMessage-------" + 1);
            }


        } catch (Exception error) {
            Log.e("websokcet", "onBinaryMessage-------");
            error.printStackTrace();
        }
        }
    }

    @Override
    public final void onFrameUnsent(WebSocket websocket, WebSocketFrame frame) {
        Log.d("websocket", "onFrameUnsent--------");
    }

    @Override
    public final void onMessageError(WebSocket websocket, WebSocketException exception, List<WebSocketFrame> frames) {
        Log.d("websocket", "onMessageError--------");
    }

    @Override
    public final void onPingFrame(WebSocket websocket, WebSocketFrame frame) {
        Log.d("websocket", "onPingFrame--------");
    }

    @Override
    public final void onPongFrame(WebSocket websocket, WebSocketFrame frame) {
        Log.d("websocket", "onPongFrame--------");
    }

    @Override
    public final void onCloseFrame(WebSocket websocket, WebSocketFrame frame) {
        Log.d("websocket", "onCloseFrame---------");
    }

    /**
     * Nothing happens on connect; the tunnel is set up only when the first text message arrives.
     */
    @Override
    public final void onConnected(WebSocket websocket, Map headers) {
    }

    @Override
    public final void onSendError(WebSocket websocket, WebSocketException exception, WebSocketFrame frame) {
        Log.d("websocket", "onSendError--------");
    }

    @Override
    public final void onError(WebSocket websocket, WebSocketException exception) {
        String text = "onError-------" + exception.getMessage();
        Log.e("websocket", text);
    }


    @Override
    public final void onSendingHandshake(WebSocket websocket, String requestLine, List headers) {
        String text = "requestLine-------" + requestLine;
        Log.d("websocket", text);
    }

    @Override
    public final void onStateChanged(WebSocket websocket, WebSocketState newState) {
        String text = "new state is ---->" + newState;
        Log.d("websocket", text);
    }
}

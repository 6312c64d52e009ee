// Stand-in for the device's VPN tunnel under Robolectric (a shadow of VpnService.Builder): the
// String forms of addAddress/addRoute/addDnsServer go to the InetAddress forms, which Robolectric
// runs, and establish() hands out one end of a local socket pair as the tunnel, so packets pass
// through the app's code; the other end, device, is what the phone's network stack would be.
// addDisallowedApplication asks the app's package manager, and refuses a package that is not
// installed, and establish() gives no tunnel while VpnService.prepare asks for the permission, as
// the device does.
package backend;

import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.IOException;
import java.net.InetAddress;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {
    /** The device's end of the last tunnel. */
    public static volatile SocketChannel device;

    @RealObject
    private VpnService.Builder real;

    /** The packages left out of the tunnel. */
    public final List<String> disallowed = new ArrayList<>();

    private static InetAddress address(String text) {
        try {
            return InetAddress.getByName(text);
        } catch (IOException e) {
            throw new IllegalArgumentException("Bad address " + text, e);
        }
    }

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        return real.addAddress(address(address), prefixLength);
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        return real.addRoute(address(address), prefixLength);
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        return real.addDnsServer(address(address));
    }

    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName) throws PackageManager.NameNotFoundException {
        RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(packageName, 0);
        disallowed.add(packageName);
        return real;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws Exception {
        if (VpnService.prepare(RuntimeEnvironment.getApplication()) != null) {
            return null;
        }
        Path path = Files.createTempDirectory("tun").resolve("tun.sock");
        try (ServerSocketChannel server = ServerSocketChannel.open(StandardProtocolFamily.UNIX)) {
            server.bind(UnixDomainSocketAddress.of(path));
            device = SocketChannel.open(UnixDomainSocketAddress.of(path));
            SocketChannel app = server.accept();
            // the JDK keeps a socket's descriptor to itself: surefire's argLine opens sun.nio.ch, and
            // java.io for closing it through the ParcelFileDescriptor
            java.lang.reflect.Method getFd = app.getClass().getMethod("getFD");
            getFd.setAccessible(true);
            FileDescriptor fd = (FileDescriptor) getFd.invoke(app);
            return new ParcelFileDescriptor(fd);
        } finally {
            Files.deleteIfExists(path);
            Files.deleteIfExists(path.getParent());
        }
    }
}

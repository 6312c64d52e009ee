/*
 * Fills HomeActivity's static views with one server's image, location, domain and port. owner.host
 * must be the HomeActivity, or the cast for Glide fails. kind is stored but not read here.
 */
package tasks;

import app.ui.ResponseCallback;

import com.bumptech.glide.Glide;
import com.example.evmeza.HomeActivity;

import util.ServerInfo;

/** Shows a server on the home screen: flag, location, domain and port. */
public final class DispatchTask implements Runnable {
    public final ResponseCallback owner;
    public final int kind;
    public final ServerInfo server;

    public DispatchTask(ResponseCallback owner, int kind, ServerInfo server) {
        this.owner = owner;
        this.kind = kind;
        this.server = server;
    }

    @Override
    public void run() {
        // Glide ties the load to the host activity's lifecycle, so the load is dropped if that
        // activity is destroyed.
        Glide.with((HomeActivity) owner.host).load(server.imageUrl).into(HomeActivity.flagImage);
        HomeActivity.locationText.setText(server.location);
        HomeActivity.domainText.setText(server.domain);
        HomeActivity.portText.setText(server.port);
    }
}

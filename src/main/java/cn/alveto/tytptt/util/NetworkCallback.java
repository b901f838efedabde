package cn.alveto.tytptt.util;

import android.net.ConnectivityManager;
import android.net.Network;

import com.telvedor.utillgclib.util.L;

/**
 * Registered by the main screens; keeps NetworkType up to date as networks come and go.
 */
public class NetworkCallback extends ConnectivityManager.NetworkCallback {

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        L.i("NetworkCallback", "onAvailable");
        // Re-reads the active network, since the network that came or went may not be the active
        // one.
        NetworkType.refresh();
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        L.i("NetworkCallback", "onLost");
        NetworkType.refresh();
    }
}

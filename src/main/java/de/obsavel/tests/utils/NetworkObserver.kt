/*
 * Turns the system's default-network callbacks into a cold Flow of Available and Lost. Each
 * collector registers its own callback, which pushes a Status into the flow's channel, and
 * cancelling the collection unregisters that callback.
 */
package de.obsavel.tests.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Reports changes of the default network. The callback is registered while the flow is collected
 * and removed when collection ends.
 */
class NetworkObserver(context: Context) {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * distinctUntilChanged drops repeats, so two onAvailable calls with no onLost between them
     * reach the collector as one Available.
     */
    val networkStatus: Flow<Status> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                trySend(Status.Available)
            }

            override fun onLost(network: Network) {
                trySend(Status.Lost)
            }
        }
        connectivityManager.registerDefaultNetworkCallback(callback)
        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()

    enum class Status {
        Available, Lost
    }
}

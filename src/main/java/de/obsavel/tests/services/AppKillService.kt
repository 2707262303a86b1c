package de.obsavel.tests.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import dagger.hilt.android.AndroidEntryPoint
import de.obsavel.tests.utils.PresenceManager
import javax.inject.Inject

/**
 * Runs alongside the app only to notice when its task is swiped away, and then marks the user
 * offline. Needs android:stopWithTask="false" in the manifest, or onTaskRemoved is not called.
 */
@AndroidEntryPoint(Service::class)
class AppKillService : Hilt_AppKillService() {

    @Inject
    lateinit var presenceManager: PresenceManager

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Same offline write as MainActivity.onDestroy: the tracked user goes offline and the
        // connection listener is removed.
        presenceManager.stopTracking()
        stopSelf()
    }
}

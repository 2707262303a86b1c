/*
 * Starts the application and sets up Firebase for the whole process once the superclass has
 * finished its own setup.
 */
package de.obsavel.tests

import android.app.Application
import com.google.firebase.FirebaseApp
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class App : Hilt_App() {

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
    }
}

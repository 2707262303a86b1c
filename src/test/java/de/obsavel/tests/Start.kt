package de.obsavel.tests

import org.junit.Test

/**
 * The app's start here: Robolectric is the host. Runs the launcher through the real App with the stand-ins and prints
 * the screen it opens and the texts that screen shows. Not part of the test suite (README: the start command).
 */
class Start : AppTest() {
    @Test
    fun launch() {
        val screen = start()
        idle()
        println("Screen: ${screen.javaClass.simpleName}")
        texts(screen.window.decorView).forEach { println("  $it") }
    }
}

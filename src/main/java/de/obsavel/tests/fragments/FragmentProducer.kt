/*
 * Wraps one fixed Fragment as a producer that returns it on every call.
 */
package de.obsavel.tests.fragments

import androidx.fragment.app.Fragment

class FragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}

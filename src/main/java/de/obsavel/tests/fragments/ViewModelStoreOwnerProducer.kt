/*
 * Adapts an untyped producer into a ViewModelStoreOwner by casting its result, which throws if the
 * object is not one.
 */
package de.obsavel.tests.fragments

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProducer(
    private val ownerProducer: () -> Any
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}

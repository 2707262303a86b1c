/*
 * Declares the entry point that injects fields into a ProfileFragment.
 */
package de.obsavel.tests.fragments;

public interface ProfileFragment_GeneratedInjector {
  void injectProfileFragment(ProfileFragment profileFragment);
}

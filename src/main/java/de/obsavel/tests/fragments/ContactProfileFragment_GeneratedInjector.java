/*
 * Declares the entry point that injects fields into a ContactProfileFragment.
 */
package de.obsavel.tests.fragments;

public interface ContactProfileFragment_GeneratedInjector {
  void injectContactProfileFragment(ContactProfileFragment contactProfileFragment);
}

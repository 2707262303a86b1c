/*
 * Declares the entry point that injects fields into a RegisterFragment.
 */
package de.obsavel.tests.fragments;

public interface RegisterFragment_GeneratedInjector {
  void injectRegisterFragment(RegisterFragment registerFragment);
}

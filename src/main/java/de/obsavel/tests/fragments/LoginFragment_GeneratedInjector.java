/*
 * Declares the entry point that injects fields into a LoginFragment.
 */
package de.obsavel.tests.fragments;

public interface LoginFragment_GeneratedInjector {
  void injectLoginFragment(LoginFragment loginFragment);
}

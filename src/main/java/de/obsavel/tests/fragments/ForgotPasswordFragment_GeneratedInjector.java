/*
 * Declares the entry point that injects fields into a ForgotPasswordFragment.
 */
package de.obsavel.tests.fragments;

public interface ForgotPasswordFragment_GeneratedInjector {
  void injectForgotPasswordFragment(ForgotPasswordFragment forgotPasswordFragment);
}

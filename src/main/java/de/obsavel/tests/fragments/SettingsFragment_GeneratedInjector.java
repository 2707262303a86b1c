/*
 * Declares the entry point that injects fields into a SettingsFragment.
 */
package de.obsavel.tests.fragments;

public interface SettingsFragment_GeneratedInjector {
  void injectSettingsFragment(SettingsFragment settingsFragment);
}

/*
 * Declares the entry point that injects fields into a GroupInfoFragment.
 */
package de.obsavel.tests.fragments;

public interface GroupInfoFragment_GeneratedInjector {
  void injectGroupInfoFragment(GroupInfoFragment groupInfoFragment);
}

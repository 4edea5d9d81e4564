// Stand-in for the SOS upload library (see SOS).
package com.campmobile.core.sos.library.model;

public class Environment {
  public final String name;

  public Environment(String name) {
    this.name = name;
  }
}

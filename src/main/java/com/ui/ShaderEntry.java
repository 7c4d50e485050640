/*
 * Pairs a shader program with a name; the copy constructor shares the same program, so disposing
 * either copy disposes it for both.
 */
package com.ui;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class ShaderEntry {
  public final ShaderProgram shader;
  public final String name;
  public ShaderEntry(ShaderProgram shader, String name) {
    this.shader = shader;
    this.name = name;
  }
  public void dispose() {
    this.shader.dispose();
  }
  public ShaderEntry(ShaderEntry other) {
    this.shader = other.shader;
    this.name = other.name;
  }
}

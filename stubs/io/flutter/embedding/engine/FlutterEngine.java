// Stand-in for Flutter's engine: runs no Dart; its Dart executor is the messenger.
package io.flutter.embedding.engine;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * Flutter's engine constructors need a Context, but this one needs none.
 */
public class FlutterEngine {
  private final BinaryMessenger dartExecutor = new BinaryMessenger();

  public BinaryMessenger getDartExecutor() {
    return dartExecutor;
  }
}

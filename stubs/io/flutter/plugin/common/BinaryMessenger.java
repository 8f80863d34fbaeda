// Stand-in for Flutter's messenger: each channel's handler under its name, for the Dart side.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
  /**
   * Flutter keeps its registered handlers private, but this map is public.
   */
  public final Map<String, Object> handlers = new HashMap<>();

  public BinaryMessenger getBinaryMessenger() {
    return this;
  }
}

// Stand-in for Flutter's event channel.
package io.flutter.plugin.common;

public class EventChannel {
  private final BinaryMessenger messenger;
  private final String name;

  public EventChannel(BinaryMessenger messenger, String name) {
    this.messenger = messenger;
    this.name = name;
  }

  public void setStreamHandler(StreamHandler handler) {
    // This stub stores the handler unwrapped, while Flutter's wrapper cancels an earlier listener
    // before a new onListen.
    messenger.handlers.put(name, handler);
  }

  public interface StreamHandler {
    void onListen(Object args, EventSink events);
    void onCancel(Object args);
  }

  public interface EventSink {
    void success(Object event);
    void error(String code, String message, Object details);
  }
}

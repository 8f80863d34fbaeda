/*
 * Connects Android to Flutter over two channels. A method channel turns FLAG_SECURE on or off for
 * the window to block or allow screenshots. An event channel streams deep links to Dart. The
 * launch intent's data URI is saved in onCreate and sent once, when Dart starts listening. Later
 * links arrive through onNewIntent and reach the receiver only while a listener exists. The
 * receiver is called directly rather than registered with the system.
 */
package iu.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

public class MainActivity extends FlutterFragmentActivity {


  @Override
  public void configureFlutterEngine(FlutterEngine flutterEngine) {
    super.configureFlutterEngine(flutterEngine);

    GeneratedPluginRegistrant.registerWith(flutterEngine);

    new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), CHANNEL_DISABLE_SCREENSHOT)
            .setMethodCallHandler((call, result) -> {
              if (call.method.equals("disableScreenshot")) {
                addFlag();
                result.success(true);
              }

              if (call.method.equals("enableScreenshot")) {
                clearFlag();
                result.success(true);
              }
            });

    new EventChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "iumobile.deeplink.iu.edu")
            .setStreamHandler(
                    new EventChannel.StreamHandler() {
                      @Override
                      public void onListen(Object args, EventChannel.EventSink events) {
                        // Creating the receiver also flushes any saved launch link, so a
                        // cold-start link reaches Dart only after a listener subscribes.
                        linksReceiver = createChangeReceiver(events);
                      }

                      @Override
                      public void onCancel(Object args) {
                        // With no receiver, onNewIntent drops incoming links until Dart listens
                        // again.
                        linksReceiver = null;
                      }
                    }
            );
  }

  private Uri initialPath;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    // This is null when the activity starts without a data URI.
    initialPath = intent.getData();
  }

  void addFlag() {
    // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
  }

  void clearFlag() {
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
  }

  private static final String CHANNEL_DISABLE_SCREENSHOT = "disable_screenshot";

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    String action = intent.getAction();

    if (action != null) {

      if (linksReceiver != null) {
        // Only VIEW and MAIN actions are forwarded; any other action is ignored even while a
        // listener exists.
        if (action.equals(Intent.ACTION_VIEW) || action.equals(Intent.ACTION_MAIN)) {
          linksReceiver.onReceive(this.getApplicationContext(), intent);
        }
      }
    }

  }

  private final String PATH_PREFIX = "edu.iu.es.esi.espd.mobile.link://";

  private BroadcastReceiver linksReceiver = null;

  private BroadcastReceiver createChangeReceiver(final EventChannel.EventSink events) {
    BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        String link = intent.getDataString();
        // An intent without data becomes an error event rather than being skipped silently.
        if (link == null) {
          events.error("UNAVAILABLE", "Link unavailable", null);
        } else {
          // Only the text after the prefix is emitted, so PATH_PREFIX plus "news/5" emits
          // "news/5", and a bare prefix emits nothing.
          if (link.startsWith(PATH_PREFIX)) {
            String path = link.substring(PATH_PREFIX.length());
            if (!path.isEmpty()) events.success(path);
          }

          // http and https links pass through whole; a link matching neither check emits nothing.
          if (link.startsWith("http")) {
            events.success(link);
          }

        }
      }
    };

    // The saved launch link is replayed through the new receiver, then cleared so a later
    // subscription does not emit it again.
    if (initialPath != null) {
      Intent newIntent = new Intent();
      newIntent.setData(initialPath);
      receiver.onReceive(this.getApplicationContext(), newIntent);
      initialPath = null;
    }

    return receiver;
  }

}

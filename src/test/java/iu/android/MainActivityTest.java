/*
 * Checks under Robolectric that MainActivity launches the app, is the single-top target for the
 * link scheme, and registers a screenshot method channel and a link event channel when its engine
 * is configured. The test class is itself the event sink, so every event or error the link channel
 * emits lands in the shared sent list in arrival order. Each handler is pulled by channel name
 * from the stub messenger's map and called directly, as if from Dart.
 */
package iu.android;

import static android.view.WindowManager.LayoutParams.FLAG_SECURE;
import static org.junit.Assert.*;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import io.flutter.plugin.common.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest implements EventChannel.EventSink {
  /**
   * LINK is the scheme prefix used to build intents, and LINKS is used only as the event channel's
   * name.
   */
  static final String LINK = "edu.iu.es.esi.espd.mobile.link://", LINKS = "iumobile.deeplink.iu.edu";
  final List<Object> sent = new ArrayList<>();

  public void success(Object event) {
    sent.add(event);
  }

  public void error(String code, String message, Object details) {
    // An error is kept as one "code: message" string so a list assertion can match it, and details
    // is dropped.
    sent.add(code + ": " + message);
  }

  Intent view(String data) {
    return new Intent(Intent.ACTION_VIEW, Uri.parse(data));
  }

  ActivityController<MainActivity> launch(Intent intent) {
    return Robolectric.buildActivity(MainActivity.class, intent).setup();
  }

  <T> T handler(ActivityController<MainActivity> app, String channel) {
    return (T) app.get().getFlutterEngine().getDartExecutor().getBinaryMessenger().handlers.get(channel);
  }

  @Test
  public void manifestStartsMainActivityWithBothChannels() {
    var pm = RuntimeEnvironment.getApplication().getPackageManager();
    assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, pm.resolveActivity(view(LINK), 0).activityInfo.launchMode);
    Intent launcher = pm.getLaunchIntentForPackage("iu.android");
    assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
    var app = launch(launcher);
    assertNotNull(handler(app, "disable_screenshot"));
    assertNotNull(handler(app, LINKS));
  }

  @Test
  public void screenshotCallsSetAndClearFlagSecure() {
    var app = launch(null);
    MethodChannel.MethodCallHandler calls = handler(app, "disable_screenshot");
    for (String method : new String[] {"disableScreenshot", "enableScreenshot"}) {
      // sent::add is the Result, so each call's success value is stored before the masked window
      // flag.
      calls.onMethodCall(new MethodChannel.MethodCall(method), sent::add);
      sent.add(app.get().getWindow().getAttributes().flags & FLAG_SECURE);
    }
    // disableScreenshot answers true and leaves FLAG_SECURE set, and enableScreenshot answers true
    // and clears it to 0.
    assertEquals(List.of(true, FLAG_SECURE, true, 0), sent);
  }

  @Test
  public void launchLinkIsSentOnFirstListenOnly() {
    EventChannel.StreamHandler links = handler(launch(view(LINK + "home")), LINKS);
    links.onListen(null, this);
    // The second listen adds nothing, so the launch link is delivered only once.
    links.onListen(null, this);
    assertEquals(List.of("home"), sent);
  }

  @Test
  public void newLinksAreSentOnlyWhileDartListens() {
    var app = launch(null);
    EventChannel.StreamHandler links = handler(app, LINKS);
    links.onListen(null, this);
    app.newIntent(view(LINK + "a/b"));
    app.newIntent(new Intent(Intent.ACTION_MAIN, Uri.parse("https://iu.edu/x")));
    app.newIntent(new Intent(Intent.ACTION_VIEW));
    app.newIntent(view(LINK));
    links.onCancel(null);
    app.newIntent(view(LINK + "late"));
    // Four intents arrive while Dart listens but give only three entries, and the link sent after
    // onCancel adds none.
    assertEquals(List.of("a/b", "https://iu.edu/x", "UNAVAILABLE: Link unavailable"), sent);
  }
}

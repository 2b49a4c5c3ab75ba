/*
 * Launches the app's main activity the way the launcher does, seeds its WebView history and checks
 * that back presses step back through pages before finishing the activity.
 */
package app.pelvezo.mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void backWalksWebViewHistoryThenFallsThrough() {
        // No WebView is installed here; Capacitor's version check needs one.
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.android.webview";
        webView.versionName = "120";
        ShadowWebView.setCurrentWebViewPackage(webView);

        // Launched as the launcher would, through the manifest.
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails if the manifest's launcher entry resolves to another activity, since the rest of
        // the test depends on it.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        WebView view = activity.getBridge().getWebView();
        // The bridge's WebView starts at this origin, before any history is pushed.
        assertEquals("https://localhost", view.getUrl());
        shadowOf(view).pushEntryToHistory("https://localhost/a");
        shadowOf(view).pushEntryToHistory("https://localhost/b");

        // History ends at /b, so one back press should return to /a and keep the activity open.
        activity.onBackPressed();
        assertEquals("https://localhost/a", view.getUrl());
        assertFalse(activity.isFinishing());

        // The second press is expected to finish the activity rather than navigate again.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(activity.getOnBackPressedDispatcher().hasEnabledCallbacks());
    }
}

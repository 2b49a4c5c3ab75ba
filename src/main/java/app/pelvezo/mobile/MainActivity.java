/*
 * Makes back presses in this Capacitor activity walk the hosted WebView's page history first. Only
 * when there is no page to return to does the press reach the default back handling, which the
 * callback triggers by briefly disabling itself.
 */
package app.pelvezo.mobile;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getOnBackPressedDispatcher().addCallback(
                this,
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        // A missing bridge or WebView counts as having no history.
                        WebView webView = getBridge() == null ? null : getBridge().getWebView();
                        if (webView != null && webView.canGoBack()) {
                            webView.goBack();
                            return;
                        }

                        // Disable this callback briefly so the default back handling runs
                        setEnabled(false);
                        getOnBackPressedDispatcher().onBackPressed();
                        // Re-enabling keeps later presses intercepted.
                        setEnabled(true);
                    }
                }
        );
    }
}

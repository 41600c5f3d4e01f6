/*
 * Loads the online help page in a WebView in the device language with JavaScript enabled. The back
 * key first returns a scrolled page to the top before it is passed on.
 */
package melsatro.co.uk.infinivocgm.main_fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.infinovo.china.android.R;

import java.util.Locale;

public class HelpWebViewFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.help_webview_fragment_layout, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        final WebView webView = view.findViewById(R.id.help_webview);

        webView.getSettings().setMixedContentMode(0);
        webView.getSettings().setJavaScriptEnabled(true);
        // The language code is appended as a query parameter; on an English device the URL ends
        // with ?lang=en.
        webView.loadUrl(getString(R.string.help_url) + "?lang=" + Locale.getDefault().getLanguage());
        webView.setWebChromeClient(new WebChromeClient());
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // The back key first scrolls a scrolled page back to the top
                if (i != 4 || webView.getScrollY() <= 0) {
                    // For other keys, or when the page is already at the top, the listener returns
                    // false so the key goes on to normal handling.
                    return false;
                }
                webView.scrollTo(0, 0);
                return true;
            }
        });
    }
}

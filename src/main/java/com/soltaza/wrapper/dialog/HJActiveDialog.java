/*
 * A dialog the player cannot cancel, which loads the server's event page into a WebView. The query
 * carries preid and the login token together with a signature over those two values. Its close
 * view dismisses the dialog and posts 12007, and the wrapper then finishes the login. Layout,
 * style and view ids are looked up by name in the host app's resources.
 */
package com.soltaza.wrapper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import com.soltaza.http.HJHttpManager;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.util.HJGameRhelperUtil;
import com.soltaza.wrapper.util.HJGameUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the player's event page after login. Closing it completes the login (12007).
 */
public class HJActiveDialog extends Dialog {

    private HJUserInfo hjUserInfo;
    private HJInitInfo hjInitInfo;
    private Handler handler;

    public HJActiveDialog(Context context, HJUserInfo hjUserInfo, HJInitInfo hjInitInfo, Handler handler) {
        // The style is resolved by name at runtime; if the host app lacks it, getIdentifier gives
        // 0 and Dialog falls back to its default dialog theme.
        super(context, HJGameRhelperUtil.getStyleResIDByName(context, "HJ_AlertDialog"));
        this.hjUserInfo = hjUserInfo;
        this.hjInitInfo = hjInitInfo;
        this.handler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(HJGameRhelperUtil.getLayoutResIDByName(getContext(), "hj_pop_active_dialog"));
        // The map holds only the two query values, so the sign is computed over exactly what is
        // appended. getUrl applies the hj.api override before the query is added.
        Map<String, String> params = new HashMap<>();
        params.put("preid", hjUserInfo.getPreid());
        params.put("login_token", hjUserInfo.getToken());
        String url = Uri.parse(HJHttpManager.getInstance().getUrl("https://api.example/app/sdk/active")).buildUpon()
                .appendQueryParameter("preid", hjUserInfo.getPreid())
                .appendQueryParameter("login_token", hjUserInfo.getToken())
                .appendQueryParameter("sign", HJGameUtil.getHJSign(params, hjInitInfo.getHjPublicKey()))
                .build().toString();
        WebView webView = findViewById(HJGameRhelperUtil.getIdResIDByName(getContext(), "active"));
        webView.loadUrl(url);
        findViewById(HJGameRhelperUtil.getIdResIDByName(getContext(), "close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first, so the dialog is gone before the handler continues the
                // login on the UI thread.
                dismiss();
                handler.sendEmptyMessage(12007);
            }
        });
        // Back and outside taps are disabled, so the close view is the only path to 12007.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}

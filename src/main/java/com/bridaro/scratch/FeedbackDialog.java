/*
 * Shows a full-screen dialog with the support email address from the client config, and its action
 * button opens a mail app with a prefilled subject and body. onCreate loads the address and
 * connects the close and action views to onClick. show() sends an analytics event, stretches the
 * window and makes the dialog non-cancelable. The mail body combines the app name, version name
 * and code, a user id, the device model, the OS release and an id from AdIdHelper.getStableId.
 */
package com.bridaro.scratch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.daily.scratch.game.R;
import com.bridaro.scratch.multilan.LocalizedDialog;

import org.json.JSONObject;

import unnamed.AdIdHelper;
import unnamed.AppNames;
import unnamed.EventFactory;
import unnamed.UserIdHelper;

public class FeedbackDialog extends LocalizedDialog implements View.OnClickListener {

    private String email;
    private Context context;

    public FeedbackDialog(@NonNull Context context) {
        super(context, R.style.m_);
        this.context = context;
    }

    /**
     * Reads the installed app's label through PackageManager. It returns null for a null package
     * name or when the lookup throws, as it does with NameNotFoundException for a package that is
     * not installed.
     */
    public static String getAppName(Context context, String packageName) {
        if (packageName == null)
            return null;
        String appName = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo packInfo = pm.getApplicationInfo(packageName, 0);
            if (packInfo != null)
                appName = pm.getApplicationLabel(packInfo).toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_close) {

        } else if (view.getId() == R.id.tv_go_setting) {
            // ACTION_SENDTO with a mailto: URI limits the matching apps to email clients.
            final Intent _Intent = new Intent(android.content.Intent.ACTION_SENDTO);

            int versionCode = AppNames.getVersionCode(getContext(), getContext().getPackageName());
            String versionName = AppNames.getVersionName(getContext(), getContext().getPackageName());
            String appName = getAppName(getContext(), getContext().getPackageName());
            int uid =  UserIdHelper.getUserId(getContext(), System.currentTimeMillis());
            String model = Build.MODEL;
            String os = Build.VERSION.RELEASE;

            String aid = AdIdHelper.getStableId(getContext());

            // email is set in onCreate, which runs before any view in the layout can be clicked.
            _Intent.setData(Uri.parse("mailto:" + email));
            // The string resources are format templates: the subject takes the app name and
            // version code, and the body takes the seven values in the order given.
            String title = String.format(getContext().getResources().getString(R.string.bo), appName, versionCode + "");
            String content = String.format(getContext().getResources().getString(R.string.bn), appName, versionName, versionCode + "", uid + "", model, os, aid);
            _Intent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
            _Intent.putExtra(android.content.Intent.EXTRA_TEXT, content);
            // startActivity throws when no app handles mailto:, and since the error is only
            // printed, the click then has no visible effect.
            try {
                context.startActivity(_Intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.au);

        setCanceledOnTouchOutside(false);
        findViewById(R.id.img_close).setOnClickListener(this);
        findViewById(R.id.tv_go_setting).setOnClickListener(this);


        // optString returns an empty string when the mail key is missing, so the label and the
        // mailto link then carry no address.
        JSONObject params = ClientConfig.loadAppConfig(getContext());
        email = params.optString(ClientConfig.ContactKeys.mail);

        ((TextView) findViewById(R.id.tv_email)).setText(context.getResources().getString(R.string.br, email));
    }

    @Override
    public void show() {
        super.show();
        // Uses the existing EventFactory instance or initialises one, and sends the event
        // "refuse_switch_number" each time the dialog is shown.
        final EventFactory data = EventFactory.getInstance();
        (data == null ? EventFactory.init(getContext()) : data).event("refuse_switch_number").send();
        WindowManager.LayoutParams _LayoutParams = getWindow().getAttributes();
        Window _Window = getWindow();
        // Zero decor padding plus MATCH_PARENT width and height make the dialog window cover the
        // whole screen.
        _Window.getDecorView().setPadding(0, 0, 0, 0);
        _LayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        _LayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(_LayoutParams);
        // Back presses and outside taps are both disabled, so the dialog only closes through
        // dismiss().
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


}

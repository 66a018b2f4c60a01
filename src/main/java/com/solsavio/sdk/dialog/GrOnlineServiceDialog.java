/*
 * Dialog that shows the customer-service number saved under solsavio_kfaddress_qq. Its open button
 * starts an ACTION_VIEW intent for a chat URI built from that number, then closes the dialog.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solsavio.gamesdk.base.GRR;
import com.solsavio.sdk.utils.SPUtil;

/**
 * 类介绍：客服对话框，type 2为QQ客服：显示保存的客服QQ号并打开QQ聊天
 */
public class GrOnlineServiceDialog extends Dialog {

    public GrOnlineServiceDialog(final Activity activity, int type) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(GRR.layout.solsavio_online_service);
        // Read once, at construction; with no saved value the text shows only the prefix and the
        // URI ends with an empty number.
        final String qq = SPUtil.getString("solsavio_kfaddress_qq");
        ((TextView) findViewById(GRR.id.gr_online_service_number)).setText("QQ: " + qq);
        findViewById(GRR.id.gr_online_service_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Android throws ActivityNotFoundException if no installed app handles this URI
                // scheme.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)));
                dismiss();
            }
        });
    }
}

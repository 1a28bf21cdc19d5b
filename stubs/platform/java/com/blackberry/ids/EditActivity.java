/*
 * Stand-in for the sign-in screen of the identity library the app was built with, which is not
 * here (a sign-in service is not rebuilt). It asks for the account's id; "Sign in" tells the core
 * (its messaging and groups ports) the local user's uri (the "localUri" global that setup waits for) and,
 * once the core holds it, closes with 0, the library's success code. Back closes with 50152, its code
 * for a user who cancelled (USER_CANCELLED_AUTHORIZATION, which BbidErrorActivity names), not with -1,
 * its failure code. The caller's extras (image, background, caller) only dress the real screen and are
 * not read.
 */
package com.blackberry.ids;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.vallevik.Alaska;
import com.vallevik.events.ActionCondition;
import com.vallevik.events.ActionListener;
import com.vallevik.model.MessageRequests;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

public class EditActivity extends Activity {
    EditText id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        id = new EditText(this);
        id.setHint("ID");
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn(id.getText().toString().trim());
            }
        });
        layout.addView(id);
        layout.addView(signIn);
        setContentView(layout);
        setResult(50152);
    }

    void signIn(String account) {
        if (account.length() == 0) {
            return;
        }
        final String uri = "bbmpim://user/" + account;
        try {
            Alaska.getBbmdsModel().send(MessageRequests.listChange(Collections.singletonList(
                    new JSONObject().put("name", "localUri").put("value", uri)), "global"));
            Alaska.getGroupsModel().setFlag("localUri", uri);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        ActionListener.schedule(new ActionCondition() {
            @Override
            public boolean execute() {
                if (!uri.equals(Alaska.getBbmdsModel().getGlobal("localUri").json.optString("value"))) {
                    return false;
                }
                setResult(0);
                finish();
                return true;
            }
        });
    }
}

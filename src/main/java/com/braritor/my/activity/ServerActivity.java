/*
 * Lets the user choose which server environment the app talks to, using a group of six radio
 * buttons. Each check change stores a key string such as "server_domain_release" under
 * "servier_setting" through PrefsHelper, and onCreate reads that key back to check the matching
 * button. Leaving through the up button after a change opens a dialog: its OK path re-initializes
 * the server and REST adapter and then exits the app, while Cancel only closes this screen.
 */
package com.braritor.my.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braritor.base.BaseActivity;
import com.braritor.base.MapApplication;
import com.braritor.communal.dialog.ConfirmDialog;
import com.braritor.http.RestAdapter;
import com.braritor.map.controller.PrefsHelper;
import com.braritor.yj_ecopark.R;

public class ServerActivity extends BaseActivity {
    @BindView(R.id.release)
    RadioButton        release;
    @BindView(R.id.pre_release)
    RadioButton        preRelease;
    @BindView(R.id.test_5581)
    RadioButton        test5581;
    @BindView(R.id.test_5591)
    RadioButton        test5591;
    @BindView(R.id.test_5521)
    RadioButton        test5521;
    @BindView(R.id.test_5511)
    RadioButton        test5511;
    @BindView(R.id.group)
    RadioGroup         group;
    /**
     * Set by the group listener on any check change, and read in onHomeAsUpClick to decide whether
     * to offer the restart dialog.
     */
    private boolean serverChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server);
        ButterKnife.bind(this);
        // The stored value is the key name, not an address, and each button id maps to exactly one
        // key.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group,@IdRes int checkedRadioButton) {
                serverChanged = true;
                String domain = null;
                switch (checkedRadioButton) {
                    case R.id.release:
                        domain = "server_domain_release";
                        break;
                    case R.id.pre_release:
                        domain = "server_domain_pre_release";
                        break;
                    case R.id.test_5581:
                        domain = "server_domain_test_5581";
                        break;
                    case R.id.test_5591:
                        domain = "server_domain_test_5591";
                        break;
                    case R.id.test_5521:
                        domain = "server_domain_test_5521";
                        break;
                    case R.id.test_5511:
                        domain = "server_domain_test_5511";
                        break;
                    // An id outside the six, such as -1 when the group is cleared, leaves domain
                    // null, and null is what gets saved.
                    default:
                        break;
                }
                PrefsHelper.saveData("servier_setting", "servier_setting", domain);

            }
        });
        // An empty or missing value checks pre-release. A stored key that matches none of the six
        // leads to no setChecked call here.
        String defaultDomain = (String) PrefsHelper.getData("servier_setting", "servier_setting", "");
        if(TextUtils.isEmpty(defaultDomain)){
            preRelease.setChecked(true);
        }
        else if("server_domain_release".equals(defaultDomain)){
            release.setChecked(true);
        }
        else if("server_domain_pre_release".equals(defaultDomain)){
            preRelease.setChecked(true);
        }
        else if("server_domain_test_5581".equals(defaultDomain)){
            test5581.setChecked(true);
        }
        else if("server_domain_test_5591".equals(defaultDomain)){
            test5591.setChecked(true);
        }
        else if("server_domain_test_5521".equals(defaultDomain)){
            test5521.setChecked(true);
        }
        else if("server_domain_test_5511".equals(defaultDomain)){
            test5511.setChecked(true);
        }
    }

    @Override
    public void onHomeAsUpClick(){
        // OK calls initServer and initRestAdapterImpl, in that order, before exitApp. Cancel
        // finishes the screen without them. When nothing changed, the base class handles the up
        // click.
        if(serverChanged)
            ConfirmDialog.ToastLog("重启app生效", "退出app", "否", this, new ConfirmDialog.ConfirmListener() {
                @Override
                public void OK() {
                    MapApplication.getInstance().initServer();
                    RestAdapter.initRestAdapterImpl();
                    MapApplication.getInstance().exitApp();
                }

                @Override
                public void Cancel() {
                    finish();
                }
            });
        else
            super.onHomeAsUpClick();
    }
}

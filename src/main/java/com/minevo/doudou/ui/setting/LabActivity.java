/*
 * Switches an "enviroment" preference between two radio options, product and test. The stored int
 * picks the initially checked button: 0 checks product, and any other value checks test. Changing
 * the selection saves 1 for test or 0 otherwise, shows a toast, starts a logout and closes the
 * screen.
 */
package com.minevo.doudou.ui.setting;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_library.utils.ToastUtil;
import com.minevo.xchat_android_library.utils.preference.PreferenceStore;

public class LabActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lab);

		int enviroment = PreferenceStore.getInstance().getInt("enviroment");
		RadioGroup radioGroup = findViewById(R.id.radioGroup);
		RadioButton radio1 = findViewById(R.id.product);
		RadioButton radio2 = findViewById(R.id.test);

		if (enviroment == 0) {
			radio1.setChecked(true);
		} else {
			radio2.setChecked(true);
		}

		// The initial checked state is set before this listener is attached, so opening the screen
		// never triggers a logout.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				if (i == R.id.test) {
					PreferenceStore.getInstance().put("enviroment", 1);
				} else {
					PreferenceStore.getInstance().put("enviroment", 0);
				}
				ToastUtil.show("大退后完成实验室切换~");
				// subscribe only starts the logout; its outcome is ignored and finish runs without
				// waiting for it.
				AuthModel.get().logout().subscribe();
				finish();
			}
		});

	}
}

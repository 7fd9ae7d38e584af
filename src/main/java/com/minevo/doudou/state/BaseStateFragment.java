/*
 * Base for the state placeholder fragments: it holds the retry listener that subclasses invoke and
 * a network toast helper.
 */
package com.minevo.doudou.state;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.minevo.doudou.R;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

public abstract class BaseStateFragment extends Fragment {
    protected View.OnClickListener retryListener;

    public void setRetryListener(View.OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    public void checkNetToast() {
        // Uses the application context from BasicConfig rather than this fragment's context.
        Toast.makeText(BasicConfig.INSTANCE.getAppContext(), R.string.str_network_not_capable, Toast.LENGTH_SHORT)
                .show();
    }
}

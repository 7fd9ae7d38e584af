// Stand-in for TakePhoto's TakePhotoActivity (com.jph.takephoto.app), in the form the app uses it:
// built on the app's BaseActivity, it owns a TakePhoto, passes it the activity results and
// receives its outcome through takeSuccess / takeFail / takeCancel, which subclasses override.
package com.jph.takephoto.app;

import android.content.Intent;

import com.jph.takephoto.model.TResult;
import com.minevo.doudou.base.BaseActivity;

public abstract class TakePhotoActivity extends BaseActivity implements TakePhoto.TakeResultListener {
    private TakePhoto takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // This is a plain instance with no runtime permission check. The library wraps it in a
            // proxy that asks for the camera and storage permissions before each call.
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }
}

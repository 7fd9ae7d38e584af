/*
 * Binds one page of faces to a grid, showing each face's icon from a local file and its name, and
 * forwards taps to an OnFaceClickListener. The FaceInfo for a cell is stored as the tag of its
 * clickable layout, so one shared onClick handler recovers which face was tapped.
 */
package com.minevo.doudou.ui.widget.face;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_core.room.face.FaceInfo;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

import java.io.File;
import java.util.List;

public class FaceGridAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<FaceInfo> faces;
    private OnFaceClickListener faceClickListener;

    public FaceGridAdapter(Context context, List<FaceInfo> faces) {
        this.faces = faces;
        this.context = context;
    }

    public void setFaceClickListener(OnFaceClickListener faceClickListener) {
        this.faceClickListener = faceClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as an empty grid rather than failing.
        return faces == null ? 0 : faces.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cell views are inflated only for new cells and their children cached in a ViewHolder
        // tag, so recycled cells skip the lookups.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_face, null);

            holder.icon = (ImageView) convertView.findViewById(R.id.face_image);
            holder.name = (TextView) convertView.findViewById(R.id.face_name);
            holder.layout = (View) convertView.findViewById(R.id.face_layout);

            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        FaceInfo faceInfo = faces.get(position);
        // Re-tagging on every bind keeps a recycled cell's tag pointing at the face it now shows,
        // which onClick relies on.
        holder.layout.setTag(faceInfo);
        holder.layout.setOnClickListener(this);

        // The icon is the file returned by getFacePath for the face's icon image index, loaded
        // with the application context.
        File faceFile = new File(faceInfo.getFacePath(faceInfo.getIconImageIndex()));
        ImageLoader2.loadFile(BasicConfig.INSTANCE.getAppContext(), faceFile, holder.icon);
        holder.name.setText(faceInfo.getCNName());

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps on cells do nothing.
        if (faceClickListener != null) {
            FaceInfo faceInfo = (FaceInfo) v.getTag();
            faceClickListener.onFaceSelected(faceInfo);
        }
    }

    private class ViewHolder {
        private ImageView icon;
        private TextView name;
        private View layout;
    }

    public interface OnFaceClickListener {
        void onFaceSelected(FaceInfo face);
    }

}

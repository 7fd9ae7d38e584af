/*
 * Non-cancelable DialogFragment that shows a message with OK and Cancel buttons and hands every
 * button press to a caller-supplied listener. newInstance stores the message both in a field and
 * in the arguments bundle. onViewCreated binds the views, falls back to the arguments copy when
 * the field is empty, and routes both buttons to onClick. The listener receives the clicked view
 * and the dialog and decides whether to dismiss it.
 */
package com.minevo.doudou.ui.im.actions;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minevo.doudou.R;

public class OkCancelDialog extends DialogFragment implements View.OnClickListener {


    /**
     * Arguments key for the message, read back in onViewCreated.
     */
    private static final String ARG_MESSAGE = "message";

    /**
     * The message is kept in arguments; the listener lives in a field, so it is lost if the system
     * recreates the fragment.
     */
    public static OkCancelDialog newInstance(String message, OkCancelListener listener) {
        OkCancelDialog dialog = new OkCancelDialog();
        dialog.listener = listener;
        dialog.message = message;
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        dialog.setArguments(args);
        dialog.setCancelable(false);
        return dialog;
    }

    private OkCancelListener listener;
    private String message;

    @Override
    public void onClick(View v) {
        if (listener == null) {
            // Recreated by the system without a listener, so just close.
            dismiss();
            return;
        }
        listener.onButtonClick(v, this);
    }


    /**
     * Bound in onViewCreated and null until then.
     */
    TextView messageView;

    TextView okButton;
    TextView cancelButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_ok_cancel_dialog, container, true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        messageView = view.findViewById(R.id.message);
        // After system recreation the field is null, so the message comes from the arguments
        // bundle.
        if (message == null && getArguments() != null) {
            message = getArguments().getString(ARG_MESSAGE);
        }
        messageView.setText(message);
        cancelButton = view.findViewById(R.id.btn_cancel);
        okButton = view.findViewById(R.id.btn_ok);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    public interface OkCancelListener {
        void onButtonClick(View view, OkCancelDialog dialog);
    }

}

/*
 * Builds and shows a two-button dialog on the fragment's context. Share sends a plain-text message
 * naming the app's package through the system chooser, and leaves the outcome to the fragment
 * through the result code. The premium button only calls the listener, which decides what follows.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.mirmeapp.R;

/**
 * Offers the features kept for premium users to those who share the app: sharing starts the share
 * screen for result 1456, which the fragment handles; premium calls the confirm listener.
 */
public class ShareDialog {
    private final Fragment fragment;
    private final OnConfirmListener listener;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public ShareDialog(Fragment fragment, OnConfirmListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(fragment.requireContext())
                .setTitle(R.string.share_dialog_title)
                .setMessage(R.string.share_dialog_message)
                .setPositiveButton(R.string.share_dialog_share, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent send = new Intent(Intent.ACTION_SEND);
                        send.setType("text/plain");
                        // The package name fills the placeholder in the share text, so the message
                        // names this app's own package.
                        send.putExtra(Intent.EXTRA_TEXT, fragment.getString(R.string.share_dialog_text,
                                fragment.requireContext().getPackageName()));
                        // Started from the fragment rather than the activity, so the result
                        // returns to the fragment's onActivityResult with code 1456. The chooser
                        // asks the user to pick an app every time.
                        fragment.startActivityForResult(Intent.createChooser(send, fragment.getString(R.string.share_dialog_share)), 1456);
                    }
                })
                .setNegativeButton(R.string.share_dialog_premium, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // What confirming leads to is left wholly to the listener; nothing is
                        // stored here.
                        listener.onConfirm();
                    }
                })
                .show();
    }
}

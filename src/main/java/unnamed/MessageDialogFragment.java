/*
 * Shows a plain alert with the given message and an OK button that only dismisses it.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.mirmeapp.R;

/** A dialog with one message and an OK button. */
public class MessageDialogFragment extends DialogFragment {
    private static final String ARG_MESSAGE = "message";

    public MessageDialogFragment() {
    }

    /**
     * The message travels in the arguments bundle rather than a field, so it is still there when
     * the system recreates the dialog through the empty constructor.
     */
    public MessageDialogFragment(String message) {
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getString(ARG_MESSAGE))
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
